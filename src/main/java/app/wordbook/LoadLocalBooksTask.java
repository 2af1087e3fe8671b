/*
 * Background task that fetches the unique books from WordBookDataManager, sorts them in their
 * natural order, appends them to the given list and delivers that list on the main thread.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.core.util.MainThread;

import java.util.Collections;

import java.util.List;

public final class LoadLocalBooksTask implements Runnable {
    public final WordBookCallback callback;
    public final List list;

    public LoadLocalBooksTask(List list, WordBookCallback wordBookCallback) {
        this.list = list;
        this.callback = wordBookCallback;
    }

    @Override
    public final void run() {
        List<WordBookItem> uniqueBooks = WordBookDataManager.INSTANCE.getUniqueBooks();
        if (uniqueBooks != null) {
            Collections.sort(uniqueBooks);
            this.list.addAll(uniqueBooks);
        }
        // This is posted even when no books came back, so the callback then gets the list as
        // passed in.
        MainThread.post(new Runnable() {
            @Override
            public final void run() {
                callback.onBooksLoaded(list);
            }
        });
    }
}
