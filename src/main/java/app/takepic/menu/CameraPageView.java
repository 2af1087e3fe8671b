/*
 * Contract a camera page implements for the code that drives it; it holds no state or behavior.
 * Getters hand out the page's views and size arrays, and the remaining methods are UI commands and
 * event callbacks whose effects rest entirely on the implementation.
 */
package app.takepic.menu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;


import com.evrovan.translator.cameratranslate.data.bean.PicData;
import com.evrovan.translator.cameratranslate.view.RotationView;

import ocr.graphic.GraphicResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CameraPageView {

    /**
     * Returns a type with the same simple name from another package, hence the qualified name; may
     * be null.
     */
    @Nullable camera.translate.ui.CameraPageView getRealAct();

    @NotNull int[] getAlbumLogoDensity();

    @NotNull Integer[] getSurfaceViewDensity();

    @NotNull View[] getRotateViews();

    void showPostArRequestUI(@Nullable String text, @NotNull GraphicResult graphicResult);

    void showPreArRequestUI();

    void jumpShowResult(@NotNull PicData picData);

    boolean isHiddenFragment();

    void receiveScreenShot(@NotNull String path, long timestamp, int width, int height);

    void showBlurGuide(@NotNull Bitmap bitmap);

    void onFinishFrameBlur(boolean finished);

    void onToggleLight(boolean on);

    void showCameraNotAvailable();

    void showAlbumThumbnail(@NotNull Bitmap bitmap);

    void arAlertNoNet();

    @NotNull RotationView getRotateView();

    /**
     * Two pauseArView overloads exist, one taking a skipBlurAnim flag; how the no-argument form
     * relates to it is left to the implementation.
     */
    void pauseArView(boolean skipBlurAnim);

    void pauseArView();

    void resumeArView();

    void postUiThread(@NotNull Runnable runnable);

    boolean isPermanentVisibleAndEqual(@NotNull String alert);

    void showPermanentAlert(@NotNull String alert);

    void hidePermanentAlert(@NotNull String alert);

    @Nullable ImageView getFlashView();

    void hidePermanentAlert();

    void hideFragment();

    void showFragment();

    boolean isMenuUI();

    void toggleLight(boolean open, boolean cancelByAdmin);

    void setArToggleChecked(boolean isChecked);

    void onLoading();
}
