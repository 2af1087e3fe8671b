/*
 * Presenter for the page preview. It attaches views, loads a given page or the next page into a
 * view, and gives access to the current preview bean.
 */
package doc.preview.bottom;

import com.evrovan.translator.doctranslate_v2.preview.BaseRenbeTecFragment;
import com.evrovan.translator.doctranslate_v2.preview.data.IPreviewDocDataSource;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocBean;

import app.ui.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IRenbeTecPresenter extends BasePresenter {

    void attachView(@NotNull RenbeTecView renbeTecView);

    void loadPage(int pageCount, @NotNull RenbeTecView baseView);

    void loadNextPage(@NotNull RenbeTecView baseView, @NotNull IPreviewDocDataSource.LoadTasksCallback callback);

    @Nullable
    PreviewDocBean getPreviewBean();

    void attachFragment(@NotNull BaseRenbeTecFragment baseView);
}
