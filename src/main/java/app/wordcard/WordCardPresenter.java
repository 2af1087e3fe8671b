/*
 * Adds shuffling, default ordering and locating a card by word and languages to BasePresenter.
 */
package app.wordcard;

import app.ui.BasePresenter;

import org.jetbrains.annotations.NotNull;

public interface WordCardPresenter extends BasePresenter {

        void shuffleCards();

        void loadDefaultCards();

        void locateCard(@NotNull String word, @NotNull String from, @NotNull String transTo);

}
