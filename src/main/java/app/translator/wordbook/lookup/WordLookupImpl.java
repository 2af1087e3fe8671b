/*
 * Dictionary-backed lookup. A blank word calls onEmpty at once on the caller's thread. Otherwise
 * the text and its from/to languages go to DictDao's async case query, and hits return through
 * DictResultAdapter.
 */
package app.translator.wordbook.lookup;

import android.text.TextUtils;

import com.evrovan.translator.wordbook.bean.WordItem;

import app.dict.offline.db.DictDao;

import org.jetbrains.annotations.NotNull;

public final class WordLookupImpl implements WordLookup {

    @Override
    public void lookup(@NotNull WordItem wordItem, @NotNull LookupCallback callback) {
        String word = wordItem.getText();
        if (TextUtils.isEmpty(word)) {
            callback.onEmpty();
            return;
        }
        String from = wordItem.getTransFrom();
        String to = wordItem.getTransTo();
        DictResultAdapter adapter = new DictResultAdapter(callback);
        DictDao.queryWordCaseAsync(word, from, to, false, adapter);
    }
}
