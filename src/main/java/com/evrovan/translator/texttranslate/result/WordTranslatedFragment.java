/*
 * Shows the dictionary result for one looked-up word. The base class hands an AllDictsBean to
 * dispatchRequestResult, which builds a ViewPager of dictionary pages with custom TabLayout tabs
 * and fills the source and target pronunciation rows from mSpeakBean. It may also collect the word
 * into the wordbook, showing a popup the first time. An AppBarLayout driven by DictAppBarBehavior
 * sits in a CustomCoordinatorLayout; its offset listener reconfigures dragging once per new result
 * through mNewData. The public animate* methods take a scroll offset from a caller and move or
 * scale the input box, the language title bar and the collect buttons. Tab order comes from
 * TabOrderManager and is re-sorted when an EventBus TextHolder event arrives.
 */
package com.evrovan.translator.texttranslate.result;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evrovan.baseui.widgets.behavior.CustomBehavior;
import com.evrovan.baseui.widgets.behavior.CustomCoordinatorLayout;
import com.evrovan.baseui.widgets.behavior.DictAppBarBehavior;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.querycount.QueryCountView;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.DictBean;
import com.evrovan.translator.texttranslate.data.bean.FuriganaBean;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.UsualInfo;
import com.evrovan.translator.texttranslate.result.taborder.TabOrderAdjustActivity;
import com.evrovan.translator.texttranslate.view.AnagramWordTextView;
import com.evrovan.translator.texttranslate.worddetail.WordFragment;
import com.evrovan.translator.texttranslate.worddetail.chinese.NewCenturyFragment;
import com.evrovan.translator.texttranslate.worddetail.commonused.CommonDictFragment;
import com.evrovan.translator.texttranslate.worddetail.oxford.OxfordFragment;
import com.evrovan.translator.wordbook.bean.WordItem;

