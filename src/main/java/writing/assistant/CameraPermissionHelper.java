/*
 * Gates the handwriting OCR screen on the camera permission. It opens the screen at once if the
 * permission is held and otherwise requests it. handlePermissionResult then routes the result to
 * the activity's open, denied or never-ask callback.
 */
package writing.assistant;

import androidx.core.app.ActivityCompat;

import com.evrovan.translator.writeassistant.WritingEnterActivity;

import permissions.dispatcher.PermissionUtils;

public final class CameraPermissionHelper {

    public static final String[] CAMERA_PERMISSIONS = new String[] {"android.permission.CAMERA"};

    public static void requestCameraPermission(WritingEnterActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.toHandWritingOcr();
        } else {
            // Request code 0 must match the check in handlePermissionResult, or the result is
            // ignored.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0);
        }

    }

    public static void handlePermissionResult(WritingEnterActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.toHandWritingOcr();
            } else {
                // After a denial, a false rationale result means the system will no longer show
                // the prompt, so the never-asked path is taken.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                    activity.cameraNeverAsked();
                } else {
                    activity.cameraDenied();
                }

            }
        }
    }
}
