/*
 * Posted by InitTask when its import throws: it clears DEFAULT_WORD_BOOK_INITED so the next
 * initDefaultBooks call reruns the full import, then notifies the shared callback if one is set.
 */
package app.wordbook.db;

import folder.cache.PreferenceManager;

public final class InitFailureTask implements Runnable {

    public static final InitFailureTask INSTANCE = new InitFailureTask();

    @Override
    public final void run() {
        PreferenceManager.getInstance().putBoolean("DEFAULT_WORD_BOOK_INITED", false);
        DefaultWordBook.Companion.InitCallback callback = DefaultWordBook.Companion.getCallback();
        if (callback != null) {
            callback.onComplete();
        }
    }
}
