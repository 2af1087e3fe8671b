/*
 * Shows dictionary results in a bottom panel. dispatchRequestResult hands an AllDictsBean to
 * updatePage, which builds a DictPagerAdapter of dictionary fragments and links it to a TabLayout
 * with custom tab views. It also wires tab styling, event reports and data loading for the
 * selected fragment. An optional badge image is drawn over one tab after a short delay and shifted
 * as the tab strip scrolls. While attached, the view listens on the event bus, and a TextHolder
 * event reorders the dictionaries and rebuilds the pages. The view fields these steps use are
 * bound in initView, so it has to run first.
 */
package com.evrovan.translator.cameratranslate.view;

import com.evrovan.translator.R;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evrovan.baseui.widgets.FixTouchCrashViewPager;
import com.evrovan.baseui.widgets.behavior.CustomBehavior;
import com.evrovan.baseui.widgets.behavior.CustomCoordinatorLayout;
import com.evrovan.translator.querycount.QueryCountView;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.DictBean;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.MachineTrans;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;
import com.evrovan.translator.texttranslate.result.taborder.TabOrderAdjustActivity;
import com.evrovan.translator.texttranslate.view.AnagramWordTextView;
import com.evrovan.translator.texttranslate.worddetail.WordFragment;
import com.evrovan.translator.texttranslate.worddetail.chinese.NewCenturyFragment;
import com.evrovan.translator.texttranslate.worddetail.commonused.CommonDictFragment;
import com.evrovan.translator.texttranslate.worddetail.oxford.OxfordFragment;

import app.dict.popup.SearchEventReporter;
import app.translate.bean.TextHolder;
import app.translate.report2.TextTranslateReporter;
import app.translate.adapter.DictPagerAdapter;
import app.worddetail.tabs.reorder.DictReportHelper;
import app.worddetail.tabs.reorder.TabOrderManager;
import app.util3.DensityUtils;
import app.util2.EventBusHelper;
import app.util2.StringUtils;
import app.util2.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Serves as its own listener for anagram word taps and for touch interception by
 * CustomCoordinatorLayout.
 */
public class BottomDictResultView extends BaseBottomResultView implements View.OnClickListener, AnagramWordTextView.TextClickListener, CustomCoordinatorLayout.OnInterceptTouchListener {
    private AllDictsBean allDictsBean;
    private View bookTxt;
    private View bookWrapper;
    private AppBarLayout mAppBarLayout;
    /**
     * May be null; onIntercept touches it only when it is set.
     */
    private CustomBehavior mBehavior;
    private CustomCoordinatorLayout mClLayout;
    private boolean mIsExpand;
    private ImageView mIvClosePopWindow;
    private ImageView mIvStarName;
    private ImageView mIvSwitchAuto;
    /**
     * Tab strip scroll offset seen at the previous scroll callback; each callback moves the badge
     * by the difference from this value and then stores the new offset.
     */
    private int mLastScrollX;
    private ViewGroup mNeuralNetLayout;
    /**
     * Icon views of tabs built with the new-icon flag set, each tagged with its tab text; stays
     * null until the first such tab, then starts with capacity 2.
     */
    private List<ImageView> mNewIcons;
    private View mOriginalWrapper;
    private DictPagerAdapter mPageAdapter;
    private QueryCountView mQueryCountView;
    public View mResultWrapper;
    private ImageView mTabAdjust;
    private View mTabLayoutWrapper;
    private View mTabLineView;
    private View mTabWrapper;
    private TabLayout mTranslateTab;
    private FixTouchCrashViewPager mViewPager;
    private boolean mViewPagerShown;
    /**
     * Scroll container given the header, tab row and pager in initView; scrollToStart resets it to
     * offset 0,0.
     */
    private NestedScrollingParent2LayoutImpl1 svParent;
    public int mMaxHeight = 0;
    private boolean mNewData = false;
    private ViewGroup translatedInput;
    private View titleAddBook;
    private View titleAddBookWrapper;

    @Override
    public void onChildClick(View view) {
    }

    public BottomDictResultView(@NonNull Context context) {
        super(context);
    }

    public BottomDictResultView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BottomDictResultView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public BottomDictResultView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAnagramWordClick(@NotNull View view, @NotNull String word) {
        // Opens a new translator screen for the tapped word with English as source and zh-CHS as
        // target; the remaining arguments are passed as they stand.
        JumpTranslateInfo jumpTranslateInfo = new JumpTranslateInfo("en", "zh-CHS", 6, word, "", false);
        NormalStackTranslateActivity.jumpToTranslator(view.getContext(), jumpTranslateInfo);
    }

