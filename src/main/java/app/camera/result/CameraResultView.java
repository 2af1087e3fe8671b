/*
 * Contract for the camera result screen. It covers showing the original bitmap and the resolved
 * bitmap with its recognized words, loading and error states, retry and confirmation dialogs,
 * sharing and switching between the two pictures. It also covers starting a resolve for a picture
 * and language pair, cancelling a request, and navigating back to capture or on to a contrast
 * activity via an `Intent`.
 */
package app.camera.result;

import android.content.Intent;
import android.graphics.Bitmap;

import com.evrovan.baseui.widgets.dlg.AlertDialogWithCheckbox;
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog;
import com.evrovan.translator.cameratranslate.data.bean.PicData;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CameraResultView {

    void showOriginalBitmap(@NotNull Bitmap bitmap);

    /**
     * The bitmap and the word list arrive together; `fromHistory` is passed through so the screen
     * can tell a stored result from a new one.
     */
    void showResolveData(@NotNull
                         Bitmap bitmap, @NotNull
                         List<WordBean> list, boolean fromHistory);

    void dismissLoadingDialog();

    void showResolveError(int errorId);

    void showOfflineError(int errorId);

    void startContrastActivity(@NotNull Intent intent);

    void resumeToTakePicFragment();

    void showLackOcrModelToast();

    /**
     * The title is shown in the dialog, and the given callback receives the button clicks.
     */
    void showRetryDialog(@NotNull
                         String title, @NotNull
                         AlertDialogWithCheckbox.ButtonClickCallback listener);

    /**
     * `showCheckbox` controls whether the dialog includes its checkbox, and the callback receives
     * the button choice.
     */
    void showCheckboxDialog(@NotNull
                            String title, @NotNull
                            String message, boolean showCheckbox, @NotNull
                            AlertDialogWithCheckbox.ButtonClickCallback checkboxCallback);

    void retryTranslate();

    /** Handles back on the result page; true when it was consumed. */
    boolean onBackPress();

    /** The original and the translated picture for sharing, or null while there are none. */
    @Nullable
    Bitmap[] getShareBitmap();

    /** Shows the translated picture when isTranslate is true, else the original. */
    boolean switchOriginalOrTranslateBitmap(boolean isTranslate);

    void cancelRequest();

    void startResolve(@NotNull PicData picData, @NotNull String fromLan, @NotNull String toLan);

    void showFragment(boolean isBack);

    void showDialog(@NotNull CommonAlertDialog.ClickCallback clickCallback);
}
