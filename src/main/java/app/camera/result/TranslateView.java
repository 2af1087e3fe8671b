/*
 * View contract for a translation step: a loading dialog, a result window for the recognized words
 * (which may be null), an error code, and an erased bitmap if one exists.
 */
package app.camera.result;

import android.graphics.Bitmap;

import com.evrovan.translator.texttranslate.data.bean.WordBean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface TranslateView {

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showResultWindow(@Nullable List<WordBean> wordBeanList);

    void showError(int code);

    @Nullable
    Bitmap getErasedBitmap();
}
