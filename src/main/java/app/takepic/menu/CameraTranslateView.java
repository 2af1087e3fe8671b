/*
 * Contract for the camera controller behind the translate page, extending BasePresenter. prepare
 * and startCamera take the same origin, source-page and context arguments, and startCamera adds
 * the preview TextureView and cache overlay; bindViews receives the activity, content view and
 * bottom sheet container. The remaining methods are commands and state queries with no behavior
 * defined here.
 */
package app.takepic.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.TextureView;
import android.view.View;

import app.ui.BasePresenter;

import com.evrovan.config.CacheTextureOverlayView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CameraTranslateView extends BasePresenter {

    /**
     * 预加载相机
     */
    void prepare(@NotNull String from, @NotNull String sourcePage,
                             @NotNull Context enterContext);

    /**
     * 绑定view
     */
    void bindViews(@NotNull Activity activity,
                   @NotNull View contentView, @NotNull View bottomSheetContainer);

    /**
     * 指定模式加载相机
     * @param textureView 摄像头预览控件
     */
    void startCamera(@NotNull String from, @NotNull String sourcePage,
                                 @NotNull Context enterContext, @NotNull TextureView textureView,
                                 @NotNull CacheTextureOverlayView cacheTextureOverlay);

    void setGuideEnabled(boolean isEnable);

    void setMode(int mode);

    void takePicture();

    void switchCamera();

    void toggleLight(boolean turn, boolean fromFlash);

    void setFocusArea(@Nullable Rect rect);

    void release();

    void resume();

    boolean isRunning();

    void hideOverlay();

    void showOverlay();

    void stopPreview();

    void resetState();

    void setScanEnabled(boolean isEnable);

    void onStart();

    void onStop();

    void destroyCamera();

    void clearOverlay();

    void pauseNotSaveStatAr();

    /**
     * Whether a taken or picked picture is on show; the camera stays off meanwhile.
     */
    boolean isShowingResult();

    /**
     * Counterpart of isShowingResult.
     */
    void setShowingResult(boolean showing);

    void stopAutoFocus();

    /** Triggers autofocus. */
    void stopCameraEngine();
}
