/*
 * Builds and reads the Intent that carries a document preview's parameters. startPreview packs the
 * language codes, file id and name, page flags, source and server code under fixed string keys,
 * then starts either the portrait or the horizontal preview activity. readPreviewBean reads the
 * same keys back into a PreviewDocBean on the receiving side, so the key strings in both methods
 * must stay identical. Callers reach both methods through the static instance field.
 */
package doc.preview.bottom;

import android.content.Context;
import android.content.Intent;

import com.evrovan.translator.doctranslate_v2.preview.RenbeTecActivity;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocBean;
import com.evrovan.translator.doctranslate_v2.preview.horizontal.HorizontalRenbeTecActivity;

import ocr.translate.Logger2;

import org.jetbrains.annotations.NotNull;

public final class PreviewLauncher {

    /**
     * 预览
     */
    public static final PreviewLauncher instance = new PreviewLauncher();

    /**
     * Absent string extras become "", so the four constructor strings are never null. Absent
     * booleans fall back to true for the contrast and picture pages and false for transCompleted.
     * The constructor takes contrast, completed, picture in that order, unlike the put order in
     * startPreview.
     */
    @NotNull
    public PreviewDocBean readPreviewBean(@NotNull Intent intent) {
        PreviewDocBean bean =
                new PreviewDocBean(
                        intent.getStringExtra("key_from_language") != null ? intent.getStringExtra("key_from_language") : "",
                        intent.getStringExtra("key_to_language") != null ? intent.getStringExtra("key_to_language") : "",
                        intent.getStringExtra("key_file_id") != null ? intent.getStringExtra("key_file_id") : "",
                        intent.getStringExtra("key_file_name") != null ? intent.getStringExtra("key_file_name") : "",
                        intent.getBooleanExtra("key_have_contrast_page", true),
                        intent.getBooleanExtra("key_trans_completed", false),
                        intent.getBooleanExtra("key_have_picture_page", true));
        // PDF and Word availability are set after construction and default to false when the extra
        // is missing.
        bean.setHavePDF(intent.getBooleanExtra("key_has_pdf", false));
        bean.setHaveWord(intent.getBooleanExtra("key_has_word", false));
        // Unlike the four strings above, source gets no "" fallback and stays null when the extra
        // is absent; serverCode defaults to 0.
        bean.setSource(intent.getStringExtra("key_source"));
        bean.setServerCode(intent.getIntExtra("key_server_code", 0));
        Logger2.logDebugWithTag(RenbeTecTag.getTag(), bean.toString());
        return bean;
    }

    /** Portrait preview: the form without isHorizontal. */
    public void startPreview(@NotNull Context context, @NotNull String fromLang, @NotNull String toLang,
                             @NotNull String fileId, @NotNull String fileName, boolean haveContrastPage,
                             boolean transCompleted, boolean havePdf, boolean havePicturePage,
                             boolean haveWord, @NotNull String source, int serverCode) {
        // Passes false for isHorizontal, so this form always opens RenbeTecActivity.
        startPreview(context, fromLang, toLang, fileId, fileName, haveContrastPage, transCompleted, havePdf,
                havePicturePage, haveWord, source, serverCode, false);
    }

    public void startPreview(@NotNull Context context, @NotNull String fromLang, @NotNull String toLang,
                             @NotNull String fileId, @NotNull String fileName, boolean haveContrastPage,
                             boolean transCompleted, boolean havePdf, boolean havePicturePage,
                             boolean haveWord, @NotNull String source, int serverCode, boolean isHorizontal) {
        Intent intent = new Intent();
        // The flag only chooses the target activity; both activities receive the same set of
        // extras.
        if (isHorizontal) {
            intent.setClass(context, HorizontalRenbeTecActivity.class);
        } else {
            intent.setClass(context, RenbeTecActivity.class);
        }
        // Each key here must match the key that readPreviewBean reads, or the receiver silently
        // gets its default value.
        intent.putExtra("key_from_language", fromLang);
        intent.putExtra("key_to_language", toLang);
        intent.putExtra("key_file_id", fileId);
        intent.putExtra("key_file_name", fileName);
        intent.putExtra("key_have_contrast_page", haveContrastPage);
        intent.putExtra("key_have_picture_page", havePicturePage);
        intent.putExtra("key_trans_completed", transCompleted);
        intent.putExtra("key_has_pdf", havePdf);
        intent.putExtra("key_has_word", haveWord);
        intent.putExtra("key_source", source);
        intent.putExtra("key_server_code", serverCode);
        context.startActivity(intent);
    }

}
