package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.core.util.MainThread;
import app.wordbook.db.DefaultWordBookTable;
import app.wordbook.db.WordBookTable;

/**
 * Saves one new book on a background thread and reports the result on the main thread. The
 * callback may be null.
 * Built with a BooleanCallback it marks a book as collected instead: the item is stamped on a
 * background thread, then stored and removed from the default table on the main thread.
 */
public final class AddBookTask implements Runnable {
    public final WordBookItem item;
    public final WordBookDataManager.SaveCallback callback;
    public final BooleanCallback booleanCallback;

    @Override
    public final void run() {
        if (booleanCallback != null) {
            collect();
            return;
        }
        // The save result decides whether onSuccess or onFailure is posted.
        if (WordBookTable.Companion.save(item)) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    WordBookDataManager.SaveCallback saveCallback = callback;
                    if (null != saveCallback) {
                        saveCallback.onSuccess();
                    }
                }
            });
        } else {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    WordBookDataManager.SaveCallback saveCallback = callback;
                    if (saveCallback != null) saveCallback.onFailure();
                }
            });
        }
    }

    public AddBookTask(WordBookItem item, WordBookDataManager.SaveCallback callback) {
        this.item = item;
        this.callback = callback;
        this.booleanCallback = null;
    }

    public AddBookTask(WordBookItem wordBookItem, BooleanCallback booleanCallback) {
        this.item = wordBookItem;
        this.callback = null;
        this.booleanCallback = booleanCallback;
    }

    private void collect() {
        // The item is changed before insertion, so these fields stay set even when the insert
        // fails.
        this.item.setLocal(true);
        this.item.setStatus(1);
        this.item.setCollectionTime(System.currentTimeMillis());
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                if (WordBookTable.Companion.save(item)) {
                    // This runs only after a successful insert, so a failed collect keeps the
                    // default entry.
                    DefaultWordBookTable.dao.deleteById(item.getId());
                    booleanCallback.onResult(true);
                    return;
                }
                booleanCallback.onResult(false);
            }
        });
    }
}
