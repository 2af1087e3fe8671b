/*
 * The contract for book-list actions: register or remove list observers, load recommended books,
 * and add or collect a book, each reporting through the callback passed in.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import org.jetbrains.annotations.NotNull;

public interface WordBookActionListener  {
    void addListener(@NotNull WordBookListCallback callback);
    void removeListener(@NotNull WordBookListCallback callback);

    void loadRecommendBooks(@NotNull WordBookCallback callback);

    void addBook(@NotNull WordBookItem wordBook, @NotNull BooleanCallback callback);

    void collectBook(@NotNull WordBookItem item, @NotNull BooleanCallback callback);
}
