package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.core.util.MainThread2;
import app.wordbook.db.DefaultWordBookTable;
import app.wordbook.db.WordBookTable;

/**
 * Marks a book as collected. The item is stamped on a background thread, then stored and removed
 * from the default table on the main thread.
 */
public final class AddBookTask implements Runnable {
    public final BooleanCallback callback;
    public final WordBookItem item;

    public AddBookTask(WordBookItem wordBookItem, BooleanCallback booleanCallback) {
        this.item = wordBookItem;
        this.callback = booleanCallback;
    }

    @Override
    public final void run() {
        // The item is changed before insertion, so these fields stay set even when the insert
        // fails.
        this.item.setLocal(true);
        this.item.setStatus(1);
        this.item.setCollectionTime(System.currentTimeMillis());
        MainThread2.post(new Runnable() {
            @Override
            public final void run() {
                if (WordBookTable.dao.insert(item)) {
                    // This runs only after a successful insert, so a failed collect keeps the
                    // default entry.
                    DefaultWordBookTable.dao.deleteById(item.getId());
                    callback.onResult(true);
                    return;
                }
                callback.onResult(false);
            }
        });
    }
}
