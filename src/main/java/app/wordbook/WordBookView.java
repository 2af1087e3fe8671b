/*
 * The word book screen contract: refresh the list, show an added or updated book, and switch
 * between the user's books and an empty state.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.ui.BasePresenter;

import org.jetbrains.annotations.NotNull;

public interface WordBookView extends BasePresenter {
    void refreshList();
    void onBookAdded(@NotNull WordBookItem wordBook);
    void showMyBooks();
    void showEmptyState();

    void updateBookView(@NotNull WordBookItem wordBook);
}
