/*
 * Callbacks for changes to a word book list: a book added, removed by string id, updated or moved
 * at a position, a status change, and a new set of selected titles.
 */
package app.wordbook.sync3;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface WordBookSyncListener {
    void onBookAdded(@NotNull WordBookBean book);

    void onBookRemoved(@NotNull String id);

    void onBookUpdated(@NotNull WordBookBean book, int pos);

    void onBookMoved(@NotNull WordBookBean book, int pos);

    void onSelectedTitlesChanged(@NotNull Set<String> names);

    void onBookStatusChanged(@NotNull WordBookBean book, int status);
}
