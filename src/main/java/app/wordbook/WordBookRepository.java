/*
 * Carries out the presenter's book operations against the local tables. Adding a book and handing
 * out default items happen on the caller's thread, while collecting and loading run on the
 * BackgroundExecutor.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import thread.pool.BackgroundExecutor;
import folder.cache.PreferenceManager;
import app.wordbook.db.DefaultWordBook;
import app.wordbook.db.DefaultWordBookTable;
import app.wordbook.db.DefaultWordTable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WordBookRepository implements WordBookActionListener {
    @Override
    public void addBook(@NotNull WordBookItem wordBookItem, @NotNull BooleanCallback booleanCallback) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(wordBookItem);
        // The book is inserted, saved through WordBookDataManager, and its stored words are
        // deleted by book id before success is reported; that id is narrowed to int for the
        // delete.
        DefaultWordBookTable.dao.insertAll(arrayList, true);
        WordBookDataManager.INSTANCE.saveBook(wordBookItem, null);
        DefaultWordTable.dao.deleteByWordbookId((int) wordBookItem.getId());
        booleanCallback.onResult(true);
    }

    @Override
    public void addListener(@NotNull WordBookListCallback wordBookListCallback) {
        List arrayList = new ArrayList();
        // The DEFAULT_WORD_BOOK_INITED flag picks the path. Both paths fill the same new list and
        // call the listener once, either from a background thread or from the initialization
        // callback.
        if (PreferenceManager.getInstance().getBoolean("DEFAULT_WORD_BOOK_INITED", false)) {
            BackgroundExecutor.getInstance().execute(new LoadAllBooksTask(arrayList, wordBookListCallback));
        } else {
            // Default books are not ready yet: load once their initialization completes
            DefaultWordBook.Companion.registerCallback(new InitBooksCallback(arrayList, wordBookListCallback));
        }
    }

    @Override
    public void collectBook(@NotNull WordBookItem wordBookItem, @NotNull BooleanCallback booleanCallback) {
        BackgroundExecutor.getInstance().execute(new AddBookTask(wordBookItem, booleanCallback));
    }

    @Override
    public void loadRecommendBooks(@NotNull WordBookCallback wordBookCallback) {
        BackgroundExecutor.getInstance().execute(new LoadLocalBooksTask(new ArrayList(), wordBookCallback));
    }

    @Override
    public void removeListener(@NotNull WordBookListCallback wordBookListCallback) {
        // Nothing is removed here: the listener is called at once, on this thread, with the
        // default book items.
        wordBookListCallback.onBookListChanged(DefaultWordBook.Companion.createBookItems());
    }
}
