/*
 * Callbacks a presenter uses to show cards from a position and the order state.
 */
package app.wordcard;

import app.wordbook.sync2.WordBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface CardView {

        void showCardViewPager(@NotNull List<WordBean> cards, int position);

        void showOrderStateTip(boolean def);

}
