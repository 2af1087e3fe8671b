/*
 * Posted by UpgradeTask when rebuilding the default book rows throws: it clears
 * DEFAULT_WORD_BOOK_INITED, so the next initDefaultBooks call goes back to the full InitTask
 * import, then notifies the shared callback if set.
 */
package app.wordbook.db;

import folder.cache.PreferenceManager;

public final class UpgradeFailureTask implements Runnable {

    public static final UpgradeFailureTask INSTANCE = new UpgradeFailureTask();

    @Override
    public final void run() {
        PreferenceManager.getInstance().putBoolean("DEFAULT_WORD_BOOK_INITED", false);
        DefaultWordBook.Companion.InitCallback callback = DefaultWordBook.Companion.getCallback();
        if (callback != null) {
            callback.onComplete();
        }
    }

}
