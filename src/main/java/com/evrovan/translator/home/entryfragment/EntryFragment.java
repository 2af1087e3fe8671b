/*
 * Builds the home entry screen: a text-entry box that cycles through hot keywords, shortcut tiles
 * for camera, audio, documents, the word book and writing help, a language bar, a clipboard
 * "recent copy" strip and a news feed list. createRootViewDone finds the views, attaches
 * listeners, creates and starts EntryPresenter and fetches hot keywords. The presenter then calls
 * back through the EntryView methods (showEntryData, showError, showRecentCopy) to fill or hide
 * the feed. One RecentHandler on the main thread runs both the recent-copy show/hide messages and
 * the self-rescheduling keyword rotation, which onStop pauses and onResume restarts. Time spent in
 * text translation is measured from mEnterTextTranslateTime and reported when the user returns
 * home or the app goes to the background.
 */
package com.evrovan.translator.home.entryfragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseActivity;
import com.evrovan.baseui.BaseFragment;
import com.evrovan.baseui.widgets.dlg.SingleBtnAlertDialog;
import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.dialoguetranslate.DialogueTranslatorActivity;
import com.evrovan.translator.doctranslate_v2.home.DocumentActivity;
import com.evrovan.translator.feed.FeedListActivity;
import com.evrovan.translator.feed.data.bean.NewsItem;
import com.evrovan.translator.feed.news.NewsDetailActivity;
import com.evrovan.translator.home.view.EntrySelectLanguageView;
import com.evrovan.translator.language.LanguageSelectorManager;
import com.evrovan.translator.texttranslate.NormalStackTranslateActivity;
import com.evrovan.translator.texttranslate.data.bean.HotKeyBean;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.wordbookv2.WordBookActivity;
import com.evrovan.translator.writeassistant.WritingEnterActivity;

import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;
import app.ui.ClickThrottle;
import app.ui.BasePresenter;
import home.upgrade.ProfileView;
import app.route.bean.TranslateRecord;
import app.clipboard.EntryView;
import app.clipboard.PermissionHelper;
import app.clipboard.EntryPresenter;
import app.clipboard.FeedAdapter;
import app.report4.ActivityReporter;
import correction.model.HotKeyFileCache;
import correction.model.HotKeyParser;
import app.login2.LoginSogouManager;
import app.network.CommonRequest;
import app.network.ResponseCallback;
import net.rentarex.NetworkRequest;
import net.rentarex.NetworkError;
import app.speech.TtsInitializer;
import app.splash.SplashReporter;
import app.ui2.ActivityLifecycleTracker;
import app.ui.domain.DomainSwitcher;
import app.translate.report2.TextTranslateReporter;
import app.feed.JumpExtras;
import app.feed.model.HomeData;
import app.feed.model.NewsSections;
import app.feed.model.NewsWrapper;
import app.model.State;
import camera.translate.ui.CameraLauncher;
import document.report.DocumentReporter;
import app.lib.translator.docpage.home.DocumentHomeReporter;
import g.l.p.d1.report.WordBookReporter;
import writing.assistant.WritingCorrectReporter;
import app.report5.RequestReporter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher processor reads the NeedsPermission, OnPermissionDenied and
 * OnNeverAskAgain methods below and generates a companion class that runs goTranslator or
 * startCamera once RECORD_AUDIO or CAMERA is granted, and calls the matching toast handler on
 * refusal.
 */
@RuntimePermissions
public class EntryFragment extends BaseFragment implements View.OnClickListener, EntryView {
    /**
     * The three what-codes share one handler switch in RecentHandler, so they must stay distinct
     * from one another.
     */
    private final static int MSG_SHOW_RECENT = 100;
    private final static int MSG_HIDE_RECENT = 101;
    private static final int SHOW_HOTKEY_SCHEDULE = 102;

    /**
     * The recent-copy strip auto-hides after this many milliseconds, and the camera click tip
     * reuses the same 5 second delay.
     */
    private static final int DEFAULT_HIDE_RECENT_TIME = 5000;

    private LoadMoreRecyclerView mRecyclerView;
    private EntryPresenter mPresenter;
    private View mRefreshView;
    private View mTextView;
    private View editText;
    private View enterTextView;
    private View entryInputCover;
    private ImageView mLoadingView;
    private TextView showEntryTv;
    private TextView recentCopyTv;
    private View layoutView;

    private RelativeLayout rlCamera;
    private RelativeLayout rlAudio;
    private RelativeLayout rlDocument;
    private RelativeLayout rlWordbook; //生词本
    private RelativeLayout rlWriteAssist;

    private View mErrorWrapper;

    private ProfileView mView;
    private FeedAdapter mAdapter; // 列表适配器

    private View recentCopyWrapper;

