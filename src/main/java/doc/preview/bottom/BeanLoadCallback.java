/*
 * Wraps another load callback so that a tab's FragmentBean follows each load. The loading flag is
 * raised before the request. On success or error the flag is cleared before the wrapped callback
 * runs, and on success the loaded page index and page count are first copied from the page data.
 */
package doc.preview.bottom;

import com.evrovan.translator.doctranslate_v2.preview.data.Data;
import com.evrovan.translator.doctranslate_v2.preview.data.RenbeTecPageData;
import com.evrovan.translator.doctranslate_v2.preview.data.IPreviewDocDataSource;
import com.evrovan.translator.doctranslate_v2.preview.data.PreviewDocBean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BeanLoadCallback implements IPreviewDocDataSource.LoadTasksCallback {
    /**
     * This is the per-tab state that gets written here; the presenter reads it to pick the next
     * page and to refuse a load while one is running.
     */
    public final PreviewDocBean.FragmentBean fragmentBean;
    public final IPreviewDocDataSource.LoadTasksCallback callback;

    @Override
    public void onBeforeLoad() {
        this.fragmentBean.setLoading(true);
        this.callback.onBeforeLoad();
    }

    @Override
    public void onSuccess(@NotNull RenbeTecPageData page) {
        Intrinsics.checkParameterIsNotNull(page, "page");
        this.fragmentBean.setLoading(false);
        PreviewDocBean.FragmentBean bean = this.fragmentBean;
        Data data = page.getData();
        bean = this.fragmentBean;
        data = page.getData();
        // A page with no data stores -1, so a later next-page request computes -1 + 1 = 0.
        bean.setCurrentLoadedPage(data != null?data.getCurrentPage():-1);
        // After the current page: a larger count asks, on another thread, for the page after it.
        bean.setPageCount(data != null?data.getPageCount():-1);
        // The wrapped callback runs last, so it already sees the cleared flag and the new counts.
        this.callback.onSuccess(page);
    }

    @Override
    public void onError(int errorCode) {
        this.fragmentBean.setLoading(false);
        this.callback.onError(errorCode);
    }


    public BeanLoadCallback(PreviewDocBean.FragmentBean bean, IPreviewDocDataSource.LoadTasksCallback callback) {
        this.fragmentBean = bean;
        this.callback = callback;
    }
}
