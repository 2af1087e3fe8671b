/*
 * Forwards each load event to a view: the loading state before the request, the page to add on
 * success and the error code on failure. The presenter uses it for the first page of a tab, so the
 * loading state is shown there.
 */
package doc.preview.bottom;

import com.evrovan.translator.doctranslate_v2.preview.data.RenbeTecPageData;
import com.evrovan.translator.doctranslate_v2.preview.data.IPreviewDocDataSource;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LoadingCallback implements IPreviewDocDataSource.LoadTasksCallback {
    public final RenbeTecView view;

    @Override
    public void onBeforeLoad() {
        this.view.showLoading();
    }

    @Override
    public void onSuccess(@NotNull RenbeTecPageData page) {
        Intrinsics.checkParameterIsNotNull(page, "page");
        this.view.showAddPage(page);
    }

    @Override
    public void onError(int errorCode) {
        this.view.showError(errorCode);
    }

    public LoadingCallback(RenbeTecView view) {
        this.view = view;
    }
}
