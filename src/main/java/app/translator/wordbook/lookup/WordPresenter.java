/*
 * Presenter for word lookup, adding a lookup request to the base presenter lifecycle.
 */
package app.translator.wordbook.lookup;

import com.evrovan.translator.wordbook.bean.WordItem;

import app.ui.BasePresenter;

import org.jetbrains.annotations.NotNull;

public interface WordPresenter extends BasePresenter {

    void lookupWord(@NotNull WordItem wordItem);
}
