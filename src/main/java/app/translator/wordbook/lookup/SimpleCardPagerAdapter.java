/*
 * Pager adapter that shows one flash card fragment per word, making a new fragment from the
 * factory on each getItem call. With more than one word the list is laid out three times over. It
 * also remembers the fragment currently in front so callers can reach it.
 */
package app.translator.wordbook.lookup;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evrovan.translator.wordbook.bean.WordItem;
import com.evrovan.translator.wordbook.study.SimpleCardContentFragment;

import app.ui.NoStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SimpleCardPagerAdapter extends NoStatePagerAdapter {

    @NotNull
    public List<WordItem> words = new ArrayList<>();

    @Nullable
    public SimpleCardContentFragment currentFragment;

    @NotNull
    public final List<WordItem> getWords() {
        return this.words;
    }

    public final int getWordCount() {
        return getWords().size();
    }

    @Nullable
    public final SimpleCardContentFragment getCurrentFragment() {
        return this.currentFragment;
    }

    @Override
    public int getCount() {
        // For example, 4 words give 12 pages, 1 word gives 1 page and 0 words give 0, so getItem
        // is never asked to take a modulo by zero.
        int wordCnt = getWordCount();
        // With more than one word the pages are repeated so the cards can be swiped around
        return wordCnt != 0 && wordCnt != 1 ? wordCnt * 3 : wordCnt;
    }

    @Override
    public int getItemPosition(@NotNull Object object) {
        // POSITION_NONE: pages are always recreated on data changes
        return -2;
    }

    @Override
    public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof SimpleCardContentFragment) {
            // Updated each time the pager sets its primary page; null until that first happens.
            this.currentFragment = (SimpleCardContentFragment) object;
        }
    }

    public SimpleCardPagerAdapter(@NotNull FragmentManager fm) {
        super(fm);
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        SimpleCardContentFragment.Companion factory = SimpleCardContentFragment.Companion;
        // Page positions wrap onto the list, so with 4 words page 9 shows word 9 % 4 = 1.
        return factory.newInstance(this.words.get(position % getWords().size()));
    }
}
