/*
 * Handles the server reply to a word book sync. The reply text is parsed into books; a null or
 * empty result, or a network error, reports failure when a callback is present. Otherwise the
 * server's last-get time is stored and the books are saved through
 * WordBookDataManager.uploadBooks, whose SyncWordsTask reports success. On an initial sync, the
 * books are first written to the default book table on a background thread, and uploadBooks then
 * runs on that same thread.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.network.ResponseCallback;
import app.wordbook.db.DefaultWordBook;
import app.wordbook.db.DefaultWordBookTable;
import app.wordbook.json.WordBookJsonParser;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import thread.pool.BackgroundExecutor;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SyncNetworkCallback
        implements ResponseCallback<String> {
    /**
     * Set from !initialSyncDone when the sync started; it selects the extra default-table save.
     */
    public final boolean initialSync;
    public final WordBookDataManager.SaveCallback callback;

    @Override
    public void onSuccess(@NotNull String data, @NotNull NetworkRequest connectionItem) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(connectionItem, "connectionItem");

        WordBookJsonParser jsonParser = WordBookJsonParser.instance;
        final List<WordBookItem> books = jsonParser.parseWordBooks(data);
        if (books == null) {
            if (callback != null) callback.onFailure();
        } else if (books == null || books.isEmpty()) {
            if (callback != null) callback.onFailure();
        } else {
            // The sync time is stored before any book is saved, so it advances even if the later
            // saves never report success.
            WordBookDataManager.INSTANCE.saveLastSyncTime(jsonParser.getLastGetTime());

            if (initialSync) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Locking on DefaultWordBook.Companion serializes this save with any other
                        // block synchronized on the same object; uploadBooks runs after the lock
                        // is released.
                        synchronized (DefaultWordBook.Companion) {
                            DefaultWordBookTable.dao.saveAll(books);
                            Unit unit = Unit.INSTANCE;
                        }
                        WordBookDataManager.INSTANCE.uploadBooks(books, callback);
                    }
                });
            } else {
                // Without the initial-sync step, uploadBooks runs directly on the thread that
                // delivers the response.
                WordBookDataManager.INSTANCE.uploadBooks(books, callback);
            }
        }
    }

    @Override
    public void onError(@NotNull NetworkError networkError, @NotNull NetworkRequest connectionItem) {
        Intrinsics.checkParameterIsNotNull(networkError, "networkError");
        Intrinsics.checkParameterIsNotNull(connectionItem, "connectionItem");
        if (callback != null) callback.onFailure();
    }

    public SyncNetworkCallback(boolean initialSync, WordBookDataManager.SaveCallback callback) {
        this.initialSync = initialSync;
        this.callback = callback;
    }
}
