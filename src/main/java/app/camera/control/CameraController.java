/*
 * Owns one android.hardware.Camera and drives it through open, configure, preview and release.
 * Surface events arrive through the SurfaceCallback methods: they set surfaceReady and are passed
 * on to every registered CameraListener, as are frame updates and torch changes. setCameraView and
 * setActivity are expected to be called first, then startPreview, which opens and configures a
 * camera through prepareCamera only when none is held. A failed preview start releases the camera
 * and retries once through restartPreview, gated by restartPending. The static cameraOpened flag
 * is shared by every instance and by Companion.
 */
package app.camera.control;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import app.util2.CameraHelper;
import ocr.translate.Logger2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 相机控制器，控制相机的 开关、调用拍照
 */
public final class CameraController implements SurfaceCallback, Camera.AutoFocusCallback {
    /**
     * Null whenever no camera is held; openCamera sets it, and restartPreview and releaseCamera
     * set it back to null.
     */
    public Camera camera;
    /**
     * Passed to Camera.open and Camera.getCameraInfo, and defaults to the back-facing camera;
     * openCamera reuses a camera it already holds, so a change only applies once that camera has
     * been released.
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    public CameraView cameraView;
    /**
     * Held weakly so the activity isn't kept alive by the controller; setupCamera skips the
     * display orientation once the activity has been collected.
     */
    public WeakReference<Activity> activityRef;
    private static final String LOG_TAG = "CameraController";
    /**
     * Allows one restart in restartPreview; a successful startPreview and releaseCamera both set
     * it back to true.
     */
    public boolean restartPending = true;
    /**
     * Read by applyFocusMode during setupCamera, so a change only affects the next setup.
     */
    public boolean autoFocusMode = false;

    /**
     * Static, so it is shared by every controller; openCamera sets it, and restartPreview and
     * releaseCamera clear it.
     */
    public static boolean cameraOpened = false;   // 相机实际打开状态
    public static final Companion Companion = new Companion();

    /**
     * startPreview starts nothing until this is true.
     */
    public boolean surfaceReady = false;
    /**
     * True only between a successful startPreview and the next stopPreview, releaseCamera or
     * failed start.
     */
    public boolean previewing;

    /**
     * Notified in registration order by a plain for-each, so a listener must not add or remove
     * listeners inside a callback or the iterator throws ConcurrentModificationException.
     */
    public final ArrayList<CameraListener> listeners = new ArrayList<>(10);

    @Override
    public void surfaceCreated() {
        Logger2.logErrorWithTag(LOG_TAG, "surfaceCreated");
        // Only records readiness and notifies listeners; starting the preview is left to a later
        // startPreview call.
        surfaceReady = true;
        for (CameraListener listener : listeners) {
            listener.onSurfaceCreated();
        }
    }

    @Override
    public void surfaceDestroyed() {
        Logger2.logErrorWithTag(LOG_TAG, "surfaceDestroyed");
        surfaceReady = false;
        for (CameraListener listener : listeners) {
            listener.onSurfaceDestroyed();
        }
    }

    @Override
    public void onSurfaceChanged(int w, int h) {
    }

    @Override
    public void onSurfaceTextureUpdated(@NotNull SurfaceTexture surface) {
        // Runs once per new preview frame; listeners get onFrameUpdated without the frame data.
        for (CameraListener l : listeners) {
            l.onFrameUpdated();
        }
    }

    @Override
    public void setCameraView(@NotNull CameraView surfaceCameraAdapter) {
        cameraView = surfaceCameraAdapter;
    }

    @Override
    public void onAutoFocus(boolean success, @Nullable Camera camera) {
        // Receives the result of the focus cycle started by triggerAutoFocus and cancels it
        // whether or not it succeeded, so a later focus request starts fresh.
        camera.cancelAutoFocus();
    }

    public final void addCameraListener(@NotNull CameraListener cameraListener) {
        // Duplicates are found with equals and skipped, so a listener is notified once per event
        // however often it is added.
        if (!listeners.contains(cameraListener)) {
            listeners.add(cameraListener);
        }
    }

    public final void removeCameraListener(@NotNull CameraListener cameraListener) {
        listeners.remove(cameraListener);
    }

    public final void setActivity(@NotNull Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public final boolean isPreviewing() {
        return this.previewing;
    }

    public final void adjustZoom(int zoom) {
        // Exceptions from reading or writing the parameters are swallowed, so a failed zoom leaves
        // the previous level in place with no signal to the caller.
        try {
            if (camera == null)
                return;

            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                // A positive value steps in by one, anything else steps out by one, and the result
                // is clamped to 0..max. At max 30 with zoom 30, 31 is clamped back to 30.
                if (zoom > 0) {
                    int time = parameters.getZoom() + 1;
                    parameters.setZoom(time);
                    if (parameters.getZoom() > parameters.getMaxZoom()) {
                        parameters.setZoom(parameters.getMaxZoom());
                    }
                } else {
                    parameters.setZoom(parameters.getZoom() - 1);
                    if (parameters.getZoom() < 0) {
                        parameters.setZoom(0);
                    }
                }

                camera.setParameters(parameters);
            } else {
                Logger2.logDebugWithTag(LOG_TAG, "devices do not support zoom");
            }
        } catch (Exception e) {
        }
    }

