/*
 * Hosts collection pages in a tab layout over a ViewPager filled by CollectPagerAdapter, and
 * applies the base class edit toggle to whichever page is current. mCurrentSelectedIndex tracks
 * that page, and getCollectEditableView looks it up through the adapter, so edits always reach the
 * visible page. On a page change the fragment forces normal mode, then posts an update of the edit
 * label from the new page's canEditor. The tabs are hidden in editor mode and shown in normal
 * mode.
 */
package com.evrovan.translator.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovan.baseui.widgets.tab.SogouTabLayout;
import com.evrovan.translator.R;
import com.evrovan.translator.collect.view.article.ArticleFavouriteFragment;
import com.evrovan.translator.collect.view.word.WordFavouriteFragment;

import app.util2.ThreadUtils;
import collect.ui.CollectEditable;
import collect.ui.CollectPagerAdapter;
import app.report4.CollectReporter;
import app.voice.VoiceHelper;

public class CollectFragment extends BaseCollectFragment{
    private SogouTabLayout mCollectTab;
    private ViewPager mViewPager;
    /**
     * Index of the current page, starting at 0 to match the pager's first page; it is changed only
     * in onPageSelected.
     */
    private int mCurrentSelectedIndex = 0;
    private CollectPagerAdapter mPageAdapter;

    public CollectFragment(){
    }

    private void showAllSelected(){
        // Only page 0 is checked; if it is a WordFavouriteFragment it is told to show all entries.
        Fragment fragment = mPageAdapter.getItem(0);
        if (fragment != null && fragment instanceof WordFavouriteFragment) {
            ((WordFavouriteFragment) fragment).onAllShowSelected();
        }
    }

    private void buildPages() {
        mPageAdapter = new CollectPagerAdapter(getFragmentManager(), this);
        mPageAdapter.initFragments();
        mViewPager.setAdapter(mPageAdapter);
        mCollectTab.setupWithViewPager(mViewPager);
        // Setting the offscreen limit to the page count keeps every page's fragment alive while
        // the others are shown.
        mViewPager.setOffscreenPageLimit(mPageAdapter.getCount());
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the page that is already current skips the reset and the edit-label
                // update but still sends the tab report.
                if (mCurrentSelectedIndex != position) {
                    mCurrentSelectedIndex = position;
                    // Editing on the page being left is ended before the new page's state is read.
                    onEntryNormal();
                    Fragment fragment = mPageAdapter.getItem(mCurrentSelectedIndex);
                    if (fragment instanceof ArticleFavouriteFragment) {
                        VoiceHelper.release();
                        // The update is posted to the handler, so it runs after this callback
                        // returns; only the article branch stops voice playback.
                        ThreadUtils.getHandler().post(()-> updateArticleEditState(fragment));
                    } else {
                        ThreadUtils.getHandler().post(()-> updateWordEditState(fragment));
                    }
                }

                // Position 0 reports the phrase tab, and any other index reports the article tab.
                if (position == 0) {
                    CollectReporter.companion.getInstance().reportPhraseTabShow();
                } else {
                    CollectReporter.companion.getInstance().reportArticleTabShow();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            private void updateArticleEditState(Fragment fragment){
                onCanEdit(((ArticleFavouriteFragment) fragment).canEditor());
            }
            private void updateWordEditState(Fragment fragment){
                // Every page that is not an ArticleFavouriteFragment is cast to
                // WordFavouriteFragment here, so each such page must be one.
                onCanEdit(((WordFavouriteFragment) fragment).canEditor());
            }
        };

        mViewPager.addOnPageChangeListener(pageListener);
        mCollectTab.addOnTabSelectedListener(new SogouTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(SogouTabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(SogouTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(SogouTabLayout.Tab tab) {
            }
        });
    }

    public void changeWordShowModeToAll(){
        // showAllSelected is handed to ThreadUtils.execute instead of running in the caller.
        ThreadUtils.execute(() -> showAllSelected());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect_home_view_2;
    }

    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mCollectTab = (SogouTabLayout) findViewById(R.id.fragment_collect_tab);
        mViewPager = (ViewPager) findViewById(R.id.fragment_collect_viewpager);
        // The tab and pager are found before super because super calls showNormalView, and this
        // class's override uses mCollectTab.
        super.createRootViewDone(inflater, container, savedInstanceState);
        buildPages();
    }

    @Override
    public CollectEditable getCollectEditableView() {
        // The adapter is null until buildPages runs, so changeStatus does nothing before then.
        if(mPageAdapter == null){
            return null;
        }
        Fragment fragment = mPageAdapter.getItem(mCurrentSelectedIndex);
        if (fragment instanceof CollectEditable) {
            return (CollectEditable) fragment;
        }
        return null;
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again returns to the first page; if another page was current,
            // onPageSelected then resets edit mode.
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void showEditorView() {
        super.showEditorView();
        // The tabs are hidden while editing and restored by showNormalView below.
        mCollectTab.setVisibility(View.GONE);
    }

    @Override
    public void showNormalView() {
        super.showNormalView();
        mCollectTab.setVisibility(View.VISIBLE);
    }
}
