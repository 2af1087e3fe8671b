/*
 * Screen-level callbacks the presenter drives: toasts, refreshing from the bean, switching preview
 * fragments, export failures and the contrast guide.
 */
package doc.preview.bottom;

import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocBean;

import org.jetbrains.annotations.NotNull;

public interface RenbeTecMainView {


    void showToast(@NotNull String toast);

    void updateView(@NotNull PreviewDocBean previewDocBean);


    void showPreviewExport(@NotNull PreviewDocBean previewDocBean);

    void showPicturesFragment(@NotNull PreviewDocBean previewDocBean);

    void showSinglePicturesFragment(@NotNull PreviewDocBean previewDocBean);

    void showContractFragment(@NotNull PreviewDocBean previewDocBean);

    void showFeedback();

    void showExportFailTip(int errorCode);

    void showContrastGuide();

    void hideContrastGuide();
}
