/*
 * Forwards a loaded page or an error code to a view but shows nothing before the request. The
 * presenter uses it for pages fetched after the page count grows, so no loading state appears for
 * them.
 */
package doc.preview.bottom;

import com.evrovan.translator.doctranslate_v2.preview.data.RenbeTecPageData;
import com.evrovan.translator.doctranslate_v2.preview.data.IPreviewDocDataSource;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PageLoadCallback implements IPreviewDocDataSource.LoadTasksCallback {
    public final RenbeTecView view;

    @Override
    public void onBeforeLoad() {
        // do nothing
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

    public PageLoadCallback(RenbeTecView view) {
        this.view = view;
    }
}
