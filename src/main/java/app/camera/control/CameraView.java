/*
 * Preview surface a camera controller attaches to; setPreviewDisplay may throw IOException.
 */
package app.camera.control;

import android.hardware.Camera;

import java.io.IOException;

public interface CameraView {
    void setPreviewDisplay(Camera camera) throws IOException;
    int getWidth();
    int getHeight();
    boolean isInvalid();
    void release();
}