import app.util3.DensityUtils;
import app.util2.EventBusHelper;
import app.util2.ScreenUtils;
import app.util2.ThreadUtils;
import app.util2.ViewUtils;
import folder.cache.PreferenceManager;
import app.ui.BasePresenter;
import app.login2.LoginSogouManager;
import g.l.p.rarewords.RarelyWordHighlighter;
import app.translate.bean.ActivityHolder;
import app.translate.bean.TextHolder;
import app.translate.report2.DictReporter;
import app.translate.adapter.DictPagerAdapter;
import app.translate.adapter.UsualInfoAdapter;
import app.worddetail.tabs.reorder.DictReportHelper;
import app.worddetail.tabs.reorder.TabOrderManager;
import app.display.SystemUtils;
import app.wordbook.db.WordDao;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class WordTranslatedFragment extends AbsTranslatedFragment implements View.OnClickListener, AnagramWordTextView.TextClickListener, CustomCoordinatorLayout.OnInterceptTouchListener {
    /**
     * Computed once when the class loads, from 210 dp at the application context's density, and
     * shared by every instance.
     */
    private static int FOLDER_HEIGHT = SystemUtils.dpToPx(SogouApplication.Companion.getContext(), 210);
    private DictPagerAdapter mPageAdapter;
    private ImageView mIvStarName;//大图标;
    public int mMaxHeight = 0;
    private CustomCoordinatorLayout mClLayout;
    private ViewGroup mNeuralNetLayout;//神经网络
    /**
     * Filled by addTabItem only for tabs created with newFlag true; the list is created lazily,
     * with an initial capacity of 2.
     */
    private List<ImageView> mNewIcons;//小new图标
    private ViewGroup translatedInput;
    private UsualInfoAdapter mUsualAdapter;
    /**
     * Set by expandView and cleared by foldView.
     */
    private boolean mIsExpand;    // 词典模块是否展开
    /**
     * Set true by each dispatchRequestResult and consumed by the next matching
     * onAppBarOffsetChanged call. That call resets the behavior's offset and drag flag once, then
     * clears this flag.
     */
    private boolean mNewData = false;
    private TabLayout mTranslateTab;
    private View mTabLineView;
    private View mTabWrapper;
    private ViewPager mViewPager;
    private View bookTxt, bookWrapper, titleAddBook, titleAddBookWrapper;
    private CustomBehavior mBehavior;
    private AppBarLayout mAppBarLayout;
    private QueryCountView mQueryCountView;
    /**
     * Snapshot of the ViewPager's visibility, refreshed on every app bar offset change and
     * returned by isViewPagerShown.
     */
    private boolean mViewPagerShown;
    /**
     * Kept so updatePage can remove the previous listener before adding a new one; otherwise every
     * new result would stack another listener on the same TabLayout.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener;

    /**
     * 查词结果栏菜单弹出的提示
     */
    private PopupWindow mAutoCollectPopupWindow;
    /**
     * Close and switch icons inside the auto-collect popup, looked up only when the window is
     * first created.
     */
    private ImageView mIvClosePopWindow;
    private ImageView mIvSwitchAuto;
    private ImageView mIvTabModuleAdjust;

    /**
     * 语言标题栏及输入框的最大偏移值(dp)
     */
    public int lanChooseOffMaxOffset = 43;
    /**
     * Bottom margin in dp, added to the result height when animateShareAndBook computes its
     * thresholds.
     */
    public int mResultMarginBottom = 60;
    /**
     * 计算输入框缩放用的偏移值(dp)
     */
    public int inputOffMaxOffset = 50;
    /**
     * 输入框最小缩放倍率
     */
    public float minInputScaleX = (float) 0.82;
    /**
     * Last TabLayout scrollX seen by the scroll listener in updatePage; the difference from the
     * new value shifts the star image so it follows its tab.
     */
    private int mLastScrollX;

    /**
     * Its height is one of the three parts of totalHeight in animateShareAndBook.
     */
    public View mResultWrapper;
    /**
     * Rebuilt by each updatePage from the titles of tabs that isExamDict accepts. When non-empty,
     * it feeds the ActivityHolder event and, while the first-dict dialog preference is on, stops
     * toggleAutoCollect.
     */
    private List<String> examDictNames;
    private long startTime = 0;

    @Override
    public int getLayoutId() {
        // Layout inflated by the base class into mRootView before createChildView runs.
        return R.layout.fragment_word_translated;
    }

    @Override
    public void createChildView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Results opened from voice input get 110 dp of bottom padding on the root view.
        if (mIsFromVoice) {
            mRootView.setPadding(0, 0, 0, SystemUtils.dpToPx(mRootView.getContext(), 110));
        }
        // Runs before initView so minInputScaleX already matches this screen's width before
        // animateInput can use it.
        initAnimateConfig();
        initView(mRootView);
    }

    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.createRootViewDone(inflater, container, savedInstanceState);
        mTranslatedResult.stopPopWindow(true);
    }

    /**
     * Posted five seconds after the auto-collect popup is shown. Any exception from dismiss is
     * printed and swallowed.
     */
    public Runnable dismissAutoCollectPopupWindow = new Runnable() {
        @Override
        public void run() {
            try {
                if (mAutoCollectPopupWindow != null) {
                    mAutoCollectPopupWindow.dismiss();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    /**
     * Replaces the default 0.82 with the scale that leaves 70 dp less than the screen width.
     */
    public void initAnimateConfig(){
        // For example, a 1080 px wide screen at density 3 gives 70 dp = 210 px and a scale of
        // (1080 - 210) / 1080 ≈ 0.806.
        minInputScaleX = (float)((ScreenUtils.getScreenWidth(SogouApplication.application) - SystemUtils.dpToPx(SogouApplication.application, 70)))
                /(float)ScreenUtils.getScreenWidth(SogouApplication.application);
    }

    @Override
    public BasePresenter getPresenter() {
        // This fragment uses no presenter, so callers get null.
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView(View root) {
        mClLayout = root.findViewById(R.id.cl_result);
        bookWrapper = root.findViewById(R.id.book_wrapper);
        bookTxt = root.findViewById(R.id.book_txt);
        titleAddBookWrapper = root.findViewById(R.id.book_wrapper2);
        titleAddBook = root.findViewById(R.id.book_txt2);
        mResultWrapper = root.findViewById(R.id.result_wrapper);
        translatedInput = root.findViewById(R.id.fl_translate_input);
        // Touches the coordinator layout intercepts reach onIntercept, which stops any running
        // fling of the app bar.
        mClLayout.setOnInterceptTouchListener(this);
        mAppBarLayout = root.findViewById(R.id.ll_dict_result_top);
        // The cast requires the app bar's parent to be a CoordinatorLayout. The new
        // DictAppBarBehavior is kept in mBehavior so drag, offset and fling can be controlled
        // later.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        mBehavior = new DictAppBarBehavior();
        params.setBehavior(mBehavior);
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            onAppBarOffsetChanged(appBarLayout, verticalOffset);
        });

        // These star-sound fields are declared in the base class and are only assigned here.
        mLlStarSounds = root.findViewById(R.id.ll_star_sounds);
        mRvStarSounds = root.findViewById(R.id.rv_star_sounds);
        mTranslateTab = root.findViewById(R.id.tl_translate_tab);
        mIvStarName = root.findViewById(R.id.iv_star_name);
        mViewPager = root.findViewById(R.id.viewpager_translate);
        mTabLineView = (View) root.findViewById(R.id.tab_line);
        mTabWrapper = root.findViewById(R.id.tab_wrapper);
        mNeuralNetLayout = root.findViewById(R.id.neural_net_error_layout);
        // Only page selection is handled, to report page views for the two dictionary page types.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                hideNewCharacter(position);
                // The adapter may not have created the fragment for this position yet, so a null
                // fragment is skipped without reporting.
                if (mPageAdapter != null && mPageAdapter.getFragment(position) != null) {
                    Fragment fragment = mPageAdapter.getFragment(position);
                    if (fragment != null) {
                        if (fragment instanceof NewCenturyFragment) {
                            DictReporter.INSTANCE.reportNewCenturyPageShow(getOriginalText());
                        } else if (fragment instanceof OxfordFragment) {
                            DictReporter.INSTANCE.reportOxfordPageShow(getOriginalText());
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab-adjust icon may be absent from the layout; updateTabAdjustEntry repeats the null
        // check before using it.
        mIvTabModuleAdjust = (ImageView) findViewById(R.id.iv_tab_adjust);
        if (mIvTabModuleAdjust != null) {
            mIvTabModuleAdjust.setOnClickListener(this::onTabAdjustClick);
        }
        // The cast assumes this view exists; dispatchRequestResult later sets its query text on
        // the main thread.
        mQueryCountView = (QueryCountView) findViewById(R.id.id_text_query_count_view);
        mQueryCountView.setStyle(0);
    }

    private void hideNewCharacter(int position) {

    }

    @Override
    public void showSoundLayout() {
        if (mSpeakBean == null) {
            showSourceVoiceLayout(false);
            showTargetVoiceLayout(false);
            return;
        }
        if (mSpeakBean.isContainsFromSec() || mSpeakBean.isContainsFromFirst()) {
            this.showSourceVoiceLayout(false);
        } else {
            showSourceVoiceLayout(true);
        }

        if (mSpeakBean.isContainsToFirst() || mSpeakBean.isContainsToSec()) {
            showTargetVoiceLayout(false);
        } else {
            showTargetVoiceLayout(true);
        }
    }

    @Override
    public void onChildClick(View v) {
        v.getId();
    }

    /**
     * 显示源语言发音，isSingle 时仅一个发音
     */
    public void showSourceVoiceLayout(boolean isSingle) {
        if (mSpeakBean == null) {
            sourceAudioTotalWrapper.setVisibility(View.GONE);
            return;
        }
        sourceAudioTotalWrapper.setVisibility(View.VISIBLE);
        if (isSingle) {
            // Furigana is only shown when the source language code is "ja" and the dicts bean
            // reports furigana data; any other case clears and hides the label.
            if (mSpeakBean.getTranslateBean().getFrom().equals("ja")) {
                if (mTranslateInterface.getAllDictsBean().getHasFuriganaData()) {
                    StringBuilder sb = new StringBuilder();
                    boolean isFirst = true;
                    for (FuriganaBean bean : mTranslateInterface.getAllDictsBean().getFuriganaList()) {
                        // A space separates consecutive readings. Readings x, y and z
                        // show as "[x y z]".
                        if (!isFirst) {
                            sb.append(" ");
                        }
                        isFirst = false;
                        sb.append(bean.getFurigana());
                    }
                    sourceAudioText1.setText("[" + sb.toString() + "]");
                    sourceAudioText1.setVisibility(View.VISIBLE);
                } else {
                    sourceAudioText1.setText("");
                    sourceAudioText1.setVisibility(View.GONE);
                }
            } else {
                sourceAudioText1.setText("");
                sourceAudioText1.setVisibility(View.GONE);
            }
            // Single mode never uses the second row.
            sourceAudio2Wrapper.setVisibility(View.GONE);
            // Without a first source the whole first row is hidden, including any furigana label
            // set just above.
            if (mSpeakBean.getFromFirstSource() == null) {
                sourceAudio1Wrapper.setVisibility(View.GONE);
            } else {
                sourceAudio1Wrapper.setVisibility(View.VISIBLE);
                // The speak and repeat views each get their own AudioBean, built from the same
                // source, original text and source language. Their listeners report the click with
                // the first row's audio type.
                sourceAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioVoice1.setAudioViewListener(this::onFirstSourceSpeakClick);
                sourceAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioRepeat1.setAudioViewListener(this::onFirstSourceRepeatClick);
            }
        } else {
            // The phonetic text doubles as the row label, and the row is hidden when it is null or
            // empty.
            if (!TextUtils.isEmpty(mSpeakBean.getFromFirstPhonetic())) {
                sourceAudioText1.setText(mSpeakBean.getFromFirstPhonetic());
                sourceAudio1Wrapper.setVisibility(View.VISIBLE);
                sourceAudioText1.setVisibility(View.VISIBLE);
                sourceAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioVoice1.setAudioViewListener(this::onFirstSourcePhoneticSpeakClick);
                sourceAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getFromFirstSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioRepeat1.setAudioViewListener(this::onFirstSourcePhoneticRepeatClick);
            } else {
                sourceAudio1Wrapper.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mSpeakBean.getFromSecondPhonetic())) {
                sourceAudioText2.setText(mSpeakBean.getFromSecondPhonetic());
                sourceAudio2Wrapper.setVisibility(View.VISIBLE);
                sourceAudioText2.setVisibility(View.VISIBLE);
                // The second row takes its audio from the second source, and its clicks report the
                // second row's audio type.
                sourceAudioVoice2.setAudioBean(createAudioBean(mSpeakBean.getFromSecondSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioVoice2.setAudioViewListener(this::onSecondSourceSpeakClick);
                sourceAudioRepeat2.setAudioBean(createAudioBean(mSpeakBean.getFromSecondSource(), getOriginalText(), mSpeakBean.getTranslateBean().getFrom()));
                sourceAudioRepeat2.setAudioViewListener(this::onSecondSourceRepeatClick);
            } else {
                sourceAudio2Wrapper.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Mirrors showSourceVoiceLayout for the translation side. Audio is built from getDicText() and
     * the target language, and clicks report without an audio type.
     */
    public void showTargetVoiceLayout(boolean isSingle) {
        if (mSpeakBean == null) {
            targetAudioTotalWrapper.setVisibility(View.GONE);
            return;
        }
        targetAudioTotalWrapper.setVisibility(View.VISIBLE);
        // Single mode clears the label and always shows only the first row.
        if (isSingle) {
            targetAudioText1.setText("");
            targetAudioText1.setVisibility(View.GONE);
            targetAudio2Wrapper.setVisibility(View.GONE);
            targetAudio1Wrapper.setVisibility(View.VISIBLE);
            targetAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
            targetAudioRepeat1.setAudioViewListener(this::onFirstTargetRepeatClick);
            targetAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
            targetAudioVoice1.setAudioViewListener(this::onFirstTargetSpeakClick);
        } else {
            boolean hasFirstPhonetic = !TextUtils.isEmpty(mSpeakBean.getToFirstPhonetic());
            boolean hasSecPhonetic = !TextUtils.isEmpty(mSpeakBean.getToSecondPhonetic());
            // The second and first rows are decided independently, so either, both or neither can
            // show.
            if (hasSecPhonetic) {
                targetAudioText2.setText(mSpeakBean.getToSecondPhonetic());
                targetAudio2Wrapper.setVisibility(View.VISIBLE);
                targetAudioText2.setVisibility(View.VISIBLE);
                targetAudioRepeat2.setAudioBean(createAudioBean(mSpeakBean.getToSecondSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioRepeat2.setAudioViewListener(this::onSecondTargetRepeatClick);
                targetAudioVoice2.setAudioBean(createAudioBean(mSpeakBean.getToSecondSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioVoice2.setAudioViewListener(this::onSecondTargetSpeakClickInternal);
            } else {
                targetAudio2Wrapper.setVisibility(View.GONE);
            }

            if (hasFirstPhonetic) {
                targetAudioText1.setText(mSpeakBean.getToFirstPhonetic());
                targetAudioText1.setVisibility(View.VISIBLE);
                targetAudio1Wrapper.setVisibility(View.VISIBLE);
                targetAudioRepeat1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioRepeat1.setAudioViewListener(this::onFirstTargetPhoneticRepeatClick);
                targetAudioVoice1.setAudioBean(createAudioBean(mSpeakBean.getToFirstSource(), getDicText(), mSpeakBean.getTranslateBean().getTo()));
                targetAudioVoice1.setAudioViewListener(this::onFirstTargetPhoneticSpeakClick);
            } else {
                targetAudio1Wrapper.setVisibility(View.GONE);
            }
            //显示了译文音标时上报
            if (hasFirstPhonetic || hasSecPhonetic) {
                mTranslateReporter.reportTargetPhoneticShow();
            }
        }
    }

    /**
     * The handlers below only report clicks. The source ones pass the audio type of their row (1
     * or 2), with separate speak and repeat reports; the target ones call the translation speak or
     * repeat report.
     */
    private void onFirstSourceSpeakClick() {
        reportOriginalSpeak(getSourceAudio1Type());
    }

    private void onFirstSourceRepeatClick() {
        reportOriginalRepeatSpeak(getSourceAudio1Type());
    }

    private void onFirstSourcePhoneticSpeakClick() {
        reportOriginalSpeak(getSourceAudio1Type());
    }

    private void onFirstSourcePhoneticRepeatClick() {
        reportOriginalRepeatSpeak(getSourceAudio1Type());
    }

    private void onSecondSourceSpeakClick() {
        reportOriginalSpeak(getSourceAudio2Type());
    }

    private void onSecondSourceRepeatClick() {
        reportOriginalRepeatSpeak(getSourceAudio2Type());
    }

    private void onFirstTargetPhoneticRepeatClick() {
        reportTranslateRepeatSpeak();
    }

    private void onFirstTargetPhoneticSpeakClick() {
        reportTranslateSpeak();
    }

    private void onFirstTargetRepeatClick() {
        reportTranslateRepeatSpeak();
    }

    private void onFirstTargetSpeakClick() {
        reportTranslateSpeak();
    }

    private void onSecondTargetRepeatClick() {
        reportTranslateRepeatSpeak();
    }

    private void onSecondTargetSpeakClickInternal() {
        reportTranslateSpeak();
    }

    /**
     * Plain constructor; no arguments are stored.
     */
    public static WordTranslatedFragment newInstance() {
        return new WordTranslatedFragment();
    }


    /**
     * 打开词典排序调整页
     */
    private void onTabAdjustClick(View view) {
        // Opens the tab order adjustment screen from the current activity.
        TabOrderAdjustActivity.Companion.start(getActivity());
    }

    /**
     * 收到首选词典后，按新的顺序重排词典并刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvFirstDict(TextHolder event) {
        // An event with null or empty text is ignored and the order stays unchanged.
        if (event.getText() == null || event.getText().length() <= 0) {
            return;
        }
        // Moves the named dictionary to the front of TabOrderManager's order before the order
        // indexes are read back below.
        TabOrderManager.INSTANCE.moveToFront(event.getText());
        List<DictBean> dictBeanList = mTranslateInterface.getAllDictsBean().getDicts();
        List<DictBean> newList = new ArrayList<>();
        // Each DictBean gets its importence set to its new order index. The same bean objects are
        // then sorted by DictBean's own ordering.
        for (int i = 0; i < dictBeanList.size(); i++) {
            DictBean tmpBean = dictBeanList.get(i);
            tmpBean.setImportence(TabOrderManager.INSTANCE.getOrderIndex(tmpBean.getDict_name()));
            newList.add(tmpBean);
        }
        Collections.sort(newList);
        // Writes the sorted list back so later reads of getDicts see the new order before
        // updatePage rebuilds the tabs.
        mTranslateInterface.getAllDictsBean().setDicts(newList);
        updatePage(mTranslateInterface.getAllDictsBean());
    }

    @Override
    public void dispatchRequestResult(AllDictsBean bean) {
        super.dispatchRequestResult(bean);
        adjustResultTextSize(bean);
        mNewData = true;
        showDetail(bean);
        updateTabAdjustEntry(bean);
        toggleAutoCollect(bean);
        // Posted through ThreadUtils. If getMachineTrans returns null, the NullPointerException is
        // caught and printed, and the query text is left unchanged.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mQueryCountView.setQueryText(bean.getMachineTrans().getOrig_text());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void resetUI() {

    }

    @Override
    public void changeLan() {
        // Re-runs the dictionary request for the text currently in the edit box after the language
        // changes.
        getDictsData(mTranslatedEdit.getText().toString(), 10, "2");
    }

    private void showOrHideFolder() {
    }

    private void showUsualView(@Nullable List<UsualInfo> usualInfoList, RarelyWordHighlighter rarelyWordHighlighter) {

    }


    private void showExpandView() {

    }

    private void hideExpandView() {

    }

    @TargetApi(11)
    private void expandView() {
        // Only the flag changes; no view is touched here.
        mIsExpand = true;
    }

    @TargetApi(11)
    private void foldView() {
        mIsExpand = false;
    }

    /**
     * 是否显示翻译页的查词结果
     */
    private void showOrHideDictDetail(boolean show) {
        if (show) {
            mTabWrapper.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mTranslateTab.setVisibility(View.VISIBLE);
        } else {
            mTabWrapper.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mTranslateTab.setVisibility(View.GONE);
        }
    }

    private void showDetail(AllDictsBean bean) {
        // Hides the detail first; updatePage shows it again. If the fragment is not added,
        // updatePage returns early and the detail stays hidden.
        showOrHideDictDetail(false);
        updatePage(bean);
    }

    /**
     * Does nothing unless the base class allows auto-collect. It also skips when exam dictionaries
     * were found and the first-dict dialog preference is still on (default true), because
     * updatePage posts an ActivityHolder event in that case.
     */
    private void toggleAutoCollect(AllDictsBean data) {
        if (!canAutoCollect) {
            return;
        }
        if (examDictNames != null && examDictNames.size() != 0) {
            if (PreferenceManager.getInstance().getBoolean("SHOW_FIRST_DICT_DIALOG", true)) {
                return;
            }
        }

        // Collection runs 500 ms later on the main thread via ThreadUtils.postDelayed.
        ThreadUtils.postDelayed(() -> collectWordIfNeeded(data), 500);
    }

    private void collectWordIfNeeded(AllDictsBean data) {
        // Requires non-null data that allows collecting and a login the login manager reports
        // through isWeixinLogin; the wordbook check then answers asynchronously.
        if (data != null && data.canCollect() && LoginSogouManager.getInstance().isWeixinLogin()) {
            WordDao.Companion.getInstance().checkExists(new WordItem(mWordHistory), new WordDao.ResultListener() {
                @Override
                public void onResult(boolean exist) {
                    if (!exist) {
                        // Both flags default to true. The first time, the popup is shown,
                        // popup_auto_collect is cleared so the popup never shows again, the word
                        // is collected and the popup is dismissed after 5000 ms. Later, the word
                        // is collected silently while auto_collect stays true.
                        if (PreferenceManager.getInstance().getBoolean("popup_auto_collect", true)&&PreferenceManager.getInstance().getBoolean("auto_collect", true)) {
                            showAutoCollectPopupWindow(bookWrapper);
                            PreferenceManager.getInstance().putBoolean("popup_auto_collect", false);
                            autoCollect();
                            ThreadUtils.postDelayed(dismissAutoCollectPopupWindow, 5000);

                        } else if (PreferenceManager.getInstance().getBoolean("auto_collect", true)) {
                            autoCollect();
                        }
                    }
                }
            });
        }
    }

    /**
     * The adjust icon is shown only for "en" to "zh-CHS" machine translations, and a page-click
     * report is sent each time it is shown.
     */
    private void updateTabAdjustEntry(AllDictsBean data) {
        if (mIvTabModuleAdjust == null) {
            return;
        }
        if (data.getMachineTrans() != null && "en".equals(data.getMachineTrans().getFrom()) && "zh-CHS".equals(data.getMachineTrans().getTo())) {
            mIvTabModuleAdjust.setVisibility(View.VISIBLE);
            DictReportHelper.INSTANCE.reportPageClick(DictReportHelper.ReportPage.TEXT_PAGE);
        } else {
            mIvTabModuleAdjust.setVisibility(View.GONE);
        }
    }

    private void updatePage(AllDictsBean bean) {
        // getChildFragmentManager throws when the fragment is not attached, so a detached fragment
        // returns before any view changes.
        if (!isAdded()) {
            return;
        }
        int usualIndex = 0;
        examDictNames = new ArrayList<>();
        // A fresh adapter is built for every result. The offscreen limit equals the page count, so
        // every dictionary page stays alive while swiping.
        mPageAdapter = new DictPagerAdapter(getChildFragmentManager());
        mPageAdapter.bindDicts(bean, true, mTranslateReporter, getFromLan(), getToLan(), getOriginalText());
        mViewPager.setAdapter(mPageAdapter);
        // setupWithViewPager creates the tabs from the adapter's titles, so it must come before
        // the getTabAt loop below.
        mTranslateTab.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(mPageAdapter.getCount());
        showOrHideDictDetail(true);
        for (int i = 0; i < mPageAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTranslateTab.getTabAt(i);
            if (i == 0) {
                if (tab != null) {
                    boolean showNewIcon = false;
                    // The shown title comes from the adapter inside addTabItem. The string passed
                    // here is only used as the new-icon tag, and showNewIcon is false.
                    tab.setCustomView(addTabItem(i, showNewIcon, "常用", bean.getStarNameImgUrl(), tab.view));
                }
            } else {
                if (tab != null) {
                    tab.setCustomView(addTabItem(i, false, mPageAdapter.getPageTitle(i).toString(), null, tab.view));
                }
            }
            // Exam titles are stored with two renamings: "中考" becomes "初中" and "高考" becomes "高中".
            // For example, tabs "常用", "牛津", "中考" and "CET4" give ["初中", "CET4"].
            if (isExamDict(mPageAdapter.getPageTitle(i).toString())) {
                if (mPageAdapter.getPageTitle(i).toString().equals("中考")) {
                    examDictNames.add("初中");
                } else if (mPageAdapter.getPageTitle(i).toString().equals("高考")) {
                    examDictNames.add("高中");
                } else {
                    examDictNames.add(mPageAdapter.getPageTitle(i).toString());
                }
            }
            // usualIndex ends at the last tab whose text is "常用", or stays 0 if none matches.
            CharSequence title = tab.getText();
            if (title.toString().equals("常用")) {
                usualIndex = i;
            }
        }

        // 有图标地址时，在常用tab旁显示图标
        if (!TextUtils.isEmpty(bean.getStarNameImgUrl())) {
            // Waits 500 ms so the tab has been laid out before showStarNameImage reads its screen
            // position and measured width.
            View v = mTranslateTab.getTabAt(usualIndex).getCustomView();
            v.postDelayed(() -> showStarNameImage(v, bean), 500);
        } else {
            mIvStarName.setVisibility(View.GONE);
        }

        if (mPageAdapter.getCount() < 1) {
            //没有结果时隐藏tab
            mTranslateTab.setVisibility(View.GONE);
        } else {
            mTranslateTab.setVisibility(View.VISIBLE);
            // This listener needs API 23. When tab scrollX goes from 0 to 40, the star image's
            // leftMargin drops by 40, so the image moves with the tabs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mTranslateTab.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (mIvStarName != null) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvStarName.getLayoutParams();
                            lp.leftMargin -= mTranslateTab.getScrollX() - mLastScrollX;
                            mIvStarName.setLayoutParams(lp);
                            mLastScrollX = mTranslateTab.getScrollX();
                        }
                    }
                });
            }
        }

        // Unselected tabs use 666666 gray and the selected tab uses the brand color; custom tab
        // views are recolored in updateTabStyle.
        mTranslateTab.setTabTextColors(getResources().getColor(R.color.color_666666), getResources().getColor(R.color.colorBrandPrimary));

        /* tab切换监听*/
        if (mTabSelectedListener != null) {
            // Removing the old listener keeps exactly one tab-selection listener after repeated
            // updates.
            mTranslateTab.removeOnTabSelectedListener(mTabSelectedListener);
        }
        mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab turns brand-colored at 18 sp and asks its page to load data if it
                // is a WordFragment or CommonDictFragment. An unselected tab returns to gray at 14
                // sp.
                updateTabStyle(tab, R.color.colorBrandPrimary, true);
                int position = tab.getPosition();
                Fragment f = mPageAdapter.getFragment(position);
                if (f != null) {
                    if (f instanceof WordFragment) {
                        ((WordFragment) f).loadData();
                    } else if (f instanceof CommonDictFragment) {
                        ((CommonDictFragment) f).loadData();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, R.color.color_666666, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                hideNewCharacter(tab.getPosition());
            }

            private void updateTabStyle(TabLayout.Tab tab, int colorId, boolean selected) {
                // Tabs without a custom view are left unstyled.
                View root = tab.getCustomView();
                if (root == null) {
                    return;
                }
                TextView tv = (TextView) root.findViewById(R.id.tv_tab_name);
                if (tv != null) {
                    tv.setTextColor(getResources().getColor(colorId));
                    if (selected) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    } else {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                }
            }
        };
        mTranslateTab.addOnTabSelectedListener(mTabSelectedListener);

        // While the first-dict dialog preference is on, an English-source result with exam
        // dictionaries posts an ActivityHolder carrying the names, the original text and the
        // activity. An exception, such as a null machine translation, is printed and swallowed.
        if (PreferenceManager.getInstance().getBoolean("SHOW_FIRST_DICT_DIALOG", true)) {
            try {
                if (!examDictNames.isEmpty() && bean.getMachineTrans().getFrom().equals("en")) {//英译汉场景
                    ActivityHolder holder = new ActivityHolder();
                    holder.setNames(examDictNames);
                    holder.setLabel(bean.getMachineTrans().getOrig_text());
                    holder.setActivity(getActivity());
                    EventBusHelper.post(holder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private View addTabItem(int tabPosition, boolean newFlag, String newTag, String resultImgUrl, ViewGroup tab) {
        // The tab view is passed as parent only for layout params; attachToRoot is false because
        // the TabLayout attaches the custom view itself.
        View root = LayoutInflater.from(mViewPager.getContext()).inflate(R.layout.item_view_tab, tab, false);
        ImageView iv = (ImageView) root.findViewById(R.id.iv_new_tag);
        if (newFlag) {
            iv.setVisibility(View.VISIBLE);
            iv.setTag(newTag);
            if (mNewIcons == null) {
                mNewIcons = new ArrayList<ImageView>(2);
            }
            mNewIcons.add(iv);
        } else {
            iv.setVisibility(View.GONE);
        }
        TextView tv = (TextView) root.findViewById(R.id.tv_tab_name);
        // The titles "中日简明" and "中韩简明" are displayed as "常用"; every other tab shows its adapter
        // title.
        if (mPageAdapter.getPageTitle(tabPosition).equals("中日简明") || mPageAdapter.getPageTitle(tabPosition).equals("中韩简明")) {
            tv.setText("常用");
        } else {
            tv.setText(mPageAdapter.getPageTitle(tabPosition));
        }

        // Position 0 starts in the same style updateTabStyle gives a selected tab.
        if (tabPosition == 0) {
            tv.setTextColor(getResources().getColor(R.color.colorBrandPrimary));
            //利用setTextSize,在SP中
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        return root;
    }

    private boolean isExamDict(String dictName) {
        // Any title other than "牛津", "常用" and "新世纪汉英" counts as an exam dictionary, so for example
        // "中日简明" also returns true.
        return !dictName.equals("牛津") && !dictName.equals("常用") && !dictName.equals("新世纪汉英");
    }

    private void showStarNameImage(View view, AllDictsBean bean) {
        // Places a 50 x 18 dp image so it overlaps the last 18 dp of the tab. At density 3, a tab
        // at screen x 300 with width 150 gives leftMargin 300 + 150 - 54 = 396 px. The image is
        // then loaded with Glide.
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(mActivity, 50), DensityUtils.dpToPx(mActivity, 18));
        param.leftMargin = position[0] + view.getMeasuredWidth() - DensityUtils.dpToPx(mActivity, 18);
        param.topMargin = DensityUtils.dpToPx(mActivity, 0);
        mIvStarName.setVisibility(View.VISIBLE);
        mIvStarName.setLayoutParams(param);
        Glide.with(mActivity).load(bean.getStarNameImgUrl()).into(mIvStarName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any pronunciation playback when the fragment leaves the foreground.
        stopAllPlay();
    }

    @Override
    public void showNeuralNetLayout() {
        if (mNeuralNetLayout != null) {
            mNeuralNetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNeuralNetLayout() {
        if (mNeuralNetLayout != null) {
            mNeuralNetLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs hideNewCharacter for every page once the pager has an adapter with pages.
        if (mPageAdapter != null && mPageAdapter.getCount() > 0) {
            for (int i = 0; i < mPageAdapter.getCount(); i++)
                hideNewCharacter(i);
        }
    }

    private void showAutoCollectPopupWindow(View anchor) {
        // Returns without showing anything if the activity is finishing or destroyed, or the
        // fragment is not visible.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed() || !isVisible()) {
            return;
        }
        View popupView = LayoutInflater.from(mActivity).inflate(R.layout.view_auto_collect_window, null);
        // The popup sits 120 dp to the left of the anchor's left edge and 2 dp below it.
        int xOffset = -SystemUtils.dpToPx(SogouApplication.application, 120);
        // The window is built only once and then reused. The switch icon reflects auto_collect at
        // creation time, and the close and switch clicks are wired here.
        if (mAutoCollectPopupWindow == null) {
            mAutoCollectPopupWindow = new PopupWindow(mActivity);
            mAutoCollectPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mAutoCollectPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mAutoCollectPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mAutoCollectPopupWindow.setOutsideTouchable(true);
            mAutoCollectPopupWindow.setFocusable(true);
            mAutoCollectPopupWindow.setAnimationStyle(R.style.PopupWindowAnimationStyle);
            mIvClosePopWindow = popupView.findViewById(R.id.iv_close_auto_collect_window);
            mIvSwitchAuto = popupView.findViewById(R.id.iv_switch_auto);
            if (PreferenceManager.getInstance().getBoolean("auto_collect", true)) {
                mIvSwitchAuto.setImageResource(R.drawable.ic_auto_switch_open);
            } else {
                mIvSwitchAuto.setImageResource(R.drawable.ic_auto_switch_close);
            }
            mAutoCollectPopupWindow.setContentView(popupView);
            popupView.measure(makeDropDownMeasureSpec(mAutoCollectPopupWindow.getWidth()),
                    makeDropDownMeasureSpec(mAutoCollectPopupWindow.getHeight()));
            int yOffset =  SystemUtils.dpToPx(SogouApplication.application, 2);
            mAutoCollectPopupWindow.showAsDropDown(anchor, xOffset, yOffset);
            mIvClosePopWindow.setOnClickListener(v -> onClosePopupClick(v));
            mIvSwitchAuto.setOnClickListener(v -> onSwitchAutoClick(v));
        } else {
            popupView.measure(makeDropDownMeasureSpec(mAutoCollectPopupWindow.getWidth()),
                    makeDropDownMeasureSpec(mAutoCollectPopupWindow.getHeight()));
            int yOffset =  SystemUtils.dpToPx(SogouApplication.application, 2);
            mAutoCollectPopupWindow.showAsDropDown(anchor, xOffset, yOffset);
        }
    }

    private int makeDropDownMeasureSpec(int measureSpec) {
        // WRAP_CONTENT maps to UNSPECIFIED so the content measures at its natural size; any other
        // value is measured EXACTLY at that size.
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    private void onClosePopupClick(View view) {
        // Closing the popup collects the word again while auto_collect is on, then dismisses the
        // window.
        if (PreferenceManager.getInstance().getBoolean("auto_collect", true)) {
            autoCollect();
        }
        mAutoCollectPopupWindow.dismiss();
    }

    private void onSwitchAutoClick(View view) {
        onSwitchClicked();
    }

    private void onSwitchClicked() {
        // Flips auto_collect (default true) and swaps the switch icon so it matches the stored
        // value.
        if (PreferenceManager.getInstance().getBoolean("auto_collect", true)) {
            mIvSwitchAuto.setImageResource(R.drawable.ic_auto_switch_close);
            PreferenceManager.getInstance().putBoolean("auto_collect", false);
        } else {
            mIvSwitchAuto.setImageResource(R.drawable.ic_auto_switch_open);
            PreferenceManager.getInstance().putBoolean("auto_collect", true);
        }
    }

    @Override
    public void onAnagramWordClick(@NotNull View textView, @NotNull String text) {
        // Opens a new English-to-"zh-CHS" translation of the clicked word; the remaining
        // constructor arguments are passed as they stand.
        mTranslateReporter.reportAnagramWordClick();
        JumpTranslateInfo info = new JumpTranslateInfo("en", "zh-CHS",
                6, text, "", false);
        NormalStackTranslateActivity.jumpToTranslator(textView.getContext(), info);
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Both branches below act only once per new result. If the app bar is as tall as the
        // coordinator, dragging is disabled. Otherwise, on a non-positive offset, dragging is
        // enabled. Either branch resets the behavior's offset to 0.
        mViewPagerShown = ViewUtils.isViewVisible(mViewPager);
        if (appBarLayout.getHeight() == mClLayout.getHeight()) {
            if (mNewData) {
                mBehavior.setDragEnabled(false);
                mNewData = false;
                mBehavior.setTopAndBottomOffset(0);
            }
        } else if (verticalOffset <= 0) {
            if (mNewData) {
                mBehavior.setDragEnabled(true);
                mNewData = false;
                mBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    @Override
    public void onIntercept() {
        // Stops an app bar fling as soon as the coordinator intercepts a touch.
        if (mBehavior != null) {
            mBehavior.abortFling();
        }
    }

    public boolean isViewPagerShown() {
        return mViewPagerShown;
    }

    public PopupWindow getAutoCollectPopupWindow(){
        return mAutoCollectPopupWindow;
    }

    /**
     * 根据y偏移值，移动并缩放输入框
     */
    public void animateInput(int offset){
        if(translatedInput == null){
            return;
        }
        if(offset >= 0){
            translatedInput.setTranslationY(0);
            translatedInput.setScaleX(1.0F);
            translatedInput.setScaleY(1.0F);
        }else if(offset >= - SystemUtils.dpToPx(SogouApplication.application, lanChooseOffMaxOffset)){
            translatedInput.setTranslationY(offset);
            translatedInput.setScaleX((1 - minInputScaleX) * offset * 1.0F
                    /SystemUtils.dpToPx(SogouApplication.application, inputOffMaxOffset) + 1);
            translatedInput.setScaleY((1 - minInputScaleX) * offset * 1.0F
                    /SystemUtils.dpToPx(SogouApplication.application, inputOffMaxOffset) + 1);
        }else{
            translatedInput.setTranslationY(-SystemUtils.dpToPx(SogouApplication.application, lanChooseOffMaxOffset));
            translatedInput.setScaleX(minInputScaleX);
            translatedInput.setScaleY(minInputScaleX);
        }
    }

    /**
     * 根据y偏移值，移动语言标题栏
     */
    public void animateLanTitle(int offset){
        if(mTranslateInterface == null){
            return;
        }
        if(offset >= 0){
            mTranslateInterface.offsetTitleBar(0);
        }else if(offset >= - SystemUtils.dpToPx(SogouApplication.application, lanChooseOffMaxOffset)){
            mTranslateInterface.offsetTitleBar(offset);
        }else{
            mTranslateInterface.offsetTitleBar(-SystemUtils.dpToPx(SogouApplication.application, lanChooseOffMaxOffset));
        }
    }


    /**
     * 根据y偏移值，调整收藏按钮和标题栏加号
     */
    public void animateShareAndBook(int offset){
        // totalHeight is the result wrapper's height plus 60 dp plus the translated result's
        // height, and every threshold below is measured against -totalHeight. Any exception, such
        // as views not yet bound, is printed and swallowed.
        try {
            //整个查词结果的高度
            int totalHeight = mResultWrapper.getHeight() + SystemUtils.dpToPx(SogouApplication.application,
                    mResultMarginBottom) + mTranslatedResult.getHeight();
            float minWidth = (float)SystemUtils.dpToPx(SogouApplication.application, 26);
            float maxWidth = (float)SystemUtils.dpToPx(SogouApplication.application, 90);
            float minFavoriteTranslateX = (float)SystemUtils.dpToPx(SogouApplication.application, 2);
            // The plain add button stays visible until the scroll passes the whole result height.
            if(offset >= -totalHeight){
                //保留查词源文的加号按钮
                bookTxt.setVisibility(View.VISIBLE);
            }else{

                bookTxt.setVisibility(View.INVISIBLE);
            }

            int dis = SystemUtils.dpToPx(SogouApplication.application, 40);
            // The title-bar add button ends up INVISIBLE at a 40 dp shift until 30 dp past the
            // result height. Over the next 80 dp, its shift falls from 40 dp to 0 and it stays
            // visible. At density 3 with totalHeight 1000 px and offset -1150, scale = (1000 -
            // 1150 + 90) / 240 + 1 = 0.75, giving a 90 px shift.
            if (offset >= - totalHeight - SystemUtils.dpToPx(SogouApplication.application, 30)) {
                float y = dis;
                titleAddBookWrapper.setTranslationY(y);
                titleAddBookWrapper.setVisibility(View.VISIBLE);
                titleAddBookWrapper.setVisibility(View.INVISIBLE);

            } else if (offset >= - totalHeight - SystemUtils.dpToPx(SogouApplication.application, 110)) {
                float scale = (totalHeight + offset  + SystemUtils.dpToPx(SogouApplication.application, 30))* 1.0F/SystemUtils.dpToPx(SogouApplication.application, 80) + 1;
                float y = dis  * scale;
                titleAddBookWrapper.setTranslationY(y);
                titleAddBookWrapper.setVisibility(View.VISIBLE);
            } else {
                titleAddBookWrapper.setVisibility(View.VISIBLE);
                titleAddBookWrapper.setTranslationY(0);
            }


            // Until the result height is passed, the collect button keeps its full 90 dp width and
            // a 2 dp icon shift. The early return skips relayout when the width already matches.
            if(offset >= - totalHeight){
                //保留查词源文的加号按钮
                mCollectImg.setTranslationX(minFavoriteTranslateX);
                bookWrapper.setVisibility(View.VISIBLE);
                if(bookWrapper.getWidth() == maxWidth){
                    return;
                }else{
                    ViewGroup.LayoutParams params = bookWrapper.getLayoutParams();
                    params.width = (int)(maxWidth);
                    bookWrapper.setLayoutParams(params);

                }
            }else if(offset >= - totalHeight - SystemUtils.dpToPx(SogouApplication.application, 30)) {
                //收藏按钮宽度在26dp和90dp之间随30dp的滑动距离变化
                bookWrapper.setVisibility(View.VISIBLE);
                // Over the next 30 dp the ratio falls from 1 to 0, and the width moves from 90 dp
                // down to 26 dp. At density 3, totalHeight 1000 and offset -1045, ratio is 0.5,
                // giving a width of 78 + 192 * 0.5 = 174 px and an icon shift of 3 px.
                float ratio = (totalHeight + offset) *1.0F/SystemUtils.dpToPx(SogouApplication.application,30) + 1;
                int curWidth = (int)(minWidth + (maxWidth - minWidth) * ratio);
                mCollectImg.setTranslationX(minFavoriteTranslateX * ratio);
                ViewGroup.LayoutParams params = bookWrapper.getLayoutParams();
                if(curWidth != params.width) {
                    params.width = curWidth;
                    bookWrapper.setLayoutParams(params);
                }
            }else{
                // Past that range the button is hidden at 26 dp with no icon shift, and relayout
                // is skipped when the width already matches.
                mCollectImg.setTranslationX(0);
                bookWrapper.setVisibility(View.INVISIBLE);
                if(bookWrapper.getWidth() == minWidth){
                    return;
                }else{
                    ViewGroup.LayoutParams params = bookWrapper.getLayoutParams();
                    params.width = (int)(minWidth);
                    bookWrapper.setLayoutParams(params);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
