/*
 * Posted by UpgradeTask after the default book rows are rebuilt: it stores
 * DEFAULT_WORD_BOOK_INITED as true again and notifies the shared callback if one is registered.
 */
package app.wordbook.db;

import folder.cache.PreferenceManager;

public final class UpgradeSuccessTask implements Runnable {

    public static final UpgradeSuccessTask INSTANCE = new UpgradeSuccessTask();

    @Override
    public final void run() {
        PreferenceManager.getInstance().putBoolean("DEFAULT_WORD_BOOK_INITED", true);

        DefaultWordBook.Companion.InitCallback callback = DefaultWordBook.Companion.getCallback();
        if (callback != null) {
            callback.onComplete();
        }
    }
}
