/*
 * Surface lifecycle and frame events passed to a controller, which also receives its CameraView
 * through setCameraView.
 */
package app.camera.control;

import android.graphics.SurfaceTexture;

public interface SurfaceCallback {

    void surfaceCreated();

    void surfaceDestroyed();

    void onSurfaceChanged(int width, int height);

    void onSurfaceTextureUpdated(SurfaceTexture surface);

    void setCameraView(CameraView surfaceCameraAdapter);
}
