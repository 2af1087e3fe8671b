/*
 * A background job that stamps a book's collection time and then resets it through
 * WordBookTable.setAsDefault. Afterwards it posts success to the main thread, skipping a null
 * callback; updateBook in WordBookDataManager schedules it.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.wordbook.db.WordBookTable;
import app.core.util.MainThread;

public final class UncollectBookTask implements Runnable {
    public final WordBookItem item;
    public final WordBookDataManager.SaveCallback callback;

    @Override
    public final void run() {
        item.setCollectionTime(System.currentTimeMillis());
        WordBookTable.Companion.setAsDefault(item);
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback) callback.onSuccess();
            }
        });
    }

    public UncollectBookTask(WordBookItem item, WordBookDataManager.SaveCallback callback) {
        this.item = item;
        this.callback = callback;
    }
}
