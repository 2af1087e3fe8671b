/*
 * Drives a card pager from CardSource. start copies the source cards into both lists and shows
 * them from selectedIndex. locateCard only sets selectedIndex, so it has to run before start to
 * choose the first card shown. shuffleCards and loadDefaultCards then show a shuffled copy or the
 * source order from position 0, with the matching order tip.
 */
package app.wordcard;

import app.wordbook.sync2.WordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class WordCardPresenterImpl implements WordCardPresenter {

    public final List<WordBean> cards;
    public final List<WordBean> shuffledCards;

    public final CardSource source;

    public final CardView view;

    /**
     * Defaults to 0 and is read only by start.
     */
    public int selectedIndex;

    @Override
    public void shuffleCards() {
        // Rebuilding from cards each time keeps cards in source order as the unshuffled reference.
        this.shuffledCards.clear();
        this.shuffledCards.addAll(this.cards);
        Collections.shuffle(this.shuffledCards);
        this.view.showCardViewPager(this.shuffledCards, 0);
        this.view.showOrderStateTip(false);
    }

    @Override
    public void loadDefaultCards() {
        this.view.showCardViewPager(this.cards, 0);
        this.view.showOrderStateTip(true);
    }

    @Override
    public void start() {
        this.shuffledCards.clear();
        this.shuffledCards.addAll(this.source.getCards());
        this.cards.clear();
        this.cards.addAll(this.shuffledCards);
        this.view.showCardViewPager(this.shuffledCards, this.selectedIndex);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void locateCard(@NotNull String word, @NotNull String transFrom, @NotNull String transTo) {
        Intrinsics.checkParameterIsNotNull(word, "word");
        Intrinsics.checkParameterIsNotNull(transFrom, "transFrom");
        Intrinsics.checkParameterIsNotNull(transTo, "transTo");
        // Reset first, so an empty word or no match leaves the first card selected.
        selectedIndex = 0;
        if(word.length() <= 0) {
            return;
        }
        List<WordBean> dbCards = this.source.getCards();
        // an empty language filter matches any card; the last match wins
        for (WordBean card : dbCards) {
            // With card "a" en to zh at 0 and card "a" en to ja at 2, transTo "ja" selects index
            // 2, while an empty transTo would match both.
            if (Intrinsics.areEqual(card.getWord(), word)
                    && (transFrom.length() > 0 && Intrinsics.areEqual(transFrom, card.getTransFrom()) || transFrom.length() == 0)
                    && (transTo.length() > 0 && Intrinsics.areEqual(transTo, card.getTransTo()) || transTo.length() == 0)) {
                selectedIndex = dbCards.indexOf(card);
            }
        }
    }

    public WordCardPresenterImpl(@NotNull CardView iView) {
        Intrinsics.checkParameterIsNotNull(iView, "iView");
        this.source = new WordCardRepository();
        this.view = iView;
        this.cards = new ArrayList<>();
        this.shuffledCards = new ArrayList<>();
    }

}
