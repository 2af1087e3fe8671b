/*
 * Connects a LookupView to WordLookupImpl. lookupWord hands the item and one shared
 * PresenterCallback to the lookup, which turns onEmpty into showEmptyResult and a dictionary hit
 * into showWord. A blank word is answered before lookupWord returns, while a dictionary hit
 * arrives later through the asynchronous query; start and destroy do nothing.
 */
package app.translator.wordbook.lookup;

import com.evrovan.translator.wordbook.bean.WordItem;

import app.dict.offline.bean.OfflineDictBean;

import org.jetbrains.annotations.NotNull;

public final class WordPresenterImpl implements WordPresenter {

    public final WordLookup lookup;

    @NotNull
    public final LookupView view;

    public final PresenterCallback callback;

    public final class PresenterCallback implements LookupCallback {
        public PresenterCallback() {
        }

        @Override
        public void onEmpty() {
            getView().showEmptyResult();
        }

        @Override
        public void onResult(@NotNull OfflineDictBean offLineDictBean) {
            getView().showWord(offLineDictBean);
        }
    }

    public WordPresenterImpl(@NotNull LookupView view) {
        this.view = view;
        this.lookup = new WordLookupImpl();
        this.callback = new PresenterCallback();
    }

    @NotNull
    public final LookupView getView() {
        return this.view;
    }

    @Override // WordPresenter
    public void lookupWord(@NotNull WordItem wordItem) {
        this.lookup.lookup(wordItem, this.callback);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void start() {
    }
}
