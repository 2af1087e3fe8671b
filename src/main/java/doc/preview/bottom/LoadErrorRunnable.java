/*
 * When run, passes error code 4 to the load callback; the presenter posts it when a next-page load
 * is asked for while one is still running.
 */
package doc.preview.bottom;

import com.evrovan.translator.doctranslate_v2.preview.data.IPreviewDocDataSource;

public final class LoadErrorRunnable implements Runnable {
    public final IPreviewDocDataSource.LoadTasksCallback callback;

    @Override
    public final void run() {
        this.callback.onError(4);
    }

    public LoadErrorRunnable(IPreviewDocDataSource.LoadTasksCallback callback) {
        this.callback = callback;
    }
}
