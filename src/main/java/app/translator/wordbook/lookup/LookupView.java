/*
 * Screen side of word lookup: shows an entry or an empty result.
 */
package app.translator.wordbook.lookup;

import app.dict.offline.bean.OfflineDictBean;

import org.jetbrains.annotations.NotNull;

public interface LookupView {

    void showEmptyResult();

    void showWord(@NotNull OfflineDictBean offLineDictBean);
}