    public final boolean toggleLight(boolean on) {
        // Returns false without notifying when no camera is held; on any exception the listeners
        // are told the light is off and false is returned, whatever was asked.
        try {
            if (camera == null) {
                return false;
            }

            Camera.Parameters parameters = camera.getParameters();
            if (on) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(parameters);

            for (CameraListener listener : listeners) {
                listener.onToggleLight(on);
            }
            return true;
        } catch (Exception e) {
            for (CameraListener listener : listeners) {
                listener.onToggleLight(false);
            }
            return false;
        }
    }

    public final int getCameraId() {
        return cameraId;
    }

    public final boolean openCamera() {
        // A held camera is reused and reported as true. Camera.open throws a RuntimeException when
        // the camera is in use or unavailable; that is logged and returned as false, with
        // cameraOpened left unchanged.
        if (camera != null)
            return true;

        try {
            camera = Camera.open(cameraId);
            cameraOpened = true;
        } catch (RuntimeException e) {
            Logger2.logErrorWithTag(LOG_TAG, "initCamera:" + e.getMessage());
            return false;
        }

        return camera != null;
    }

    public final void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    public final void triggerAutoFocus() {
        if (camera == null)
            return;

        Camera.Parameters parameters = camera.getParameters();
        // FOCUS_MODE_AUTO is forced only when supported; the running focus is cancelled before the
        // parameters change, and this controller's onAutoFocus receives the result.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.cancelAutoFocus();
            camera.setParameters(parameters);
            camera.autoFocus(this);
        }
    }

    public final void takePicture(@Nullable Camera.ShutterCallback shutterCallback, @Nullable Camera.PictureCallback pictureCallback, @NotNull Camera.PictureCallback jpeg) {
        if (camera != null) {
            camera.takePicture(shutterCallback, pictureCallback, jpeg);
        }
    }

    public final boolean prepareCamera() {
        // The steps run in order: an invalid view stops everything, then the camera is opened,
        // then configured for the view's current width and height; if setup fails, the camera
        // stays open.
        if (this.cameraView.isInvalid()) {
            return false;
        } else if (!this.openCamera()) {
            return false;
        } else {
            return this.setupCamera(camera, cameraView.getWidth(), cameraView.getHeight());
        }
    }

    public final boolean setupCamera(Camera camera, int surfaceWidth, int surfaceHeight) {
        Logger2.logErrorWithTag(LOG_TAG, "setupCamera");
        try {
            // Focus mode and sizes go into one Parameters object that a single setParameters
            // applies at the end, while orientation is set on the camera directly; any
            // RuntimeException returns false and leaves the camera open but not configured.
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            Camera.Parameters parameters = camera.getParameters();

            this.applyFocusMode(parameters);

            disableShutterSound(info, camera);

            applyPreviewSize(parameters, surfaceWidth, surfaceHeight);

            // The display orientation depends on the current screen rotation, which can only be
            // read through the activity.
            Activity act = activityRef.get();
            if (act != null) {
                CameraHelper.getInstance().setCameraDisplayOrientation(act.getWindowManager().getDefaultDisplay().getRotation(), cameraId, camera);
            }

            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public final void applyPreviewSize(Camera.Parameters parameters, int width, int height) {
        // The same helper picks both the preview size and the picture size against the surface
        // width and height.
        Camera.Size size = CameraHelper.getInstance().getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), width, height);
        parameters.setPreviewSize(size.width, size.height);
        size = CameraHelper.getInstance().getOptimalPreviewSize(parameters.getSupportedPictureSizes(), width, height);
        parameters.setPictureSize(size.width, size.height);
    }

    public final void applyFocusMode(Camera.Parameters parameters) {
        // With autoFocusMode on, FOCUS_MODE_AUTO is preferred and continuous-picture is the
        // fallback; with it off, only continuous-picture is tried. If nothing matches, the
        // device's current mode stays.
        if (this.autoFocusMode) {
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }

    public final void disableShutterSound(Camera.CameraInfo info, Camera camera) {
        // enableShutterSound(false) is only allowed when CameraInfo reports
        // canDisableShutterSound; otherwise the sound stays on and only the log line differs.
        if (info.canDisableShutterSound) {
            camera.enableShutterSound(false);
        }

        Logger2.logDebugWithTag(LOG_TAG, info.canDisableShutterSound ? "Allow shuttle sound disable +++++++++ " : "Disallow shuttle sound disable --------- ");
    }

    public final void focusOnArea(@Nullable Rect rect) {
        if (this.camera == null) {
            return;
        }
        try {
            // Any focus still running is cancelled first, so the new area and mode apply to a
            // fresh cycle.
            camera.cancelAutoFocus();
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                ArrayList<Camera.Area> focusAreas = new ArrayList<>(1);
                // The rect becomes the single focus area only when the device supports focus
                // areas; 800 is its weight on the API's 1 to 1000 scale.
                focusAreas.add(new Camera.Area(rect, 800));
                params.setFocusAreas(focusAreas);
            }
            // remember the current mode so it can be restored once focusing is done
            final String focusMode = params.getFocusMode();
            // Macro is used for this focus when supported; otherwise the saved mode stays and the
            // focus runs in it.
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            }
            camera.setParameters(params);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public final void onAutoFocus(boolean success, Camera camera) {
                    try {
                        // The controller may have released its camera before this callback
                        // arrives, so the restore is skipped then; the restore itself goes through
                        // the callback's camera argument.
                        if (CameraController.this.camera == null)
                            return;
                        Camera.Parameters localParams = camera.getParameters();
                        localParams.setFocusMode(focusMode);
                        camera.setParameters(localParams);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera is released and the reference dropped so that startPreview reopens and reconfigures the camera through
     * prepareCamera. Only one retry is made per armed restartPending.
     */
    public final boolean restartPreview() {
        this.stopPreview();
        if (camera != null) {
            camera.release();
        }
        camera = null;
        cameraOpened = false;
        // Trace: a first start failure arrives here with restartPending true, clears it and calls
        // startPreview again; if that also fails, this is reached with false and returns false,
        // which ends the recursion.
        if (restartPending) {
            // 标记为false
            this.restartPending = false;
            // 启动相机
            return this.startPreview();
        }

        return false;
    }

    public final void stopPreview() {
        // Does nothing unless a preview is running; previewing is cleared even when stopPreview
        // throws.
        if (this.camera != null && this.previewing) {
            Logger2.logErrorWithTag(LOG_TAG, "stopPreview");

            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.previewing = false;
        }
    }

    public final void releaseCamera() {
        try {
            // Re-armed and cleared before the null check, so this state resets even when no camera
            // is held.
            restartPending = true;
            this.previewing = false;
            if (camera == null)
                return;
            cameraOpened = false;
            // Preview is stopped and the callback and display are detached before release; any
            // exception is swallowed.
            camera.stopPreview();
            camera.setPreviewCallback((Camera.PreviewCallback) null);
            camera.setPreviewDisplay(null);
            camera.release();
            camera = null;
            Logger2.logErrorWithTag(LOG_TAG, "releaseCamera");
        } catch (Exception e) {
        }
    }

    public final void release() {
        // The camera is torn down first, then the view, then the activity reference is dropped; an
        // exception at any step is swallowed and skips the steps after it.
        try {
            this.releaseCamera();
            cameraView.release();
            Logger2.logErrorWithTag(LOG_TAG, "releaseAll");
            if (activityRef.get() != null) {
                activityRef.clear();
            }
        } catch (Exception e) {
        }

    }

    public final boolean startPreview() {
        // An invalid view stops this before any camera work.
        if (cameraView.isInvalid()) {
            return false;
        }
        // The camera is only opened and configured when none is held, so a held camera keeps its
        // earlier setup.
        if (this.camera == null && !this.prepareCamera()) {
            return false;
        }
        if (this.camera != null && !this.previewing && surfaceReady) {
            Logger2.logErrorWithTag(LOG_TAG, "startPreview");
            try {
                // The display must be attached before the camera's startPreview; a success sets
                // restartPending back to true, so a later failure again gets one retry.
                cameraView.setPreviewDisplay(camera);
                this.camera.startPreview();

                this.previewing = true;
                this.restartPending = true;
                return true;
            } catch (RuntimeException e) {
                // A RuntimeException from the camera and an IOException from attaching the display
                // both end in restartPreview, which releases the camera and retries once.
                this.previewing = false;
                Logger2.logErrorWithTag(LOG_TAG, e.getMessage());
                return this.restartPreview();
            } catch (IOException e) {
                this.previewing = false;
                Logger2.logErrorWithTag(LOG_TAG, e.getMessage());
                return this.restartPreview();
            }
        } else {
            // Also reached when a preview is already running or the surface isn't ready, so true
            // doesn't by itself mean isPreviewing.
            return true;
        }
    }

    public static final boolean isCameraOpen() {
        // Reports the static flag, not whether this instance holds a camera.
        return cameraOpened;
    }

    /**
     * Gives access to the static state through the Companion field.
     */
    public static final  class Companion {
        public Companion() {
        }

        public final boolean isCameraOpen() {
            return CameraController.isCameraOpen();
        }

        /**
         * Zoom can be tried only on an open camera; adjustZoom checks the camera's own support.
         */
        public final boolean isZoomSupported() {
            return cameraOpened;
        }

    }
}
