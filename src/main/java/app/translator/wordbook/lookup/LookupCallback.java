/*
 * Receives a lookup outcome: onEmpty for a blank word, otherwise an entry.
 */
package app.translator.wordbook.lookup;

import app.dict.offline.bean.OfflineDictBean;

import org.jetbrains.annotations.NotNull;

public interface LookupCallback {

    void onEmpty();

    void onResult(@NotNull OfflineDictBean offLineDictBean);
}