    /**
     * Alpha keyframes for the hot keyword fade. The 14 values split the 2980 ms duration set in
     * initView into 13 segments of about 229 ms: a fade-in over the first, full opacity for
     * eleven, a fade-out over the last. This ends just before the next 3000 ms rotation step.
     */
    public ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f);
    /**
     * Scale keyframes that make the input box pulse. Over 2500 ms the three segments of about 833
     * ms grow it from 95% to full size, hold, then shrink it back. initView repeats this without
     * end.
     */
    public ValueAnimator backgroundAnimator = ValueAnimator.ofFloat(0.95f, 1f, 1f, 0.95f);

    private RelativeLayout eslvParent;

    private EntrySelectLanguageView eslv;

    private boolean mLanguageShown;
    private boolean mOpenSuperScope = false;

    /**
     * Arguments of the last startCamera call, kept so startCameraAfterPermission can repeat the
     * same launch after the storage permission result arrives.
     */
    public boolean lastIsMenu;
    public String lastPath;
    public String lastFrom;
    public String lastTo;

    /**
     * Created in createRootViewDone on the main thread, so its messages run there; onDestroyView
     * removes every pending message and callback.
     */
    private RecentHandler recentHandler;

    /**
     * Index into hotKeyBeans of the keyword now shown. A click on the input box reads it, and each
     * rotation step moves it forward by one, wrapping at the end of the list.
     */
    public int hotKeyPos;
    /**
     * Cleared in onStop and set again in onResume. While it is false the rotation keeps
     * rescheduling itself but does not change the shown text.
     */
    private boolean enableHotKeyAnimation = true;

    // 每个场景对应的申请权限的请求码
    public static int W_STORAGE_CAMERA = 200;
    public static int W_STORAGE_DOC = 201;
    public static int W_PHONE_WRITER = 202;

    private TextView tvMoreFeed;//更多订阅

    public static TranslateRecord lastPicBean = new TranslateRecord();

    /**
     * Replaced as a whole by getHotKeys from the network response or by getLocalHotKeys from the
     * file cache; the rotation and the input click both read it.
     */
    public List<HotKeyBean> hotKeyBeans;
    private ImageView ivDocFree;

    private LanguageSelectorManager.ShowLanguageListCallback mShowLangCallback;
    private NestedScrollView scrollView;
    private LinearLayout contentParent;

    private ImageView ivHeadShadow;

    /**
     * Guards setHotKeysSchedule so that only one rotation chain runs. It is reset only when the
     * list turns out to be empty.
     */
    public boolean inAnimateTxt = false;
    private View vTextParent;
    private RelativeLayout mRlCameraClickAnim;
    private FrameLayout mFlCameraClickShadow;
    private AnimatorSet mWordClickTipAnim; //切词查词引导动画
    /**
     * Makes dismissCameraClickTip run at most once, whether the timer or a later call reaches it
     * first.
     */
    private boolean isWordClickTipDismiss = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_entry;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = mRootView;
        recentHandler = new RecentHandler();
        initView();
        initListener();
        mPresenter = new EntryPresenter(this);
        startAn();
        mMenuTransReporter = new RequestReporter();
        ActivityLifecycleTracker.getInstance().addListener(listener);
        mPresenter.start();
        getHotKeys();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isUIsiblie(State active) {
        if (active.count == 0) {
            if (active.active) {
                editText.requestFocus();
                mPresenter.onFeedShown();
            } else {
                mPresenter.onFeedHidden();
            }
        }
    }

    @Override
    public void onEntryDataError(int code) {
        Log.e("getEntryData", "onError: ");
        showError(code);
    }

    /**
     * Returns the same listener object that initAdapter hands to FeedAdapter, so outside callers
     * trigger identical behaviour.
     */
    public FeedAdapter.OnFeedLoadListener<NewsItem> getCallback() {
        return mCallback;
    }

    private FeedAdapter.OnFeedLoadListener<NewsItem> mCallback = new FeedAdapter.OnFeedLoadListener<NewsItem>() {

        @Override
        public void onCameraClick() {
            PermissionHelper.requestCameraPermission(EntryFragment.this, true, null, null, null);
        }

        @Override
        public void onItemClick(NewsItem item, int index) {
            // 无网络时直接提示并返回
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                STToastUtils.showTip(getActivity(), R.string.str_network_error);
                return;
            }

            // Items with no link are ignored, so a click on them opens nothing and is not counted
            // by the presenter.
            if (item != null && !TextUtils.isEmpty(item.getLink())) {
                // The throttle runs only after the network check, so an offline click shows the
                // tip without using up the throttle window.
                if (!ClickThrottle.allowClick()) return; //防止重复点击
                mPresenter.onNewsItemBound(item);
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // The detail page subtitle is the column name and the formatted read count joined
                // by a "|" character.
                JumpExtras.putExtras(intent, "" + item.getFeedId(), item.getLink(), item.getCover_img(),
                        item.getTitle(), item.getColumn_name() + "|" + StringUtils.formatReadCount(item.getReadnum()));

                intent.putExtra("noti_list", true);
                intent.putExtra("collect_flag", item.getCollectFlag());
                intent.putExtra("like_flag", item.getLikeFlag());
                intent.putExtra("feed", item);
                getActivity().startActivity(intent);
            }
        }
    };

    /**
     * Builds the adapter lazily and only once; showEntryData, showError and showNoMore all call it
     * before touching mAdapter. The scroll listener reports each adapter position at most once
     * through mShowFeedIndex, which is only ever added to, so a position is reported once for the
     * whole life of the fragment.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new FeedAdapter(getActivity(), mCallback, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            mAdapter.setNoMore(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int startPosition = layoutManager.findFirstVisibleItemPosition();
                        int endPosition = layoutManager.findLastVisibleItemPosition();
                        // A zero dy comes from a layout pass rather than a finger scroll, so every
                        // visible position is checked. During a real scroll only the last visible
                        // position is checked. For example, a first layout showing positions 0 to
                        // 3 records all four, and a later scroll that ends at 5 records 5.
                        if (dy == 0) {
                            for (int i = startPosition; i <= endPosition; i++) {
                                if (!mShowFeedIndex.contains(i)) {
                                    mShowFeedIndex.add(i);
                                    NewsItem item = getReportItem(i);
                                    if (item != null) {
                                        mPresenter.onNewsItemClicked(item);
                                    }
                                }
                            }
                        } else {
                            if (!mShowFeedIndex.contains(endPosition)) {
                                mShowFeedIndex.add(endPosition);
                                NewsItem item = getReportItem(endPosition);
                                if (item != null) {
                                    mPresenter.onNewsItemClicked(item);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取用来上报的数据
     */
    private NewsItem getReportItem(int index) {
        // Gives back the item at index only if it sits in today's or the past news section. It
        // also stamps the item with its 1-based place in that section and a today flag. For
        // example, an item third in the today list gets position 3 and today true. The past
        // section is checked second, so it wins if the item is in both lists.
        NewsItem item = null;
        Logger2.logDebugWithTag("EntryFragment", "当前列表数据数量:" + mAdapter.getItems().size());
        // Negative indexes, an empty list and indexes past the end all return null before the list
        // is read.
        if (index < 0 || mAdapter.getItems().size() == 0 || index >= mAdapter.getItems().size()) {
            return item;
        } else {
            item = mAdapter.getItems().get(index);
        }
        HomeData homeData = mAdapter.getHomeData();
        if (homeData != null) {
            NewsSections newsSections = homeData.getSections();
            if (newsSections != null) {
                NewsWrapper recommendNews = newsSections.getTodayNews();
                if (recommendNews != null && recommendNews.getItems() != null) {
                    if (recommendNews.getItems().contains(item)) {
                        item.setPosition(recommendNews.getItems().indexOf(item)+1);
                        item.setToday(true);
                    }
                }
                NewsWrapper reviewNews = newsSections.getPastNews();
                if (reviewNews != null && reviewNews.getItems() != null) {
                    if (reviewNews.getItems().contains(item)) {
                        item.setPosition(reviewNews.getItems().indexOf(item)+1);
                        item.setToday(false);
                    }
                }
            }
        }

        // An item found in neither section keeps its earlier position; if that is -1 the caller
        // gets null and reports nothing.
        if (item.getPosition() != -1) {
            return item;
        } else {
            return null;
        }
    }

    private void initListener() {
        // Every entry view goes to the single onClick switch below, which applies the click
        // throttle once for all of them.
        rlCamera.setOnClickListener(this);
        rlAudio.setOnClickListener(this);
        rlWriteAssist.setOnClickListener(this);
        mTextView.setOnClickListener(this);
        mRefreshView.setOnClickListener(this);
        rlWordbook.setOnClickListener(this);
        rlDocument.setOnClickListener(this);
        showEntryTv.setOnClickListener(this);
        recentCopyTv.setOnClickListener(this);
        tvMoreFeed.setOnClickListener(this);
        eslvParent.setOnClickListener(this);
    }

    private List<Integer> mShowFeedIndex = new ArrayList<>();

    /**
     * Sets up both animators first, finds the views, then starts only the pulse. The keyword fade
     * is started later from RecentHandler. Each update listener null-checks its view because the
     * animators are public fields that outlive any single view.
     */
    private void initView() {
        valueAnimator.setDuration(2980);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mTextView != null) {
                    mTextView.setAlpha((Float) animation.getAnimatedValue());
                }
            }
        });
        backgroundAnimator.setDuration(2500);
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (vTextParent != null) {
                    vTextParent.setScaleX((Float) animation.getAnimatedValue());
                    vTextParent.setScaleY((Float) animation.getAnimatedValue());
                }
            }
        });

        scrollView = layoutView.findViewById(R.id.home_nest_container_nsv);
        mErrorWrapper = layoutView.findViewById(R.id.error_view);
        mRefreshView = layoutView.findViewById(R.id.reload_btn);
        rlCamera = layoutView.findViewById(R.id.rl_camera);
        rlAudio = layoutView.findViewById(R.id.rl_audio);
        rlDocument = layoutView.findViewById(R.id.rl_doc);
        rlWordbook = layoutView.findViewById(R.id.rl_wordbook);
        vTextParent = layoutView.findViewById(R.id.v_edit_text);
        rlWriteAssist = layoutView.findViewById(R.id.rl_write_assist);
        mTextView = layoutView.findViewById(R.id.rl_entry);
        // The input view is looked up inside mTextView, so mTextView must be found first.
        editText = mTextView.findViewById(R.id.acet_input);
        eslv = layoutView.findViewById(R.id.esv_home);
        eslv.setClickCallback(new EntrySelectLanguageView.ClickCallback() {
            @Override
            public void onSelect() {
                if (ClickThrottle.allowClick()) {
                    onSelectLanClicked();
                }
            }
        });
        eslvParent = layoutView.findViewById(R.id.rl_language);
        // Needs editText already found; it starts the cursor frame animation on the input
        // background.
        startEtCursorAnimation();
        mLoadingView = (ImageView) findViewById(R.id.iv_loading);
        showEntryTv = mTextView.findViewById(R.id.ctv_input);
        recentCopyTv = (TextView) findViewById(R.id.ctv_recent_copy);
        recentCopyWrapper = findViewById(R.id.cfl_recent_copy);

        editText.requestFocus();
        mRecyclerView = layoutView.findViewById(R.id.recyclerview);
        // 禁止列表获取焦点
        mRecyclerView.setFocusable(false);
        contentParent = layoutView.findViewById(R.id.content_ll);
        tvMoreFeed = layoutView.findViewById(R.id.tv_more_feeds);
        ivHeadShadow = layoutView.findViewById(R.id.iv_home_head_shadow);
        // Fires onLanguageSelectStat only when the view is scrolled exactly to the bottom, that is
        // when the child height equals scrollY plus the viewport height. For example, a 2400 px
        // child in an 1800 px viewport fires at scrollY 600.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(0).getMeasuredHeight() == v.getScrollY() + v.getHeight()) {
                    mPresenter.onLanguageSelectStat();
                }
            }
        });

        backgroundAnimator.setRepeatCount(ValueAnimator.INFINITE);
        backgroundAnimator.start();

        ivDocFree = layoutView.findViewById(R.id.iv_doc_free);
        mRlCameraClickAnim = (RelativeLayout) findViewById(R.id.rl_camera_click_tip);
        mFlCameraClickShadow = (FrameLayout) findViewById(R.id.fl_entry_shadow);
        // The shadow behind the camera tip is clickable so that touches on it are taken by onClick
        // and do not reach the views underneath.
        mFlCameraClickShadow.setOnClickListener(this);
    }

    private void showErrorDialog() {
        // Shows a single-button alert with a fixed message; it does not reload anything itself.
        SingleBtnAlertDialog singleBtnAlertDialog = new SingleBtnAlertDialog(getContext());
        singleBtnAlertDialog.show("请求失败，请重试一下~");
    }

    private void showNoNetDialog() {
        SingleBtnAlertDialog singleBtnAlertDialog = new SingleBtnAlertDialog(getContext());
        singleBtnAlertDialog.show("为防止旧版单词丢失\n联网后导入成功才能使用单词本喔~");
    }

    private void showMigratingDialog() {
        SingleBtnAlertDialog singleBtnAlertDialog = new SingleBtnAlertDialog(getContext());
        singleBtnAlertDialog.show("狗子正在导入你的旧单词\n预计需要1-2分钟喔~");
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (!ClickThrottle.allowClick()) return; //防止重复点击

        switch (v.getId()) {
            // Reload hides the error view, shows the loading animation and restarts the presenter,
            // which answers through showEntryData or showError.
            case R.id.reload_btn:
                mErrorWrapper.setVisibility(View.GONE);
                startAn();
                mPresenter.start();
                break;
            case R.id.rl_camera:
                mPresenter.reportNetworkChange(true);
                // The camera permission flow is handled by PermissionHelper; startCamera then
                // needs the storage permission as well before it launches.
                PermissionHelper.requestCameraPermission(this, false, null, null, null);

                SplashReporter.INSTANCE.reportHomeEnter();
                break;
            case R.id.rl_audio:
                mPresenter.onFeedVisibilityChanged(true);
                PermissionHelper.requestAudioPermission(this, 1);
                SplashReporter.INSTANCE.reportHomeEnter();
                break;
            case R.id.rl_write_assist:
                WritingCorrectReporter.Companion.getInstance().reportOpenMode(true);
                WritingEnterActivity.Companion.start(getActivity());
                mPresenter.setWriteAssistantGuideShown(false);
                SplashReporter.INSTANCE.reportHomeEnter();
                break;
            case R.id.ctv_input:
            case R.id.rl_entry:
                HotKeyBean hotKeyBean = null;
                // The try covers a hotKeyPos left past the end of a shorter, newly loaded list.
                // The IndexOutOfBoundsException is caught and hotKeyBean stays null, which falls
                // back to the plain translator below.
                try {
                    if (hotKeyBeans != null && hotKeyBeans.size() > 0) {
                        if (hotKeyBeans.get(hotKeyPos) != null) {
                            hotKeyBean = hotKeyBeans.get(hotKeyPos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With a keyword the translator opens on that hot key; otherwise it opens with the
                // current domain. Both paths record the click stat, with an empty query in the
                // fallback.
                if (hotKeyBean != null) {
                    // 当前仍然使用热词搜索
                    JumpTranslateInfo jumpTranslateInfo = new JumpTranslateInfo("", "", 1, "", "", false);
                    NormalStackTranslateActivity.jumpToTranslator(mRootView.getContext(), jumpTranslateInfo, hotKeyBean);
                    mPresenter.onClickStat(true, hotKeyBean.query);
                } else {
                    JumpTranslateInfo jumpTranslateInfo = new JumpTranslateInfo("", "", 1, "", "", false);
                    NormalStackTranslateActivity.jumpToTranslatorWithDomain(mRootView.getContext(), jumpTranslateInfo, DomainSwitcher.Companion.getDomain());
                    mPresenter.onClickStat(true, "");
                }
                // Starts the stay timer that onResume and the background listener read to report
                // time spent in text translation.
                mEnterTextTranslateTime = System.currentTimeMillis();
                bEnterTextTranslate = true;
                SplashReporter.INSTANCE.reportHomeEnter();
                break;
            case R.id.rl_doc:
                // With storage already granted the document page opens at once. Otherwise only the
                // request is made here, and startDocAfterPermission is the entry for the later
                // grant.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startDocAfterPermission();
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            W_STORAGE_DOC);
                }
                break;
            case R.id.rl_wordbook:
                //点击进入生词本
                WordBookReporter.Companion.getInstance().reportWordBookTabSwitch(LoginSogouManager.getInstance().isWeixinLogin());

                WordBookActivity.Companion.start(getContext());
                break;
            case R.id.ctv_recent_copy:
                // Hides the strip, saves the text that was shown, then opens the translator in
                // mode 16 from an automatic source language to the current target.
                // setShowLangCallback must have been called before this click, because
                // mShowLangCallback is read without a null check.
                mPresenter.onSwitchStat(true, true);
                recentHandler.sendEmptyMessage(MSG_HIDE_RECENT);
                //每次点击最近复制按钮存下当前显示的查询文字
                PreferenceManager.getInstance().putString("RECENT_LAST_CLICKED_TEXT", mPresenter.getRecentCopyText());
                JumpTranslateInfo jumpTranslateInfo = new JumpTranslateInfo("auto", mShowLangCallback.getToLan(), 16, mPresenter.getRecentCopyText(), "", false);
                NormalStackTranslateActivity.jumpToTranslator(getContext(), jumpTranslateInfo);
                SplashReporter.INSTANCE.reportHomeEnter();
                mEnterTextTranslateTime = System.currentTimeMillis();
                bEnterTextTranslate = true;
                break;
            case R.id.tv_more_feeds:
                mPresenter.onEntryClickStat();
                FeedListActivity.Companion.launch(getActivity());
                break;
            case R.id.rl_language:
                onSelectLanClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the translator with its language list already open. The language view's callback and
     * the language row both lead here, each behind the click throttle.
     */
    private void onSelectLanClicked() {
        mPresenter.onSearchStat();
        JumpTranslateInfo jumpTranslateInfo = new JumpTranslateInfo("", "", 1, "", "", false);
        jumpTranslateInfo.setOpenLanguage(true);
        NormalStackTranslateActivity.jumpToTranslatorOpenLanguage(mRootView.getContext(), jumpTranslateInfo);
    }

    /**
     * Reads the cached keyword JSON, parses it and starts the rotation from a random position. For
     * example, 30 cached keywords give a start index from 0 to 29. An empty cache or an empty
     * parse leaves hotKeyBeans unchanged and starts nothing.
     */
    public void getLocalHotKeys() {
        HotKeyFileCache hotKeyFileCache = new HotKeyFileCache();
        String result = hotKeyFileCache.readCache();
        if (!TextUtils.isEmpty(result)) {
            HotKeyParser hotKeyParser = new HotKeyParser();
            hotKeyBeans = hotKeyParser.parseDataJsonObject(result);
            if (hotKeyBeans != null && hotKeyBeans.size() > 0) {
                Random random = new Random();
                hotKeyPos = random.nextInt(hotKeyBeans.size());
                //开启动画
                setHotKeysSchedule();
            }
        }
    }

    /**
     * Offline, it goes straight to the file cache. Online, it asks for 30 keywords and falls back
     * to the cache only on a network error. A successful but empty response stores the empty list
     * and starts no rotation.
     */
    public void getHotKeys() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            getLocalHotKeys();
            return;
        }
        // 运行查询
        CommonRequest.INSTANCE.requestHotKeywords(30, new ResponseCallback<List<HotKeyBean>>() {
            @Override
            public void onSuccess(@NonNull List<HotKeyBean> result, NetworkRequest request) {
                hotKeyBeans = result;
                if (hotKeyBeans != null && hotKeyBeans.size() > 0) {
                    hotKeyBeans = result;

                    Random random = new Random();
                    hotKeyPos = random.nextInt(hotKeyBeans.size());
                    setHotKeysSchedule();
                } else {
                    hotKeyBeans = result;
                }
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {
                getLocalHotKeys();
            }
        });
    }

    /**
     * Starts the rotation only once while inAnimateTxt is set. The check is posted to the handler
     * so it runs after any message already queued. An empty list clears the flag and shows the
     * default input hint instead of a keyword.
     */
    public void setHotKeysSchedule() {
        if (inAnimateTxt) return;
        inAnimateTxt = true;
        recentHandler.removeMessages(SHOW_HOTKEY_SCHEDULE);
        recentHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recentHandler == null ||
                        hotKeyBeans == null || hotKeyBeans.size() <= 0) {
                    inAnimateTxt = false;
                    showEntryTv.setText(R.string.input_word);
                    return;
                }

                recentHandler.sendEmptyMessage(SHOW_HOTKEY_SCHEDULE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 跳转到翻译模块
     *
     * @param type 0 打开文本翻译页，其他值打开对话翻译页
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    public void goTranslator(int type) {
        // The isAdded check stops the launch when the permission result arrives after the fragment
        // has been detached. Type 0 opens text translation in mode 4; any other type opens
        // dialogue translation.
        if (isAdded()) {
            if (type == 0) {
                JumpTranslateInfo jumpTranslateInfo = new JumpTranslateInfo("", "", 4, "", "", false);
                NormalStackTranslateActivity.jumpToTranslator(mRootView.getContext(), jumpTranslateInfo);
            } else {
                Intent intent = new Intent().setClass(mRootView.getContext(), DialogueTranslatorActivity.class);
                startActivity(intent);
            }
        }
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    public void audioNeverAsked() {
        STToastUtils.showToast(getContext(), R.string.permission_record_audio);
    }

    /**
     * 拒绝授权弹出
     */
    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    public void audioDenied() {
        STToastUtils.showToast(getContext(), R.string.permission_record_audio);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    public void cameraNeverAsked() {
        STToastUtils.showToast(getContext(), R.string.permission_camera);
    }

    /**
     * 拒绝授权弹出
     */
    @OnPermissionDenied({Manifest.permission.CAMERA})
    public void cameraDenied() {
        STToastUtils.showToast(getContext(), R.string.permission_camera);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    public void startCamera(boolean isMenu, String path, String from, String to) {
        lastIsMenu = isMenu;
        lastPath = path;
        lastFrom = from;
        lastTo = to;
        if (getActivity() == null) return;
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                CameraLauncher.instance.startCameraActivity(getActivity(), path, from, to, isMenu, false);
            } else {
                CameraLauncher.instance.startCamera(getActivity(), isMenu);
            }
            // Only the menu mode starts the request reporter, which createRootViewDone created.
            if (isMenu) {
                if (mMenuTransReporter != null) {
                    mMenuTransReporter.reportInit();
                }
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    W_STORAGE_CAMERA);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mView = (ProfileView) context;
    }

    /**
     * A non-static inner handler that reads fragment fields directly, so onDestroyView has to
     * clear its queue.
     */
    public class RecentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_RECENT: //显示粘贴板
                    // A message that arrives while the activity is finishing or destroyed is
                    // dropped, so no view is touched.
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    recentCopyWrapper.setVisibility(View.VISIBLE);
                    String tip = (String) msg.obj;
                    // Android N and later use the flag form of Html.fromHtml; older versions use
                    // the one-argument form. The highlighted prefix is followed by the copied
                    // text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        recentCopyTv.setText(Html.fromHtml("<font color='#099442'>点击查询</font> " +
                                tip, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        recentCopyTv.setText(Html.fromHtml("<font color='#099442'>点击查询</font> " +
                                tip));
                    }
                    break;
                case MSG_HIDE_RECENT: //隐藏粘贴板
                    // INVISIBLE keeps the strip's space in the layout, so the content below does
                    // not jump.
                    recentCopyWrapper.setVisibility(View.INVISIBLE);
                    break;
                case SHOW_HOTKEY_SCHEDULE: //显示热词
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    inAnimateTxt = true;
                    // Cancels a fade still in progress, so the next keyword starts its fade from
                    // the first keyframe.
                    if (valueAnimator.isRunning()) {
                        valueAnimator.cancel();
                    }
                    try {
                        if (((hotKeyBeans != null) | (hotKeyBeans.size() > 0)) && enableHotKeyAnimation) {
                            // Moves to the next keyword with wrap-around. For example, with 5
                            // keywords a position of 4 becomes 5 and then resets to 0.
                            hotKeyPos++;
                            if (hotKeyPos >= hotKeyBeans.size()) {
                                hotKeyPos = 0;
                            }
                            if (!TextUtils.isEmpty(hotKeyBeans.get(hotKeyPos).label)) {
                                String hotword = hotKeyBeans.get(hotKeyPos).label;
                                // The text and the fade change only while the entry box is
                                // visible; the position still advances when it is hidden.
                                if (mTextView != null && mTextView.getVisibility() == View.VISIBLE) {
                                    showEntryTv.setText(hotword);
                                    editText.setVisibility(View.VISIBLE);
                                    valueAnimator.start();
                                }
                            }
                        }
                        // 3秒后切换下一个热词
                        sendEmptyMessageDelayed(SHOW_HOTKEY_SCHEDULE, 3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        TtsInitializer.getController().release();
        mRecyclerView.clearOnScrollListeners();
        super.onDestroy();
        ActivityLifecycleTracker.getInstance().removeListener(listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending show/hide messages, the hideRecentRunnable and the keyword rotation,
        // so none of them touch views after they are gone.
        recentHandler.removeCallbacksAndMessages(null);
    }

    public void onLanguageShown() {
        mLanguageShown = true;
    }

    public void onLanguageClosed() {
        mLanguageShown = false;
    }

    @Override
    public void showRecentCopy(Boolean isShow, String text) {
        if (isShow) {
            recentHandler.removeCallbacks(hideRecentRunnable);
            //显示后自动关闭最近复制
            recentHandler.postDelayed(hideRecentRunnable, DEFAULT_HIDE_RECENT_TIME);
            Message msg = new Message();
            mPresenter.onSwitchStat(false, false);
            msg.what = MSG_SHOW_RECENT;
            msg.obj = text;
            recentHandler.sendMessage(msg);
        } else {
            recentHandler.sendEmptyMessage(MSG_HIDE_RECENT);
        }
    }

    /**
     * Unlike MSG_HIDE_RECENT, this auto-hide also clears the presenter's shown flag.
     */
    public Runnable hideRecentRunnable = new Runnable() {
        @Override
        public void run() {
            mPresenter.setRecentCopyShown(false);
            recentCopyWrapper.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * 设置界面上显示的语言
     */
    public void setLanguageParam(String from, String to) {
        // Does nothing if called before initView has found the language view.
        if (eslv != null) {
            eslv.setSourceText(from);
            eslv.setDestText(to);
        }
    }

    public void setShowLangCallback(LanguageSelectorManager.ShowLanguageListCallback mShowLangCallback) {
        this.mShowLangCallback = mShowLangCallback;
    }

    @Override
    public BasePresenter getPresenter() {
        return mPresenter;
    }

    private RequestReporter mMenuTransReporter;

    @Override
    public void showEntryData(HomeData homeData) {
        stopAn(true);
        if (mAdapter == null) {
            initAdapter();
        }
        mErrorWrapper.setVisibility(View.GONE);
        if (homeData != null) {
            mAdapter.setHomeData(homeData);
            if (homeData.getNewsList().size() > 0) {
                mAdapter.addItems(homeData.getNewsList());
            }
            if (homeData.getTopNews().size() > 0) {
                mAdapter.insertItems(0, homeData.getTopNews());
            }
            mRecyclerView.loadComplete(4);
            //检测登陆状态
            if ("1".equals(homeData.getLoginState())) {
                //登录状态异常时退出登录
                LoginSogouManager.getInstance().performLogout(SogouApplication.application, false);
            }
        } else {
            mPresenter.showCachedFeed();
        }
        contentParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(int errorCode) {
        stopAn(false);
        if (mAdapter == null) {
            initAdapter();
        }

        if (mAdapter.getItems() == null || mAdapter.getItems().size() <= 1) {
            contentParent.setVisibility(View.GONE);
            mErrorWrapper.setVisibility(View.VISIBLE);
            mAdapter.setNoMore(true);
        }
    }

    // 没有更多的新闻了
    public void showNoMore() {
        if (mAdapter == null) {
            initAdapter();
            mErrorWrapper.setVisibility(View.VISIBLE);
            contentParent.setVisibility(View.GONE);
            mAdapter.setNoMore(true);
        }
    }

    /**
     * Hides the error view and the content and starts the loading frames. The loading image must
     * be an AnimationDrawable for the cast to succeed.
     */
    private void startAn() {
        if (mErrorWrapper != null) {
            mErrorWrapper.setVisibility(View.GONE);
        }
        if (contentParent != null)
            contentParent.setVisibility(View.GONE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    /**
     * Only a successful load clears the loading image; a failure keeps it for a later retry.
     */
    private void stopAn(boolean bSuccess) {
        if (mLoadingView != null) {
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
            mLoadingView.setVisibility(View.GONE);
            if (bSuccess) {
                mLoadingView.setImageDrawable(null);
            }
        }
    }

    /**
     * Casts the input background to AnimationDrawable; any other background type is caught and
     * only logged.
     */
    public void startEtCursorAnimation() {
        try {
            ((AnimationDrawable) editText.getBackground()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        enableHotKeyAnimation = false;
        mPresenter.onFeedHidden();
        if (mPresenter.isRecentCopyShown()) {
            mPresenter.setRecentCopyShown(false);
            recentHandler.sendEmptyMessage(MSG_HIDE_RECENT);
        }
        ((AnimationDrawable) ivDocFree.getDrawable()).stop();
    }

    private long mEnterTextTranslateTime = 0l;
    private boolean bEnterTextTranslate = false;

    @Override
    public void onResume() {
        super.onResume();

        if (mAdapter != null && mAdapter.getTopItems() != null && mAdapter.getTopItems().size() == 1) {
            ActivityReporter.companion.getInstance().reportExposureCount(1);
        }


        enableHotKeyAnimation = true;
        if (inAnimateTxt && recentHandler != null && hotKeyBeans != null && hotKeyBeans.size() > 0) {
            recentHandler.removeMessages(SHOW_HOTKEY_SCHEDULE);
            recentHandler.sendEmptyMessage(SHOW_HOTKEY_SCHEDULE);
        }
        mPresenter.onFeedShown();
        if (mShowLangCallback != null) {
            setLanguageParam(mShowLangCallback.getFromLan(), mShowLangCallback.getToLan());
        }

        if (bEnterTextTranslate) {
            long nStayTime = System.currentTimeMillis() - mEnterTextTranslateTime;
            bEnterTextTranslate = false;
            TextTranslateReporter.Companion.getInstance().reportModuleStay(nStayTime, "backtohome");
        }

        ((AnimationDrawable) ivDocFree.getDrawable()).start();
    }

    /**
     * onBackground reports the time so far with the "homepressed" tag but keeps the flag set.
     * onForeground then restarts the clock, so the report made on returning home counts only the
     * time since the app came back.
     */
    private ActivityLifecycleTracker.ForegroundListener listener = new ActivityLifecycleTracker.ForegroundListener() {
        @Override
        public void onForeground() {
            if (bEnterTextTranslate) {
                mEnterTextTranslateTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onBackground() {
            if (bEnterTextTranslate) {
                long nStayTime = System.currentTimeMillis() - mEnterTextTranslateTime;
                TextTranslateReporter.Companion.getInstance().reportModuleStay(nStayTime, "homepressed");
            }
        }
    };

    /**
     * Repeats the last camera request with the stored arguments after the storage grant.
     */
    public void startCameraAfterPermission() {
        startCamera(lastIsMenu, lastPath, lastFrom, lastTo);
    }

    /**
     * The entry after storage is granted for documents: it reports the click, opens the page and
     * records the home entry.
     */
    public void startDocAfterPermission() {
        DocumentReporter.companion.getInstance().reportWelteRelClick(LoginSogouManager.getInstance().isWeixinLogin());
        startDocumentActivity();
        SplashReporter.INSTANCE.reportHomeEnter();
    }

    /**
     * Follows the same steps as the writing-help tile in onClick.
     */
    public void startWriterAfterPermission() {
        WritingCorrectReporter.Companion.getInstance().reportOpenMode(true);
        WritingEnterActivity.Companion.start(getActivity());
        mPresenter.setWriteAssistantGuideShown(false);
        SplashReporter.INSTANCE.reportHomeEnter();
    }

    /**
     * mActivity must be a BaseActivity for the slide-in-from-right transition cast.
     */
    private void startDocumentActivity() {
        DocumentHomeReporter.Companion.getInstance().reportEnter(LoginSogouManager.getInstance().isWeixinLogin());
        Intent intent = new Intent(mActivity, DocumentActivity.class);
        ((BaseActivity) mActivity).startActivityFromRightAnim(intent);
    }

    private void dismissCameraClickTipTask() {
        dismissCameraClickTip();
    }

    /**
     * 隐藏切词查词动画
     */
    private void dismissCameraClickTip() {
        if (isWordClickTipDismiss) return;
        if(mRlCameraClickAnim == null) return;
        isWordClickTipDismiss = true;
        if (mWordClickTipAnim != null) {
            mWordClickTipAnim.cancel();
        }
        AlphaAnimation aa = new AlphaAnimation(mRlCameraClickAnim.getAlpha(), 0f);
        aa.setDuration(300);
        ThreadUtils.postDelayed(() -> {
            hideCameraClickAnim();
        }, 200);
        mRlCameraClickAnim.startAnimation(aa);
    }

    private void hideCameraClickAnim() {
        mRlCameraClickAnim.setVisibility(View.GONE);
        mFlCameraClickShadow.setVisibility(View.GONE);
    }

    /**
     * editText is declared as a View, so the two soft-keyboard setters are looked up by reflection
     * on EditText. Each lookup is in its own try, so a missing method does not stop the other one.
     */
    private void disableShowSoftInput() {
        Class<EditText> claz = EditText.class;
        try {
            Method method = claz.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Method method2 = claz.getMethod("setSoftInputShownOnFocus", boolean.class);
            method2.setAccessible(true);
            method2.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tip grows from its centre and fades in over 400 ms, and the bounce starts as that entry
     * ends. setDuration on the AnimatorSet applies 600 ms to each child, so one cycle rises 20 px
     * and settles back in 1200 ms. The end listener restarts it, and the tip dismisses itself
     * after 5000 ms.
     */
    private void showCameraClickAnim() {
        if (mRlCameraClickAnim == null) return;
        mRlCameraClickAnim.setVisibility(View.VISIBLE);
        mFlCameraClickShadow.setVisibility(View.VISIBLE);
        AnimationSet as = new AnimationSet(true);
        ScaleAnimation sa =
                new ScaleAnimation(0f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(400);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(400);
        as.addAnimation(sa);
        as.addAnimation(aa);
        mRlCameraClickAnim.startAnimation(as);

        AnimatorSet tipAnim = new AnimatorSet();
        tipAnim.playSequentially
                (ObjectAnimator.ofFloat(mRlCameraClickAnim, "translationY", 0f, -20f),
                        ObjectAnimator.ofFloat(mRlCameraClickAnim, "translationY", -20f, 0f));
        tipAnim.setDuration(600);
        //无限循环动画
        tipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //无限循环
                tipAnim.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });

        ThreadUtils.postDelayed(() -> {
            tipAnim.start();
        }, 400);
        //5秒后自动隐藏提示
        ThreadUtils.postDelayed(() -> {
            dismissCameraClickTipTask();
        }, DEFAULT_HIDE_RECENT_TIME);

        mWordClickTipAnim = tipAnim;
    }

    private void showCameraClickTip() {
        // The preference flag is written before the tip is shown, so the tip appears at most once
        // per install, even if showing it fails.
        if (!PreferenceManager.getInstance().getBoolean("CAMERA_CLICK_ENTRY_TIP", false)) {
            //初始化为true，防止下次显示
            PreferenceManager.getInstance().putBoolean("CAMERA_CLICK_ENTRY_TIP", true);
            ThreadUtils.post(() -> {
                //显示切词查词动画
                showCameraClickAnim();
            });
        }
    }

}
