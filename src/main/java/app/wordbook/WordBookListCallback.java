/*
 * Receives the full updated book list each time a registered observer is told of a change.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface WordBookListCallback {
    void onBookListChanged(@NotNull List<WordBookItem> books);
}
