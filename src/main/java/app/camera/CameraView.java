/*
 * Lets the camera presenter query the screen (light state, visibility, target width and height)
 * and report an unavailable camera or a captured picture.
 */
package app.camera;

import com.evrovan.translator.cameratranslate.data.bean.PicData;

import org.jetbrains.annotations.NotNull;

public interface CameraView {
    void showCameraNotAvailable();
    boolean isLightOn();
    boolean isHiddenFragment();
    @NotNull Integer[] getSurfaceViewDensity();
    void jumpShowResult(@NotNull PicData picData);
}
