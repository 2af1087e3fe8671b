/*
 * Camera helpers for the legacy android.hardware.Camera API, reached through one eagerly created
 * shared instance. getOptimalPreviewSize picks a preview size for a w by h area.
 * setCameraDisplayOrientation works out the preview rotation for the current display rotation and
 * applies it. The two bitmap methods rotate a captured frame and mirror it for the front camera.
 * No state is kept between calls.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import androidx.annotation.Nullable;

import java.util.List;

public class CameraHelper {
    public static final CameraHelper getInstance() {
        return CameraHelper.InstanceHolder.getInstance();
    }

    /**
     * Two passes. The first picks, among sizes whose width/height lies within 0.2 of h/w, the one
     * whose height is nearest min(w, h). If none qualifies, the second picks the nearest height
     * regardless of ratio. Ties keep the earlier size. Example: w=1080, h=1920 gives target ratio
     * 1.78 and target height 1080, so 1920x1080 (ratio 1.78, diff 0) beats 1280x720. An empty list
     * returns null.
     */
    public Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        double ASPECT_TOLERANCE = 0.2D;
        double targetRatio = (double) h / (double) w;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight = Math.min(w, h);

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / (double) size.height;
            if (!(Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) && !(Math.abs((double) size.height - targetHeight) >= minDiff)) {
                optimalSize = size;
                minDiff = Math.abs((double) size.height - (double) targetHeight);
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;

            for (Camera.Size size : sizes) {
                if (!(Math.abs((double) size.height - targetHeight) >= minDiff)) {
                    optimalSize = size;
                    minDiff = Math.abs((double) size.height - (double) targetHeight);
                }
            }
        }

        return optimalSize;
    }

    @Nullable
    public Bitmap rotateBitmap(int cameraId, int rotation, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) rotation);
            // Front-camera frames are flipped horizontally after the rotation.
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                matrix.postScale(-1.0F, 1.0F);
            }

            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }

    public int setCameraDisplayOrientation(int displayRotation, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (displayRotation) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
        }
        int result;
        // Front camera: sensor 270 at display rotation 1 (90) gives (270+90)%360=0, then
        // (360-0)%360=0. Back camera: sensor 90 at rotation 0 gives 90. Rotation values outside
        // 0–3 count as 0 degrees.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);
        return result;
    }

    @Nullable
    public Bitmap rotateBitmapToCameraOrientation(int cameraId, Bitmap bitmap) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return rotateBitmap(cameraId, info.orientation, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Holder whose static INSTANCE is created when this class is first initialised.
     */
    public static final class InstanceHolder {
        public static final CameraHelper INSTANCE = new CameraHelper();

        public static CameraHelper getInstance() {
            return INSTANCE;
        }
    }
}
