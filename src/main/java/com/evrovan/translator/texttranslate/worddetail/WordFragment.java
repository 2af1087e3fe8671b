/*
 * Lazily loads a dictionary detail page and builds its tabbed pager of detail sub-fragments.
 * loadData can arrive before the root view exists; then it only sets mPendingLoad, and
 * createRootViewDone runs the load once the view is ready. Each load runs initData before initTab,
 * so subclasses fill their data before createTabs is asked for titles, and bDataLoaded keeps the
 * pair from running twice. initTab shows the tab strip only for two or more tabs and attaches the
 * DetailPagerAdapter 300 ms later on the main thread. The adapter then creates sub-fragments on
 * demand through createSubFragment.
 */
package com.evrovan.translator.texttranslate.worddetail;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovan.baseui.BaseFragment;
import com.evrovan.translator.R;
import com.evrovan.translator.tablayout.SlidingTabLayout;
import com.evrovan.translator.texttranslate.result.WordTranslatedFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.BasePresenter;
import app.translate.format.MarkupParser;
import app.util2.ThreadUtils;
import app.translate.worddetail.DictDataHolder;

import java.util.List;

public abstract class WordFragment extends BaseFragment {

    //词条详情页
    public final static String WORD_DETAIL_PAGE = "word_detail_page";

    /**
     * Set once a load has run or started; nothing in this class clears it again, so later loadData
     * calls do nothing.
     */
    public boolean bDataLoaded = false;//数据是否已加载标志
    private boolean mPendingLoad = false;//根视图创建前请求了加载
    private String con;

    // 外部数据，通过接口传入
    @Nullable
    public DictDataHolder mAllDictBean;

    public List<CharSequence> mTabList;

    public final MarkupParser mFormatTabBuilder = MarkupParser.getInstance();

    @Override
    public void createRootViewDone(final LayoutInflater inflater, @Nullable final ViewGroup container,
                                   @Nullable final Bundle savedInstanceState) {
        // bDataLoaded is set before loading here, so a load that throws inside loadDataSafely is
        // only printed and is not retried by a later loadData call.
        if (mPendingLoad && !bDataLoaded) {
            mPendingLoad = false;
            bDataLoaded = true;
            loadDataSafely();
        }
    }

    private void loadDataSafely() {
        try {
            initData();
            initTab();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    public void loadData() {
        if (!bDataLoaded) {
            //mRootView不为空说明坑位已经被初始化过
            if (mRootView != null) {
                initData();
                initTab();
            } else {
                mPendingLoad = true;
                return;
            }
            // On this path the flag is set only after initData and initTab return, so an exception
            // from either reaches the caller and leaves the load open to a later retry.
            bDataLoaded = true;
        }
    }

    public abstract void initData();

    @Nullable
    public abstract List<CharSequence> createTabs();

    private void initTab() {
        // May be null or empty, in which case no adapter is set and the pager stays empty.
        mTabList = createTabs();

        View rootView = mRootView;
        if (rootView == null) {
            return;
        }

        try {
            ViewPager viewPager = mRootView.findViewById(R.id.sogou_rst_vp_dict);
            SlidingTabLayout mTabLayout = mRootView.findViewById(R.id.sogou_rst_slidingTab_dict);

            if (mTabList != null && mTabList.size() > 0) {
                // A single tab hides the strip, but the pager still gets an adapter showing that
                // one page.
                mTabLayout.setVisibility(mTabList.size() == 1 ? View.GONE : View.VISIBLE);
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The callback runs 300 ms later, so it first checks that the fragment
                            // is still hosted, since getChildFragmentManager throws on a detached
                            // fragment.
                            if (getHost() == null) {
                                return;
                            }
                            FragmentStatePagerAdapter adapter =
                                    new DetailPagerAdapter(getChildFragmentManager());
                            viewPager.setAdapter(adapter);
                            mTabLayout.setViewPager(viewPager);
                            viewPager.setCurrentItem(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract AbsDetailFragment createSubFragment(int position);

    public abstract List<AbsDetailFragment> createSubFragments();

    public void attachData(DictDataHolder data) {
        mAllDictBean = data;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getCon() {
        return con;
    }

    /**
     * Assumes the parent fragment is a WordTranslatedFragment; any other parent type makes the
     * cast throw ClassCastException.
     */
    public void stopPlay() {
        if (getParentFragment() != null) {
            ((WordTranslatedFragment) getParentFragment()).stopAllPlay();
        }
    }

    public class DetailPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds every sub-fragment created by getItem, keyed by position, so repeated requests for
         * a position return the same instance.
         */
        public SparseArray<Fragment> fragmentCache;

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentCache = new SparseArray<>();
        }

        @Override
        public int getCount() {
            // Reads mTabList on every call, so count and titles follow whatever list createTabs
            // last returned.
            return mTabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragmentCache.get(position, null);
            if (fragment == null) {
                fragment = createSubFragment(position);
                fragmentCache.put(position, fragment);
            }

            return fragment;
        }
    }
}
