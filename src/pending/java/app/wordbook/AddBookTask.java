package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.wordbook.db.WordBookTable;
import app.core.util.MainThread;

/**
 * Saves one new book on a background thread and reports the result on the main thread. The
 * callback may be null.
 */
public final class AddBookTask implements Runnable {
    public final WordBookItem item;
    public final WordBookDataManager.SaveCallback callback;

    @Override
    public final void run() {
        // The save result decides whether onSuccess or onFailure is posted.
        if (WordBookTable.INSTANCE.save(item)) {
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
    }
}