    @Override
    public void scrollToStart() {
        this.svParent.scrollTo(0, 0);
    }

    @Override
    public void showSoundLayout() {
        // A missing speak bean hides the whole source audio block through showSourceVoiceLayout.
        TranslateSpeakBean speakBean = this.mSpeakBean;
        if (speakBean == null) {
            showSourceVoiceLayout(false);
            return;
        }
        // When the bean holds neither the first nor the second source entry, only the single
        // plain-source row is shown; otherwise the phonetic rows are built.
        if (!speakBean.isContainsFromSec() && !this.mSpeakBean.isContainsFromFirst()) {
            showSourceVoiceLayout(true);
        } else {
            showSourceVoiceLayout(false);
        }
        if (!this.mSpeakBean.isContainsToFirst()) {
            this.mSpeakBean.isContainsToSec();
        }
    }

    /**
     * Fills the source audio rows from mSpeakBean. In source-only mode row two is hidden, and row
     * one appears without phonetic text only when a first source exists. Otherwise each row
     * appears only when its phonetic text is non-empty, so a bean with only a second phonetic
     * shows row two alone.
     */
    public void showSourceVoiceLayout(boolean sourceOnly) {
        if (this.mSpeakBean == null) {
            this.sourceAudioTotalWrapper.setVisibility(View.GONE);
            return;
        }
        this.sourceAudioTotalWrapper.setVisibility(View.VISIBLE);
        if (sourceOnly) {
            this.sourceAudioText1.setText("");
            this.sourceAudioText1.setVisibility(View.GONE);
            this.sourceAudio2Wrapper.setVisibility(View.GONE);
            if (this.mSpeakBean.getFromFirstSource() == null) {
                this.sourceAudio1Wrapper.setVisibility(View.GONE);
                return;
            }
            this.sourceAudio1Wrapper.setVisibility(View.VISIBLE);
            // The voice and repeat views share the same audio data, built from the first source,
            // the original text and the source language; only their callbacks differ.
            this.sourceAudioVoice1.setAudioBean(createAudioBean(this.mSpeakBean.getFromFirstSource(), this.mSpeakBean.getTranslateBean().getOrig_text(), this.mSpeakBean.getTranslateBean().getFrom()));
            this.sourceAudioVoice1.setAudioViewListener(() -> playFirstSourceAudio());
            this.sourceAudioRepeat1.setAudioBean(createAudioBean(this.mSpeakBean.getFromFirstSource(), this.mSpeakBean.getTranslateBean().getOrig_text(), this.mSpeakBean.getTranslateBean().getFrom()));
            this.sourceAudioRepeat1.setAudioViewListener(() -> repeatFirstSourceAudio());
            return;
        }
        if (!TextUtils.isEmpty(this.mSpeakBean.getFromFirstPhonetic())) {
            this.sourceAudioText1.setText(this.mSpeakBean.getFromFirstPhonetic());
            this.sourceAudio1Wrapper.setVisibility(View.VISIBLE);
            this.sourceAudioText1.setVisibility(View.VISIBLE);
            // Row one still takes its audio from the first source here; only the shown text comes
            // from the phonetic field.
            this.sourceAudioVoice1.setAudioBean(createAudioBean(this.mSpeakBean.getFromFirstSource(), this.mSpeakBean.getTranslateBean().getOrig_text(), this.mSpeakBean.getTranslateBean().getFrom()));
            this.sourceAudioVoice1.setAudioViewListener(() -> playFirstPhoneticAudio());
            this.sourceAudioRepeat1.setAudioBean(createAudioBean(this.mSpeakBean.getFromFirstSource(), this.mSpeakBean.getTranslateBean().getOrig_text(), this.mSpeakBean.getTranslateBean().getFrom()));
            this.sourceAudioRepeat1.setAudioViewListener(() -> repeatFirstPhoneticAudio());
        } else {
            this.sourceAudio1Wrapper.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.mSpeakBean.getFromSecondPhonetic())) {
            this.sourceAudioText2.setText(this.mSpeakBean.getFromSecondPhonetic());
            this.sourceAudio2Wrapper.setVisibility(View.VISIBLE);
            this.sourceAudioText2.setVisibility(View.VISIBLE);
            this.sourceAudioVoice2.setAudioBean(createAudioBean(this.mSpeakBean.getFromSecondSource(), this.mSpeakBean.getTranslateBean().getOrig_text(), this.mSpeakBean.getTranslateBean().getFrom()));
            this.sourceAudioVoice2.setAudioViewListener(() -> playSecondPhoneticAudio());
            this.sourceAudioRepeat2.setAudioBean(createAudioBean(this.mSpeakBean.getFromSecondSource(), this.mSpeakBean.getTranslateBean().getOrig_text(), this.mSpeakBean.getTranslateBean().getFrom()));
            this.sourceAudioRepeat2.setAudioViewListener(() -> repeatSecondPhoneticAudio());
            // Returning here leaves row two visible; reaching the line below means there is no
            // second phonetic, so the row is hidden.
            return;
        }
        this.sourceAudio2Wrapper.setVisibility(View.GONE);
    }

    /**
     * Inflates one custom tab view without attaching it, with parent only supplying layout
     * parameters. Titles 中日简明 and 中韩简明 are shown as 常用. Position 0 starts in the main color at 18
     * dp, matching what updateTabStyle gives a selected tab.
     */
    private View addTabItem(int position, boolean showNewIcon, String tag, String starNameImgUrl, ViewGroup parent) {
        View itemView = LayoutInflater.from(this.mViewPager.getContext()).inflate(R.layout.layout_detail_tab, parent, false);
        ImageView newIconView = (ImageView) itemView.findViewById(R.id.tab_img);
        if (showNewIcon) {
            newIconView.setVisibility(View.VISIBLE);
            newIconView.setTag(tag);
            if (this.mNewIcons == null) {
                this.mNewIcons = new ArrayList(2);
            }
            this.mNewIcons.add(newIconView);
        } else {
            newIconView.setVisibility(View.GONE);
        }
        TextView textView = (TextView) itemView.findViewById(R.id.tab_text);
        if (this.mPageAdapter.getPageTitle(position).equals("中日简明") || this.mPageAdapter.getPageTitle(position).equals("中韩简明")) {
            textView.setText("常用");
        } else {
            textView.setText(this.mPageAdapter.getPageTitle(position));
        }
        if (position == 0) {
            textView.setTextColor(getResources().getColor(R.color.main_style_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        }
        return itemView;
    }

    /**
     * The six audio callbacks below only report an event with the original text. Play variants
     * pass false as the first flag and repeat variants pass true, and each passes true as the
     * second flag.
     */
    private void playFirstSourceAudio() {
        SearchEventReporter.INSTANCE.reportEvent2014(false, true, this.mSpeakBean.getTranslateBean().getOrig_text());
    }

    private void repeatFirstSourceAudio() {
        SearchEventReporter.INSTANCE.reportEvent2014(true, true, this.mSpeakBean.getTranslateBean().getOrig_text());
    }

    private void playFirstPhoneticAudio() {
        SearchEventReporter.INSTANCE.reportEvent2014(false, true, this.mSpeakBean.getTranslateBean().getOrig_text());
    }

    private void repeatFirstPhoneticAudio() {
        SearchEventReporter.INSTANCE.reportEvent2014(true, true, this.mSpeakBean.getTranslateBean().getOrig_text());
    }

    private void playSecondPhoneticAudio() {
        SearchEventReporter.INSTANCE.reportEvent2014(false, true, this.mSpeakBean.getTranslateBean().getOrig_text());
    }

    private void repeatSecondPhoneticAudio() {
        SearchEventReporter.INSTANCE.reportEvent2014(true, true, this.mSpeakBean.getTranslateBean().getOrig_text());
    }

    /**
     * Tab wrapper, pager and tab strip are shown or hidden together.
     */
    private void showOrHideDictDetail(boolean show) {
        if (show) {
            this.mTabWrapper.setVisibility(View.VISIBLE);
            this.mViewPager.setVisibility(View.VISIBLE);
            this.mTranslateTab.setVisibility(View.VISIBLE);
            return;
        }
        this.mTabWrapper.setVisibility(View.GONE);
        this.mViewPager.setVisibility(View.GONE);
        this.mTranslateTab.setVisibility(View.GONE);
    }

    @Override
    public void dispatchRequestResult(AllDictsBean allDictsBean) {
        // Result text size is adjusted before the pages are built, then the click is reported
        // under PHOTO_CLICK.
        adjustResultTextSize(allDictsBean);
        this.mNewData = true;
        showDetail(allDictsBean);
        DictReportHelper.INSTANCE.reportPageClick(DictReportHelper.ReportPage.PHOTO_CLICK);
    }

    private void showDetail(AllDictsBean allDictsBean) {
        // Hides the detail views first; updatePage shows them again once the pager and tabs are
        // rebuilt.
        showOrHideDictDetail(false);
        updatePage(allDictsBean);
    }

    @Override
    public View initView() {
        // Inflated with attachToRoot true, so the returned view is this view itself and later
        // lookups on it search this view's children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_dict_result, (ViewGroup) this, true);
        this.bookWrapper = rootView.findViewById(R.id.dict_popup_book_wrapper);
        this.svParent = (NestedScrollingParent2LayoutImpl1) rootView.findViewById(R.id.dict_popup_scroll);
        this.mTabLayoutWrapper = rootView.findViewById(R.id.dict_popup_tab_layout);
        this.mOriginalWrapper = rootView.findViewById(R.id.dict_popup_original);
        this.mQueryCountView = (QueryCountView) rootView.findViewById(R.id.dict_popup_query_count);
        this.bookTxt = rootView.findViewById(R.id.tv_word_txt);
        this.titleAddBookWrapper = rootView.findViewById(R.id.dict_popup_title_book_wrapper);
        this.titleAddBook = rootView.findViewById(R.id.dict_popup_title_book);
        this.mResultWrapper = rootView.findViewById(R.id.dict_popup_result);
        this.translatedInput = (ViewGroup) rootView.findViewById(R.id.dict_popup_translated_input);
        this.mQueryCountView.setStyle(0);
        this.mLlStarSounds = (LinearLayout) rootView.findViewById(R.id.dict_popup_star_sounds);
        this.mRvStarSounds = (RecyclerView) rootView.findViewById(R.id.dict_popup_star_sounds_list);
        this.mTranslateTab = (TabLayout) rootView.findViewById(R.id.dict_popup_tabs);
        this.mIvStarName = (ImageView) rootView.findViewById(R.id.dict_popup_star_name);
        this.mViewPager = (FixTouchCrashViewPager) rootView.findViewById(R.id.dict_popup_pager);
        // setCanScroll(false) is passed to the pager; updatePage later links it to the tab strip
        // so that selecting a tab changes pages.
        this.mViewPager.setCanScroll(false);
        // The scroll container is given the header, tab row and pager it coordinates.
        this.svParent.setTopView(this.mOriginalWrapper);
        this.svParent.setTabLayout(this.mTabLayoutWrapper);
        this.svParent.setViewPager(this.mViewPager);
        this.mTabLineView = rootView.findViewById(R.id.tab_line);
        this.mTabWrapper = rootView.findViewById(R.id.tab_wrapper);
        this.mNeuralNetLayout = (ViewGroup) rootView.findViewById(R.id.dict_popup_neural_net);
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Fragment fragment;
                if (BottomDictResultView.this.mPageAdapter != null && BottomDictResultView.this.mPageAdapter.getFragment(position) != null && (fragment = BottomDictResultView.this.mPageAdapter.getFragment(position)) != null) {
                    if (!(fragment instanceof NewCenturyFragment)) {
                        boolean isOxford = fragment instanceof OxfordFragment;
                    }
                }
            }
        });
        // The tab-adjust button may be absent from the layout, so its click handler is set only
        // when it is found.
        this.mTabAdjust = (ImageView) findViewById(R.id.dict_popup_tab_adjust);
        ImageView imageView = this.mTabAdjust;
        if (imageView != null) {
            imageView.setOnClickListener(view -> onTabAdjustClick(view));
        }
        return rootView;
    }

    /**
     * Opens the tab order screen, then reports the number of dictionaries and the origin word when
     * a result with a dictionary list is shown.
     */
    private void onTabAdjustClick(View view) {
        TabOrderAdjustActivity.Companion.start(getContext());
        AllDictsBean allDictsBean = this.allDictsBean;
        if (allDictsBean != null && allDictsBean.getDicts() != null) {
            DictReportHelper.INSTANCE.reportPageResult(DictReportHelper.ReportPage.PHOTO_CLICK, this.allDictsBean.getDicts().size(), this.allDictsBean.getOriginWord());
        }
    }

    /**
     * Rebuilds the pager and tabs from scratch for the given result and keeps the bean for later
     * reordering. The context must be a FragmentActivity, and the bean's machine translation must
     * be non-null because its original text is read during binding.
     */
    private void updatePage(final AllDictsBean allDictsBean) {
        this.allDictsBean = allDictsBean;
        final MachineTrans machineTrans = allDictsBean.getMachineTrans();
        this.mPageAdapter = new DictPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
        // Pages are bound with English as source and zh-CHS as target for the original text.
        this.mPageAdapter.bindDicts(allDictsBean, false, TextTranslateReporter.Companion.getInstance(), "en", "zh-CHS", allDictsBean.getMachineTrans().getOrig_text());
        this.mViewPager.setAdapter(this.mPageAdapter);
        // Listeners from an earlier call are dropped so that repeated rebuilds leave one styling
        // and reporting listener. setupWithViewPager then adds the listener that switches pages on
        // tab selection.
        this.mTranslateTab.clearOnTabSelectedListeners();
        this.mTranslateTab.setupWithViewPager(this.mViewPager);
        // The offscreen limit equals the page count, so no page is torn down while switching tabs:
        // with 5 dictionaries the limit is 5.
        this.mViewPager.setOffscreenPageLimit(this.mPageAdapter.getCount());
        showOrHideDictDetail(true);
        // Index of the tab whose text is 常用. If several tabs match, the last one wins; if none
        // match, it stays 0.
        int starTabIndex = 0;
        for (int index = 0; index < this.mPageAdapter.getCount(); index++) {
            TabLayout.Tab tabAt = this.mTranslateTab.getTabAt(index);
            // Only the first tab receives the tag 常用 and the badge URL; other tabs use their page
            // title as tag.
            if (index == 0) {
                if (tabAt != null) {
                    tabAt.setCustomView(addTabItem(index, false, "常用", allDictsBean.getStarNameImgUrl(), tabAt.view));
                }
            } else if (tabAt != null) {
                tabAt.setCustomView(addTabItem(index, false, this.mPageAdapter.getPageTitle(index).toString(), null, tabAt.view));
            }
            if (tabAt.getText().toString().equals("常用")) {
                starTabIndex = index;
            }
        }
        // The badge is placed after 500 ms so that the tab's screen position and measured width
        // are read once layout has had time to run.
        if (!TextUtils.isEmpty(allDictsBean.getStarNameImgUrl())) {
            final View customView = this.mTranslateTab.getTabAt(starTabIndex).getCustomView();
            customView.postDelayed(() -> showStarNameImage(customView, allDictsBean), 500L);
        } else {
            this.mIvStarName.setVisibility(View.GONE);
        }
        // With no pages the tab strip is hidden.
        if (this.mPageAdapter.getCount() < 1) {
            this.mTranslateTab.setVisibility(View.GONE);
        } else {
            this.mTranslateTab.setVisibility(View.VISIBLE);
            // setOnScrollChangeListener exists only from API 23, so on older devices the badge
            // does not follow tab strip scrolling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Keeps the star badge aligned with its tab while the tab strip scrolls.
                this.mTranslateTab.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (BottomDictResultView.this.mIvStarName != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) BottomDictResultView.this.mIvStarName.getLayoutParams();
                            // Example: if the last offset was 0 and the strip is now scrolled to
                            // 40 px, the margin drops by 40 px and 40 is stored for the next call.
                            layoutParams.leftMargin -= BottomDictResultView.this.mTranslateTab.getScrollX() - BottomDictResultView.this.mLastScrollX;
                            BottomDictResultView.this.mIvStarName.setLayoutParams(layoutParams);
                            BottomDictResultView bottomDictResultView = BottomDictResultView.this;
                            bottomDictResultView.mLastScrollX = bottomDictResultView.mTranslateTab.getScrollX();
                        }
                    }
                });
            }
        }
        // Sets unselected and selected text colors for the tab strip; the custom tab text is
        // recolored by updateTabStyle.
        this.mTranslateTab.setTabTextColors(getResources().getColor(R.color.dict_popup_tab_text), getResources().getColor(R.color.main_style_color));
        this.mTranslateTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Selected tabs get the main color at 18 dp and unselected tabs the tab text color at
            // 14 dp. Tabs without a custom view, or without the text view, are left as they are.
            private void updateTabStyle(TabLayout.Tab tab, int colorRes, boolean selected) {
                View tabView = tab.getCustomView();
                if (tabView == null) {
                    return;
                }
                TextView textView = (TextView) tabView.findViewById(R.id.tab_text);
                if (textView != null) {
                    textView.setTextColor(BottomDictResultView.this.getResources().getColor(colorRes));
                    if (selected) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, R.color.dict_popup_tab_text, false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, R.color.main_style_color, true);
                int position = tab.getPosition();
                // The page title picks which dictionary event is reported. Each report carries the
                // word count and the original text of the machineTrans captured for this rebuild,
                // and titles not listed report nothing.
                String pageTitle = BottomDictResultView.this.mPageAdapter.getPageTitle(position).toString();
                if (pageTitle.equals("高考")) {
                    SearchEventReporter.INSTANCE.reportEvent2025(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                } else if (pageTitle.equals("四级")) {
                    SearchEventReporter.INSTANCE.reportEvent2028(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                } else if (pageTitle.equals("六级")) {
                    SearchEventReporter.INSTANCE.reportEvent2031(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                } else if (pageTitle.equals("牛津")) {
                    SearchEventReporter.INSTANCE.reportEvent2022(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                } else if (pageTitle.equals("中考")) {
                    SearchEventReporter.INSTANCE.reportEvent2043(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                } else if (pageTitle.equals("考研")) {
                    SearchEventReporter.INSTANCE.reportEvent2051(StringUtils.countWords(machineTrans.getOrig_text()), machineTrans.getOrig_text());
                }
                // Selecting a tab triggers loadData on word and common-dictionary fragments; other
                // fragment types and missing fragments are skipped.
                Fragment fragment = BottomDictResultView.this.mPageAdapter.getFragment(position);
                if (fragment != null) {
                    if (fragment instanceof WordFragment) {
                        ((WordFragment) fragment).loadData();
                    } else if (fragment instanceof CommonDictFragment) {
                        ((CommonDictFragment) fragment).loadData();
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The query text is posted to the main thread and skipped when the count view or the
        // machine translation is null.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (BottomDictResultView.this.mQueryCountView != null && machineTrans != null) {
                    BottomDictResultView.this.mQueryCountView.setQueryText(machineTrans.getOrig_text());
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so bus events such as TextHolder are delivered only
        // while the view is attached to a window.
        EventBusHelper.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Pairs with the register call in onAttachedToWindow, so a detached view gets no further
        // bus events.
        EventBusHelper.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Stops any fling in progress on the behavior when the layout intercepts a touch; does nothing
     * while no behavior is set.
     */
    @Override
    public void onIntercept() {
        CustomBehavior customBehavior = this.mBehavior;
        if (customBehavior != null) {
            customBehavior.abortFling();
        }
    }

    /**
     * Runs on the main thread and is ignored until a result has been shown. Otherwise it moves the
     * received text to the front of the saved tab order and gives every dictionary its new order
     * index as importance. It then sorts the dictionaries with DictBean's own ordering and
     * rebuilds all pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvFirstDict(TextHolder textHolder) {
        AllDictsBean allDictsBean = this.allDictsBean;
        if (allDictsBean != null) {
            // The tab order is updated before the indexes are read, so each bean receives its
            // position after the move.
            TabOrderManager.INSTANCE.moveToFront(textHolder.getText());
            List<DictBean> dicts = allDictsBean.getDicts();
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < dicts.size(); i++) {
                DictBean dictBean = dicts.get(i);
                dictBean.setImportence(TabOrderManager.INSTANCE.getOrderIndex(dictBean.getDict_name()));
                arrayList.add(dictBean);
            }
            Collections.sort(arrayList);
            allDictsBean.setDicts(arrayList);
            updatePage(allDictsBean);
        }
    }

    /**
     * Shows the badge over the end of the given tab view and loads the image URL with Glide;
     * returns early when there is no context. The badge is 50 by 18 dp. Its left margin is the
     * tab's screen x plus its width minus 18 dp, so it covers the last 18 dp of the tab and
     * extends 32 dp past it. Example: if 18 dp converts to 54 px, a tab at x 300 px that is 200 px
     * wide gives 300 + 200 - 54 = 446 px.
     */
    private void showStarNameImage(View view, AllDictsBean allDictsBean) {
        if (getContext() == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 50.0f), DensityUtils.dpToPx(getContext(), 18.0f));
        layoutParams.leftMargin = (location[0] + view.getMeasuredWidth()) - DensityUtils.dpToPx(getContext(), 18.0f);
        layoutParams.topMargin = DensityUtils.dpToPx(getContext(), 0.0f);
        this.mIvStarName.setVisibility(View.VISIBLE);
        this.mIvStarName.setLayoutParams(layoutParams);
        Glide.with(getContext()).load(allDictsBean.getStarNameImgUrl()).into(this.mIvStarName);
    }
}
