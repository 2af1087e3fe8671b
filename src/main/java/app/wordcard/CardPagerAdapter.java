package app.wordcard;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evrovan.translator.wordstudy.CardContentFragment;

import app.ui.NoStatePagerAdapter;
import app.wordbook.sync2.WordBean;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CardPagerAdapter extends NoStatePagerAdapter {

    @NotNull
    public List<WordBean> cards = new ArrayList<>();

    /**
     * Null until setPrimaryItem first runs.
     */
    public CardContentFragment currentFragment;

    @Override
    public int getCount() {
        // Effectively unbounded page count. getItem wraps positions back onto cards.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(@NotNull Object object) {
        Intrinsics.checkParameterIsNotNull(object, "object");
        // no fixed position, so pages are always recreated
        return -2;
    }

    @Override
    public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "object");
        super.setPrimaryItem(container, position, object);
        // The cast holds for page objects created by getItem, which always returns a
        // CardContentFragment.
        this.currentFragment = (CardContentFragment)object;
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        if(!this.cards.isEmpty()) {
            // With 3 cards, position 7 maps to card 1, so paging cycles through the list.
            int realPosition = position % this.cards.size();
            return CardContentFragment.Companion.newInstance(this.cards.get(realPosition), realPosition, this.cards.size());
        } else {
            // An empty list gets a blank placeholder card with index and size 0. This also avoids
            // a modulo by zero.
            return CardContentFragment.Companion.newInstance(new WordBean(), 0, 0);
        }
    }

    /**
     * Rebuilds the pages from the cards, for example after the show mode changed. getItemPosition
     * answers POSITION_NONE, so every page is recreated.
     */
    public final void refreshCards() {
        notifyDataSetChanged();
    }

    @Nullable
    public final CardContentFragment getCurrentFragment() {
        return this.currentFragment;
    }

    @NotNull
    public final List<WordBean> getCards() {
        return this.cards;
    }

    public final void setCards(@NotNull List<WordBean> cards) {
        Intrinsics.checkParameterIsNotNull(cards, "<set-?>");
        // Stores the caller's list itself, so later changes to it show up in the pager.
        this.cards = cards;
    }

    public CardPagerAdapter(@NotNull FragmentManager fm) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
    }
}
