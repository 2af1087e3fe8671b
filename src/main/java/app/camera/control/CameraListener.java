/*
 * Events a camera controller passes on for surface changes, frames and torch state.
 */
package app.camera.control;

public interface CameraListener {

    void onSurfaceCreated();

    void onSurfaceDestroyed();

    void onFrameUpdated();

    void onToggleLight(boolean on);
}
