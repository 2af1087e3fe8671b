/*
 * Shows one word's dictionary detail as a row of tabs above a stack of child detail fragments, one
 * fragment per tab. When the view is created, it reads the Oxford flag from the arguments and
 * takes the shared DictBean from the host activity. It then fills the tab list from the list
 * converter in Oxford mode, or with one tab per Chinese entry otherwise, and hands "usual" entries
 * plus a PicHandler to the host. Tapping a tab restyles the old and new tabs, stops playback in
 * the parent fragment, swaps the visible child fragment and updates the parent's pinyin. Expand
 * state lives in the shared ExpandStatus singleton and is reached through addFolderExpand,
 * removeFolderExpand and getExpandMap.
 */
package com.evrovan.translator.translate.worddetail;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.data.convert.ListConverter;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BaseFragment;
import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.bean.ChineseEntry;
import com.evrovan.translator.bean.DictBean;
import com.evrovan.translator.bean.DictItem;
import com.evrovan.translator.translate.ExpandStatus;
import com.evrovan.translator.translate.translating.TranslateActivity;
import com.evrovan.translator.translate.translating.TranslateInterface;
import com.evrovan.translator.translate.translating.WordTranslatedFragment;
import app.util2.StringUtils;
import com.evrovan.translator.utils.text.TextFormatter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class WordFragment extends BaseFragment {

    public static final String WORD_DETAIL_PAGE = "word_detail_page";
    /**
     * Argument key for the Oxford flag. createRootViewDone reads it with a default of true.
     */
    public static final String SIGN_IS_OXFORD = "SIGN_IS_OXFORD";
    /**
     * Tab labels. In Oxford mode they come from the list converter; otherwise getChineseData
     * builds them on its first call. A list with zero or one entry hides the tab row.
     */
    private List<String> mTabList;

    private TagFlowLayout mFlowLayout;
    private ListConverter mListConvert;
    DictBean mAllDictBean;

    /**
     * Child detail fragments keyed by tab index. Each is created the first time its tab is shown
     * and kept, so returning to a tab reuses it.
     */
    private SparseArray<AbsDetailFragment> mDetailFragmentMap;
    /**
     * Index of the highlighted tab, which the click listener restyles. mCurrentPage tracks which
     * fragment is shown, and showFragment hides that one.
     */
    private int mLastTabPos = 0;
    private int mCurrentPage = 0;
    private TranslateInterface mInterface;
    private WordTranslatedFragment mParentFragment;
    private boolean mIsOxford;
    private final TextFormatter mFormatTabBuilder = TextFormatter.getInstance();

    public static WordFragment newInstance(boolean isOxford) {
        WordFragment wordFragment = new WordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SIGN_IS_OXFORD, isOxford);
        wordFragment.setArguments(bundle);
        return wordFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_word;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TranslateActivity, or this cast throws. This runs before
        // createRootViewDone, which needs mInterface.
        this.mInterface = (TranslateActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Passes null, null to the host when there are no Chinese entries or no usual entries.
     * Otherwise it passes a copy of the usual entries and a new PicHandler, calling neither
     * setEnabled nor setItems on it, unlike initOxfordData.
     */
    private void initChineseUsual() {
        List<ChineseEntry> chineseEntries = mAllDictBean.getChineseEntries();
        if (chineseEntries == null || chineseEntries.size() == 0) {
            mInterface.showUsualView(null, null);
            return;
        }
        List usualEntries = mAllDictBean.getUsualEntries();
        if (usualEntries == null || usualEntries.isEmpty()) {    //无常用字
            mInterface.showUsualView(null, null);
            return;
        }
        ArrayList list = new ArrayList<>(usualEntries);
        PicHandler picHandler = new PicHandler();
        mInterface.showUsualView(list, picHandler);
    }

    @Override
    protected void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFlowLayout = (TagFlowLayout) mRootView.findViewById(R.id.detail_tabs);
        TextView dict_support = (TextView) mRootView.findViewById(R.id.dict_support);

        Bundle arguments = getArguments();
        mIsOxford = arguments.getBoolean(SIGN_IS_OXFORD, true);
        mAllDictBean = mInterface.getAllDitBean();

        // The Oxford path sets the shared expand status to 1 and the Chinese path sets it to 0.
        if (mIsOxford) {
            ExpandStatus.instance.setStatus(1);
            dict_support.setText(R.string.oxford_support);
            initOxfordData();
        } else {
            ExpandStatus.instance.setStatus(0);
            dict_support.setText(R.string.chinese_support);
            // Besides returning the first entry, getChineseData(0) builds mTabList as a side
            // effect. When there are no Chinese entries it returns null, mTabList stays null, and
            // the code below falls to the single-page branch.
            if (getChineseData(0) != null) {
                initChineseUsual();
                getChineseData(0);
            }
        }

        // With fewer than two tabs, the row is hidden, page 0 is shown directly and the adapter
        // setup is skipped. For example, one Chinese entry gives a one-item list, so the row is
        // GONE.
        if (mTabList != null && mTabList.size() > 1) {
            mFlowLayout.setVisibility(View.VISIBLE);
        } else {
            mFlowLayout.setVisibility(View.GONE);
            showFragment(0);
            return;
        }
        final TagAdapter adapter = new TagAdapter<String>(mTabList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.translate_detail_title, mFlowLayout, false);
                // Each label passes through StringUtils.normalize and then the TextFormatter
                // before display.
                tv.setText(mFormatTabBuilder.format(StringUtils.normalize(mTabList.get(position), true, true)));
                return tv;
            }
        };
        mFlowLayout.setAdapter(adapter);
        // Tapping the already selected tab returns false and changes nothing. Otherwise, for a
        // move from tab 0 to tab 2: child 0 of the layout turns gray, child 2 turns green,
        // mLastTabPos becomes 2, playback stops and showFragment(2) runs.
        mFlowLayout.setOnTagClickListener((view, position, p) -> {
            if (mLastTabPos == position) {
                return false;
            }
            changeSelectedStatus(p.getChildAt(mLastTabPos), false);
            mLastTabPos = position;
            changeSelectedStatus(view, true);
            stopPlay();
            showFragment(position);
            return true;
        });

        // This is deferred to the layout's message queue. It highlights the first tag and grays
        // the rest, matching mLastTabPos starting at 0.
        mFlowLayout.post(() -> {
            if (adapter.getCount() > 0) {
                for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
                    View child = mFlowLayout.getChildAt(i);
                    if (i == 0) {
                        changeSelectedStatus(child, true);
                    } else {
                        changeSelectedStatus(child, false);
                    }
                }
            }
        });
        showFragment(0);
    }

    private void stopPlay() {
        // Requires the parent fragment to be a WordTranslatedFragment, or the cast throws.
        WordTranslatedFragment wordTranslatedFragment = (WordTranslatedFragment) getParentFragment();
        wordTranslatedFragment.stopAllPlay();
    }

    @Nullable
    public DictItem getTransResult(int position) {
        List<DictItem> items = mListConvert.getItems();
        if (items == null || items.size() <= position) {
            return null;
        }
        return mListConvert.getItems().get(position);
    }

    public void addFolderExpand(int mSectionId, String mCoreId) {
        ExpandStatus.instance.add(mSectionId, mCoreId);
    }

    public void removeFolderExpand(int mSectionId) {
        ExpandStatus.instance.remove(mSectionId);
    }

    public ArrayMap<Integer, String> getExpandMap() {
        return ExpandStatus.instance.getMap();
    }

    /**
     * Reuses the cached fragment for index or creates one of the mode's type. In one transaction
     * it hides the fragment at mCurrentPage and shows the target. Then it refreshes the pinyin and
     * records index as the current page.
     */
    private void showFragment(int index) {
        if (mDetailFragmentMap == null) {
            mDetailFragmentMap = new SparseArray<>();
        }
        AbsDetailFragment detailFragment = mDetailFragmentMap.get(index);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        if (detailFragment == null) {
            if (mIsOxford) {
                detailFragment = WordDetailFragment.newInstance(index);
            } else {
                detailFragment = ChineseDetailFragment.newInstance(index);
            }
            // The new fragment is stored before the hide lookup. On the first call index and
            // mCurrentPage are both 0, so get(mCurrentPage) finds this same fragment, which is
            // hidden and then shown in the same transaction.
            mDetailFragmentMap.put(index, detailFragment);
            beginTransaction.add(R.id.word_father, detailFragment);
            beginTransaction
                    .hide(mDetailFragmentMap.get(mCurrentPage))
                    .show(detailFragment)
                    .commit();
        } else {
            beginTransaction
                    .hide(mDetailFragmentMap.get(mCurrentPage))
                    .show(detailFragment)
                    .commit();
            // Only reused fragments are asked to refresh their expand state; new ones are just
            // created.
            detailFragment.updateExpandStatus();
        }
        updatePinyin(index);
        mCurrentPage = index;
    }

    /**
     * Acts only when index falls within the Chinese entries, and sends the pinyin wrapped in
     * square brackets to the parent. The parent is looked up once and cached in mParentFragment.
     */
    public void updatePinyin(int index) {
        List<ChineseEntry> chineseEntries = mAllDictBean.getChineseEntries();
        if (chineseEntries != null && chineseEntries.size() > 0 && index < chineseEntries.size()) {
            String pinyin = chineseEntries.get(index).getPinyin();
            if (mParentFragment == null) {
                if (getParentFragment() instanceof WordTranslatedFragment) {
                    mParentFragment = (WordTranslatedFragment) getParentFragment();
                }
            }
            mParentFragment.showPinyi("[" + pinyin + "]");
        }
    }

    /**
     * A null tab list becomes empty, so the size check in createRootViewDone takes the single-page
     * path. The PicHandler is enabled and filled only when the converter reports extra items.
     */
    private void initOxfordData() {
        mListConvert = mAllDictBean.getListConverter();
        mTabList = mListConvert.getTabs();
        if (mTabList == null) {
            mTabList = new ArrayList<>();
        }
        PicHandler picHandler = new PicHandler();
        if (mListConvert.hasExtra()) {
            picHandler.setEnabled(true);
            picHandler.setItems(mListConvert.getExtra());
        }
        mInterface.showUsualView(mListConvert.getUsual(), picHandler);
    }

    /**
     * Returns null when there are no entries or position is past the end. The tab labels are built
     * only once, numbered from 1: with two entries they become word<Superscript>1</Superscript>
     * and word<Superscript>2</Superscript>. The capacity of 6 is only an initial size.
     */
    public ChineseEntry getChineseData(int position) {
        List<ChineseEntry> chineseEntries = mAllDictBean.getChineseEntries();
        if (chineseEntries == null) {
            return null;
        }
        final String word = mAllDictBean.getWordInfo().getHeader().getWord();
        if (mTabList == null) {
            mTabList = new ArrayList<>(6);
            for (int i = 0; i < chineseEntries.size(); i++) {
                mTabList.add(word + "<Superscript>" + (i + 1) + "</Superscript>");
            }
        }
        if (position >= chineseEntries.size()) {
            return null;
        }
        ChineseEntry chineseEntry = chineseEntries.get(position);
        return chineseEntry;
    }

    /**
     * The view must contain an oxford_title TextView. Selected tabs get white text on the green
     * drawable; others get gray text on the gray drawable.
     */
    private void changeSelectedStatus(View v, boolean isSelected) {
        TextView textView = (TextView) v.findViewById(R.id.oxford_title);
        if (isSelected) {
            textView.setTextColor(SogouApplication.getInstance().getResources().getColor(R.color.white));
            v.setBackgroundResource(R.drawable.green_rectangle);
        } else {
            textView.setTextColor(SogouApplication.getInstance().getResources().getColor(R.color.text_666666));
            v.setBackgroundResource(R.drawable.gray_rectangle);
        }
    }
}
