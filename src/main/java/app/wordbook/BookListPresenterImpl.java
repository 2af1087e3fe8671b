/*
 * Presents the user's word books: it asks a WordBookRepository for book lists, reshapes them into
 * SelectionState rows with buildBookList, and passes them to a MyBookView. Results come back
 * through callbacks, and listener results are posted to the main thread through MainThread before
 * they touch the view. Adding or collecting a book writes through the repository first, then
 * registers a new list listener and reloads and rebuilds the book list.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.core.util.MainThread;
import app.wordbook.db.DefaultWordBook;
import app.wordbook.db.WordDao;
import g.l.p.d1.wordbookitem.SelectionState;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class BookListPresenterImpl implements WordBookView {
    /**
     * Each presenter owns its own repository instance, and every data operation here goes through
     * it.
     */
    public final WordBookActionListener repository = new WordBookRepository();
    @NotNull
    public final MyBookView view;

    public BookListPresenterImpl(@NotNull MyBookView myBookView) {
        this.view = myBookView;
    }

    public static final List toBookList(BookListPresenterImpl bookListPresenterImpl, List list) {
        return bookListPresenterImpl.buildBookList(list);
    }

    /**
     * Wraps each book in a SelectionState, with index 1 for local books and 0 for the rest, then
     * appends a trailing entry with index 2 and no item. It moves or creates the book named 全部词句
     * at position 0. Example: [A local, 全部词句, B] becomes [全部词句, A, B, trailing]; an empty input
     * yields a newly built 全部词句 book plus the trailing entry.
     */
    public final List<SelectionState> buildBookList(List<WordBookItem> list) {
        List<SelectionState> arrayList = new ArrayList<>();
        boolean hasAllWordsBook = false;
        boolean hasDefaultBook = false;
        int allWordsIndex = 0;
        if (!(list.isEmpty())) {
            for (int i = 0; i < list.size(); i++) {
                WordBookItem wordBookItem = list.get(i);
                SelectionState selectionState = new SelectionState();
                if (wordBookItem.getDefaultbook() == 1) {
                    hasDefaultBook = true;
                }
                // With several books of this name, only the last one's position is kept, so only
                // that one is moved to the front.
                if ("全部词句".equals(wordBookItem.getBookname())) {
                    allWordsIndex = i;
                    hasAllWordsBook = true;
                }
                selectionState.setItem(wordBookItem);
                if (wordBookItem.isLocal()) {
                    selectionState.setIndex(1);
                } else {
                    selectionState.setIndex(0);
                }
                arrayList.add(selectionState);
            }
        }
        SelectionState footerState = new SelectionState();
        footerState.setIndex(2);
        arrayList.add(footerState);
        // The "all words" book always comes first, created if missing
        if (!hasAllWordsBook) {
            SelectionState allWordsState = new SelectionState();
            allWordsState.setIndex(0);
            WordBookItem allWordsBook = new WordBookItem(0L, "", 0L, 0, 0, "", "", 0, kotlin.collections.CollectionsKt.emptyList(), false, "", false);
            // A created book has no stored count, so it takes the size of the full word list from
            // WordDao, queried on the calling thread.
            allWordsBook.setWordcount(WordDao.Companion.getInstance().queryAllWords().size());
            allWordsBook.setBookname("全部词句");
            allWordsState.setItem(allWordsBook);
            arrayList.add(0, allWordsState);
        } else {
            SelectionState allWordsState = arrayList.remove(allWordsIndex);
            arrayList.add(0, allWordsState);
        }
        if (!hasDefaultBook) {
            // Position 0 now always holds the 全部词句 book, so that book takes the default flag when
            // no input book has defaultbook 1.
            WordBookItem item = ((SelectionState) arrayList.get(0)).getItem();
            if (item != null) {
                item.setDefaultbook(1);
            }
        }
        return arrayList;
    }

    @NotNull
    public final MyBookView getView() {
        return this.view;
    }

    @Override
    public void refreshList() {
        // This callback goes straight to removeListener, which in WordBookRepository calls it at
        // once with the default book items; it posts to the main thread and shows them as
        // recommended books unless the list is empty.
        WordBookListCallback callback = new WordBookListCallback() {
            @Override
            public void onBookListChanged(@NotNull final List<WordBookItem> list) {
                MainThread.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (!list.isEmpty()) {
                            getView().showRecommendBook(list);
                        }
                    }
                });
            }
        };
        this.repository.removeListener(callback);
        List<WordBookItem> createBookItems = DefaultWordBook.Companion.createBookItems();
        if (!createBookItems.isEmpty()) {
            this.view.showFakeRecommendBook(createBookItems);
        }
    }

    /** Nothing to load at start; the view asks for its lists itself. */
    @Override
    public void start() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onBookAdded(@NotNull WordBookItem wordBookItem) {
        // In WordBookRepository, addBook stores the book on the calling thread and always reports
        // true, so both reloads below start before this method returns.
        this.repository.addBook(wordBookItem, new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                showMyBooks();
                showEmptyState();
            }
        });
    }

    @Override
    public void showEmptyState() {
        // Loads through loadRecommendBooks, which LoadLocalBooksTask delivers on the main thread,
        // and shows the list as rebuilt by buildBookList.
        this.repository.loadRecommendBooks(new WordBookCallback() {
            @Override
            public void onBooksLoaded(@NotNull List<WordBookItem> list) {
                getView().showMybook(BookListPresenterImpl.toBookList(BookListPresenterImpl.this, list));
            }
        });
    }

    @Override
    public void showMyBooks() {
        // Each call registers a fresh listener that the repository runs on a background thread or
        // after default-book initialization, hence the post to the main thread before choosing the
        // empty state or the list.
        this.repository.addListener(new WordBookListCallback() {
            @Override
            public void onBookListChanged(@NotNull final List<WordBookItem> list) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isEmpty = list.isEmpty();
                        if (isEmpty) {
                            getView().showRecommendEmpty();
                            return;
                        }
                        if (!isEmpty) {
                            getView().showRecommendBook(list);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void updateBookView(@NotNull final WordBookItem wordBookItem) {
        // When AddBookTask calls back, the listener is re-registered and the list rebuilt with the
        // collected book checked; the item-finished notice and the next reload wait for
        // DefaultWordBook to complete initCallback.
        this.repository.collectBook(wordBookItem, new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                showMyBooks();
                refreshMyBooks(wordBookItem, new DefaultWordBook.Companion.InitCallback() {
                    @Override
                    public void onComplete() {
                        getView().notifyMybookItemLoadFinish(wordBookItem);
                        showEmptyState();
                    }
                });
            }
        });
    }

    public final void refreshMyBooks(@NotNull final WordBookItem wordBookItem, @NotNull final DefaultWordBook.Companion.InitCallback initCallback) {
        this.repository.loadRecommendBooks(new WordBookCallback() {
            @Override
            public void onBooksLoaded(@NotNull List<WordBookItem> list) {
                List<SelectionState> bookList = BookListPresenterImpl.toBookList(BookListPresenterImpl.this, list);
                // Mark the newly collected book, which sits right after the "all words" book
                if (bookList.size() > 1) {
                    // With an empty input, position 1 is the trailing entry, whose item is null,
                    // so nothing is checked.
                    WordBookItem item = bookList.get(1).getItem();
                    if (item != null && item.getId() == wordBookItem.getId()) {
                        bookList.get(1).setChecked(true);
                    }
                }
                getView().showMybook(bookList);
                DefaultWordBook.Companion.addBookWithCallback(wordBookItem.getId(), initCallback);
            }
        });
    }
}
