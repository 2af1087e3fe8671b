/*
 * Runs the camera screen's capture flow for a CameraView by driving a CameraController.
 * startPreview gives the controller the activity, registers the surface listener and wraps the
 * preview view in a TextureCameraAdapter. After that, surface events from the controller open the
 * camera or tear it down. takePicture captures one frame, decodes it, rotates it to the camera
 * orientation and scales it to the view's size. It then stores the image through ImageRepository
 * and hands the saved path to the view as PicData. cameraReady is the shared state: openCamera
 * sets it, while resetCamera and failed opens clear it.
 */
package app.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.camera.TextureCameraAdapter;
import com.evrovan.translator.cameratranslate.data.bean.PicData;

import app.ui.BasePresenter;
import app.ui.BitmapUtils;
import app.ui.ClickThrottle;
import app.camera.control.CameraController;
import app.camera.control.CameraListener;
import camera.image.ImageRepository;
import app.util2.CameraHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraPresenter implements BasePresenter {
    public final CameraView view;
    public final CameraController camera;
    /**
     * True only after a successful openCamera; cleared by resetCamera and by a failed open, while
     * stopCamera leaves it unchanged.
     */
    public boolean cameraReady;

    public final CameraListener cameraCallback;

    public CameraPresenter(@NotNull CameraView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
        this.camera = new CameraController();

        // The surface lifecycle drives the camera: creation opens it and destruction resets it,
        // while light and frame events are ignored.
        this.cameraCallback = new CameraListener() {
            @Override
            public void onSurfaceCreated() {
                // When the surface appears while the fragment is hidden, the camera is not opened,
                // and it stays closed until openCamera is called again.
                if (view.isHiddenFragment()) return;
                openCamera();
            }

            @Override
            public void onSurfaceDestroyed() {
                resetCamera();
            }

            @Override
            public void onToggleLight(boolean toggle) {
                // empty
            }

            @Override
            public void onFrameUpdated() {
                // empty
            }
        };
    }

    public void startPreview(@NotNull Activity activity, @NotNull View surfaceView, boolean useSurface) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(surfaceView, "surfaceView");

        // Registers cameraCallback on the controller so that its surface events reach openCamera
        // and resetCamera; the adapter built over the view is not stored.
        camera.setActivity(activity);
        camera.addCameraListener(cameraCallback);
        new TextureCameraAdapter(surfaceView, camera);
    }

    public void onPause() {
        // empty
    }

    /**
     * Nothing to do here: the camera starts from startPreview, which needs the activity and surface.
     */
    @Override
    public void start() {
    }

    @Override
    public void destroy() {
        // empty
    }

    /**
     * Releases the camera only; unlike resetCamera, it does not turn off the light, stop the
     * preview or clear cameraReady.
     */
    public void stopCamera() {
        camera.releaseCamera();
    }

    public synchronized void openCamera() {
        // startPreview reports success as a boolean; on false the flag is cleared and the view
        // shows its unavailable state. The method is synchronized so that two opens cannot
        // interleave their flag and view updates.
        if (camera.startPreview()) {
            cameraReady = true;
        } else {
            cameraReady = false;
            view.showCameraNotAvailable();
        }
    }

    public boolean isCameraReady() {
        return cameraReady;
    }

    public void setZoom(int currentProgress) {
        // isZoomSupported is read from the controller's companion rather than from this instance;
        // when it is false, the progress value is dropped silently.
        if (CameraController.Companion.isZoomSupported()) {
            camera.adjustZoom(currentProgress);
        }
    }

    /**
     * Clears cameraReady first so isCameraReady reports false during teardown, then turns the
     * light off before the preview stops and the camera is released.
     */
    public void resetCamera() {
        cameraReady = false;
        camera.toggleLight(false);
        camera.stopPreview();
        camera.releaseCamera();
    }

    public void setFlash(boolean isFlashOn) {
        camera.toggleLight(isFlashOn);
    }

    public void setFocusArea(@Nullable Rect focusArea) {
        camera.focusOnArea(focusArea);
    }

    public void takePicture() {
        // Taps rejected by ClickThrottle return without capturing and without telling the view.
        if (!ClickThrottle.allowClick()) {
            return;
        }

        try {
            // The light state is read once, before capture; the callback later uses this copy to
            // decide whether to release the camera.
            final boolean hasLightOn = view.isLightOn();

            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public final void onPictureTaken(byte[] data, Camera camera) {
                    Integer[] density = view.getSurfaceViewDensity();
                    // density holds the target width at index 0 and the height at index 1; the
                    // same pair sizes both the decode and the final scale.
                    Bitmap bitmap = BitmapUtils.decodeBytes(data, density[0], density[1]);
                    Bitmap rotated = CameraHelper.getInstance()
                            .rotateBitmapToCameraOrientation(CameraPresenter.this.camera.getCameraId(), bitmap);
                    // The decoded bitmap is recycled once rotation has run. If rotation yields
                    // null or a recycled bitmap, the capture ends here and the view is never told.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (null == rotated || rotated.isRecycled()) {
                        return;
                    }
                    // Scales to exactly density[0] by density[1] without filtering. For example, a
                    // 1000x2000 rotated image with a 1080x1920 view comes out at 1080x1920, even
                    // though the aspect ratio changes.
                    Bitmap scaleBitmap = Bitmap
                            .createScaledBitmap(rotated, density[0], density[1], false);
                    // createScaledBitmap can return its input when the size already matches, so
                    // rotated is recycled only when a new bitmap was made.
                    if (scaleBitmap != rotated && !rotated.isRecycled()) {
                        rotated.recycle();
                    }
                    String imgPath = ImageRepository.getInstance()
                            .getImagePath(SogouApplication.Companion.getContext(), scaleBitmap, 100);
                    CameraView cameraView = view;
                    Intrinsics.checkExpressionValueIsNotNull(imgPath, "imgPath");
                    PicData picData = new PicData(imgPath, 2);
                    cameraView.jumpShowResult(picData);
                    // After the result is handed over, the camera is released only if the light
                    // was on at capture time.
                    if (hasLightOn) {
                        CameraPresenter.this.camera.releaseCamera();
                    }
                }
            });
        } catch (Exception e) {
            // A failure while starting the capture is reported to the view, as the picture callback
            // never runs.
            e.printStackTrace();
            view.showCameraNotAvailable();
        }
    }
}
