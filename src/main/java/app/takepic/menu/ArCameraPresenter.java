/*
 * Runs a camera translation page. It owns a CameraController for preview, focus, zoom, torch and
 * capture, an ArManager that runs live AR recognition over the preview, and an orientation source
 * that rotates the page's views. Surface callbacks from the engine start or tear down the preview,
 * and AR callbacks reach the CameraPageView through postUiThread. A captured frame passes through
 * PictureTakenCallback and ResultObserver before jumpToResult opens the result page. The presenter
 * also queries the latest gallery images to show an album thumbnail, and it sends usage
 * statistics. start must run before onStart, because only initRotateManager assigns rotateManager.
 */
package app.takepic.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import app.ui.BitmapUtils;
import app.ui.ClickThrottle;
import ocr.translate.Logger2;
import app.camera.result.MediaPicManager;
import app.camera.control.CameraController;
import app.camera.control.CameraListener;
import app.ar.blur.ArManager;
import app.orientation.OrientationManager;
import app.orientation.OrientationSensor;
import app.orientation.ScreenChangeListener;
import app.orientation.callback.UpdateCallback;

import app.camera.rotation.RotationController;
import app.report.photo.CameraReporter;
import app.report.photo.PositionReporter;
import ocr.graphic.GraphicResult;
import app.util2.NetworkUtils;
import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;
import thread.pool.BackgroundExecutor;
import com.evrovan.config.CacheTextureOverlayView;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.camera.TextureCameraAdapter;
import com.evrovan.translator.cameratranslate.data.bean.PicData;
import com.evrovan.translator.cameratranslate.sensor.accelerometer.AccelerometerManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArCameraPresenter implements CameraTranslateView, MediaPicManager.ImageListener, ScreenChangeListener, UpdateCallback {
    /**
     * Shared reporter for position view, toggle, click and torch statistics.
     */
    public final PositionReporter statistics;

    /**
     * Each startCamera call replaces this with a new instance, and it is null before the first
     * call, so every use checks it for null.
     */
    public ArManager arPresenter;
    /**
     * Assigned only in initRotateManager; onStart and onStop use it without a null check.
     */
    public OrientationSensor rotateManager;
    public final CameraPageView view;
    /**
     * Outcome of the last preview start: true after startPreview succeeds, false after it fails or
     * after destroyCamera. isRunning returns it.
     */
    public boolean cameraAvailable;
    public final CameraController cameraEngine;

    /**
     * Whether AR recognition is running. setGuideEnabled, hideOverlay and pauseNotSaveStatAr
     * update it, and setGuideEnabled compares against it to skip a toggle that changes nothing.
     */
    public boolean arStarted;
    /**
     * Registered on the engine in bindViews and removed in release.
     */
    public final CameraListener arEventListener;
    /**
     * Animates the page's views when the screen rotates, and supplies the current rotation when a
     * saved capture is handled.
     */
    public final RotationController rotateHelper;
    /**
     * Receives the result of registerScreenShotListener and passes it to the view as a screenshot.
     * This is separate from the album thumbnail that onImageFound handles.
     */
    public final MediaPicManager.ImageListener screenShotListener;

    @Override
    public void clearOverlay() {
        ArManager arPresenter = this.arPresenter;
        if (arPresenter != null) {
            arPresenter.clearOverlay();
        }
    }


    public ArCameraPresenter(@NotNull CameraPageView view) {
        this.rotateHelper = new RotationController();
        this.statistics = PositionReporter.Companion.getInstance();
        this.cameraEngine = new CameraController();
        this.view = view;
        this.arEventListener = new CameraListener() {

            @Override
            public void onSurfaceDestroyed() {
                destroyCamera();
                ArManager arPresenter = ArCameraPresenter.this.arPresenter;
                if (arPresenter != null) {
                    arPresenter.reset();
                }
            }

            @Override
            public void onSurfaceCreated() {
                if (!view.isHiddenFragment()) {
                    stopPreview();
                }
            }

            @Override
            public void onFrameUpdated() {
                ArManager arPresenter = ArCameraPresenter.this.arPresenter;
                if (arPresenter != null) {
                    arPresenter.onSurfaceUpdated();
                }
            }

            @Override
            public void onToggleLight(boolean on) {
                view.onToggleLight(on);
            }
        };
        // Screenshot results go straight to the view, and having no image does nothing.
        this.screenShotListener = new MediaPicManager.ImageListener() {
            @Override
            public void onImageFound(@NotNull String path, long time, int width, int height) {
                view.receiveScreenShot(path, time, width, height);
            }

            @Override
            public void onNoImage() {
            }
        };
    }

    @Override
    public void bindViews(@NotNull Activity activity, @NotNull View surfaceView, @NotNull View overlayView) {
        this.cameraEngine.setActivity(activity);
        this.cameraEngine.addCameraListener(this.arEventListener);
        new TextureCameraAdapter(surfaceView, this.cameraEngine);
    }

    @Override
    public void resetState() {
        MenuState menuState = MenuState.Companion.getInstance();
        if (menuState != null) {
            TakePictureBean bean = menuState.getBean();
            if (bean != null && bean.getTakePictureType() == 1) {
                CameraReporter.Companion.getInstance().reportRotateTap();
                return;
            }
        }
        this.statistics.reportPositionView(MenuState.Companion.getShareTag());
    }

    @Override
    public void startCamera(@NotNull String from, @NotNull String to, @NotNull Context context, @NotNull TextureView textureView, @NotNull CacheTextureOverlayView cacheTextureOverlayView) {
        // Starts a fresh AR manager on the given languages, texture and overlay, then installs the
        // callback below.
        this.arPresenter = new ArManager();
        ArManager arPresenter = this.arPresenter;
        if (arPresenter != null) {
            arPresenter.start(from, to, context, textureView, cacheTextureOverlayView);
        }
        ArManager arPresenter2 = this.arPresenter;
        if (arPresenter2 != null) {
            // Every callback here that changes the view does so through postUiThread.
            arPresenter2.setCallback(new ArManager.ArCallback() {


                @Override
                public void onPrepare() {
                    view.postUiThread(new Runnable() {

                        @Override
                        public final void run() {
                            view.showPreArRequestUI();
                        }
                    });
                }

                @Override
                public void onResult(@NotNull GraphicResult graphicResult) {
                    String tip = null;
                    switch (graphicResult.getErrorCode()) {
                        case 0:
                            if (graphicResult.getOrientation() == 2) {
                                CameraReporter.Companion.getInstance().reportRequestWithContent();
                            }
                            break;
                        case 1:
                        case 2:
                        case 8:
                        case 20006:
                        case 20008:
                        case 30001:
                        case 30002:
                            tip = "服务器开小差了，请稍后重试";
                            CameraReporter.Companion.getInstance().reportRequestFailure();
                            break;
                        case 20002:
                        case 30003:
                            tip = "未识别到要翻译的文字";
                            CameraReporter.Companion.getInstance().reportRequestNoRecognize();
                            break;
                        case 30004:
                            CameraReporter.Companion.getInstance().reportRequestNoTranslate();
                            break;
                    }
                    // Copied into a final local so the UI runnable can capture it.
                    final String tipText = tip;
                    view.postUiThread(new Runnable() {

                        @Override
                        public final void run() {
                            view.showPostArRequestUI(tipText, graphicResult);
                        }
                    });
                }

                @Override
                public boolean isStopped() {
                    if (!cameraEngine.isPreviewing()) {
                        return true;
                    }
                    if (!AccelerometerManager.Companion.getInstance().isIdle()) {
                        if (cacheTextureOverlayView.isDrawEmpty()) {
                            view.postUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.showPermanentAlert("请稳定摄像头");
                                }
                            });
                            // isDrawEmpty is read again here, so a draw that lands between the two
                            // reads makes this return false.
                            return cacheTextureOverlayView.isDrawEmpty();
                        }
                    } else if (view.isPermanentVisibleAndEqual("请稳定摄像头")) {
                        view.postUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.hidePermanentAlert("请稳定摄像头");
                            }
                        });
                    }
                    // Reached only after the motion checks, so a moving device with an empty
                    // overlay never tests the network.
                    boolean isNetWorkOk = NetworkUtils.isNetworkAvailable(SogouApplication.Companion.getContext());
                    String networkState = "isNetWorkOk " + isNetWorkOk;
                    if (!isNetWorkOk) {
                        view.postUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.arAlertNoNet();
                            }
                        });
                        return true;
                    }
                    return false;
                }

                @Override
                public void onFinishFrameBlur(boolean blurred) {
                    view.postUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            view.onFinishFrameBlur(blurred);
                        }
                    });
                }

                @Override
                public void showBlurGuide(@NotNull Bitmap bitmap) {
                    view.postUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            view.showBlurGuide(bitmap);
                        }
                    });
                }
            });
        }
    }


    @Override
    public void notifyUpdate() {
        if (this.pendingStableReset) {
            stopCameraEngine();
        }
        this.view.postUiThread(new Runnable() {
            @Override
            public void run() {
                view.hidePermanentAlert("请稳定摄像头");
            }
        });
        Logger2.logDebug("TestSensor", "stable ++++++");
    }


    @Override
    public void onImageFound(@NotNull String path, long time, int width, int height) {
        if (!TextUtils.isEmpty(path)) {
            ThreadUtils.getMainHandler().post(new Runnable() {

                @Override
                public final void run() {
                    // Read on the main thread before the hop to the background executor, and
                    // captured as a final array for it.
                    final int[] albumLogoDensity = view.getAlbumLogoDensity();
                    // Decode the thumbnail off the main thread, then show it on the main thread.
                    BackgroundExecutor.getInstance().execute(new Runnable() {

                        @Override
                        public final void run() {
                            Bitmap originBitmap = BitmapUtils.decodeSampledFile(path, albumLogoDensity[0], albumLogoDensity[1], Bitmap.Config.RGB_565);
                            if (originBitmap != null) {
                                ThreadUtils.getMainHandler().post(new Runnable() {

                                    @Override
                                    public final void run() {
                                        view.showAlbumThumbnail(originBitmap);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }


    @Override
    public void onNoImage() {
    }

    @Override
    public void setGuideEnabled(boolean enabled) {
        Logger2.logTrace("TestAR", "isArStart: " + this.arStarted + "   toggleAR " + enabled);
        if (enabled != this.arStarted) {
            PreferenceManager.getInstance().setArEnabled(enabled);
            if (enabled) {
                ArManager arPresenter = this.arPresenter;
                if (arPresenter != null) {
                    arPresenter.resume();
                }
                this.view.resumeArView();
            } else {
                ArManager arPresenter2 = this.arPresenter;
                if (arPresenter2 != null) {
                    arPresenter2.pause();
                }
                this.view.pauseArView();
            }
            this.arStarted = enabled;
        }
    }

    @Override
    public void hideOverlay() {
        Logger2.logTrace("TestAR", "restoreAr: " + this.arStarted + " ");
        boolean enabled = PreferenceManager.getInstance().isArEnabled();
        if (enabled) {
            ArManager arPresenter = this.arPresenter;
            if (arPresenter != null) {
                arPresenter.resume();
            }
            this.view.resumeArView();
        } else {
            ArManager arPresenter2 = this.arPresenter;
            if (arPresenter2 != null) {
                arPresenter2.pause();
            }
            this.view.pauseArView();
        }
        this.arStarted = enabled;
    }

    @Override
    public void destroy() {
        this.rotateHelper.cancel();
        ArManager arPresenter = this.arPresenter;
        if (arPresenter != null) {
            arPresenter.release();
        }
    }

    @Override
    public void showOverlay() {
        this.cameraEngine.releaseCamera();
    }

    @Override
    public synchronized void stopPreview() {
        if (this.cameraEngine.startPreview()) {
            this.cameraAvailable = true;
        } else {
            this.cameraAvailable = false;
            this.view.showCameraNotAvailable();
        }
    }

    @Override
    public boolean isRunning() {
        return this.cameraAvailable;
    }

    @Override
    public void setMode(int zoom) {
        if (CameraController.Companion.isZoomSupported()) {
            this.cameraEngine.adjustZoom(zoom);
        }
    }

    @Override
    public void prepare(@NotNull String from, @NotNull String to, @NotNull Context context) {
        try {
            ArManager arPresenter = this.arPresenter;
            if (arPresenter != null) {
                arPresenter.setLanguage(from, to, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setScanEnabled(boolean enabled) {
        MenuState menuState = MenuState.Companion.getInstance();
        if (menuState != null) {
            TakePictureBean bean = menuState.getBean();
            if (bean != null && bean.getTakePictureType() == 1) {
                CameraReporter.Companion.getInstance().reportFlipTap();
                return;
            }
        }
        this.statistics.reportPositionToggle(enabled, MenuState.Companion.getShareTag());
    }


    @Override
    public void destroyCamera() {
        this.cameraAvailable = false;
        this.cameraEngine.toggleLight(false);
        this.cameraEngine.stopPreview();
        this.cameraEngine.releaseCamera();
    }


    @Override
    public void onScreenChange(int oldRotation, int newRotation) {
        this.rotateHelper.rotateTo(this.view.getRotateView(), this.view.getRotateViews(), oldRotation, newRotation);
    }

    @Override
    public void onStart() {
        this.rotateManager.start();
        this.rotateManager.setListener(this);
        registerScreenShotListener();
        AccelerometerManager.Companion.getInstance().startDetect();
        AccelerometerManager.Companion.getInstance().setListener(this);
    }

    @Override
    public void onStop() {
        this.rotateManager.stop();
        this.rotateManager.setListener(null);
        AccelerometerManager.Companion.getInstance().stopDetect();
        AccelerometerManager.Companion.getInstance().setListener(null);
    }

    @Override
    public void setFocusArea(@Nullable Rect rect) {
        this.cameraEngine.focusOnArea(rect);
    }

    @Override
    public void release() {
        this.cameraEngine.removeCameraListener(this.arEventListener);
        this.cameraEngine.release();
    }

    @Override
    public void takePicture() {
        if (!ClickThrottle.allowClick()) {
            return;
        }
        try {
            this.statistics.reportPositionClick(MenuState.Companion.getShareTag());
            camera.translate.ui.CameraPageView realAct = this.view.getRealAct();
            boolean lightOn = realAct != null ? realAct.isLightOn() : false;
            this.cameraEngine.takePicture(null, null, new PictureTakenCallback(this, lightOn));
        } catch (Exception e) {
            e.printStackTrace();
            this.view.showCameraNotAvailable();
        }
    }

    /**
     * Only triggers the engine's autofocus.
     */
    public final void stopCameraEngine() {
        this.cameraEngine.triggerAutoFocus();
    }
    /**
     * Read by notifyUpdate to decide whether to trigger autofocus.
     */
    public boolean pendingStableReset;
    /**
     * Held for the view through isShowingResult and setShowingResult; nothing else in this class
     * reads it.
     */
    private boolean showingResult;

    /**
     * Turns to the other (back/front) camera and starts its preview.
     */
    @Override
    public void switchCamera() {
        destroyCamera();
        // destroyCamera has already released the old camera. Any id other than the back camera
        // becomes the back camera, and stopPreview then starts the preview for the new id.
        this.cameraEngine.cameraId = this.cameraEngine.cameraId == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK
                ? android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT : android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        stopPreview();
    }

    /**
     * Starts the preview again on the bound surface.
     */
    @Override
    public void resume() {
        // Goes through stopPreview, so a failed start also sets cameraAvailable to false and shows
        // the unavailable state.
        stopPreview();
    }

    @Override
    public boolean isShowingResult() {
        return this.showingResult;
    }

    @Override
    public void setShowingResult(boolean showing) {
        this.showingResult = showing;
    }

    @Override
    public void stopAutoFocus() {
        this.cameraEngine.cancelAutoFocus();
    }

    @Override
    public void start() {
        initRotateManager();
        MediaPicManager.getInstance(SogouApplication.Companion.getContext()).queryExternalLatest(this);
    }

    @Override
    public void pauseNotSaveStatAr() {
        Logger2.logTrace("TestAR", "pauseNotSaveStatAr: " + this.arStarted + " ");
        if (this.arStarted) {
            ArManager arPresenter = this.arPresenter;
            if (arPresenter != null) {
                arPresenter.pause();
            }
            this.view.pauseArView(false);
            this.arStarted = false;
        }
    }

    /**
     * Queries the latest of all images for screenShotListener; onStart calls this each time.
     */
    public final void registerScreenShotListener() {
        MediaPicManager.getInstance(SogouApplication.Companion.getContext()).queryAllLatest(this.screenShotListener);
    }

    @Override
    public void toggleLight(boolean on, boolean skipReport) {
        if (this.cameraEngine.toggleLight(on) && !skipReport) {
            this.statistics.reportStartup();
        }
    }

    public final void initRotateManager() {
        // Replaces any earlier orientation manager and registers this object for screen changes;
        // start calls this.
        this.rotateManager = new OrientationManager(SogouApplication.Companion.getContext());
        this.rotateManager.setListener(this);
    }

    public void jumpToResult(@NotNull String path, int rotation) {
        // Opens the result page for the saved image, wrapping the path in a PicData with type 2.
        this.view.jumpShowResult(new PicData(path, 2));
    }
}
