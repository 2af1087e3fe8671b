/*
 * Refreshes a language layout when a download changes. Both callbacks ask OfflinePackageLoader to
 * update from the task, and they call updateStateList only when that returns true and a layout was
 * supplied.
 */
package download;

import app.offline.OfflinePackageLoader;

import com.evrovan.translator.language.view.LanLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LanLayoutDownloadObserver implements DownloadManager.DownloadObserver {


    /**
     * May be null, in which case only the loader update happens.
     */
    private final LanLayout layout;

    public LanLayoutDownloadObserver(@Nullable LanLayout layout){
        this.layout = layout;
    }

    @Override
    public void onDownloadProgressChanged(@NotNull DownloadInfo downloadInfo) {
        if (!OfflinePackageLoader.getInstance().updatePackageFromTask(downloadInfo)) {
            return;
        }
        if (layout != null) {
            layout.updateStateList();
        }
    }

    @Override
    public void onDownloadStateChanged(@NotNull DownloadInfo downloadInfo) {
        this.onDownloadProgressChanged(downloadInfo);
    }
}
