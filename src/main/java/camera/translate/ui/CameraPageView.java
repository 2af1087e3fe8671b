/*
 * Declares what the camera translation page offers its parts. This covers the loading display and
 * showing each page (capture, result, erase, word click) with picture data and a source type. It
 * also covers the language getters and setters, menu and light state, the language bar, sample
 * display and the image paths used for feedback.
 */
package camera.translate.ui;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.evrovan.translator.cameratranslate.data.bean.PicData;

public interface CameraPageView {
    int getTopBarBottom();
    void showLoading();
    void dismissLoading();
    void backFromWordClickFragment(int sourceType);
    FrameLayout getTopViewPlaceHolder();
    void showCachedTakenBitmap(Bitmap bitmap);
    void hideCacheTakenBitmap();
    void showTakePicFragment();
    void showPic(PicData picData, boolean isInitialCall, int sourceType);
    void showErasePicFragment(PicData picData, int sourceType);
    void showWordClickFragment(PicData picData, int source);
    void showBack();
    void doEraseBack(boolean needShowLoading);
    void setToLanguage(String toLan);
    String getFromLanguage();
    String getToLanguage();
    void setIsMenu(boolean isMenu);
    boolean isMenu();
    void setIsLightOn(boolean isLightOn);
    boolean isLightOn();
    void resetLight();
    void updateLanBarStatus();
    void hideSample(Boolean isHide);
    void setFeedBackToPicturePath(String path);
    void setFeedBackErasePicturePath(String path);
    void showSample();
}
