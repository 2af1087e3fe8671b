/*
 * A background job that closes an edited book. A book flagged as newly created is deleted from
 * WordBookTable; any other book is stamped with the current time, set to status 0 and updated.
 * Either way, success is posted to the main thread, skipping a null callback.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.wordbook.db.WordBookTable;
import app.core.util.MainThread;

public final class SaveWordTask implements Runnable {
    public final WordBookItem item;
    public final WordBookDataManager.SaveCallback callback;

    @Override
    public final void run() {
        if (item.getNewCreated()) {
            WordBookTable.Companion.deleteItem(item);
        } else {
            item.setCollectionTime(System.currentTimeMillis());
            item.setStatus(0);
            WordBookTable.Companion.update(item);
        }

        MainThread.post(new Runnable() {
            @Override
            public void run() {
                WordBookDataManager.SaveCallback saveCallback = callback;
                if (null != saveCallback) saveCallback.onSuccess();
            }
        });
        // The preference keyed by the book's name is cleared after the success is posted, so the
        // callback may run before the clearing is done.
        WordBookPrefs.instance.clearPreference(item.getBookname());
    }

    public SaveWordTask(WordBookItem item, WordBookDataManager.SaveCallback callback) {
        this.item = item;
        this.callback = callback;
    }
}
