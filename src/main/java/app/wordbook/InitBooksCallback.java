/*
 * Runs once DefaultWordBook finishes initializing the default books: it appends every row of
 * DefaultWordBookTable to the list it was given and passes that list to the listener, on whichever
 * thread fires onComplete.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.wordbook.db.DefaultWordBook;
import app.wordbook.db.DefaultWordBookTable;

import java.util.List;

public final class InitBooksCallback implements DefaultWordBook.Companion.InitCallback {
    public final WordBookListCallback callback;
    public final List list;

    public InitBooksCallback(List list, WordBookListCallback wordBookListCallback) {
        this.list = list;
        this.callback = wordBookListCallback;
    }

    @Override
    public void onComplete() {
        List<WordBookItem> loadLocalBooks = DefaultWordBookTable.dao.queryAll();
        if (loadLocalBooks != null) {
            this.list.addAll(loadLocalBooks);
        }
        this.callback.onBookListChanged(this.list);
    }
}
