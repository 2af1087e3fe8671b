/*
 * Reports whether the device camera can be used. It returns true at once if the app's camera
 * controller already has the camera open. Otherwise it briefly opens the default camera, reads and
 * reapplies its parameters, then releases it. Any exception along the way yields false.
 */
package camera.support;

import android.hardware.Camera;

import app.camera.control.CameraController;

public class CameraAvailability {
    public static boolean isCameraAvailable() {
        boolean result = false;
        try {
            if (CameraController.Companion.isCameraOpen()) {
                return true;
            } else {
                Camera camera = null;
                try {
                    // Opening the camera and reapplying its parameters fails when it is not usable
                    camera = Camera.open();
                    Camera.Parameters params = camera.getParameters();
                    camera.setParameters(params);
                    result = true;
                } catch (Exception e) {
                    result = false;
                }

                // The camera is released after both success and failure, so the check does not
                // keep it held; an exception thrown by release is caught by the outer handler and
                // gives false.
                if (camera != null) {
                    camera.release();
                }
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }
}
