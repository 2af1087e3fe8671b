/*
 * Wraps the caller's callback for syncWordBooks. Both outcomes clear isSyncing so that another
 * sync can start. Only success sets initialSyncDone, so later syncs are no longer treated as
 * initial.
 */
package app.wordbook;

public final class SyncCallbackWrapper implements WordBookDataManager.SaveCallback {
    public final WordBookDataManager.SaveCallback callback;

    @Override
    public void onSuccess() {
        // The caller is told of success before the flags change, so isSyncing still reads true
        // inside its onSuccess.
        if (null != callback) callback.onSuccess();
        WordBookDataManager.INSTANCE.isSyncing = false;
        WordBookDataManager.INSTANCE.initialSyncDone = true;
    }

    @Override
    public void onFailure() {
        WordBookDataManager.INSTANCE.isSyncing = false;
        if (null != callback) callback.onFailure();
    }

    public SyncCallbackWrapper(WordBookDataManager.SaveCallback callback) {
        this.callback = callback;
    }
}
