/*
 * A background job that stamps a book with the current time as its collection time and updates it
 * in WordBookTable. It then posts success to the main thread, skipping a null callback. Success is
 * posted whatever the update did.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.wordbook.db.WordBookTable;
import app.core.util.MainThread;

public final class CollectBookTask implements Runnable {
    public final WordBookItem item;
    public final WordBookDataManager.SaveCallback callback;

    @Override
    public final void run() {
        item.setCollectionTime(System.currentTimeMillis());
        WordBookTable.Companion.update(item);

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                WordBookDataManager.SaveCallback saveCallback = callback;
                if (null != saveCallback) saveCallback.onSuccess();
            }
        });
    }

    public CollectBookTask(WordBookItem item, WordBookDataManager.SaveCallback callback) {
        this.item = item;
        this.callback = callback;
    }
}
