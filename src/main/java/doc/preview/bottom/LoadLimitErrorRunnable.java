/*
 * When run, passes error code 5 to the load callback; the presenter posts it when a requested page
 * index is past the known page count.
 */
package doc.preview.bottom;

import com.evrovan.translator.doctranslate_v2.preview.data.IPreviewDocDataSource;

public final class LoadLimitErrorRunnable implements Runnable {
    public final IPreviewDocDataSource.LoadTasksCallback callback;

    @Override
    public final void run() {
        this.callback.onError(5);
    }

    public LoadLimitErrorRunnable(IPreviewDocDataSource.LoadTasksCallback callback) {
        this.callback = callback;
    }
}
