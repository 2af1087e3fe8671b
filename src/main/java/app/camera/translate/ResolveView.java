/*
 * Lets the capture presenter draw parsed words over a bitmap, report numeric error codes, open the
 * comparison screen and close its loading dialog.
 */
package app.camera.translate;

import android.content.Intent;
import android.graphics.Bitmap;

import com.evrovan.translator.texttranslate.data.bean.WordBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ResolveView {
   void showResolveData(@NotNull Bitmap bitmap, @NotNull List<WordBean> words, boolean complete);

   void showResolveError(int errorCode);

   void startContrastActivity(@NotNull Intent intent);

   void dismissLoadingDialog();
}
