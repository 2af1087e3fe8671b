/*
 * Callbacks a page view receives as a page load goes on: loading, blank, an error code, or an
 * added page.
 */
package doc.preview.bottom;

import com.evrovan.translator.doctranslate_v2.preview.data.RenbeTecPageData;

import org.jetbrains.annotations.NotNull;

public interface RenbeTecView {

    void showLoading();

    void showBlank();

    void showError(int code);

    void showAddPage(@NotNull RenbeTecPageData pageData);
}
