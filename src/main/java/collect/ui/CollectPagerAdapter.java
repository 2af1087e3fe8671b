/*
 * Supplies the pages of the collect screen's pager from two maps: titleMap maps a position to a
 * tag, and fragmentMap maps that tag to its fragment, with the tag also used as the page title.
 * initFragments must run before the pager asks for counts, titles or items, because until then
 * both maps are null and every accessor throws NullPointerException. It builds one word/sentence
 * page and one article page, and both report back to the owning CollectFragment.
 */
package collect.ui;

import android.util.ArrayMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evrovan.baseui.BaseFragment;
import com.evrovan.translator.collect.CollectFragment;
import com.evrovan.translator.collect.view.article.ArticleFavouriteFragment;
import com.evrovan.translator.collect.view.word.WordFavouriteFragment;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectPagerAdapter extends FragmentPagerAdapter {
    /**
     * Maps tag to fragment; a repeated tag replaces the earlier fragment.
     */
    public ArrayMap<String, BaseFragment> fragmentMap;
    /**
     * Maps position to tag; its size is the page count.
     */
    public ArrayMap<Integer, String> titleMap;

    /**
     * The position the next addFragment call assigns; initFragments resets it to 0.
     */
    public int nextIndex;

    /**
     * 单词收藏
     */
    public WordFavouriteFragment wordFragment;

    /**
     * 文章收藏
     */
    public ArticleFavouriteFragment articleFragment;

    public final CollectFragment collectFragment;

    public CollectPagerAdapter(@NotNull FragmentManager fm, @NotNull CollectFragment mCollectFragment) {
        super(fm);
        this.collectFragment = mCollectFragment;
    }

    @Override
    public int getCount() {
        ArrayMap<Integer, String> arrayMap = titleMap;
        if (arrayMap == null) {
            throw new NullPointerException();
        }
        return arrayMap.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        ArrayMap<Integer, String> arrayMap = titleMap;
        if (arrayMap == null) {
            throw new NullPointerException();
        }
        // The tag stored for the position is the title; an unknown position returns null.
        return arrayMap.get(position);
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        ArrayMap<String, BaseFragment> arrayMap = fragmentMap;
        if (arrayMap == null) {
            throw new NullPointerException();
        }
        ArrayMap<Integer, String> arrayMap2 = titleMap;
        if (arrayMap2 == null) {
            throw new NullPointerException();
        }
        // Two lookups, position to tag and then tag to fragment; a position with no tag, or a tag
        // with no fragment, throws.
        BaseFragment baseFragment = arrayMap.get(arrayMap2.get(position));
        if (baseFragment != null) {
            return baseFragment;
        }
        throw new NullPointerException();
    }

    public final void addFragment(String tag, BaseFragment fragment) {
        Map<String, BaseFragment> map = fragmentMap;
        if (map == null) {
            throw new NullPointerException();
        }
        map.put(tag, fragment);
        Map<Integer, String> map2 = titleMap;
        if (map2 == null) {
            throw new NullPointerException();
        }
        // Positions are assigned in call order, so a repeated tag still takes a new position that
        // points at the same fragment and raises the count.
        map2.put(nextIndex++, tag);
    }

    /**
     * Rebuilds the page list from scratch: the existing maps are cleared rather than replaced and
     * nextIndex is reset. Calling it again therefore still yields positions 0 and 1 (word page,
     * then article page) and a count of 2.
     */
    public final void initFragments() {
        if (fragmentMap != null) {
            ArrayMap<String, BaseFragment> arrayMap = fragmentMap;
            if (arrayMap == null) {
                throw new NullPointerException();
            }
            arrayMap.clear();
        } else {
            fragmentMap = new ArrayMap<>(2);
        }
        if (titleMap != null) {
            ArrayMap<Integer, String> arrayMap2 = titleMap;
            if (arrayMap2 == null) {
                throw new NullPointerException();
            }
            arrayMap2.clear();
        } else {
            titleMap = new ArrayMap<>(2);
        }
        nextIndex = 0;
        WordFavouriteFragment newInstance = WordFavouriteFragment.newInstance();
        this.wordFragment = newInstance;
        if (newInstance == null) {
            throw new NullPointerException();
        }
        // Each page gets the owning CollectFragment as its callback before it is added.
        wordFragment.setCallback(collectFragment);
        WordFavouriteFragment wordFragment = this.wordFragment;
        if (wordFragment == null) {
            throw new NullPointerException();
        }
        addFragment("词句收藏", wordFragment);

        this.articleFragment = ArticleFavouriteFragment.newInstance();
        ArticleFavouriteFragment articleFragment = this.articleFragment;
        if (articleFragment == null) {
            throw new NullPointerException();
        }
        articleFragment.setCallback(collectFragment);
        ArticleFavouriteFragment articleFragment2 = this.articleFragment;
        if (articleFragment2 == null) {
            throw new NullPointerException();
        }
        addFragment("文章收藏", articleFragment2);
    }
}
