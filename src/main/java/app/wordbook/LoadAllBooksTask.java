/*
 * Background task used when the default books are already initialized: it appends all
 * DefaultWordBookTable rows to the given list and hands it to the listener on the executor thread,
 * so any thread switch is left to the listener.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.wordbook.db.DefaultWordBookTable;

import java.util.List;

public final class LoadAllBooksTask implements Runnable {
    public final WordBookListCallback callback;
    public final List list;

    public LoadAllBooksTask(List list, WordBookListCallback wordBookListCallback) {
        this.list = list;
        this.callback = wordBookListCallback;
    }

    @Override
    public final void run() {
        List<WordBookItem> loadLocalBooks = DefaultWordBookTable.dao.queryAll();
        if (loadLocalBooks != null) {
            this.list.addAll(loadLocalBooks);
        }
        this.callback.onBookListChanged(this.list);
    }
}
