/*
 * Declares three host actions for a camera flow: finish, show the crop step for a picture, and
 * show the capture step. The nested helper calls the crop action with its optional last flag
 * filled in.
 */
package app.core.translate.camera;

import com.evrovan.translator.cameratranslate.data.bean.PicData;

import org.jetbrains.annotations.NotNull;

public interface CameraCallback {

    void finishSelf();

    void showCropPictureFragment(@NotNull PicData data, int cameraType, boolean backToXshare/*= false*/);

    void showTakePictureFragment();

    final class CameraCallbackDefaults {
        public static void callWithDefaults(CameraCallback cameraCallback, PicData data, int position, boolean mask1, int mask, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showCropPictureFragment");
            } else {
                // Bit value 4 marks the third argument as omitted, so it becomes false; for
                // example, mask 4 with mask1 true still passes false. Any non-null o throws before
                // the call is made.
                if ((mask & 4) != 0) {
                    mask1 = false;
                }
                cameraCallback.showCropPictureFragment(data, position, mask1);
                return;
            }
        }

    }
}
