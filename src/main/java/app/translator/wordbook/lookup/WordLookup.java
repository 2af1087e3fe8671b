/*
 * Contract for looking up a word item and reporting through the callback.
 */
package app.translator.wordbook.lookup;

import com.evrovan.translator.wordbook.bean.WordItem;

import org.jetbrains.annotations.NotNull;

public interface WordLookup {
    void lookup(@NotNull WordItem wordItem, @NotNull LookupCallback callback);
}
