/*
 * Shows a word's dictionary result: the top translation, a foldable list of usage items, and
 * tabbed detail pages in a ViewPager. A dictionary request starts from
 * dispatchResultWithoutRequest or a language switch. onLoadDictSuccess fills the top area, and
 * showDetail then has updatePage rebuild WordPageAdapter from the host's aggregated DictBean and
 * give each tab a custom view. The bilingual tab carries a "new" icon until it is selected once,
 * which is tracked by a CacheManager flag. showUsualView measures the list after a short delay and
 * folds it to FOLDER_HEIGHT when taller, and the folder view switches between expandView and
 * foldView. Playback stops on pause, on a page change and before each new speech.
 */
package com.evrovan.translator.translate.translating;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BasePresenter;
import com.evrovan.translator.base.CacheManager;
import com.evrovan.translator.bean.DictBean;
import com.evrovan.translator.bean.UsualBean;
import com.evrovan.translator.bean.TranslateData;
import com.evrovan.translator.translate.bilingual.BilingualOuterFragment;
import com.evrovan.translator.translate.UsualAdapter;
import com.evrovan.translator.translate.worddetail.PicHandler;
import com.evrovan.translator.translate.worddetail.WordPageAdapter;
import app.util3.DensityUtils;
import com.evrovan.translator.widgets.DirectListView;
import com.evrovan.translator.widgets.HornLoadingWrapperView;
import com.evrovan.translator.widgets.behavior.DictAppBarBehavior;
import com.evrovan.baseui.widgets.tab.SogouTabLayout;
import com.taltevel.common.net.http.response.NetResponse;

import java.util.ArrayList;
import java.util.List;

public class WordTranslatedFragment extends AbsTranslatedFragment implements View.OnClickListener {

    private DirectListView mUsualListView;
    private UsualAdapter mUsualAdapter;
    private SogouTabLayout mTranslateTab;
    private ViewPager mViewPager;
    private AppBarLayout mAppBarLayout;
    private TextView mFolderTextView;

    /**
     * Full measured height of the usage list, recorded by showUsualView; expandView restores the
     * list to this height.
     */
    int mMaxHeight = 0;
    /**
     * 210dp converted to pixels once at class load, using the application's density.
     */
    private static int FOLDER_HEIGHT = DensityUtils.dp2px(SogouApplication.getInstance(), 210f);

    /**
     * Tells onChildClick which way to toggle the list; it is set only by expandView and foldView.
     */
    private boolean mIsExpand;

    private FrameLayout mFolderView;

    private WordPageAdapter mPageAdapter;

    private ImageView mArrowView;
    private List<ImageView> mNewIcons;
    private View mTablWrapper;

    public static WordTranslatedFragment newInstance() {
        return new WordTranslatedFragment();
    }

    private void expandView() {
        mIsExpand = true;
        // The cast requires the usage list's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mUsualListView.getLayoutParams();
        layoutParams.height = mMaxHeight;
        mUsualListView.requestLayout();
        mFolderTextView.setText("收起");
        mUsualListView.setNeedShowShadow(false);
        mArrowView.setRotation(180);
    }

