/*
 * Builds the word pager's pages once, from a DictBean, when the adapter is constructed. There is
 * at most one dictionary page, a WordFragment whose title prefers the authority label over the
 * Oxford label, and an optional bilingual-sentences page. Positions map to titles and titles map
 * to fragments, so positions run from 0 in insertion order. Because getItemPosition returns
 * POSITION_NONE, the pager treats every page as changed whenever the data set is refreshed.
 */
package com.evrovan.translator.translate.worddetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.util.ArrayMap;
import android.view.ViewGroup;

import com.evrovan.translator.base.BaseFragment;
import com.evrovan.translator.bean.DictBean;
import com.evrovan.translator.translate.bilingual.BilingualOuterFragment;

public class WordPageAdapter extends FragmentStatePagerAdapter {
    private int pageCount = 0;
    private ArrayMap<String, BaseFragment> pageFragments;
    private ArrayMap<Integer, String> pageTitles;

    public WordPageAdapter(FragmentManager fm, DictBean dictBean) {
        super(fm);
        initPages(dictBean);
    }

    /**
     * Titles act as fragment keys. A repeated title would replace the earlier fragment but still
     * take a new position.
     */
    private void addPage(String title, BaseFragment fragment) {
        pageFragments.put(title, fragment);
        pageTitles.put(pageCount++, title);
    }

    private void initPages(DictBean dictBean) {
        pageTitles = new ArrayMap<>(3);
        pageFragments = new ArrayMap<>(3);

        // For example, a bean with an authority dictionary and bilingual sentences yields two
        // pages; one with neither dictionary nor sentences yields zero.
        if (dictBean.hasAuthorityDict()) {
            addPage("权威词典", WordFragment.newInstance(dictBean.isOxford()));
        } else if (dictBean.isOxford()) {
            addPage("牛津词典", WordFragment.newInstance(dictBean.isOxford()));
        }
        if (dictBean.hasBilingualSentences()) {
            addPage("双语例句", BilingualOuterFragment.newInstance());
        }
    }

    @Override
    public Fragment getItem(int position) {
        String title = pageTitles.get(position);
        return pageFragments.get(title);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }

    @Override
    public int getCount() {
        return pageTitles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
