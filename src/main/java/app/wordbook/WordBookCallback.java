/*
 * Receives the loaded book list, as used by loadRecommendBooks, once loading completes.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface WordBookCallback {
    void onBooksLoaded(@NotNull List<WordBookItem> books);
}