    private void foldView() {
        mIsExpand = false;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mUsualListView.getLayoutParams();
        layoutParams.height = FOLDER_HEIGHT;
        mUsualListView.requestLayout();
        mFolderTextView.setText("展开");
        mUsualListView.setNeedShowShadow(true);
        mArrowView.setRotation(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAllPlay();
    }

    public void speakText(String naturalText, HornLoadingWrapperView view) {
        // Stops any current playback first so two sounds never overlap; the 2 is passed to speak
        // unchanged.
        stopAllPlay();
        mSpeechManager.speak(naturalText, view, 2);
    }

    /**
     * The "new" icon is tagged with className so onPageSelected can find and hide it later;
     * mNewIcons is created on first use.
     */
    private View addTabItem(int index, boolean needNew, String className) {
        View view = LayoutInflater.from(mViewPager.getContext()).inflate(R.layout.layout_detail_tab, null);
        ImageView imageView = view.findViewById(R.id.tab_img);
        if (needNew) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setTag(className);
            if (mNewIcons == null) {
                mNewIcons = new ArrayList<>(2);
            }
            mNewIcons.add(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        TextView textView = view.findViewById(R.id.tab_text);
        // Reads the title from mPageAdapter, so it must run after updatePage has set the adapter.
        textView.setText(mPageAdapter.getPageTitle(index));

        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView(View view) {
        mAppBarLayout = view.findViewById(R.id.translated_appbar);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        // Installs a custom scrolling behavior on the app bar inside the CoordinatorLayout.
        layoutParams.setBehavior(new DictAppBarBehavior());

        mUsualListView = view.findViewById(R.id.list_usual);
        mUsualListView.setNeedTopDivider(false);

        mFolderTextView = view.findViewById(R.id.folder_text_show);
        mArrowView = view.findViewById(R.id.folder_arrow);

        mFolderView = view.findViewById(R.id.folder_wrapper);
        mFolderView.setOnClickListener(this);
        mTranslateTab = view.findViewById(R.id.translate_tab);
        mViewPager = view.findViewById(R.id.dict_viewpager);
        mTablWrapper = view.findViewById(R.id.tab_wrapper);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Opening the bilingual page stores the flag persistently, so its tab is never
                // marked new again, and hides the icons tagged for it.
                if (mPageAdapter.getItem(position) instanceof BilingualOuterFragment) {
                    CacheManager.getInstance().putBoolean("DETAIL_SHOW_VIDEO_BINGUAL", true);
                    if (mNewIcons != null) {
                        for (ImageView iv : mNewIcons) {
                            if (iv.getTag().equals(BilingualOuterFragment.class.getSimpleName())) {
                                iv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Any page change stops playback from the page being left.
                stopAllPlay();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void dispatchResultWithoutRequest(String content, String from) {
        getDictsData(content);
    }

    @Override
    protected void onLoadDictSuccess(NetResponse<DictBean> response) {
        // The top translation comes from this response, while the detail pages come from the
        // host's aggregated bean.
        showTopTranslatedUI(response.getData().getTranslateResult());
        showDetail(response.getData());
    }

    private void showDetail(DictBean dictBean) {
        // If this response has no detail, the pages are hidden; otherwise updatePage checks
        // hasDetail again on the host's bean.
        if (!dictBean.hasDetail()) {
            updatePage(null);
            return;
        }
        updatePage(mTranslateInterface.getAllDitBean());
    }

    private void showOrHideDictDetail(boolean isShow) {
        if (isShow) {
            mTablWrapper.setVisibility(View.VISIBLE);
            mUsualListView.setVisibility(View.VISIBLE);
        } else {
            mTablWrapper.setVisibility(View.GONE);
            mUsualListView.setVisibility(View.GONE);
        }
    }

    private void updatePage(DictBean bean) {
        if (bean == null) {
            showOrHideDictDetail(false);
            return;
        }
        boolean isShow = bean.hasDetail();
        showOrHideDictDetail(isShow);
        if (!isShow) {
            return;
        }
        // A new adapter replaces the old one each time, so the tabs are rebuilt from scratch.
        mPageAdapter = new WordPageAdapter(getChildFragmentManager(), bean);
        mViewPager.setAdapter(mPageAdapter);
        mTranslateTab.setupWithViewPager(mViewPager);
        // Replaces every tab's default view with a custom one; any null tab is skipped.
        for (int i = 0; i < mTranslateTab.getTabCount(); i++) {
            SogouTabLayout.Tab tab = mTranslateTab.getTabAt(i);
            if (tab == null) {
                continue;
            }
            boolean needNew = false;
            String name = "";
            Fragment fragment = mPageAdapter.getItem(i);
            // mark the bilingual tab as new until it has been opened once
            if (fragment instanceof BilingualOuterFragment) {
                // The flag defaults to false, so the bilingual tab is marked new until
                // onPageSelected stores true.
                if (!CacheManager.getInstance().getBoolean("DETAIL_SHOW_VIDEO_BINGUAL", false)) {
                    name = BilingualOuterFragment.class.getSimpleName();
                    needNew = true;
                }
            }
            tab.setCustomView(addTabItem(i, needNew, name));
        }
    }

    @Override
    protected void dispatchRequestResult(DictBean dictBean) {
        showDetail(dictBean);
    }

    @Override
    protected void onChildClick(View view) {
        int id = view.getId();
        // Only the folder wrapper is handled; it flips between the folded and expanded states.
        switch (id) {
            case R.id.folder_wrapper:
                if (mIsExpand) {
                    foldView();
                } else {
                    expandView();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_translated_word;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onLoadDictFailed(NetResponse<DictBean> response) {

    }

    @Override
    protected void onTranslateFailed(NetResponse<TranslateData> response) {

    }

    public void showUsualView(@Nullable List<UsualBean> list, PicHandler handler) {
        // A null or empty list hides both the list and the folder control.
        if (list != null && list.size() > 0) {
            mUsualListView.setVisibility(View.VISIBLE);
            if (mUsualAdapter == null) {
                mUsualAdapter = new UsualAdapter(getActivity());
                mUsualListView.setAdapter(mUsualAdapter);
            }
            mUsualAdapter.setPicHandler(handler);
            // Resets to WRAP_CONTENT so the delayed measurement gives the full content height, not
            // a previous folded height.
            mUsualListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mUsualListView.requestLayout();
            mUsualAdapter.setData(list);
            // The 50ms delay lets layout finish before measuring. Example: at 3x density
            // FOLDER_HEIGHT is 630px, so a list measured at 900px shows the folder and is folded
            // to 630px.
            mUsualListView.postDelayed(() -> {
                mMaxHeight = mUsualListView.getMeasuredHeight();
                if (mMaxHeight > FOLDER_HEIGHT) {
                    showExpandView();
                    foldView();
                } else {
                    mUsualListView.setNeedShowShadow(false);
                    hideExpandView();
                }
            }, 50L);
        } else {
            mUsualListView.setVisibility(View.GONE);
            hideExpandView();
        }
    }

    private void hideExpandView() {
        mFolderView.setVisibility(View.GONE);
    }

    private void showExpandView() {
        mFolderView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void resetUI() {
        showOrHideDictDetail(false);
    }

    @Override
    protected void createChildView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Content opened from voice input gets 110dp of extra bottom padding.
        if (mIsFromVoice) {
            mRootView.setPadding(0, 0, 0, DensityUtils.dp2px(mRootView.getContext(), 110f));
        }
        initView(mRootView);
    }

    @Override
    public boolean dispatchSwitchLan(int lan, boolean fromClick) {
        // Looks the word up again from the edited text in the new language direction, and always
        // accepts the switch.
        getDictsData(mTranslatedEdit.getText().toString());
        return true;
    }

    public void showPinyi(String naturalText) {
        // Shows the given text in the top text view and makes it visible.
        mTopText.setVisibility(View.VISIBLE);
        mTopText.setText(naturalText);
    }
}
