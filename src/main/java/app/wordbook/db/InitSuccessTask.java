/*
 * Posted by InitTask once the loop over every default book finishes: it sets
 * DEFAULT_WORD_BOOK_INITED so later starts take the upgrade path, then notifies the shared
 * callback if one is set.
 */
package app.wordbook.db;

import folder.cache.PreferenceManager;

public final class InitSuccessTask implements Runnable {

    public static final InitSuccessTask INSTANCE = new InitSuccessTask();

    @Override
    public final void run() {
        PreferenceManager.getInstance().putBoolean("DEFAULT_WORD_BOOK_INITED", true);

        DefaultWordBook.Companion.InitCallback callback = DefaultWordBook.Companion.getCallback();
        if (callback != null) {
            callback.onComplete();
        }
    }
}
