/*
 * Runs the text and voice translation screen. It has a language bar with a drawer for choosing the
 * source and target languages, and seven fragments that share one container; showFragment hides
 * all of them and shows the one named by a type code. Input from the typing or voice page reaches
 * getDictsData. With a network it calls requestDictsData and requestBaikeData, which meet through
 * the baikeDataSingal latch; without one it calls switchOfflineTranslate, which uses the local
 * dictionary and the TranslateManager engine. Each result is stored in mCurrentAllBean,
 * showTranslatedResultUI picks a result page from its contents, and changeResultLan updates the
 * bar to the languages the result reports. mController (the LanguageStore) holds the language
 * choice that the bar, the drawer and every fragment read, and domain switching is enabled only
 * for the en and zh-CHS pairs.
 */
package com.evrovan.translator.texttranslate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.NetworkStatusListenerActivity;
import com.evrovan.baseui.widgets.BottomDialog;
import com.evrovan.baseui.widgets.VerticalDrawerLayout;
import com.evrovan.baseui.widgets.dlg.BaseDialog;
import com.evrovan.baseui.widgets.dlg.CommonAlertDialog;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.home.EntryActivity;
import com.evrovan.translator.language.LanManager;
import com.evrovan.translator.language.view.LanLayout;
import com.evrovan.translator.profile.SpeedSettingActivity;
import com.evrovan.translator.texttranslate.data.TranslateDataSource;
import com.evrovan.translator.texttranslate.data.bean.AbsDictDataBean;
import com.evrovan.translator.texttranslate.data.bean.AllBaikeBean;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.DictBean;
import com.evrovan.translator.texttranslate.data.bean.DictBilingual;
import com.evrovan.translator.texttranslate.data.bean.DictDisambiguation;
import com.evrovan.translator.texttranslate.data.bean.DictFilmBilingual;
import com.evrovan.translator.texttranslate.data.bean.DictSense;
import com.evrovan.translator.texttranslate.data.bean.DictWordAffix;
import com.evrovan.translator.texttranslate.data.bean.DictWordGroup;
import com.evrovan.translator.texttranslate.data.bean.DictWordUsage;
import com.evrovan.translator.texttranslate.data.bean.EggBean;
import com.evrovan.translator.texttranslate.data.bean.HotKeyBean;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.KeyWord;
import com.evrovan.translator.texttranslate.data.bean.MachineTrans;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;
import com.evrovan.translator.texttranslate.domain.DomainSelectBottomDialog;
import com.evrovan.translator.texttranslate.result.LittleWordTranslatedFragment;
import com.evrovan.translator.texttranslate.result.OffLineSentenceTranslatedFragment;
import com.evrovan.translator.texttranslate.result.OffLineTranslatedFragment;
import com.evrovan.translator.texttranslate.result.SentenceTranslatedFragment;
import com.evrovan.translator.texttranslate.result.WordTranslatedFragment;
import com.evrovan.translator.texttranslate.translating.SoftBoardHeightCalculator;
import com.evrovan.translator.texttranslate.translating.TextTranslatingFragment;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.AffixBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.DisambiguationBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.FilmBilingualBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.SelectDictCenterView;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.SenseBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.WordGroupBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.bottompopupview.WordUsageBottomView;
import com.evrovan.translator.texttranslate.worddetail.commonused.delegate.billingual.BilingualBottomView;
import com.evrovan.translator.voicetranslate.VoiceTranslatingFragment;
import com.evrovan.xpopup.core.BasePopupView;

import app.util4.CpuUtils;
import app.util2.EventBusHelper;
import app.graphics.util.ListUtils;
import ocr.translate.Logger2;
import app.util2.MicrophoneUtils;
import app.util2.NetworkUtils;
import app.util2.ScreenUtils;
import app.util2.StringUtils;
import app.util2.ThreadUtils;
import thread.pool.BackgroundExecutor;
import folder.cache.ExpandStateManager;
import folder.cache.PreferenceManager;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.core.popup.builder.PopupBuilder;
import app.core.popup.listener.PopupListener;
import app.translate.offline.TranslateManager;
import app.route.FlagHolder;
import app.route.UrlJumpHelper;
import app.core.translator.entry.route.report.SchemeReporter;
import app.language.picker.LanguageAdapter;
import app.language.picker.LanguageInfo;
import app.language.picker.LanguageStore;
import app.language.picker.LanguageSupport;
import app.report6.NetworkErrorReporter;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.dict.offline.bean.OfflineDictBean;
import app.dict.offline.db.DictDao;
import download.DownloadManager;
import download.LanLayoutDownloadObserver;
import download.DownloadManager.DownloadObserver;
import app.offline.OfflinePackageLoader;
import app.offline.OfflinePackageManager;
import app.core.translator.profile2.setting.SettingReporter;
import app.ui2.ActivityLifecycleTracker;
import app.ui2.TranslateView;
import app.ui.domain.DomainSwitcher;
import app.translate.bean.ActivityHolder;
import app.translate.bean.AffixInfo;
import app.translate.bean.BaikeHolder;
import app.translate.bean.DictDataHolder;
import app.translate.bean.IntHolder;
import app.translate.bean.SenseHolder;
import app.translate.report2.DictReporter;
import app.translate.report2.ExtraTranslateReporter;
import app.translate.report2.TextTranslateReporter;
import app.translate.report2.TranslateReporter;
import app.display.SystemUtils;
import app.util3.DensityUtils;
import app.ui.StatusBarHelper;
import app.ui.StatusBarUtils;
import app.core.ui.shadow.ViewShadow;
import app.voice.VoiceHelper;
import app.login.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the TranslateView the fragments call back into, as the click listener for the drawer's
 * language list, and as the receiver of SoftBoardHeightCalculator's line-count callback (onDone),
 * which is attached to the window in onCreate.
 */
public class TranslateActivity extends NetworkStatusListenerActivity
        implements View.OnClickListener, TranslateView, LanguageAdapter.OnLanClickListener,
        SoftBoardHeightCalculator.OnCalculateListener {
    public static final String FROM = "from";
    public static final String IS_COLLECT = "is_collect";
    public static final String TRANS_FROM_LANGUAGE = "trans_from_language";
    public static final String TRANS_TO_LANGUAGE = "trans_to_language";//翻译的语言
    /**
     * Key of the parcelable JumpTranslateInfo extra; getJumpTranslateInfo reads it before it looks
     * at the intent's data URI.
     */
    public static final String TRANSLATED_ACTIVITY = "translated_activity"; //拿到的跳转结果集
    public static final String TRANSLATOR_TEXT = "translator_text";
    public static final String DIC_TEXT = "dic_text";
    private static final String DOMAIN_DIALOG_TAG = "domain";
    /**
     * Type codes passed to showFragment; each code selects one fragment, and any other value
     * leaves every fragment hidden. showTranslatedResultUI only ever passes FRAG_TRANSLATED_WORD,
     * FRAG_TRANSLATED_SENTENCE or FRAG_TRANSLATEED_OFFLINE.
     */
    private static final int FRAG_TRANSLATED_WORD = 1;
    private static final int FRAG_TRANSLATED_SENTENCE = 2;
    private static final int FRAG_TRANSLATE_TEXT = 3;
    private static final int FRAG_TRANSLATE_VOICE = 4;
    private static final int FRAG_TRANSLATEED_OFFLINE = 5;
    private static final int FRAG_TRANSLATEED_WORD_LITTLE = 6;
    private static final int FRAG_TRANSLATEED_OFFLINE_SENTENCE = 7;
    public static final String HOTKEY = "hotKey";
    public ImageView ivBack;
    /**
     * Minimum top margin, in dp, of the network-error and loading views. showNetWorkErrorView and
     * startAn convert it with dpToPx and never place a view above it, even when the visible
     * function bar ends higher.
     */
    public int MAX_TOP_MARGIN = 92;
    /**
     * Latch that makes the baike result wait for the dictionary result. Its count starts at 0, so
     * before the first request a countDown does nothing and await returns at once;
     * requestBaikeData replaces it with a count-1 latch for each query.
     */
    public CountDownLatch baikeDataSingal = new CountDownLatch(0);
    private LanguageStore mController;
    private VerticalDrawerLayout mDrawerLayout;
    private ConstraintLayout mSwitchLayout;
    private ViewGroup mLeftLayout;
    private ViewGroup mRightLayout;
    private ImageView mSwitchLanguageImage;
    private TextView mSwitchLeftText;
    private TextView mSwitchRightText;
    private ImageView mLeftArrowImage;
    private ImageView mRightArrowImage;
    private View mLeftUnderlineView;
    private View mRightUnderlineView;

    private TextView mTvConfirm;
    private RelativeLayout mBottomTips;
    private ImageView mIvTipClose;
    private TextView mTvContent;
    /**
     * True when the swap icon may swap the two sides. changeSwitchIcon and onLanClick set it from
     * mController.hasRecent(), and the iv_switch click checks it before it runs
     * switchLanguageAnimator.
     */
    private boolean mCanSwitchLan;
    private View mLanguageBar;

    private View mLoadingViewWrapper;
    private ImageView mLoadingView;
    private BottomDialog mLanDialog;
    private LanLayout mLanLayout;
    /**
     * Marks a pending same-language conflict: onLanClick sets it when the chosen language equals
     * the other side, and the next onLanClick (directly or through checkSameLanProblem) resolves
     * the conflict and clears it.
     */
    private boolean mSelectLanguageAuto;
    private FrameLayout mRecordPrepareView;
    private FragmentManager mFragmentManager;

    private WordTranslatedFragment mWordTranslatedFragment;
    private SentenceTranslatedFragment mSentenceTranslatedFragment;
    private OffLineTranslatedFragment mOffLineTranslatedFragment;//有词典的离线翻译
    private OffLineSentenceTranslatedFragment mOffLineSentenceTranslatedFragment;//有词典的离线翻译
    private LittleWordTranslatedFragment mLittleWordTranslatedFragment;
    private TextTranslatingFragment mTextTranslatingFragment;
    private VoiceTranslatingFragment mVoiceTranslatingFragment;
    /**
     * The fragment showFragment last showed. createAnimationListener, onDomainChanged and
     * onDrawerClosed call changeLan() on it, and the domain colouring branches on whether it is
     * the typing fragment.
     */
    private BaseTranslateFragment mCurrentFragment;

    private List<BaseTranslateFragment> mFragmentList;

    private TextView mLanDialogTitleTextView;

    private DownloadObserver mDownloadObserver;
    private TranslateDataSource mDataSource;
    private AllDictsBean mCurrentAllBean;
    /**
     * Code of the page that opened this screen. initParams and getDictsData overwrite it; the
     * default 1 matches the first case in reportFail.
     */
    private int mFromPage = 1;

    private TextView mErrorTextView;
    private View mReloadView;
    private long mWordbookId = 0;
    /**
     * Taken from JumpTranslateInfo.getForceFrom() and passed on as the useFilterV2 argument by the
     * eight-argument getDictsData overload.
     */
    private boolean forceFrom = false;
    private String mOriginalText = "";
    private String mTranslatedText = "";
    /**
     * Set while voice recording runs (forbidSwitchLanLayout) and cleared by stopRecording; while
     * set, clicks on either language label and on the swap icon are ignored.
     */
    private boolean mIsForbiddenClickSwitch = false;
    /**
     * Label texts recorded when the drawer opens; onDrawerClosed compares them with the current
     * labels and skips the language refresh when neither side changed.
     */
    private String mLastFromLan = "";
    private String mLastToLan = "";

    private FrameLayout mFlLoadingContainer;
    private ImageView ivTextLoading;
    private ImageView ivLoadingFakeBack;

    /**
     * Read by changeSwitchIcon, disableSwitchIcon, operateLanguageWindow and onDrawerClosed to
     * pick between the dark icon set and the white icon set.
     */
    private int titleBarColor = 0;//0:白底，1：绿底
    private TextView setDomainView;
    private DomainSwitcher domainTranslateController;
    // 领域弹窗
    private DomainSelectBottomDialog domainSelectBottomDialog;
    private int picSourcePage;
    /**
     * Which side the open drawer edits: true makes onLanClick call setCurrent for the source,
     * false makes it call addRecent for the target. initDrawer and updatePopupWindow set it.
     */
    private boolean mIsLanChooseLeft;
    private long mStartPageTime;
    /**
     * Source language that the last result reported. onDomainChanged passes it to setDefaultLan
     * when the controller is in its isOriginal() state.
     */
    private String detectedFromLan;
    private TextTranslateReporter mReporter;
    private SoftBoardHeightCalculator mBoardHeightCalculator;
    /**
     * Set when an incoming URI cannot be parsed and the entry screen is launched instead; onStop
     * then clears it and finishes this activity, so it does not stay in the back stack.
     */
    private boolean jumpNoHistory;
    private View mNetWorkErrorView;
    /**
     * Whether TranslateManager.init has reported ready. Until then switchOfflineTranslate
     * initialises the engine and waits; afterwards it goes straight to translateContent.
     */
    private boolean mServiceOpened;
    private TranslateManager mOfflineTranslateService;
    private View mOfflineAlertView;
    private AllBaikeBean mBaikeBean;
    private BaseDialog mNetStatusDialog;
    /**
     * 圆圈加载框
     */
    private boolean mShowLoading;
    /**
     * Shows the circular loader only if loading is still requested when it runs. After startAn it
     * checks mShowLoading again, because dismissLoading can clear the flag while startAn posts its
     * work; in that case the loader is stopped at once.
     */
    private final Runnable mLoadingDelay = new Runnable() {
        @Override
        public void run() {
            if (!mShowLoading) {
                return;
            }
            if (!isFinishing() && !isDestroyed()) {
                startAn();
                if (!mShowLoading) {
                    stopAn();
                }
            }
        }
    };
    /**
     * Set by checkNeedShowTabWhileBack from the last result. showTranslatingUI uses it as the tab
     * visibility when the source language is "auto".
     */
    private boolean backToTranslatingTabVisible;
    private WindowManager mWindowManager;
    private ImageView mCopyLeftImage;
    private ImageView mCopyRightImage;
    private LanguageInfo mLanInfo;
    private View fakeTopView;
    private View fakeLanTopView;
    private View fragmentContainer;
    private ImageView mIvStarPlayPng;
    private WebView lottieEgg;
    /**
     * 背景
     */
    private View mBkg;
    private CommonAlertDialog dialog;
    private HotKeyBean hotKeyBean;
    /**
     * Keeps timing right across app backgrounding. On background it stops the typing timer and
     * reports the result-page stay so far; on foreground it restarts the timer and resets
     * enterResultPageTime, so time spent in the background is left out of the next stay report.
     */
    private ActivityLifecycleTracker.ForegroundListener listener = new ActivityLifecycleTracker.ForegroundListener() {
        @Override
        public void onForeground() {
            if (mTextTranslatingFragment != null && mTextTranslatingFragment.isVisible()) {
                mTextTranslatingFragment.startReportTiming();
            }
            if (enterResultPage) {
                enterResultPageTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onBackground() {
            if (mTextTranslatingFragment != null && mTextTranslatingFragment.isVisible()) {
                mTextTranslatingFragment.endReportInputtingTiming("homepressed");
            }
            try {
                if (enterResultPage) {
                    TextTranslateReporter.Companion.getInstance().reportResultStay(mController.getCurrent().getLanType(),
                            mController.getSelected().getLanType(),
                            System.currentTimeMillis() - enterResultPageTime,
                            mCurrentAllBean.getMachineTrans().getOrig_text());
                }
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Start of the current result-page stay. showTranslatedResultUI sets it and
     * reportResultPageTime and the foreground listener measure from it.
     */
    private long enterResultPageTime = 0L;
    private boolean enterResultPage = false;
    /**
     * Hides the download tip. tipUserToDownload posts it 5000 ms after the tip slides in, and both
     * tip buttons cancel it before sliding the tip out themselves.
     */
    private Runnable disappearRunnable = () -> hideBottomTips();

    /**
     * Matches 15 page codes. For these, onCreate shows the result page at once when launch info
     * exists, and initFragment keeps the typing page from opening the keyboard.
     */
    private boolean isFromSpecificPage() {
        return mFromPage == 5
                || mFromPage == 3
                || mFromPage == 13
                || mFromPage == 18
                || mFromPage == 6
                || mFromPage == 7
                || mFromPage == 12
                || mFromPage == 11
                || mFromPage == 14
                || mFromPage == 15
                || mFromPage == 16
                || mFromPage == 17
                || mFromPage == 19
                || mFromPage == 20
                || mFromPage == 21;

    }

    /**
     * Slides the loading image from fully off the left edge to the container's right edge,
     * repeating forever, for example from x = -80 to x = 360 for an 80 px image in a 360 px
     * container. Widths of 0 are used as read, so a container that is not yet laid out gives an
     * empty run.
     */
    private void startTextLoadingAnimation() {
        if (mFlLoadingContainer == null || ivTextLoading == null) return;

        int containerWidth = mFlLoadingContainer.getWidth();
        int imageWidth = ivTextLoading.getWidth();

        TranslateAnimation animation = new TranslateAnimation(
                -imageWidth, containerWidth, 0, 0
        );
        animation.setDuration(1500);
        animation.setRepeatCount(TranslateAnimation.INFINITE);

        ivTextLoading.startAnimation(animation);
    }

    /**
     * Cancels the running animation and then clears it from the view, which is needed because the
     * animation is set to repeat forever.
     */
    private void stopTextLoadingAnimation() {
        if (ivTextLoading != null) {
            if (ivTextLoading.getAnimation() != null) {
                ivTextLoading.getAnimation().cancel();
            }
            ivTextLoading.clearAnimation();
        }
    }

    /**
     * Moves both snapshot overlays together for 400 ms: the left copy moves right by
     * leftTranslation and the right copy moves left by rightTranslation. The listener from
     * createAnimationListener does the real language swap when the set ends.
     */
    private void animateCopyImages(int leftTranslation, int[] leftLocation,
                                  int rightTranslation, int[] rightLocation) {
        ValueAnimator leftAnimator = ValueAnimator.ofInt(0, leftTranslation);
        leftAnimator.addUpdateListener(animation -> updateCopyLeftPosition(leftLocation, animation));

        ValueAnimator rightAnimator = ValueAnimator.ofInt(0, rightTranslation);
        rightAnimator.addUpdateListener(animation -> updateCopyRightPosition(rightLocation, animation));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftAnimator, rightAnimator);
        animatorSet.setDuration(400);
        animatorSet.addListener(createAnimationListener());
        animatorSet.start();
    }

    /**
     * Called when TranslateManager.init finishes on the path where a local dictionary word was
     * found. When the engine is ready, the machine translation is added to the current bean and
     * the word page is shown; otherwise the error view appears after 600 ms.
     */
    private void handleServiceReadyOnline(String from, String to, String text, String match,
                                         boolean autoDetect, boolean serviceReady) {
        mServiceOpened = serviceReady;
        if (serviceReady) {
            translateContent(from, to, text, match, autoDetect, new ResultCallback() {
                @Override
                public void onResult(String result) {
                    showNetWorkErrorView(false);
                    try {
                        if (mCurrentAllBean != null) {
                            // Empty text is stored as well, because every failure path below
                            // translateContent answers the callback with "". The report then
                            // records the empty outcome through !TextUtils.isEmpty(result).
                            mCurrentAllBean.getMachineTrans().setDit(result);
                            mCurrentAllBean.getMachineTrans().setContainMachineTrans(true);
                            changeResultLan(mCurrentAllBean.getMachineTrans(), true, from.equals("auto"), false);
                            showTranslatedResultUI(FRAG_TRANSLATED_WORD, mCurrentAllBean);
                            TextTranslateReporter.Companion.getInstance().reportSwapLanguages(from, to, text,
                                    true, !TextUtils.isEmpty(result));
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            showNetworkErrorDelayed();
        }
    }

    /**
     * Same as handleServiceReadyOnline, but used when no local dictionary word was found; the only
     * difference is that reportSwapLanguages gets false as its fourth argument.
     */
    private void handleServiceReadyOffline(String from, String to, String text, String match,
                                          boolean autoDetect, boolean serviceReady) {
        mServiceOpened = serviceReady;
        if (serviceReady) {
            translateContent(from, to, text, match, autoDetect, new ResultCallback() {
                @Override
                public void onResult(String result) {
                    showNetWorkErrorView(false);
                    try {
                        if (mCurrentAllBean != null) {
                            mCurrentAllBean.getMachineTrans().setDit(result);
                            mCurrentAllBean.getMachineTrans().setContainMachineTrans(true);
                            changeResultLan(mCurrentAllBean.getMachineTrans(), true, from.equals("auto"), false);
                            showTranslatedResultUI(FRAG_TRANSLATED_WORD, mCurrentAllBean);
                            TextTranslateReporter.Companion.getInstance().reportSwapLanguages(from, to, text,
                                    false, !TextUtils.isEmpty(result));
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            showNetworkErrorDelayed();
        }
    }

    /**
     * Saves the chosen language for automatic download, cancels the pending auto-hide and slides
     * the tip out.
     */
    private void onTipDownloadConfirmed(String lang, View view) {
        ThreadUtils.cancel(disappearRunnable);
        OfflinePackageManager.instance.setAutoDownloadLanguage(lang);
        slideToBottom();
        TextTranslateReporter.Companion.getInstance().reportZhLanguage109(lang);
    }

    /**
     * Close button of the tip: cancels the pending auto-hide so the slide-out does not run twice,
     * then hides the tip.
     */
    private void onTipDismissed(View view) {
        ThreadUtils.cancel(disappearRunnable);
        slideToBottom();
        TextTranslateReporter.Companion.getInstance().reportClick110();
    }

    /**
     * Third step of the offline chain (translateContent, prepareModel, this method). A ready model
     * goes on to innerOfflineTranslateContent; otherwise a toast explains that the engine is not
     * ready, the loader is dismissed after 600 ms, and the callback gets "" so its caller can
     * finish.
     */
    private void handleOfflineCheck(String from, String to, String result, String match,
                                  boolean autoDetect, ResultCallback callback, boolean serviceReady) {
        if (serviceReady) {
            innerOfflineTranslateContent(from, to, result, match, autoDetect, callback);
        } else {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            }, 600);
            STToastUtils.show(this, getResources().getString(R.string.p09_offline_engine_not_ready));
            if (callback != null) {
                callback.onResult("");
            }
        }
    }

    /**
     * Plays the egg only when the current bean and the new bean have eggs with the same image;
     * checkShowEgg passes the bean that requestDictsData has just stored, so the two are the same
     * object. The first time, the WebView overlay is created and starts the egg once its page has
     * loaded; later calls reuse it.
     */
    private void updateEgg(AllDictsBean bean) {
        if (mCurrentAllBean.getEgg() != null && bean.getEgg() != null
                && bean.getEgg().getImage().equals(mCurrentAllBean.getEgg().getImage())) {
            if (lottieEgg == null) {
                initEgg(bean.getEgg());
            } else {
                startEgg(bean.getEgg());
            }
        }
    }

    /**
     * Undoes forbidSwitchLanLayout: clicks are accepted again, both labels return to the normal
     * text colour, and changeSwitchIcon(false) enables the swap icon only if the controller has a
     * recent language.
     */
    private void allowSwitchLayout() {
        mIsForbiddenClickSwitch = false;
        mSwitchRightText.setTextColor(getResources().getColor(R.color.text_333333));
        mSwitchLeftText.setTextColor(getResources().getColor(R.color.text_333333));
        changeSwitchIcon(false);
    }

    /**
     * Fades the status bar from white to the main style colour over 300 ms, setting light icons on
     * each frame.
     */
    private void animateStatusBarToGreen() {
        int startColor = Color.parseColor("#ffffff");
        int endColor = getResources().getColor(R.color.main_style_color);
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int color = (int) animator.getAnimatedValue();
                StatusBarUtils.setStatusBarColor(TranslateActivity.this, color, 0);
                StatusBarHelper.setDarkIcons(TranslateActivity.this, false);
            }
        });
        colorAnimator.setDuration(300);
        colorAnimator.start();
    }

    /**
     * Hides the loading strip and its fake back button together; the fake back button is only
     * touched when the container exists.
     */
    private void hideLoadingContainer() {
        if (mFlLoadingContainer != null) {
            mFlLoadingContainer.setVisibility(View.GONE);
            if (ivLoadingFakeBack != null) {
                ivLoadingFakeBack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Domain switching is allowed only for en to zh-CHS and zh-CHS to en; for any other pair
     * disableDomain also resets the domain to 0.
     */
    private void changeDomainState() {
        //仅中英互译支持切换领域
        if (en2zh() || zh2en()) {
            enableDomain();
        } else {//其他语言时，置为通用
            disableDomain();
        }
    }

    /**
     * Writes a label only when its text changed, then tells every fragment whether either side's
     * language type is "tlh-Latn".
     */
    private void changeLanConfig(String from, String to) {
        if (!mSwitchLeftText.getText().toString().equals(from)) {
            mSwitchLeftText.setText(from);
        }
        if (!mSwitchRightText.getText().toString().equals(to)) {
            mSwitchRightText.setText(to);
        }
        notifyLanChange();
    }

    /**
     * Updates the bar and the controller to the languages a result reports. If the result's source
     * differs from the chosen one, the controller in its isOriginal() state with lanConfig false
     * keeps its choice and shows "检测为" plus the language name; otherwise the reported source is
     * saved. A different target is always saved. Example: the choice is auto to zh-CHS, the result
     * reports en, lanConfig false, allowSwitch true: the left label reads "检测为" plus the full name
     * of en, and the controller still holds auto.
     */
    private void changeResultLan(TranslateBean translateBean, boolean lanConfig,
                                 boolean allowSwitch, boolean domain) {
        final String fromLan = mController.getCurrent().getLanType();
        final String toLan = mController.getSelected().getLanType();
        detectedFromLan = translateBean.getFrom();
        String from = LanguageSupport.getFullName(translateBean.getFrom());
        String to = LanguageSupport.getFullName(translateBean.getTo());
        if (!fromLan.equals(translateBean.getFrom())) {
            if (mController.isOriginal() && !lanConfig) {
                from = "检测为" + LanguageSupport.getFullName(translateBean.getFrom());
            } else {
                mController.saveChoice(translateBean.getFrom(), true);
            }
        }
        // With allowSwitch (the source was "auto"), the detected label is used even when the
        // source check above matched; lanConfig true keeps the plain language name.
        if (allowSwitch) {
            if (!lanConfig) {
                from = "检测为" + LanguageSupport.getFullName(translateBean.getFrom());
            }
        }
        if (!toLan.equals(translateBean.getTo())) {
            mController.saveChoice(translateBean.getTo(), false);
        }
        // The swap icon stays disabled while the source is detected or when the caller passes
        // domain true (pages 16, 20 and 21 in requestDictsData).
        changeSwitchIcon(mController.isOriginal() || domain);
        changeLanConfig(from, to);
        // This test uses the result's languages rather than the controller's: an en and zh-CHS
        // result turns domain switching on with white text, and in the isOriginal() state the
        // domain is reset to 0.
        if ((translateBean.getFrom().equals("en") && translateBean.getTo().equals("zh-CHS"))
                || (translateBean.getFrom().equals("zh-CHS") && translateBean.getTo().equals("en"))) {
            domainTranslateController.setEnabled(true);
            setDomainTextColor(true);
            if (mController.isOriginal())
                DomainSwitcher.Companion.setDomain(0);
        } else {
            disableDomain();
        }
    }

    /**
     * detectLanguage true always disables the icon. Otherwise the icon is enabled only when the
     * controller has a recent language, and the enabled image follows titleBarColor (dark on
     * white, white on green).
     */
    private void changeSwitchIcon(boolean detectLanguage) {
        if (detectLanguage) {
            mSwitchLanguageImage.setEnabled(false);
            disableSwitchIcon();
        } else {
            mCanSwitchLan = mController.hasRecent();
            if (mCanSwitchLan) {
                mSwitchLanguageImage.setEnabled(true);
                if (titleBarColor == 0) {
                    mSwitchLanguageImage.setImageResource(R.drawable.language_switch_enable);
                } else {
                    mSwitchLanguageImage.setImageResource(R.drawable.language_switch_normal_white);
                }
            } else {
                mSwitchLanguageImage.setEnabled(false);
                disableSwitchIcon();
            }
        }
    }

    /**
     * Resolves a same-language conflict still pending when the drawer is closed another way, by
     * running onLanClick again with the stored language; because mSelectLanguageAuto is set, that
     * call takes its second branch, switches to the other side and shows a toast.
     */
    private void checkSameLanProblem() {
        if (mSelectLanguageAuto && mLanInfo != null) {
            onLanClick(mLanInfo,mLanInfo.getPosition());
        }
    }

    /**
     * Adds a bitmap as its own window at window coordinates (x, y) with top-left gravity. It does
     * not take touch or focus, so the real layout underneath keeps working during the swap
     * animation. The caller must remove it from mWindowManager.
     */
    private ImageView createCopyImageView(int x, int y, Bitmap bitmap) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        params.alpha = 1.0f;

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        ImageView imageView = new ImageView(TranslateActivity.this);
        imageView.setImageBitmap(bitmap);
        mWindowManager.addView(imageView, params);
        return imageView;
    }

    /**
     * Disables domain choice and resets the domain to 0 in both the controller and DomainSwitcher.
     * The typing page gets a pale text and grey-on-white arrow, and the result pages get a
     * green-toned text, matching their different bar backgrounds.
     */
    private void disableDomain() {
        domainTranslateController.setEnabled(false);
        if (mCurrentFragment instanceof TextTranslatingFragment) {
            setDomainView.setTextColor(Color.parseColor("#EEEEE0"));
            Drawable drawable = getDrawable(R.drawable.domain_arrow_down_white_gray);
            drawable.setBounds(0, 0,
                    SystemUtils.dpToPx(this, 6.0F),
                    SystemUtils.dpToPx(this, 6.0F));
            setDomainView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getDrawable(R.drawable.domain_arrow_down_gray);
            drawable.setBounds(0, 0,
                    SystemUtils.dpToPx(this, 6.0F),
                    SystemUtils.dpToPx(this, 6.0F));
            setDomainView.setTextColor(Color.parseColor("#6AD5A4"));
            setDomainView.setCompoundDrawables(null, null, drawable, null);
        }
        domainTranslateController.updateDomain(0, false);
        DomainSwitcher.Companion.setDomain(0);
    }

    /**
     * Clears the reference even when the dialog is not showing, so onDomainClicked always builds a
     * new dialog afterwards.
     */
    private void dismissDomainDialog() {
        if (domainSelectBottomDialog != null && domainSelectBottomDialog.isShown()) {
            domainSelectBottomDialog.dismiss();
        }
        domainSelectBottomDialog = null;
    }

    private void dismissDownloadConnectionChangeDialog() {
        if (mNetStatusDialog != null) {
            mNetStatusDialog.dismiss();
        }
    }

    private void dismissLanDialog() {
        if (mLanDialog != null) {
            mLanDialog.dismiss();
        }
    }

    /**
     * Last step of the offline chain. On success only the first translation is passed on, because
     * exactly one text was sent, and the loader is dismissed after 600 ms. On null or empty output
     * the error view appears after 600 ms, the bean is dropped, and the failure is reported.
     */
    private void handleOfflineBatchResult(ResultCallback callback, String text, String[] result) {
        if (result != null && result.length > 0) {
            if (callback != null) {
                callback.onResult(result[0]);
            }
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            }, 600);
            if (mFromPage == 6) {
                mReporter.reportFromPage6Success();
            } else if (mFromPage == 7) {
                mReporter.reportFromPage7Success();
            }
        } else {
            showNetworkErrorDelayed();
            resetBean();
            // Text with no Chinese characters that consists only of letters is reported as a
            // letter failure; every other failing input, Chinese or mixed, is reported as a
            // general offline failure.
            if (!StringUtils.containsChinese(text)) {
                if (StringUtils.isLettersOnly(text)) {
                    mReporter.reportOfflineLetterFail();
                } else {
                    mReporter.reportOfflineFail();
                }
            } else {
                mReporter.reportOfflineFail();
            }
        }
    }

    /**
     * Hides the real language layouts while the copies move. When the animation ends, the
     * languages are swapped in the controller, the two labels are exchanged, the current fragment
     * is refreshed, both overlays are removed and all three controls are enabled again. The
     * isDestroyed check avoids touching views and window overlays after teardown.
     */
    private AnimatorListenerAdapter createAnimationListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroyed()) {
                    return;
                }
                mController.swapLanguages();
                if (mLanLayout != null) {
                    mLanLayout.notifyDataChange();
                }
                String from = mSwitchLeftText.getText().toString();
                String to = mSwitchRightText.getText().toString();
                // The labels are exchanged in their current text rather than read again from the
                // controller, so a detected label such as "检测为…" moves with its side.
                changeLanConfig(to, from);
                mCurrentFragment.changeLan();
                mLeftLayout.setVisibility(View.VISIBLE);
                mRightLayout.setVisibility(View.VISIBLE);
                if (mCopyLeftImage != null) {
                    mWindowManager.removeView(mCopyLeftImage);
                    mCopyLeftImage = null;
                }
                if (mCopyRightImage != null) {
                    mWindowManager.removeView(mCopyRightImage);
                    mCopyRightImage = null;
                }
                mSwitchLanguageImage.setEnabled(true);
                mLeftLayout.setEnabled(true);
                mRightLayout.setEnabled(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mLeftLayout.setVisibility(View.GONE);
                mRightLayout.setVisibility(View.GONE);
            }
        };
    }

    /**
     * True only for exactly "en" as source and "zh-CHS" as target in the controller; zh2en checks
     * the reverse pair.
     */
    private boolean en2zh() {
        String fromLan = mController.getCurrent().getLanType();
        String toLan = mController.getSelected().getLanType();
        return fromLan.equals("en") && toLan.equals("zh-CHS");
    }

    /**
     * On the typing page the domain is enabled with dark text. On a result page it is enabled with
     * white text only if the result came from the network; an offline result disables it, and if
     * that result contains a machine translation the domain is also reset to 0.
     */
    private void enableDomain() {
        if (mCurrentFragment instanceof TextTranslatingFragment) {
            domainTranslateController.setEnabled(true);
            setDomainTextColor(false);
        } else {
            if (mCurrentAllBean != null && !mCurrentAllBean.getMachineTrans().isOfflineResult()) {
                domainTranslateController.setEnabled(true);
                setDomainTextColor(true);
            } else {
                domainTranslateController.setEnabled(false);
                setDomainView.setTextColor(Color.parseColor("#6AD5A4"));
                Drawable drawable = getDrawable(R.drawable.domain_arrow_down_gray);
                drawable.setBounds(0, 0,
                        SystemUtils.dpToPx(this, 6.0F),
                        SystemUtils.dpToPx(this, 6.0F));
                setDomainView.setCompoundDrawables(null, null, drawable, null);
                if (mCurrentAllBean != null && mCurrentAllBean.getMachineTrans().getContainMachineTrans()) {
                    domainTranslateController.updateDomain(0, false);
                    DomainSwitcher.Companion.setDomain(0);
                }
            }
        }
    }

    /**
     * Greys both labels and disables the swap icon while recording; onClick checks
     * mIsForbiddenClickSwitch so the greyed controls ignore clicks.
     */
    private void forbidSwitchLanLayout() {
        mIsForbiddenClickSwitch = true;
        mSwitchRightText.setTextColor(getResources().getColor(R.color.text_cccccc));
        mSwitchLeftText.setTextColor(getResources().getColor(R.color.text_cccccc));
        changeSwitchIcon(true);
    }

    private void hideBottomTips() {
        slideToBottom();
    }

    /**
     * A parcelable extra wins over the data URI. A URI from a host that UrlJumpHelper does not
     * accept yields null without any report. An accepted host whose query does not parse is
     * reported as a failed jump, launches the entry screen and sets jumpNoHistory so onStop
     * finishes this activity.
     */
    private JumpTranslateInfo getJumpTranslateInfo() {
        JumpTranslateInfo info = (JumpTranslateInfo) getIntent().getParcelableExtra(TRANSLATED_ACTIVITY);
        if (info != null) {
            return info;
        }
        Uri data = getIntent().getData();
        if (UrlJumpHelper.isOwnHost(data)) {
            String source = data.getQueryParameter("source");
            info = UrlJumpHelper.parseTranslateInfo(data);
            if (info == null) {
                SchemeReporter.Companion.getInstance().reportSchemeJump(false, source);
                Logger2.logError("外部Scheme不符合规范，跳转回首页");
                EntryActivity.startEntry(true, this, new Intent());
                jumpNoHistory = true;
            } else {
                SchemeReporter.Companion.getInstance().reportSchemeJump(true, source);
            }
        }
        return info;
    }

    /**
     * Builds the tip label from the first character of the language's full name; a full name
     * starting with 日 gives 中日离线包. An empty full name would make substring throw.
     */
    private String getLanTipsString(String lanType) {
        return "中" + LanguageSupport.getFullName(lanType).substring(0, 1) + "离线包";
    }

    /**
     * Wraps a code and message in a NetworkError; requestDictsData uses it to pass server-side
     * failures into the same reporting as network failures.
     */
    @Override
    public NetworkError buildError(int errorCode, String message) {
        NetworkError error = new NetworkError();
        error.setErrorCode(errorCode);
        error.setErrorMessage(message);
        return error;
    }

    public void changeResultLanEx(TranslateBean translateBean, boolean lanConfig, boolean allowSwitch) {
        changeResultLan(translateBean, lanConfig, allowSwitch, false);
    }

    /**
     * Decides whether the typing page shows its tab after returning from this result when the
     * source is "auto". The en to zh-CHS test uses the machine translation, while the zh-CHS to en
     * test reads the source from the speak bean's translate bean.
     */
    public void checkNeedShowTabWhileBack(AllDictsBean bean) {
        if (bean != null && bean.getMachineTrans() != null) {
            if ("en".equals(bean.getMachineTrans().getFrom()) && "zh-CHS".equals(bean.getMachineTrans().getTo()))
                backToTranslatingTabVisible = true;
            else if ("zh-CHS".equals(bean.getSpeakBean().getTranslateBean().getFrom())
                    && "en".equals(bean.getMachineTrans().getTo()))
                backToTranslatingTabVisible = true;
            else {
                backToTranslatingTabVisible = false;
            }
        } else {
            backToTranslatingTabVisible = false;
        }
    }

    /**
     * Reports one of two events per query depending on whether the common dictionary holds at
     * least one film/TV bilingual entry; nothing is reported if any of from, to or the original
     * text is missing.
     */
    public void checkResultHasMovieSound(AllDictsBean result) {
        if (result != null && result.getMachineTrans() != null) {
            String origin = result.getMachineTrans().getOrig_text();
            String from = result.getMachineTrans().getFrom();
            String to = result.getMachineTrans().getTo();
            if (from != null && to != null && origin != null) {
                if (result.getCommonDict() != null
                        && result.getCommonDict().getBilingualFilmTelevision() != null
                        && result.getCommonDict().getBilingualFilmTelevision().getList() != null
                        && result.getCommonDict().getBilingualFilmTelevision().getList().size() > 0) {
                    TranslateReporter.INSTANCE.reportEvent354(from, to, origin);
                } else {
                    TranslateReporter.INSTANCE.reportEvent355(from, to, origin);
                }
            }
        }
    }

    /**
     * The egg plays only when the result is flagged as having one, the egg reports support, and
     * its image string is not empty; the work is moved to the UI thread because this is called
     * from the network callback.
     */
    @Override
    public void checkShowEgg(AllDictsBean result) {
        if (isFinishing() || isDestroyed())
            return;
        if (result != null && result.isHasEgg() && result.getEgg() != null &&
                result.getEgg().getSupport() && !TextUtils.isEmpty(result.getEgg().getImage())) {
            runOnUiThread(() -> updateEgg(result));
        }
    }

    public void disableSwitchIcon() {
        if (titleBarColor == 0) {
            mSwitchLanguageImage.setImageResource(R.drawable.language_switch_unenable);
        } else {
            mSwitchLanguageImage.setImageResource(R.drawable.language_switch_unenable_white);
        }
    }

    /**
     * Clears the flag before stopping, so a pending mLoadingDelay run sees it and does nothing.
     * The container is hidden on the main thread, which allows calls from background callbacks.
     */
    @Override
    public void dismissLoading() {
        mShowLoading = false;
        stopLoadingAnim();
        ThreadUtils.runOnMainThread(() -> hideLoadingContainer());
    }

    /**
     * Any touch hides the dict tab guide. While the word page's auto-collect popup is showing,
     * every touch is swallowed so the popup is not disturbed. Exceptions thrown during dispatch
     * are logged and the event is reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        RelativeLayout rlShowGuide = findViewById(R.id.rl_show_guide);
        if (rlShowGuide != null) {
            rlShowGuide.setVisibility(View.GONE);
        }
        if (mWordTranslatedFragment.getAutoCollectPopupWindow() != null
                && mWordTranslatedFragment.getAutoCollectPopupWindow().isShowing()) {
            return false;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards share to whichever result page is visible, checked in a fixed order; the typing and
     * voice pages are not shared.
     */
    @Override
    public void doShare() {
        if (mSentenceTranslatedFragment != null
                && mSentenceTranslatedFragment.isVisible()) {
            mSentenceTranslatedFragment.showShare();
        } else if (mWordTranslatedFragment != null
                && mWordTranslatedFragment.isVisible()) {
            mWordTranslatedFragment.showShare();
        } else if (mOffLineTranslatedFragment != null && mOffLineTranslatedFragment.isVisible()) {
            mOffLineTranslatedFragment.showShare();
        } else if (mLittleWordTranslatedFragment != null
                && mLittleWordTranslatedFragment.isVisible()) {
            mLittleWordTranslatedFragment.showShare();
        } else if (mOffLineSentenceTranslatedFragment != null
                && mOffLineSentenceTranslatedFragment.isVisible()) {
            mOffLineSentenceTranslatedFragment.showShare();
        }
    }

    /**
     * For page 13 with the FlagHolder flag enabled, the entry screen is started with
     * FLAG_ACTIVITY_CLEAR_TOP and super.finish() is not called by this method.
     */
    @Override
    public void finish() {
        if (mFromPage == 13 &&
                FlagHolder.INSTANCE.isEnabled()) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            EntryActivity.startEntry(true, this, intent);
        } else {
            super.finish();
        }
    }

    @Override
    public AllDictsBean getAllDictsBean() {
        return mCurrentAllBean;
    }

    /**
     * Uses the controller's current languages and asks the offline path to offer downloads
     * (mDownloadOffline true); the chain continues through the seven-, eight- and nine-argument
     * overloads.
     */
    @Override
    public final void getDictsData(String originalText, String translatedText, int fromPage, String from) {
        getDictsData(originalText, translatedText,
                getFromLanType(), getToLanType(), fromPage, from, true);
    }

    @Override
    public int getDomain() {
        return domainTranslateController.getDomainType();
    }

    @Override
    public String getDomainSuffix() {
        return domainTranslateController.getDomainSuffix(getDomain());
    }

    @Override
    public String getFromLanType() {
        return mController.getCurrent().getLanType();
    }

    @Override
    public HotKeyBean getHotKey() {
        return hotKeyBean;
    }

    @Override
    public int getPicSourcePage() {
        return picSourcePage;
    }

    public int getSource() {
        return mFromPage;
    }

    @Override
    public String getToLanType() {
        return mController.getSelected().getLanType();
    }

    public long getWordBookId() {
        return mWordbookId;
    }

    @Override
    public boolean isFromContrast() {
        return mFromPage == 14;
    }

    @Override
    public boolean isFromVoice() {
        return mFromPage == 4;
    }

    public boolean isTranslatingPage() {
        return mTextTranslatingFragment != null && mTextTranslatingFragment.isVisible();
    }

    /**
     * Translates straight through the offline path with the controller's languages, no existing
     * translation and isLargeModel false.
     */
    public void offlineTranslate(String text) {
        mOriginalText = text;
        switchOfflineTranslate(getFromLanType(), getToLanType(),
                mOriginalText, "", false, Boolean.TRUE);
    }

    /**
     * Posted with runOnUiThread because fragments may call it from scroll or layout callbacks on
     * other threads.
     */
    @Override
    public void offsetTitleBar(int translationY) {
        runOnUiThread(() -> setLanguageBarTranslationY(translationY));
    }

    /**
     * Only affix events of type 0 are handled here; other types are left for other receivers of
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAffixData(AffixInfo info) {
        if (info.getType() != 0) {
            return;
        }
        List<DictWordAffix.AffixSenseInfo> senses = info.getSenses();
        AffixBottomView affixBottomView = new AffixBottomView(this, info.getPrefix(), senses, "1");
        affixBottomView.setDictName(info.getSuffix());
        affixBottomView.setOriginWord(info.getStem());
        showBottomDialog(affixBottomView);
    }

    /**
     * An open drawer consumes the back key: it is closed and any pending same-language choice is
     * resolved. Otherwise the result-page stay is reported and the typing page gets a chance to
     * react before the base handling runs.
     */
    @Override
    public boolean onBackKeyDown() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
            mDrawerLayout.closeDrawer();
            checkSameLanProblem();
            return true;
        }
        reportResultPageTime();
        if (mTextTranslatingFragment.isVisible()) {
            mTextTranslatingFragment.clickBack();
        }
        return super.onBackKeyDown();
    }

    /**
     * Routes every click registered in initView. Language labels and the swap icon respect
     * mIsForbiddenClickSwitch, and reload repeats the last query with the stored texts and page
     * code.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Back arrow: on the typing page the back action and input timing are reported. After that
        // an open drawer is closed; otherwise the keyboard is hidden and the activity finishes.
        if (R.id.iv_back_trans == id) {
            if (mTextTranslatingFragment.isVisible()) {
                mTextTranslatingFragment.clickBack();
                TextTranslateReporter.Companion.getInstance().reportBackClickTyping();
                mTextTranslatingFragment.endReportInputtingTiming("backtohome");
            } else if (!mWordTranslatedFragment.isVisible() && !mSentenceTranslatedFragment.isVisible()
                    && (mWordTranslatedFragment.isVisible() || mSentenceTranslatedFragment.isVisible() ||
                    mOffLineTranslatedFragment.isVisible() || mLittleWordTranslatedFragment.isVisible() ||
                    mOffLineSentenceTranslatedFragment.isVisible())) {
                // Reached only when neither the word page nor the sentence page is visible but the
                // offline, offline-sentence or little-word page is.
                TextTranslateReporter.Companion.getInstance().reportBackClick();
            }
            reportResultPageTime();
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                mDrawerLayout.closeDrawer();
                checkSameLanProblem();
            } else {
                SystemUtils.hideSoftInputForView(mSwitchLayout);
                finish();
            }
        } else if (R.id.btn_prepare_record == id) {
            if (!MicrophoneUtils.canRecordAudio(TranslateActivity.this)) {
                return;
            }
            if (!NetworkUtils.isNetworkConnected(TranslateActivity.this)) {
                STToastUtils.show(TranslateActivity.this, R.string.error_network_connection_error);
                return;
            }
            //判断当前的语种，然后传过去
            int voiceLanguage = isCHtoEn() ? 0 : 2;
            // Recording needs audio permission and a network connection. The voice page gets 0 as
            // its language when the source is zh-CHS and 2 otherwise, the same value for both
            // calls, and the language bar is locked until stopRecording.
            showFragment(FRAG_TRANSLATE_VOICE);
            mRecordPrepareView.setVisibility(View.GONE);
            mVoiceTranslatingFragment.resetInitUI(voiceLanguage);
            mVoiceTranslatingFragment.startRecord(voiceLanguage);
            forbidSwitchLanLayout();
        } else if (R.id.ll_language_left == id) {
            if (mIsForbiddenClickSwitch) {
                return;
            }
            SystemUtils.hideSoftInputForView(mSwitchLayout);
            // A pending same-language conflict is resolved before anything else. With exactly two
            // recent languages the label click acts as a swap. Otherwise the swap icon's tag (0
            // after the drawer closes, 2 after destination 1, 1 after destination 2) chooses the
            // operateLanguageWindow pair.
            if (mSelectLanguageAuto) {
                onLanClick(mLanInfo, mLanInfo.getPosition());
            } else if (mController.getRecentList().size() == 2) {
                onClick(mSwitchLanguageImage);
            } else {
                int status = (int) (mSwitchLanguageImage.getTag() == null ? 0 :
                        mSwitchLanguageImage.getTag());
                switch (status) {
                    case 0:
                        operateLanguageWindow(0, 1);
                        break;
                    case 1:
                        operateLanguageWindow(1, 0);
                        break;
                    case 2:
                        operateLanguageWindow(2, 1);
                        break;
                }
            }

        } else if (R.id.ll_language_right == id) {
            if (mIsForbiddenClickSwitch) {
                return;
            }
            SystemUtils.hideSoftInputForView(mSwitchLayout);
            // Mirrors the left-label handling with the opposite destinations, so the same tag
            // state opens or closes the other list.
            if (mSelectLanguageAuto) {
                onLanClick(mLanInfo, mLanInfo.getPosition());
            } else if (mController.getRecentList().size() == 2) {
                onClick(mSwitchLanguageImage);
            } else {
                int status = (int) (mSwitchLanguageImage.getTag() == null ? 0 :
                        mSwitchLanguageImage.getTag());
                switch (status) {
                    case 0:
                        operateLanguageWindow(0, 2);
                        break;
                    case 1:
                        operateLanguageWindow(1, 2);
                        break;
                    case 2:
                        operateLanguageWindow(2, 0);
                        break;
                }
            }
        } else if (R.id.lan_cancel_textview == id) {
            dismissLanDialog();
        } else if (R.id.iv_switch == id) {
            if (mIsForbiddenClickSwitch) {
                return;
            }
            // With no recent language the swap is refused with one of two toasts: a fixed message
            // in the controller's isOriginal() state, or a message naming the selected and current
            // languages.
            if (mCanSwitchLan) {
                switchLanguageAnimator();
            } else if (mController.isOriginal()) {
                STToastUtils.show(TranslateActivity.this, R.string.p09_auto_detect_no_switch);
            } else {
                STToastUtils.show(TranslateActivity.this,
                        "暂不支持从" + mController.getSelected().getLan()
                                + "翻译成" + mController.getCurrent().getLan());
            }
        } else if (R.id.btn_reload == id) {
            // Without stored text there is nothing to request, so only the error view is hidden.
            // The reload passes "2" as the from tag and useFilterV2 false instead of forceFrom.
            if (!TextUtils.isEmpty(mOriginalText)) {
                getDictsData(mOriginalText, mTranslatedText, getFromLanType(), getToLanType(),
                        mFromPage, "2", true, PreferenceManager.getInstance().getBoolean("NEED_JA_NAME", false),
                        false);
            } else {
                showNetWorkErrorView(false);
            }
        } else if(R.id.tvShowGuide == id){
            Intent intent = new Intent(TranslateActivity.this, SpeedSettingActivity.class);
            intent.putExtra("key_source", "1");
            startActivity(intent);
        } else if (R.id.btnDomainSelection == id) {
            onDomainClicked();
        }
    }

    /**
     * The order of setup matters. initParams reads the intent and sets mFromPage, which
     * initManager and isFromVoice depend on. The domain is set before the controller exists,
     * updateController needs the controller, initView must run before showFragment touches
     * setDomainView, and initFragment must run before changeLanConfig notifies the fragments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_translate);
        mWindowManager = getWindowManager();
        domainTranslateController = new DomainSwitcher();
        mBoardHeightCalculator = new SoftBoardHeightCalculator();
        mBoardHeightCalculator.attachWindow(getWindow());
        mBoardHeightCalculator.setOnCalculateListener(this);
        mStartPageTime = System.currentTimeMillis();
        mReporter = TextTranslateReporter.Companion.getInstance();
        // Launch info may carry a domain; without it both the global domain and the controller
        // start at 0.
        JumpTranslateInfo jumpTranslateInfo = initParams();
        if (jumpTranslateInfo != null) {
            DomainSwitcher.Companion.setDomain(jumpTranslateInfo.getDomain());
            domainTranslateController.updateDomain(jumpTranslateInfo.getDomain(), false);
        } else {
            DomainSwitcher.Companion.setDomain(0);
            domainTranslateController.updateDomain(0, false);
        }
        mController = initManager();
        updateController(jumpTranslateInfo);
        initView();
        if (isFromVoice()) {
            mRecordPrepareView.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_right_arrow).setVisibility(View.GONE);
            findViewById(R.id.iv_left_arrow).setVisibility(View.GONE);
        }
        boolean isFromVoice = isFromVoice();
        boolean fromSpecificPage = isFromSpecificPage();
        if (jumpTranslateInfo != null) {
            boolean openLanguage = jumpTranslateInfo.getOpenLanguage();
            initFragment(isFromVoice, fromSpecificPage,openLanguage);
        } else {
            initFragment(isFromVoice, fromSpecificPage,false);
        }
        StatusBarUtils.initStatusBar(this, null);
        // Pages from isFromSpecificPage with launch info skip the input step: the bar turns green,
        // the typing page is given the texts, and the word page is shown at once.
        if (fromSpecificPage && jumpTranslateInfo != null) {
            titleBarColor = 1;
            mTextTranslatingFragment.showText(mOriginalText, mTranslatedText, jumpTranslateInfo);
            showFragment(FRAG_TRANSLATED_WORD);
        } else {
            showTranslating(isFromVoice);
        }
        // Written after the fragments exist, so notifyLanChange in changeLanConfig reaches every
        // fragment.
        changeLanConfig(mController.getCurrent().getLan(), mController.getSelected().getLan());
        changeSwitchIcon(mController.isOriginal());
        //检查离线包状态
        OfflinePackageLoader.getInstance().refreshPackageStates();
        ActivityLifecycleTracker.getInstance().addListener(listener);
        // Opens the language drawer 500 ms after creation by simulating a tap on the left label,
        // giving the layout time to be measured.
        if (jumpTranslateInfo != null && jumpTranslateInfo.getOpenLanguage()) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClick(mLeftLayout);
                }
            }, 500);
        }
        // Sizes the fake top view to the status bar height so the immersive layout does not slide
        // under it; it is posted to run after the current creation work.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fakeTopView.getLayoutParams();
                layoutParams.height = StatusBarUtils.getStatusBarHeight(TranslateActivity.this);
                fakeTopView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Reports how long the page stayed open, under the voice or the text report. Dialogs, loading
     * and the drawer are then closed, and the foreground listener is removed so it does not
     * outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingView != null) {
            mLoadingView.setImageDrawable(null);
        }
        // 翻译结果页到底层页面事件上报
        long stopTime = System.currentTimeMillis();
        String requestTime = String.valueOf(stopTime - mStartPageTime);
        if (isFromVoice()) {
            mReporter.reportVoicePageStay(requestTime);
        } else {
            mReporter.reportTextPageStay(requestTime);
        }
        ExpandStateManager.getInstance().clear();
        SystemUtils.hideSoftInputForView(mSwitchLayout);
        dismissLanDialog();
        dismissLoading();
        dismissDomainDialog();
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
            mDrawerLayout.closeDrawer();
        }
        ActivityLifecycleTracker.getInstance().removeListener(listener);
        // The egg WebView was added straight to the window manager, so it is removed from there
        // and then destroyed; any error in teardown is only logged.
        if (lottieEgg != null) {
            try {
                lottieEgg.removeAllViews();
                if (lottieEgg.getParent() != null) {
                    getWindowManager().removeViewImmediate(lottieEgg);
                }
                lottieEgg.setTag(null);
                lottieEgg.clearHistory();
                lottieEgg.destroy();
                lottieEgg = null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        ShareHelper.destroyShareManager();
    }

    /**
     * Before refreshing the page for the new domain, a controller in its isOriginal() state takes
     * the last detected source language as its default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDomainChanged(IntHolder intValue) {
        Logger2.logDebugWithTag("zzzz", "domain = " + intValue.getValue());
        if (mController.isOriginal()) {
            mController.setDefaultLan(detectedFromLan);
        }
        mCurrentFragment.changeLan();
    }

    /**
     * Besides resizing the typing field, a visible error view is hidden and shown again after 200
     * ms so its top margin is computed again against the function bar's new bottom.
     */
    @Override
    public void onDone(int lineCount) {
        if (mTextTranslatingFragment != null) mTextTranslatingFragment.updateTranslateTextViewHeight(lineCount);
        if (mNetWorkErrorView != null && mNetWorkErrorView.getVisibility() == View.VISIBLE) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNetWorkErrorView(false);
                    showNetWorkErrorView(true);
                }
            }, 200);
        }
    }

    /**
     * Applies a choice from the drawer to the side being edited. If the new language equals the
     * other side, the first click only marks the conflict and moves the drawer to the other side;
     * a second click (or checkSameLanProblem) switches the other side: setAutoDetect(true) after a
     * source pick, false after a target pick, and a toast names the suggested language, English
     * for zh-CHS and Chinese for anything else.
     */
    @Override
    public void onLanClick(LanguageInfo languageInfo, int groupPosition) {
        mLanInfo = languageInfo;
        if (mIsLanChooseLeft) {
            mController.setCurrent(languageInfo);
            mSwitchLeftText.setText(languageInfo.getLan());
            //选中的语言在右侧存在
            if (mController.getCurrent().getLan().equals(mController.getSelected().getLan())) {
                if (!mSelectLanguageAuto) {
                    mSelectLanguageAuto = true;
                    operateLanguageWindow(1, 2);
                } else {
                    mSelectLanguageAuto = false;
                    mController.setAutoDetect(true);
                    mLanLayout.notifyDataChange();
                    mSwitchRightText.setText(mController.getSelected().getLan());
                    showSameLanToast(false, languageInfo.getLanType().equals("zh-CHS") ? LanguageSupport.getFullName("en") : LanguageSupport.getFullName("zh-CHS"));
                    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                        mDrawerLayout.closeDrawer();
                    }
                }
            } else {
                mSelectLanguageAuto = false;
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                    mDrawerLayout.closeDrawer();
                }
            }

        } else {
            mController.addRecent(languageInfo);
            mSwitchRightText.setText(languageInfo.getLan());
            //选中的语言在左侧存在
            if (mController.getCurrent().getLan().equals(mController.getSelected().getLan())) {
                if (!mSelectLanguageAuto) {
                    mSelectLanguageAuto = true;
                    operateLanguageWindow(2, 1);
                } else {
                    mSelectLanguageAuto = false;
                    mController.setAutoDetect(false);
                    mLanLayout.notifyDataChange();
                    mSwitchLeftText.setText(mController.getCurrent().getLan());
                    showSameLanToast(true, languageInfo.getLanType().equals("zh-CHS") ? LanguageSupport.getFullName("en") : LanguageSupport.getFullName("zh-CHS"));
                    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                        mDrawerLayout.closeDrawer();
                    }
                }
            } else {
                mSelectLanguageAuto = false;
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                    mDrawerLayout.closeDrawer();
                }
            }
        }
        // The swap icon is disabled whenever the controller has no recent language.
        mCanSwitchLan = mController.hasRecent();
        changeSwitchIcon(!mCanSwitchLan);
    }

    /**
     * Only events with count 0 are handled. Each supported dictionary section type opens its own
     * bottom view; the word-group title switches to its zh-CHS to en variant for that direction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreDictData(DictDataHolder data) {
        if (data.getCount() != 0) return;
        final AbsDictDataBean bean = data.getDictData();
        if (bean != null) {
            if (bean instanceof DictWordGroup) {
                DictWordGroup bean2 = (DictWordGroup) bean;
                String title = SogouApplication.application.getResources().getString(R.string.p09_word_group_title);
                if ("zh-CHS".equals(bean.getFromLan())
                        && "en".equals(bean.getToLan())) {
                    title = SogouApplication.application.getResources().getString(R.string.p09_word_group_title_zh_en);
                }
                WordGroupBottomView view = new WordGroupBottomView(this, title, bean2.getList(), "1");
                view.setDictName(bean2.getDictName());
                view.setOriginWord(bean2.getOriginWord());
                showBottomDialog(view);
            } else if (bean instanceof DictFilmBilingual) {
                DictFilmBilingual bean2 = (DictFilmBilingual) bean;
                FilmBilingualBottomView view = new FilmBilingualBottomView(bean.getFromLan(), bean.getToLan(), bean.getOriginWord(), this, "影视原声", bean2.getList(), "1");
                showBottomDialog(view);
            } else if (bean instanceof DictWordUsage) {
                DictWordUsage bean2 = (DictWordUsage) bean;
                WordUsageBottomView view = new WordUsageBottomView(this, "用法讲解", bean2.getList(), "1");
                showBottomDialog(view);
            } else if (bean instanceof DictDisambiguation) {
                DictDisambiguation bean2 = (DictDisambiguation) bean;
                DisambiguationBottomView view = new DisambiguationBottomView(this, "词义辨析", bean2.getList(), "1");
                showBottomDialog(view);
            } else if (bean instanceof DictBilingual) {
                BilingualBottomView bottomView = new BilingualBottomView(this, (DictBilingual) bean, "1");
                showBottomDialog(bottomView);
            }
        }
    }

    /**
     * Only events with count 0 are handled; the sense's examination list opens in a bottom view
     * labelled with the sense's dictionary name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreSenseData(SenseHolder data) {
        if (data.getCount() != 0) return;
        final DictSense.Sense sense = data.getSense();
        SenseBottomView view = new SenseBottomView(this, "考纲释义",
                data.getText(), sense.getExaminationList(), "1");
        view.setDictName(sense.getDictName());
        showBottomDialog(view);
    }

    /**
     * setIntent must come first, because initParams and getJumpTranslateInfo read getIntent(). The
     * new query then runs through getDictsData with the page code and texts that initParams
     * stored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        JumpTranslateInfo info = initParams();
        updateController(info);
        getDictsData(mOriginalText, mTranslatedText, mFromPage, "2");
    }

    /**
     * Closes the drawer and the domain dialog when the screen loses focus; a failure while hiding
     * the keyboard is only logged.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            SystemUtils.hideSoftInputForView(mSwitchLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissDomainDialog();
        mDrawerLayout.closeDrawer();
    }

    /**
     * The event carries the activity it belongs to, and only the matching instance with at least
     * one dictionary name opens the centre dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDictDialog(ActivityHolder holder) {
        List<String> names = holder.getNames();
        if (ListUtils.isNotEmpty(names) && holder.getActivity() != null && holder.getActivity() == this) {
            TextTranslateReporter.Companion.getInstance()
                    .reportDictQuery("" + names.size(),holder.getLabel());
            SelectDictCenterView centerView = new SelectDictCenterView(this, names, holder.getLabel());
            showCenterDialog(centerView);
        }
    }

    /**
     * Saves the language choice and unregisters the download observer. An activity marked by
     * jumpNoHistory finishes here, after the entry screen has covered it.
     */
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        mController.saveData();
        dismissDownloadConnectionChangeDialog();
        DownloadManager.getInstance().unregisterObserver(mDownloadObserver);
        if (jumpNoHistory) {
            jumpNoHistory = false;
            finish();
        }

    }

    /**
     * Same delayed re-layout of a visible error view as onDone, for callers that only report a
     * height change.
     */
    @Override
    public void refreshUIWhenEditHeightChange() {
        if (mNetWorkErrorView != null && mNetWorkErrorView.getVisibility() == View.VISIBLE) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNetWorkErrorView(false);
                    showNetWorkErrorView(true);
                }
            }, 200);
        }
    }

    /**
     * The timeoutMillis field selects the report: 1000 a timeout, 2000 an HTTP error, 4000 a
     * network problem, 3000 a server data error together with the query. Any other value sends no
     * report.
     */
    @Override
    public void reportNetworkProblem(NetworkError error, String originalText, String from, String to) {
        if (error.getTimeoutMillis() == 1000) {
            NetworkErrorReporter.Companion.getInstance()
                    .reportTimeout(error.getRawResponse(), error.getExceptionMessage());
        } else if (error.getTimeoutMillis() == 2000) {
            NetworkErrorReporter.Companion.getInstance()
                    .reportHttpError(error.getRawResponse(), error.getNetworkCode(), error.getExceptionMessage());
        } else if (error.getTimeoutMillis() == 4000) {
            NetworkErrorReporter.Companion.getInstance()
                    .reportNetworkProblem(error.getRawResponse(), error.getNetworkTypeName(), error.getExceptionMessage());
        } else if (error.getTimeoutMillis() == 3000) {
            NetworkErrorReporter.Companion.getInstance()
                    .reportServerDataError(error.getRawResponse(), error.getExceptionMessage(), originalText, from, to);
        } else {
            error.getTimeoutMillis();
        }
    }

    public void setAllDictsBean(AllDictsBean allDictsBean) {
        mCurrentAllBean = allDictsBean;
    }

    @Override
    public void setDomain(int domainId, boolean updateUI) {
        domainTranslateController.updateDomain(domainId, updateUI);
    }

    @Override
    public void setFromLanType(LanguageInfo languageInfo) {
        mController.setCurrent(languageInfo);
        mSwitchLeftText.setText(languageInfo.getLan());
    }

    /**
     * Applies the colour scheme already stored in titleBarColor again, for example after the
     * drawer closes.
     */
    public void setTitleBarColor() {
        if (titleBarColor == 0) {
            setTitleBarWhite();
        } else {
            setTitleBarGreen();
        }
    }

    /**
     * Recolours the bar only while the typing fragment is still visible. When called from
     * showFragment on the main thread, the check sees the visibility from before the new
     * transaction runs, because commit() is applied later.
     */
    public void setTitleBarGreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mTextTranslatingFragment.isVisible()) {
                    titleBarColor = 1;
                    StatusBarHelper.setDarkIcons(getWindow(), false);
                    if (fakeLanTopView != null) {
                        fakeLanTopView.setBackgroundColor(getResources().getColor(R.color.translate_green));
                    }
                    if (mSwitchLeftText != null) {
                        mSwitchLeftText.setTextColor(SogouApplication.application.getResources()
                                .getColor(R.color.white));
                    }
                    if (mSwitchRightText != null) {
                        mSwitchRightText.setTextColor(SogouApplication.application.getResources()
                                .getColor(R.color.white));
                    }
                    if (mSwitchLanguageImage != null) {
                        // An "auto" side means the pair cannot be swapped, so the disabled white
                        // icon is used.
                        if (getFromLanType().equals("auto") || getToLanType().equals("auto")) {
                            mSwitchLanguageImage.setImageResource(R.drawable.language_switch_unenable_white);
                        } else {
                            mSwitchLanguageImage.setImageResource(R.drawable.language_switch_normal_white);
                        }
                    }
                    fakeTopView.setBackgroundColor(getResources().getColor(R.color.translate_green));
                    if (ivBack != null) {
                        ivBack.setImageResource(R.drawable.camera_back);
                    }
                    if (mLeftArrowImage != null) {
                        mLeftArrowImage.setImageResource(R.drawable.camera_lan_choose_white);
                    }
                    if (mLeftArrowImage != null) {
                        mRightArrowImage.setImageResource(R.drawable.camera_lan_choose_white);
                    }
                    if (mLeftUnderlineView != null) {
                        mLeftUnderlineView.setBackgroundResource(R.drawable.bg_language_selector_white);

                    }
                    if (mRightUnderlineView != null) {
                        mRightUnderlineView.setBackgroundResource(R.drawable.bg_language_selector_white);
                    }

                }
            }
        });
    }

    /**
     * Unlike setTitleBarGreen this always applies and always sets titleBarColor to 0, so later
     * icon choices use the dark set.
     */
    public void setTitleBarWhite() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                titleBarColor = 0;
                StatusBarHelper.setDarkIcons(getWindow(), true);
                fakeTopView.setBackgroundColor(getResources().getColor(R.color.white));
                if (fakeLanTopView != null) {
                    fakeLanTopView.setBackgroundColor(getResources().getColor(R.color.white));
                }
                if (mSwitchLeftText != null) {
                    mSwitchLeftText.setTextColor(SogouApplication.application.getResources().getColor(R.color.black));
                }
                if (mSwitchRightText != null) {
                    mSwitchRightText.setTextColor(SogouApplication.application.getResources().getColor(R.color.black));
                }
                if (mSwitchLanguageImage != null) {
                    if (getFromLanType().equals("auto") || getToLanType().equals("auto")) {
                        mSwitchLanguageImage.setImageResource(R.drawable.language_switch_unenable);
                    } else {
                        mSwitchLanguageImage.setImageResource(R.drawable.language_switch_enable);
                    }
                }
                if (ivBack != null) {
                    ivBack.setImageResource(R.drawable.common_return_arrow);
                }
                if (mLeftArrowImage != null) {
                    mLeftArrowImage.setImageResource(R.drawable.language_arrow_down);
                }
                if (mLeftArrowImage != null) {
                    mRightArrowImage.setImageResource(R.drawable.language_arrow_down);
                }
                if (mLeftUnderlineView != null) {
                    mLeftUnderlineView.setBackgroundResource(R.drawable.bg_language_selector);
                }
                if (mRightUnderlineView != null) {
                    mRightUnderlineView.setBackgroundResource(R.drawable.bg_language_selector);
                }
            }
        });
    }

    public void setToLanType(LanguageInfo languageInfo) {
        mController.addRecent(languageInfo);//保存右侧控件选中状态
        mSwitchRightText.setText(languageInfo.getLan());
    }

    /**
     * Shows a popup with a blurred background that closes on an outside tap or on back. Its
     * dismiss listener hides the dimming view and releases the voice player, so speech started
     * inside the popup stops.
     */
    public void showBottomDialog(BasePopupView basePopupView) {
        PopupBuilder builder = new PopupBuilder(this);
// 控制显示
        builder.setHasShadowBg(false);
// 控制用户交互
        builder.setDismissOnTouchOutside(true);
        builder.setDismissOnBackPressed(true);
// 控制全局属性
        builder.setHasBlurBg(true);
        builder.setHasStatusBarShadow(true);
        builder.setAutoOpenKeyboard(true);
        builder.setDestroyOnDismiss(true);
        builder.setListener(new PopupListener() {
            @Override
            public void onShow(BasePopupView popupView) {
            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                mBkg.setVisibility(View.GONE);
                VoiceHelper.release();
            }

            @Override
            public void onHide(BasePopupView popupView) {
            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                return false;
            }

            @Override
            public void onPageSelected(BasePopupView popupView, int position) {
            }

            @Override
            public void onScroll(BasePopupView popupView, int position, float offset, boolean isMove) {
            }

            @Override
            public void onDrag(BasePopupView popupView) {
            }

            @Override
            public void onDragEnd(BasePopupView popupView) {
            }
        });
        builder.asCustom(basePopupView);
        basePopupView.show();
    }

    /**
     * Shows a centred popup. Each dismissal tries to show the dict tab guide, which hides itself
     * after 5 seconds.
     */
    public void showCenterDialog(BasePopupView basePopupView) {
        PopupBuilder builder = new PopupBuilder(this);
        builder.setHasLightStatusBar(false);
        builder.setHasNavigationBar(false);
        builder.setListener(new PopupListener() {
            @Override
            public void onShow(BasePopupView popupView) {
            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                //每次收藏弹窗关闭时尝试显示tab引导
                showDictTabOrderAdjustGuide();
            }

            @Override
            public void onHide(BasePopupView popupView) {
            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                return false;
            }

            @Override
            public void onPageSelected(BasePopupView popupView, int position) {
            }

            @Override
            public void onScroll(BasePopupView popupView, int position, float offset, boolean isMove) {
            }

            @Override
            public void onDrag(BasePopupView popupView) {
            }

            @Override
            public void onDragEnd(BasePopupView popupView) {
            }
        });
        builder.asCustom(basePopupView);
        basePopupView.show();
    }

    /**
     * Sets the flag first, so mLoadingDelay and dismissLoading see the current request. The strip
     * and fake back button only appear when the container was found in the layout.
     */
    @Override
    public void showLoading() {
        mShowLoading = true;
        if (mFlLoadingContainer != null) {
            mFlLoadingContainer.setVisibility(View.VISIBLE);
            startLoadingAnim();
            if (ivLoadingFakeBack != null) {
                ivLoadingFakeBack.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Places the error view just under the function bar of the visible page when that bar is
     * visible, but never higher than MAX_TOP_MARGIN. Example at density 3: MAX_TOP_MARGIN is 276
     * px, and a bar ending at 300 px gives a top margin of 300; a bar ending at 200 px gives 276.
     */
    @Override
    public void showNetWorkErrorView(boolean showError) {
        if (!showError) {
            mNetWorkErrorView.setVisibility(View.GONE);
        } else {
            View target = null;
            if (mSentenceTranslatedFragment != null && mSentenceTranslatedFragment.isVisible()) {
                target = mSentenceTranslatedFragment.getView().findViewById(R.id.rl_function_bar);
            } else if (mOffLineTranslatedFragment != null && mOffLineTranslatedFragment.isVisible()) {
                target = mOffLineTranslatedFragment.getView().findViewById(R.id.rl_function_bar);
            } else if (mOffLineSentenceTranslatedFragment != null && mOffLineSentenceTranslatedFragment.isVisible()) {
                target = mOffLineSentenceTranslatedFragment.getView().findViewById(R.id.rl_function_bar);
            } else if (mWordTranslatedFragment != null && mWordTranslatedFragment.isVisible()) {
                target = mWordTranslatedFragment.getView().findViewById(R.id.rl_function_bar);
            } else if (mLittleWordTranslatedFragment != null
                    && mLittleWordTranslatedFragment.isVisible()) {
                target = mLittleWordTranslatedFragment.getView().findViewById(R.id.rl_function_bar);
            } else if (mTextTranslatingFragment != null && mTextTranslatingFragment.isVisible()) {
                target = mTextTranslatingFragment.getView().findViewById(R.id.ll_function_bar);
                SystemUtils.dpToPx(SogouApplication.Companion.getAppInstance(), 45f);
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mNetWorkErrorView.getLayoutParams();
            if (target != null && target.getVisibility() == View.VISIBLE) {
                layoutParams.topMargin = Math.max(SystemUtils.dpToPx(SogouApplication.Companion.getAppInstance(), MAX_TOP_MARGIN), target.getBottom());
            } else {
                layoutParams.topMargin = SystemUtils.dpToPx(SogouApplication.Companion.getAppInstance(), MAX_TOP_MARGIN);
            }
            layoutParams.bottomMargin = 0;
            mNetWorkErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRecordIcon() {
        if (isFromVoice()) {
            mRecordPrepareView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads on a network background thread because the load blocks; an empty path does
     * nothing.
     */
    public void showStarPlayAnimation(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        BackgroundExecutor.getNetInstance().execute(() -> loadStarPlayImage(path));
    }

    /**
     * The page is chosen from the bean, not from fragType: any dictionary entries give the word
     * page; an offline result with keywords gives the offline page; otherwise the sentence page.
     * Entering a result starts the stay timer, and the loader is dismissed at the end whichever
     * page is chosen.
     */
    @Override
    public void showTranslatedResultUI(int fragType, AllDictsBean allDictsBean) {
        SystemUtils.hideSoftInputForView(mSwitchLanguageImage);
        enterResultPageTime = System.currentTimeMillis();
        enterResultPage = true;
        if (allDictsBean != null) {
            mWordTranslatedFragment.setAuto(allDictsBean.isAuto());
        }
        if (isFromVoice()) {
            mRecordPrepareView.setVisibility(View.VISIBLE);
        }
        if (allDictsBean != null && ListUtils.isNotEmpty(allDictsBean.getDicts())) {

            DictBean dictBean = null;
            try {
                dictBean = (DictBean) allDictsBean.getDicts().get(0);
                dictBean.getDict_name();
            } catch (Exception e) {
                e.printStackTrace();
            }
            showFragment(FRAG_TRANSLATED_WORD);
            if (!TextUtils.isEmpty(dictBean.getFrom()) && !TextUtils.isEmpty(dictBean.getTo())
                    && !TextUtils.isEmpty(dictBean.getOriginWord())) {
                DictReporter.INSTANCE.logSentenceSave(dictBean.getFrom(),
                        dictBean.getTo(), dictBean.getOriginWord());
            }
            if (allDictsBean.getCommonDict() != null) {
                // Auto-collect on the word page is allowed only for en to zh-CHS entries with a
                // common dictionary's composite usual section.
                if (allDictsBean.getCommonDict().getCompositeDictUsual() != null
                        && allDictsBean.getCommonDict().getCompositeDictUsual().getDictUsual() != null
                        && ("en".equals(dictBean.getFrom()) && "zh-CHS".equals(dictBean.getTo()))) {
                    mWordTranslatedFragment.setCanAutoCollect(true);
                } else {
                    mWordTranslatedFragment.setCanAutoCollect(false);
                }
            } else {
                mWordTranslatedFragment.setCanAutoCollect(false);
            }
            mWordTranslatedFragment.showRequestTextResult(allDictsBean);
            mReporter.reportWordResultShown();
        } else if (allDictsBean != null && allDictsBean.getMachineTrans() != null
                && allDictsBean.getMachineTrans().isOfflineResult()) {
            // Offline results with keywords came from the local dictionary and use the offline
            // page; without keywords they are shown on the sentence page.
            if (allDictsBean.getKeywords() != null && allDictsBean.getKeywords().size() > 0) {
                showFragment(FRAG_TRANSLATEED_OFFLINE);
                mOffLineTranslatedFragment.showRequestTextResult(allDictsBean);
            } else {
                showFragment(FRAG_TRANSLATED_SENTENCE);
                //显示句子
                mSentenceTranslatedFragment.showRequestTextResult(allDictsBean);
            }
        } else {
            showFragment(FRAG_TRANSLATED_SENTENCE);
            if (allDictsBean != null){
                mSentenceTranslatedFragment.setAuto(allDictsBean.isAuto());
            }
            //显示句子
            mSentenceTranslatedFragment.showRequestTextResult(allDictsBean);

            // Baike data that arrived before the sentence page was shown is sent again 50 ms
            // later, after the page has been switched to, so the page receives it.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBaikeBean != null) {
                        BaikeHolder baikeHolder = new BaikeHolder();
                        baikeHolder.setBaike(mBaikeBean);
                        EventBusHelper.post(baikeHolder);
                    }
                }
            }, 50);
        }

        dismissLoading();
    }

    /**
     * Goes back to the input page in white. On the text page the tab is shown for en and zh-CHS
     * pairs in either direction, follows the last result for an "auto" source, and is hidden
     * otherwise. The bar offset is reset to 0 at the end.
     */
    @Override
    public void showTranslatingUI(boolean firstInput, String originalText, String translatedText, boolean tabWord) {
        setTitleBarWhite();
        boolean isFromVoice = isFromVoice();
        showTranslating(isFromVoice);
        if (isFromVoice) {
            int voiceLanguage = isCHtoEn() ? 0 : 2;
            if (firstInput) {
                mVoiceTranslatingFragment.resetInitUI(voiceLanguage);
            } else {
                mVoiceTranslatingFragment.setCurrentText(originalText, translatedText);
            }
        } else {
            mTextTranslatingFragment.showCurrentUI(firstInput, originalText);
            if ("en".equals(getFromLanType()) && "zh-CHS".equals(getToLanType()))
                mTextTranslatingFragment.showTab(true);
            else if ("zh-CHS".equals(getFromLanType()) && "en".equals(getToLanType()))
                mTextTranslatingFragment.showTab(true);
            else if (getFromLanType().equals("auto"))
                mTextTranslatingFragment.showTab(backToTranslatingTabVisible);
            else
                mTextTranslatingFragment.showTab(false);
            if (tabWord)
                mTextTranslatingFragment.setTabWordEx();
        }
        offsetTitleBar(0);
    }

    /**
     * Drives the egg page through three script calls in order: stop any running scene, load the
     * new resource, play. The bundled asset page is loaded first only when the WebView has no URL
     * yet.
     */
    public void startEgg(EggBean item) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        try {
            TextTranslateReporter.Companion.getInstance().reportShowPuzzle(mCurrentAllBean.getMachineTrans().getText());
            String eggUrl = item.getImage();
            String jsStop = "javascript:window.stopBonusScene()";
            // the image address comes from the server, so it is passed as a quoted JS string literal
            String refreshUrl = "javascript:window.bonusSceneResource(''," + JSONObject.quote(eggUrl) + ")";
            String start = "javascript:window.playBonusScene()";
            if (lottieEgg.getUrl() == null) {
                String urls = "file:///android_asset/snow/demo.html";
                lottieEgg.loadUrl(urls);
            }
            lottieEgg.evaluateJavascript(jsStop, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
            lottieEgg.evaluateJavascript(refreshUrl, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
            lottieEgg.evaluateJavascript(start, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopRecording() {
        allowSwitchLayout();
    }

    /**
     * Keeps the controller's languages but lets the caller choose whether missing offline packages
     * should be offered for download.
     */
    public void getDictsData(String originalText, String translatedText, int fromPage, String from, boolean mDownloadOffline) {
        getDictsData(originalText, translatedText, getFromLanType(),
                getToLanType(), fromPage, from, mDownloadOffline);
    }

    /**
     * Entry point of every lookup. The previous bean is dropped and the loader shown before
     * choosing between online and offline. Empty language arguments fall back to the controller.
     * With a network the dictionary and baike requests start together; without one the offline
     * path runs, with isLargeModel true only for page 9.
     */
    @Override
    public void getDictsData(String originalText, String translatedText, String fromLan, String toLan,
                             int fromPage, String from, boolean mDownloadOffline, boolean japaneseFlag,
                             boolean useFilterV2) {
        resetBean();
        showLoading();
        String from1 = (TextUtils.isEmpty(fromLan) ? getFromLanType() : fromLan);
        String to1 = (TextUtils.isEmpty(toLan) ? getToLanType() : toLan);
        mFromPage = fromPage;
        // Page 16 forces an "auto" source, domain 0 and a disabled domain switch; pages 17, 20 and
        // 21 copy the resolved languages into the controller and the labels.
        if (fromPage == 16) {
            domainTranslateController.updateDomain(0, false);
            mController.saveChoice("auto", true);
            domainTranslateController.setEnabled(false);
        } else if (fromPage == 17) {
            LanguageInfo langFrom = new LanguageInfo(from1, LanguageSupport.getFullName(from1), "");
            LanguageInfo langTo = new LanguageInfo(to1, LanguageSupport.getFullName(to1), "");
            setFromLanType(langFrom);
            setToLanType(langTo);
        } else if (fromPage == 20 || fromPage == 21) {
            LanguageInfo langFrom = new LanguageInfo(from1, LanguageSupport.getFullName(from1), "");
            LanguageInfo langTo = new LanguageInfo(to1, LanguageSupport.getFullName(to1), "");
            setFromLanType(langFrom);
            setToLanType(langTo);
        }
        mOriginalText = originalText;
        mTranslatedText = translatedText;
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
            requestDictsData(originalText, translatedText, from1, to1, fromPage, from, mDownloadOffline, System.currentTimeMillis(), japaneseFlag, useFilterV2);
            requestBaikeData(originalText, from1, to1, true);
        } else {
            // The text is set before switchOfflineTranslate so any error view shown by the offline
            // path gives the no-connection reason.
            mErrorTextView.setText("检测到无网络连接");
            switchOfflineTranslate(from1, to1, originalText,
                    translatedText, fromPage == 9, mDownloadOffline);
        }
    }

    @Override
    public void showTranslatingUI(boolean firstInput, String originalText, String translatedText) {
        showTranslatingUI(firstInput, originalText, translatedText, false);
    }

    /**
     * Fills useFilterV2 from forceFrom.
     */
    public void getDictsData(String originalText, String translatedText, String fromLan, String toLan,
                             int fromPage, String from, boolean mDownloadOffline, boolean japaneseFlag) {
        getDictsData(originalText, translatedText, fromLan, toLan, fromPage, from, mDownloadOffline, japaneseFlag, forceFrom);
    }

    /**
     * Fills japaneseFlag from the NEED_JA_NAME preference, default false.
     */
    public void getDictsData(String originalText, String translatedText, String fromLan, String toLan,
                             int fromPage, String from, boolean mDownloadOffline) {
        getDictsData(originalText, translatedText, fromLan, toLan, fromPage, from, mDownloadOffline,
                PreferenceManager.getInstance().getBoolean("NEED_JA_NAME", false));
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public boolean needImmersive() {
        return true;
    }

    /**
     * Returns true, telling the caller to stop, when the language has no local model. If offline
     * downloads are allowed, the dictionary-less bean is shown on the word page and a download tip
     * appears unless an automatic download is already recorded in the auto_download_language_
     * preference for that language.
     */
    private boolean handleOfflinePackageCheck(String from, Boolean mDownloadOffline) {
        if (!OfflinePackageLoader.getInstance().hasOcrModel(from)) {
            if (mDownloadOffline) {
                dismissLoading();
                showNetWorkErrorView(false);
                changeResultLan(mCurrentAllBean.getMachineTrans(), true, from.equals("auto"), false);
                showTranslatedResultUI(FRAG_TRANSLATED_WORD, mCurrentAllBean);
                String userToDownload = PreferenceManager.getInstance().getString("auto_download_language_" + from, "");
                if (TextUtils.isEmpty(userToDownload))
                    tipUserToDownload(from);
            }
            return true;
        }
        return false;
    }

    /**
     * For page 14 the language bar is removed and the drawer is placed directly under the title
     * bar.
     */
    private void handleUneditableLogic() {
        if (mFromPage == 14) {
            mLanguageBar.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mDrawerLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.title_bar);
        }
    }

    /**
     * Each frame sets the left copy's x to its start plus the animated offset; a copy not yet
     * attached or already removed is skipped, so frames after teardown do nothing.
     */
    private void updateCopyLeftPosition(int[] leftLocation, ValueAnimator animation) {
        if (mCopyLeftImage != null && mCopyLeftImage.isAttachedToWindow()) {
            int value = (int) animation.getAnimatedValue();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) mCopyLeftImage.getLayoutParams();
            params.x = leftLocation[0] + value;
            mWindowManager.updateViewLayout(mCopyLeftImage, params);
        }
    }

    /**
     * Fills the drawer with the list for one side and opens it, hiding the domain button while it
     * is open. The download observer is registered only between open and close.
     */
    private void initDrawer(boolean isLeft) {
        mOfflineAlertView = findViewById(R.id.rl_alert_offline);
        // The offline alert is shown only when CpuUtils.is64BitCpu() is true, the same
        // condition the offline package path requires.
        if (CpuUtils.is64BitCpu()) {
            mOfflineAlertView.setVisibility(View.VISIBLE);
        } else {
            mOfflineAlertView.setVisibility(View.GONE);
        }

        // Replaces any previous listener each time the drawer is opened through this method.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mLastFromLan = mSwitchLeftText.getText().toString();
                mLastToLan = mSwitchRightText.getText().toString();
                DownloadManager.getInstance().registerObserver(mDownloadObserver);
            }

            // On close the bar is restored (domain button, colours, arrows, tag 0). If either
            // label changed while the drawer was open, the same-language check runs, the domain
            // state is updated, the target is saved and the page is refreshed for the new pair.
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                setDomainView.setVisibility(View.VISIBLE);
                DownloadManager.getInstance().unregisterObserver(mDownloadObserver);
                changeSwitchIcon(mController.isOriginal());
                setTitleBarColor();
                mLeftUnderlineView.setVisibility(View.GONE);
                mRightUnderlineView.setVisibility(View.GONE);
                if (titleBarColor == 0) {
                    mLeftArrowImage.setImageResource(R.drawable.language_arrow_down);
                    mRightArrowImage.setImageResource(R.drawable.language_arrow_down);
                } else {
                    mLeftArrowImage.setImageResource(R.drawable.camera_lan_choose_white);
                    mRightArrowImage.setImageResource(R.drawable.camera_lan_choose_white);
                }
                mSwitchLanguageImage.setTag(0);
                if (mLastFromLan.equals(mSwitchLeftText.getText().toString()) && mLastToLan.equals(mSwitchRightText.getText().toString())) {
                    return;
                }
                checkSameLanProblem();
                changeDomainState();
                mController.saveChoice(mController.getSelected().getLanType(), false);
                mCurrentFragment.changeLan();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // The source list uses the recent list with language types; the target list uses recent
        // items with language names, each with its own controller callback.
        mLanLayout = findViewById(R.id.lan_layout);
        mDownloadObserver = new LanLayoutDownloadObserver(mLanLayout);
        mIsLanChooseLeft = isLeft;
        if (isLeft) {
            mLanLayout.updateData(mController.getRecentList(), mController.getLanguageTypes(),
                    this, mController.getListener(),true);
        } else {
            mLanLayout.updateData(mController.getRecentItems(), mController.getLanguageNames(),
                    this, mController.getCallback(),false);
        }
        mDrawerLayout.invalidate();
        setDomainView.setVisibility(View.INVISIBLE);
        mDrawerLayout.openDrawerView();
    }

    /**
     * Creates a full-screen transparent WebView in its own window that ignores touch and focus, so
     * it plays above the page without blocking it. startEgg runs once the egg page has finished
     * loading.
     */
    private void initEgg(EggBean item) {
        try {
            lottieEgg = new WebView(TranslateActivity.this);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.width = -1;
            layoutParams.height = -1;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            getWindowManager().addView(lottieEgg, layoutParams);
            WebSettings webSettings = lottieEgg.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            lottieEgg.setBackgroundColor(getResources().getColor(R.color.transparent));
            WebViewClient client2 = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    startEgg(item);
                }
            };
            lottieEgg.setWebViewClient(client2);
            lottieEgg.loadUrl(item.getEggUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All seven fragments are added to the same container in one transaction, and showFragment
     * later hides all but one. They share one TranslateDataSource so every page uses the same data
     * layer.
     */
    private void initFragment(boolean isFromVoice, boolean isFromSpecificPage,boolean openLanguage) {
        mFragmentManager = getSupportFragmentManager();
        mFragmentList = new ArrayList<>(4);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        mWordTranslatedFragment = WordTranslatedFragment.newInstance();
        mFragmentList.add(mWordTranslatedFragment);
        fragmentTransaction.add(R.id.fragment_container, mWordTranslatedFragment);

        mSentenceTranslatedFragment = SentenceTranslatedFragment.newInstance();
        mFragmentList.add(mSentenceTranslatedFragment);
        fragmentTransaction.add(R.id.fragment_container, mSentenceTranslatedFragment);

        mVoiceTranslatingFragment = VoiceTranslatingFragment.newInstance();
        mFragmentList.add(mVoiceTranslatingFragment);
        fragmentTransaction.add(R.id.fragment_container, mVoiceTranslatingFragment);

        mTextTranslatingFragment = TextTranslatingFragment.newInstance(mOriginalText, mTranslatedText,openLanguage);
        mFragmentList.add(mTextTranslatingFragment);
        fragmentTransaction.add(R.id.fragment_container, mTextTranslatingFragment);

        mOffLineTranslatedFragment = OffLineTranslatedFragment.newInstance();
        mFragmentList.add(mOffLineTranslatedFragment);
        fragmentTransaction.add(R.id.fragment_container, mOffLineTranslatedFragment);

        mOffLineSentenceTranslatedFragment = OffLineSentenceTranslatedFragment.newInstance();
        mFragmentList.add(mOffLineSentenceTranslatedFragment);
        fragmentTransaction.add(R.id.fragment_container, mOffLineSentenceTranslatedFragment);

        mLittleWordTranslatedFragment = LittleWordTranslatedFragment.newInstance();
        mFragmentList.add(mLittleWordTranslatedFragment);
        fragmentTransaction.add(R.id.fragment_container, mLittleWordTranslatedFragment);
        // Voice sessions and pre-filled pages must not open the keyboard on the hidden typing
        // page.
        if (isFromVoice || isFromSpecificPage) {
            mTextTranslatingFragment.setNeedShowInputMethod(false);
        }
        mDataSource = new TranslateDataSource();
        for (BaseTranslateFragment fragment : mFragmentList) {
            fragment.mDataSource = mDataSource;
        }
        fragmentTransaction.commit();
    }

    /**
     * Voice sessions use the store with key 2, and every other page uses key 1, so the voice and
     * text screens keep separate language choices.
     */
    private LanguageStore initManager() {
        LanManager manager = LanManager.LanManagerCompanion.getInstance();
        if (isFromVoice()) {
            return manager.getManager(2);
        } else {
            return manager.getManager(1);
        }
    }

    /**
     * Reads the launch parameters. picSourcePage defaults to 1 and the hot key is read even when
     * there is no launch info. Empty texts in the info keep the previous texts, which matters for
     * onNewIntent.
     */
    private JumpTranslateInfo initParams() {
        JumpTranslateInfo info = getJumpTranslateInfo();
        picSourcePage = getIntent().getIntExtra("picSourcePage", 1);
        //热词
        hotKeyBean = (HotKeyBean) getIntent().getParcelableExtra(HOTKEY);
        if (info == null) {
            return null;
        }
        mFromPage = info.getFromPage();
        if (mFromPage == 7) {
            mReporter.reportFromPage7Enter();
        }
        if (!TextUtils.isEmpty(info.getOriginalText())) {
            mOriginalText = info.getOriginalText();
        }
        if (!TextUtils.isEmpty(info.getTranslateText())) {
            mTranslatedText = info.getTranslateText();
        }
        mWordbookId = info.getWordbookId();
        forceFrom = info.getForceFrom();
        return info;
    }

    /**
     * Looks up every view and registers this activity as the click listener. The domain button is
     * bound to the controller with the global domain that onCreate has just set.
     */
    private void initView() {
        setDomainView = findViewById(R.id.btnDomainSelection);
        domainTranslateController.bindView(setDomainView,DomainSwitcher.Companion.getDomain());
        setDomainView.setOnClickListener(this);
        mNetWorkErrorView = findViewById(R.id.rl_network_error);
        mErrorTextView = findViewById(R.id.tv_error);
        mReloadView = findViewById(R.id.btn_reload);
        mReloadView.setOnClickListener(this);
        mSwitchLeftText = findViewById(R.id.iv_language_left);
        mSwitchRightText = findViewById(R.id.iv_language_right);
        mSwitchLanguageImage = findViewById(R.id.iv_switch);
        mLeftLayout = findViewById(R.id.ll_language_left);
        mLeftLayout.setOnClickListener(this);
        mRightLayout = findViewById(R.id.ll_language_right);
        mRightLayout.setOnClickListener(this);
        mLeftUnderlineView = findViewById(R.id.tv_left_underline);
        mRightUnderlineView = findViewById(R.id.tv_right_underline);
        mLeftArrowImage = findViewById(R.id.iv_left_arrow);
        mRightArrowImage = findViewById(R.id.iv_right_arrow);
        mSwitchLanguageImage.setOnClickListener(this);
        mSwitchLayout = findViewById(R.id.title_bar);
        mRecordPrepareView = findViewById(R.id.fl_prepare_record);
        ImageView recordPrepare = findViewById(R.id.btn_prepare_record);
        recordPrepare.setOnClickListener(this);
        mDrawerLayout = findViewById(R.id.lan_drawer);
        mLanguageBar = findViewById(R.id.language_bar);
        mLoadingViewWrapper = findViewById(R.id.layout_loading_anim);
        mLoadingView = findViewById(R.id.id_iv_loading_anim);
        ivBack = findViewById(R.id.iv_back_trans);
        ivBack.setOnClickListener(this);
        mBottomTips = findViewById(R.id.rl_bottom_tips);
        mIvTipClose = mBottomTips.findViewById(R.id.iv_tip_close);
        mTvConfirm = mBottomTips.findViewById(R.id.tv_confirm_down);
        mTvContent = mBottomTips.findViewById(R.id.tv_tip_content);
        setTipsBackgroundShadow();
        mIvStarPlayPng = findViewById(R.id.nav_view_crop_imageview_star);
        mBkg = findViewById(R.id.bkg);
        fakeTopView = findViewById(R.id.fake_top_view);
        // The title bar is the backdrop of the language bar that the title colours paint.
        fakeLanTopView = findViewById(R.id.title_bar);
        fragmentContainer = findViewById(R.id.fragment_container);
        mFlLoadingContainer = findViewById(R.id.flLoadingContainer);
        ivTextLoading = findViewById(R.id.ivTextLoading);
        ivLoadingFakeBack = findViewById(R.id.ivLoadingFakeBack);
    }

    /**
     * Sends the single text to the engine only while it reports isBusy(); otherwise the loader is
     * dismissed and the callback gets "" at once.
     */
    private void innerOfflineTranslateContent(String from, String to, String originText,
                                              String dictPageFrom, boolean flag, ResultCallback callback) {
        if (mOfflineTranslateService != null && mOfflineTranslateService.isBusy()) {
            String[] text = new String[]{originText};
            TextTranslateReporter.Companion.getInstance().reportTranslate76(from, to, originText);
            mOfflineTranslateService.translateBatch(from, to, text,
                    result -> handleOfflineBatchResult(callback, originText, result));
        } else {
            dismissLoading();
            if (callback != null) {
                callback.onResult("");
            }
        }
    }

    /**
     * Only the source is checked; it selects the voice language 0 when the source is zh-CHS.
     */
    private boolean isCHtoEn() {
        String fromLan = mController.getCurrent().getLanType();
        return fromLan.equals("zh-CHS");
    }

    private boolean isHasChineseLan(String from, String to) {
        return "中文".equals(from) || "中文".equals(to);
    }

    /**
     * Mirror of updateCopyLeftPosition: the right copy's x decreases by the animated offset.
     */
    private void updateCopyRightPosition(int[] rightLocation, ValueAnimator animation) {
        if (mCopyRightImage != null && mCopyRightImage.isAttachedToWindow()) {
            int value = (int) animation.getAnimatedValue();
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) mCopyRightImage.getLayoutParams();
            params.x = rightLocation[0] - value;
            mWindowManager.updateViewLayout(mCopyRightImage, params);
        }
    }

    private void playStarApng(File file) {
        playApng(file);
    }

    /**
     * Every fragment is told, on each label change, whether the source and the target type are
     * "tlh-Latn".
     */
    private void notifyLanChange() {
        if (mFragmentList != null) {
            for (BaseTranslateFragment fragment : mFragmentList) {
                fragment.detectKolingonLan(mController.getCurrent().getLanType().equals("tlh-Latn"),
                        mController.getSelected().getLanType().equals("tlh-Latn"));
            }
        }
    }

    /**
     * A running animation is stopped first and the new one starts 50 ms later, so the drawable is
     * not replaced while it is still running.
     */
    private void restartStarApng(File file) {
        com.github.penfeizhou.animation.FrameAnimationDrawable pngDrawable = (com.github.penfeizhou.animation.apng.APNGDrawable) mIvStarPlayPng.getDrawable();
        if (pngDrawable != null && pngDrawable.isRunning()) {
            pngDrawable.stop();
            ThreadUtils.postDelayed(() -> playStarApng(file), 50);
        } else {
            playApng(file);
        }
    }

    /**
     * When domains are enabled, the dialog is created on demand and clears its own reference when
     * dismissed. A dialog that is already added or shown is not shown again, which ignores
     * repeated taps. When disabled, a toast explains the restriction; both paths report page type
     * 1 for typing and 2 for results.
     */
    private void onDomainClicked() {
        if (domainTranslateController.isEnabled()) {
            if (mTextTranslatingFragment.isVisible()) {
                SystemUtils.hideSoftInputForView(setDomainView);
            }
            if (domainSelectBottomDialog == null) {
                domainSelectBottomDialog = new DomainSelectBottomDialog(domainTranslateController);
                domainSelectBottomDialog.setOnDismissListener(new DomainSelectBottomDialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        domainSelectBottomDialog = null;
                    }
                });
            }
            String pageType = mTextTranslatingFragment != null && mTextTranslatingFragment.isVisible() ? "1" : "2";
            TranslateReporter.INSTANCE.reportEvent707(pageType);
            if (domainSelectBottomDialog.isAdded() || domainSelectBottomDialog.isShown()) {
                return;
            }
            domainSelectBottomDialog.show(getSupportFragmentManager(), DOMAIN_DIALOG_TAG, !mTextTranslatingFragment.isVisible());
        } else {
            String pageType = mTextTranslatingFragment != null && mTextTranslatingFragment.isVisible() ? "1" : "2";
            TranslateReporter.INSTANCE.reportEvent709(pageType);
            STToastUtils.show(this, "仅\"中英在线互译\"支持切换领域");
        }
    }

    /**
     * Destination 0 closes the drawer. Destination 1 (tag 2) and destination 2 (tag 1) point the
     * matching arrow up and disable the swap icon. From a closed state (original 0) they open the
     * drawer; from an open state they slide the underline and reload the list. When original
     * equals destination the drawer is just closed.
     */
    private void operateLanguageWindow(int original, int destination) {
        switch (destination) {
            case 0:
                if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                    mDrawerLayout.closeDrawer();
                }
                break;
            case 1:
                if (original == destination) {
                    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                        mDrawerLayout.closeDrawer();
                    }
                } else {
                    mSwitchLanguageImage.setEnabled(false);
                    setTitleBarColor();
                    if (titleBarColor == 0) {
                        mLeftArrowImage.setImageResource(R.drawable.language_arrow_down);
                        mRightArrowImage.setImageResource(R.drawable.language_arrow_up);
                    } else {
                        mLeftArrowImage.setImageResource(R.drawable.camera_lan_choose_white);
                        mRightArrowImage.setImageResource(R.drawable.camera_lan_choose_white_up);
                    }
                    disableSwitchIcon();
                    mSwitchLanguageImage.setTag(2);
                    if (original == 0) {
                        mLeftUnderlineView.setVisibility(View.GONE);
                        mRightUnderlineView.setVisibility(View.VISIBLE);
                        initDrawer(false);
                    } else {
                        startUnderlineAnimation(false);
                        updatePopupWindow(false);
                    }
                }
                break;
            case 2:
                if (original == destination) {
                    if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
                        mDrawerLayout.closeDrawer();
                    }
                } else {
                    mSwitchLanguageImage.setEnabled(false);
                    setTitleBarColor();
                    if (titleBarColor == 0) {
                        mLeftArrowImage.setImageResource(R.drawable.language_arrow_up);
                        mRightArrowImage.setImageResource(R.drawable.language_arrow_down);
                    } else {
                        mLeftArrowImage.setImageResource(R.drawable.camera_lan_choose_white_up);
                        mRightArrowImage.setImageResource(R.drawable.camera_lan_choose_white);
                    }
                    disableSwitchIcon();
                    mSwitchLanguageImage.setTag(1);
                    if (original == 0) {
                        mLeftUnderlineView.setVisibility(View.VISIBLE);
                        mRightUnderlineView.setVisibility(View.GONE);
                        initDrawer(true);
                    } else {
                        startUnderlineAnimation(true);
                        updatePopupWindow(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plays the image once (loop limit 1), then hides the view and drops the drawable so the
     * decoded frames are released.
     */
    private void playApng(File file) {
        com.github.penfeizhou.animation.FrameAnimationDrawable drawable = com.github.penfeizhou.animation.apng.APNGDrawable.fromFile(file.getAbsolutePath());
        mIvStarPlayPng.setVisibility(View.VISIBLE);
        drawable.setLoopLimit(1);
        drawable.registerAnimationCallback(new androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                mIvStarPlayPng.setVisibility(View.GONE);
                mIvStarPlayPng.setImageDrawable(null);
            }
            @Override
            public void onAnimationStart(Drawable drawable) {
                super.onAnimationStart(drawable);
            }
        });
        mIvStarPlayPng.setImageDrawable(drawable);
    }

    /**
     * Builds an offline bean for the query and fills it from the local dictionary. Because
     * resetBean runs first, a new bean and MachineTrans marked as offline are always created, even
     * when no word is found. Only en to zh-CHS and zh-CHS to en are looked up. Returns true
     * whenever the entry has a usual list, even if that list yields no keywords.
     */
    private boolean processOfflineDictResult(String from, String to, String text) {
        resetBean();
        if (mCurrentAllBean == null) {
            mCurrentAllBean = new AllDictsBean();
        }
        mCurrentAllBean.setAuto("auto".equals(getFromLanType()));
        if (mCurrentAllBean.getMachineTrans() == null) {
            MachineTrans trans = new MachineTrans();
            trans.setFrom(from);
            trans.setTo(to);
            trans.setText(text);
            trans.setOrig_text(text);
            trans.setOfflineResult(true);
            mCurrentAllBean.setMachineTrans(trans);
        }
        TranslateSpeakBean bean = new TranslateSpeakBean();
        mCurrentAllBean.setSpeakBean(bean);
        bean.setTranslateBean(mCurrentAllBean.getMachineTrans());
        OfflineDictBean dictBean = null;
        if (from.equals("en") && to.equals("zh-CHS")) {
            dictBean = DictDao.queryWord(text, "en", "zh-CHS");
        } else if (from.equals("zh-CHS") && to.equals("en")) {
            dictBean = DictDao.queryWord(text, "zh-CHS", "en");
        }
        // Each part of speech is flattened into one keyword per value; a usual entry with pos "n."
        // and values ["cat", "feline"] gives two keywords.
        if (dictBean != null && dictBean.getUsual() != null) {
            ArrayList<KeyWord> keywords = new ArrayList<>();
            for (OfflineDictBean.Usual item : dictBean.getUsual()) {
                if (item.values != null) {
                    for (String value : item.values) {
                        KeyWord keyWord = new KeyWord(item.pos, value, "");
                        keywords.add(keyWord);
                    }
                }
            }
            if (keywords.size() > 0) {
                mCurrentAllBean.setKeywords(keywords);
            }
            // With two pronunciations each gets a label, 美 for type "usa" and 英 otherwise, around
            // bracketed text, for example 美[ˈtɛst] and 英[test]. A single pronunciation is stored
            // as raw text without a label; three or more are ignored.
            if (dictBean.phonetic != null && dictBean.phonetic.size() > 0) {
                if (dictBean.phonetic.size() == 2) {
                    OfflineDictBean.Phonetic p = dictBean.phonetic.get(0);
                    String fromPhonetic = (p.type.equals("usa") ? "美" : "英") + "[" + p.text + "]";
                    bean.setFromFirstPhonetic(fromPhonetic);
                    bean.setFromFirstType(p.type);
                    bean.setFromFirstSource(p.filename);
                    p = dictBean.phonetic.get(1);
                    fromPhonetic = (p.type.equals("usa") ? "美" : "英") + "[" + p.text + "]";
                    bean.setFromSecondPhonetic(fromPhonetic);
                    bean.setFromSecondType(p.type);
                    bean.setFromSecondSource(p.filename);
                } else if (dictBean.phonetic.size() == 1) {
                    OfflineDictBean.Phonetic p = dictBean.phonetic.get(0);
                    bean.setFromFirstPhonetic(p.text);
                    bean.setFromFirstType(p.type);
                    bean.setFromFirstSource(p.filename);
                }
            }
            return true;
        }
        return false;
    }

    private void hideTipLayout() {
        RelativeLayout rlShowGuide = findViewById(R.id.rl_show_guide);
        if (rlShowGuide != null) {
            rlShowGuide.setVisibility(View.GONE);
        }
    }

    /**
     * Only page codes 1 and 6 to 10 have a failure report; other pages report nothing here.
     */
    private void reportFail(String from, String to) {
        switch (mFromPage) {
            case 1:
                mTextTranslatingFragment.getTranslateReporter().reportTranslateFail();
                break;
            case 6:
                mTextTranslatingFragment.getTranslateReporter().reportFromPage6Fail();
                break;
            case 7:
                mTextTranslatingFragment.getTranslateReporter().reportFromPage7Fail();
                break;
            case 8:
                mTextTranslatingFragment.getTranslateReporter().reportFromPage8Fail();
                break;
            case 9:
                mTextTranslatingFragment.getTranslateReporter().reportFromPage9Fail();
                break;
            case 10:
                mTextTranslatingFragment.getTranslateReporter().reportFromPage10Fail();
                break;
            default:
                break;
        }
    }

    /**
     * The last argument is "1" when the result has at least one dictionary entry, otherwise "0".
     */
    private void reportRequestSuccess(MachineTrans machineTrans) {
        mReporter.reportDictRequestSuccess(machineTrans.getOrig_text(), machineTrans.getFrom(), machineTrans.getTo(),
                mCurrentAllBean.getDicts() != null && mCurrentAllBean.getDicts().size() > 0 ? "1" : "0");
    }

    /**
     * Clears enterResultPage before reporting, so one stay is reported only once even if back, the
     * back arrow and showTranslating all run; an error while reading the bean is only logged.
     */
    private void reportResultPageTime() {
        try {
            if (enterResultPage) {
                enterResultPage = false;
                TextTranslateReporter.Companion.getInstance().reportResultStay(mController.getCurrent().getLanType(),
                        mController.getSelected().getLanType(),
                        System.currentTimeMillis() - enterResultPageTime, mCurrentAllBean.getMachineTrans().getOrig_text());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the baike query for the same text as the dictionary query. The previous latch is
     * released first, so a thread still waiting for an older query resumes at once, and a new
     * count-1 latch is set up for requestDictsData to count down.
     */
    private void requestBaikeData(String originText, String from, String to, boolean isAll) {
        mBaikeBean = null;
        baikeDataSingal.countDown();
        baikeDataSingal = new CountDownLatch(1);
        TranslateApi.queryBaike(originText, from, to, isAll, new ResponseCallback<AllBaikeBean>() {
            // Runs on the main thread. The baike held in mBaikeBean is copied into the common
            // dictionary, the given result is posted to the pages through EventBus, and whether
            // each section has content decides which events are reported.
            private void updateBaikeState(AllBaikeBean result, String originQuery, String fromLan, String toLan) {
                try {
                    Boolean bayuBaike = false;
                    Boolean wikiBaike = false;
                    Boolean sogouBaike = false;

                    if (mCurrentAllBean != null) {
                        DictBean commonDict = mCurrentAllBean.getCommonDict();
                        if (commonDict != null) {
                            commonDict.setSogouBaike(mBaikeBean.getSogouBaike());
                            commonDict.setYyBaike(mBaikeBean.getYyBaike());
                        }
                        if (result.getSogouBaike() != null) {
                            if (result.getSogouBaike().getWikiBaike() != null) {
                                wikiBaike = true;
                            }
                            if (result.getSogouBaike().getList() != null
                                    && result.getSogouBaike().getList().size() > 0) {
                                sogouBaike = true;
                            }
                        }
                        if (result.getYyBaike() != null) {
                            if (result.getYyBaike().getList() != null && result.getYyBaike().getList().size() > 0) {
                                bayuBaike = true;
                            }
                        }
                        BaikeHolder baikeHolder = new BaikeHolder();
                        baikeHolder.setBaike(result);
                        EventBusHelper.post(baikeHolder);
                    }

                    if (bayuBaike) {
                        TranslateReporter.INSTANCE.reportEvent277(originQuery);
                    } else {
                        TranslateReporter.INSTANCE.reportEvent278(originQuery);
                    }

                    if (wikiBaike) {
                        TranslateReporter.INSTANCE.reportEvent273(originQuery);
                    } else {
                        TranslateReporter.INSTANCE.reportEvent274(originQuery);
                    }

                    if (sogouBaike) {
                        TextTranslateReporter.getInstance().reportEvent408(fromLan, toLan, originQuery);
                        if (fromLan.equals("zh-CHS") && toLan.equals("ja")) {
                            ExtraTranslateReporter.Companion.getInstance().reportEvent3011(originQuery);
                        }
                        if (fromLan.equals("zh-CHS") && toLan.equals("ko")) {
                            ExtraTranslateReporter.Companion.getInstance().reportEvent3016(originQuery);
                        }
                    } else {
                        TextTranslateReporter.getInstance().reportEvent409(fromLan, toLan, originQuery);
                        if (fromLan.equals("zh-CHS") && toLan.equals("ja")) {
                            ExtraTranslateReporter.Companion.getInstance().reportEvent3012(originQuery);
                        }
                        if (fromLan.equals("zh-CHS") && toLan.equals("ko")) {
                            ExtraTranslateReporter.Companion.getInstance().reportEvent3017(originQuery);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Waits up to 5 seconds for the dictionary result. await reads the field when it runs,
            // so it waits on whichever latch is current then. Baike data whose origin word is
            // known and differs from the current original text is dropped; for example a late
            // result for "apple" after the query changed to "pear".
            private void awaitAndUpdateBaike(AllBaikeBean result, String originQuery, String fromLan, String toLan) {
                try {
                    baikeDataSingal.await(5L, TimeUnit.SECONDS);
                    if (mBaikeBean != null
                            && mBaikeBean.getSogouBaike() != null
                            && mBaikeBean.getSogouBaike().getOriginWord() != null
                            && mCurrentAllBean != null
                            && mCurrentAllBean.getMachineTrans() != null
                            && !mBaikeBean.getSogouBaike().getOriginWord().equals(mCurrentAllBean.getMachineTrans().getOrig_text())
                            && mBaikeBean.getSogouBaike().getFromLan() != null) {
                        return;
                    }
                    ThreadUtils.runOnMainThread(() -> updateBaikeState(result, originQuery, fromLan, toLan));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The bean is stored at once so a dictionary result that arrives later can merge it
            // in, and the wait runs off the callback thread because it blocks.
            @Override
            public void onSuccess(@NonNull AllBaikeBean allBaikeBean, NetworkRequest request) {
                mBaikeBean = allBaikeBean;
                BackgroundExecutor.getNetInstance().execute(() -> awaitAndUpdateBaike(allBaikeBean, originText, from, to));
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {
                Logger2.logError("获取百科数据失败");
            }
        });
    }

    /**
     * Asks the data source for the dictionary result with the current domain suffix. A nonzero
     * code shows a server error. A missing machine translation or an error code other than "0" is
     * passed to onError as code -2. A valid result becomes mCurrentAllBean and is shown.
     */
    private void requestDictsData(String originText, String translatedText, String from,
                                  String to, int fromMe, String from1, boolean isAll, long requestTime,
                                  boolean japaneseFlag, boolean useFilterV2) {
        mCurrentAllBean = null;
        mDataSource.getDictsData(from, to, originText, from1, getDomainSuffix(), japaneseFlag, useFilterV2, new ResponseCallback<AllDictsBean>() {
            @Override
            public void onSuccess(@NonNull AllDictsBean result, NetworkRequest request) {
                Logger2.logDebugWithTag("xxxxxx", "词典接口返回");
                int errorCode = result.getCode();
                // Server-side failures still count the latch down, so the waiting baike thread is
                // released without sitting out the 5-second timeout; only code -2 shows the
                // server's message as a toast.
                if (errorCode != 0) {
                    dismissLoading();
                    mErrorTextView.setText("呀,服务器开小差了");
                    showNetWorkErrorView(true);
                    if (result.getCode() == -2) {
                        STToastUtils.show(TranslateActivity.this, result.getMessage());
                    }
                    NetworkError error = buildError(result.getCode(), "服务器数据异常");
                    reportNetworkProblem(error, originText, from, to);
                    baikeDataSingal.countDown();
                    return;
                }
                showNetWorkErrorView(false);

                mCurrentAllBean = result;
                mCurrentAllBean.setAuto(getFromLanType().equals("auto"));
                checkResultHasMovieSound(mCurrentAllBean);
                // Merges baike data that arrived before the dictionary result; later baike data is
                // merged by updateBaikeState instead.
                if (mBaikeBean != null) {
                    DictBean commonDict = mCurrentAllBean.getCommonDict();
                    if (commonDict != null) {
                        commonDict.setSogouBaike(mBaikeBean.getSogouBaike());
                        commonDict.setYyBaike(mBaikeBean.getYyBaike());
                    }
                }
                MachineTrans machineTrans = result.getMachineTrans();
                if (machineTrans != null) {
                    if (machineTrans.getErrorCode().equals("0")) {
                        long endTime = System.currentTimeMillis();
                        long requestSpan = endTime - requestTime;
                        mReporter.reportDictRequestTime(machineTrans.getFrom(), machineTrans.getTo(), Long.toString(requestSpan));
                        checkNeedShowTabWhileBack(result);
                        checkShowEgg(result);
                        reportRequestSuccess(machineTrans);
                        if (fromMe == 6) {
                            mReporter.reportFromPage6Success();
                        } else if (fromMe == 7) {
                            mReporter.reportFromPage7Success();
                        }
                        // A translation the caller already has replaces the machine translation's
                        // text.
                        if (!TextUtils.isEmpty(translatedText)) {
                            machineTrans.setDit(translatedText);
                        }
                        // For an "auto" source or page 9, the result is shown before the bar is
                        // relabelled; otherwise the bar is relabelled first. Page 14 never
                        // relabels, and pages 16, 20 and 21 keep the swap icon disabled through
                        // the domain argument.
                        if (from.equals("auto") || fromMe == 9) {
                            showTranslatedResultUI(fromMe, mCurrentAllBean);
                            if (fromMe != 14) {
                                changeResultLan(machineTrans, fromMe == 9, from.equals("auto"),
                                        fromMe == 16
                                                || fromMe == 20
                                                || fromMe == 21);
                            }
                        } else {
                            if (fromMe != 14) {
                                changeResultLan(machineTrans, fromMe == 9, from.equals("auto"),
                                        fromMe == 16
                                                || fromMe == 20
                                                || fromMe == 21);
                            }
                            showTranslatedResultUI(fromMe, mCurrentAllBean);
                        }
                    } else {
                        onError(buildError(-2, result.toString()), request);
                    }
                } else {
                    onError(buildError(-2, result.toString()), request);
                }
                // Runs after the forwarded onError calls as well, so every path through onSuccess
                // releases the baike wait.
                baikeDataSingal.countDown();
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {
                Logger2.logDebugWithTag("xxxxxx", "词典接口返回");
                // An error with timeoutMillis 5000 gets no offline fallback and no failure report,
                // only reportNetworkProblem. This callback does not count the latch down, so a
                // waiting baike thread resumes after its 5-second timeout.
                if (error.getTimeoutMillis() != 5000) {
                    mErrorTextView.setText("呀,服务器开小差了");
                    switchOfflineTranslate(from, to, originText, translatedText, fromMe == 9, isAll);
                    reportFail(from, to);
                }
                reportNetworkProblem(error, originText, from, to);
            }
        }, 29);
    }

    private void resetBean() {
        mCurrentAllBean = null;
    }

    private void setLanguageBarTranslationY(int translationY) {
        if (mLanguageBar != null) {
            mLanguageBar.setTranslationY(translationY);
        }
    }

    /**
     * The domain button can only be clicked while it is VISIBLE.
     */
    private void setDomainChooseVisibility(int visibility) {
        setDomainView.setVisibility(visibility);
        setDomainView.setClickable(visibility == View.VISIBLE);
    }

    /**
     * green true means the green result bar, so the text and arrow are white; false gives black
     * text with the dark arrow.
     */
    private void setDomainTextColor(boolean green) {
        setDomainView.setTextColor((getResources().getColor(green ? R.color.white : R.color.black)));
        Drawable drawable = getDrawable(green ? R.drawable.domain_arrow_down_white : R.drawable.language_arrow_down);
        drawable.setBounds(0, 0,
                SystemUtils.dpToPx(this, 6.0F),
                SystemUtils.dpToPx(this, 6.0F));
        setDomainView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Gives the download tip a white background with a soft grey shadow, both sized in dp.
     */
    private void setTipsBackgroundShadow() {
        ViewShadow.apply(this.mBottomTips, Color.parseColor("#ffffff"),
                DensityUtils.dpToPx(SogouApplication.application, 10.0F),
                Color.parseColor("#6ed1d1d1"),
                DensityUtils.dpToPx(SogouApplication.application, 16.0F),
                0, 0);
    }

    /**
     * 展示词典tab顺序调整引导
     */
    private void showDictTabOrderAdjustGuide() {
        ThreadUtils.runOnMainThread(() -> showDictTabGuideLayout());
    }

    private void showDownloadConnectionChangeDialog() {
        if (mNetStatusDialog == null) {
            mNetStatusDialog = new BaseDialog(this);
        }
        mNetStatusDialog.show();
    }

    /**
     * Every fragment is hidden before the chosen one is shown, all in one transaction, so two
     * pages are never visible after the commit.
     */
    private void showFragment(int fragType) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.hide(mSentenceTranslatedFragment);
        fragmentTransaction.hide(mWordTranslatedFragment);
        fragmentTransaction.hide(mOffLineTranslatedFragment);
        fragmentTransaction.hide(mOffLineSentenceTranslatedFragment);
        fragmentTransaction.hide(mLittleWordTranslatedFragment);
        if (mVoiceTranslatingFragment != null) {
            fragmentTransaction.hide(mVoiceTranslatingFragment);
        }
        if (mTextTranslatingFragment != null) {
            fragmentTransaction.hide(mTextTranslatingFragment);
        }
        switch (fragType) {
            case FRAG_TRANSLATED_WORD:
                setTitleBarGreen();
                mCurrentFragment = mWordTranslatedFragment;
                fragmentTransaction.show(mCurrentFragment);
                // Leaving the typing page for a result ends its input timing with the "transpage"
                // reason.
                mTextTranslatingFragment.endReportInputtingTiming("transpage");
                if (!isFromVoice()) {
                    setDomainChooseVisibility(View.VISIBLE);
                    changeDomainState();
                }
                break;
            case FRAG_TRANSLATED_SENTENCE:
                setTitleBarGreen();
                mCurrentFragment = mSentenceTranslatedFragment;
                fragmentTransaction.show(mCurrentFragment);
                mTextTranslatingFragment.endReportInputtingTiming("transpage");
                if (!isFromVoice()) {
                    setDomainChooseVisibility(View.VISIBLE);
                    changeDomainState();
                }
                break;
            // Returning to typing drops the last bean and shows the controller's plain language
            // names again, replacing any detected label.
            case FRAG_TRANSLATE_TEXT:
                setTitleBarWhite();
                resetBean();
                if (mController != null) {
                    changeLanConfig(mController.getCurrent().getLan(), mController.getSelected().getLan());
                }
                mCurrentFragment = mTextTranslatingFragment;
                fragmentTransaction.show(mCurrentFragment);
                mTextTranslatingFragment.startReportTiming();
                if (!isFromVoice()) {
                    setDomainChooseVisibility(View.VISIBLE);
                    changeDomainState();
                }
                break;
            // The voice page hides the domain button and drops the bean; it does not change the
            // title bar colour.
            case FRAG_TRANSLATE_VOICE:
                setDomainChooseVisibility(View.INVISIBLE);
                resetBean();
                mCurrentFragment = mVoiceTranslatingFragment;
                fragmentTransaction.show(mCurrentFragment);
                break;
            case FRAG_TRANSLATEED_OFFLINE:
                setTitleBarGreen();
                mCurrentFragment = mOffLineTranslatedFragment;
                fragmentTransaction.show(mCurrentFragment);
                if (!isFromVoice()) {
                    setDomainChooseVisibility(View.VISIBLE);
                    changeDomainState();
                }
                break;
            case FRAG_TRANSLATEED_WORD_LITTLE:
                setTitleBarGreen();
                if (mCurrentAllBean != null) {
                    mLittleWordTranslatedFragment.setAuto(mCurrentAllBean.isAuto());
                }
                mCurrentFragment = mLittleWordTranslatedFragment;
                fragmentTransaction.show(mCurrentFragment);
                if (!isFromVoice()) {
                    setDomainChooseVisibility(View.VISIBLE);
                    changeDomainState();
                }
                break;
            case FRAG_TRANSLATEED_OFFLINE_SENTENCE:
                setTitleBarGreen();
                mCurrentFragment = mOffLineSentenceTranslatedFragment;
                fragmentTransaction.show(mCurrentFragment);
                if (!isFromVoice()) {
                    setDomainChooseVisibility(View.VISIBLE);
                    changeDomainState();
                }
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    private void showNetworkError() {
        dismissLoading();
        showNetWorkErrorView(true);
    }

    /**
     * Delays the error by 600 ms, the same delay the offline paths use before dismissing the
     * loader.
     */
    private void showNetworkErrorDelayed() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                showNetWorkErrorView(true);
            }
        }, 600);
    }

    /**
     * Builds the toast from string resources: prefix, source or target wording, a changed-to
     * phrase, and the language name.
     */
    private void showSameLanToast(boolean isLeft, String lanName) {
        STToastUtils.show(TranslateActivity.this, getString(R.string.p09_same_lan_prefix)
                + getString(isLeft ? R.string.p09_same_lan_source : R.string.p09_same_lan_target)
                + getString(R.string.p09_same_lan_changed_to) + lanName);
    }

    /**
     * Ends the current result-page stay before showing the voice or typing page.
     */
    private void showTranslating(boolean isFromVoice) {
        reportResultPageTime();
        if (isFromVoice) {
            showFragment(FRAG_TRANSLATE_VOICE);
        } else {
            showFragment(FRAG_TRANSLATE_TEXT);
        }
    }

    /**
     * The tip is set to GONE only when the slide-out animation ends, so it stays visible while
     * sliding.
     */
    private void slideToBottom() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.popup_out /* 0x7f01003a */);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBottomTips.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mBottomTips.startAnimation(anim);
    }

    /**
     * Positions the circular loader like the error view, but 6 dp lower, under the visible page's
     * function bar; at density 3 with a bar ending at 300 px its top margin is 300 + 18 = 318. Any
     * error view is hidden first.
     */
    private void startAn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showNetWorkErrorView(false);
                if (mLoadingViewWrapper != null) {
                    View target = null;
                    if (mSentenceTranslatedFragment != null && mSentenceTranslatedFragment.isVisible()) {
                        target = mSentenceTranslatedFragment.getView().findViewById(R.id.rl_function_bar);
                    } else if (mOffLineTranslatedFragment != null && mOffLineTranslatedFragment.isVisible()) {
                        target = mOffLineTranslatedFragment.getView().findViewById(R.id.rl_function_bar);
                    } else if (mOffLineSentenceTranslatedFragment != null && mOffLineSentenceTranslatedFragment.isVisible()) {
                        target = mOffLineSentenceTranslatedFragment.getView().findViewById(R.id.rl_function_bar);
                    } else if (mLittleWordTranslatedFragment != null
                            && mLittleWordTranslatedFragment.isVisible()) {
                        target = mLittleWordTranslatedFragment.getView().findViewById(R.id.rl_function_bar);
                    } else if (mWordTranslatedFragment != null && mWordTranslatedFragment.isVisible()) {
                        target = mWordTranslatedFragment.getView().findViewById(R.id.rl_function_bar);
                    } else if (mTextTranslatingFragment != null && mTextTranslatingFragment.isVisible()) {
                        target = mTextTranslatingFragment.getView().findViewById(R.id.ll_function_bar);
                    }
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLoadingViewWrapper.getLayoutParams();
                    if (target != null && target.getVisibility() == View.VISIBLE) {
                        layoutParams.topMargin = Math.max(SystemUtils.dpToPx(SogouApplication.Companion.getAppInstance(), MAX_TOP_MARGIN),
                                target.getBottom()) + SystemUtils.dpToPx(SogouApplication.Companion.getApplication(), 6.0F);
                    } else {
                        layoutParams.topMargin = SystemUtils.dpToPx(SogouApplication.Companion.getAppInstance(), MAX_TOP_MARGIN);
                    }
                    layoutParams.bottomMargin = 0;
                    mLoadingViewWrapper.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void startLoadingAnim() {
        ThreadUtils.runOnMainThread(() -> startTextLoadingAnimation());
    }

    private void startUnderlineAnimation(boolean isLeft) {
        final int fromX = mLeftLayout.getLeft();
        final int toX = mRightLayout.getLeft();
        TranslateAnimation translateAnimation;
        if (isLeft) {
            translateAnimation = new TranslateAnimation(0, fromX - toX, 0, 0);
        } else {
            translateAnimation = new TranslateAnimation(0, toX - fromX, 0, 0);
        }
        translateAnimation.setDuration(200);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isLeft) {
                    mLeftUnderlineView.setVisibility(View.VISIBLE);
                    mRightUnderlineView.setVisibility(View.GONE);
                    mRightUnderlineView.clearAnimation();
                } else {
                    mRightUnderlineView.setVisibility(View.VISIBLE);
                    mLeftUnderlineView.setVisibility(View.GONE);
                    mLeftUnderlineView.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (isLeft) {
            mRightUnderlineView.startAnimation(translateAnimation);
        } else {
            mLeftUnderlineView.startAnimation(translateAnimation);
        }
    }


    /**
     * The loading image must hold an AnimationDrawable, because it is cast before stop() is
     * called.
     */
    private void stopAn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mLoadingView != null) {
                    AnimationDrawable an = (AnimationDrawable) mLoadingView.getDrawable();
                    an.stop();
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mLoadingViewWrapper != null) {
                    mLoadingViewWrapper.setVisibility(View.GONE);
                }
            }
        });
    }

    private void stopLoadingAnim() {
        ThreadUtils.runOnMainThread(() -> stopTextLoadingAnimation());
    }

    /**
     * Snapshots both language layouts as bitmaps, places window overlays at their on-screen
     * positions and animates the copies past each other. Example: left spans 40–200 and right
     * spans 260–420, so the left copy moves right by 220 and the right copy moves left by 220. All
     * three controls stay disabled until the animation ends.
     */
    private void switchLanguageAnimator() {
        mSwitchLanguageImage.setEnabled(false);
        mLeftLayout.setEnabled(false);
        mRightLayout.setEnabled(false);

        int[] leftLocation = new int[2];
        mLeftLayout.getLocationInWindow(leftLocation);

        int[] rightLocation = new int[2];
        mRightLayout.getLocationInWindow(rightLocation);

        int leftX = mLeftLayout.getLeft();
        int leftRight = mLeftLayout.getRight();
        int rightX = mRightLayout.getLeft();
        int rightRight = mRightLayout.getRight();

        // The drawing cache is copied with createBitmap before it is destroyed, so each overlay
        // keeps its own bitmap.
        mLeftLayout.setDrawingCacheEnabled(true);
        Bitmap leftBitmap = Bitmap.createBitmap(mLeftLayout.getDrawingCache());
        mLeftLayout.destroyDrawingCache();

        mRightLayout.setDrawingCacheEnabled(true);
        Bitmap rightBitmap = Bitmap.createBitmap(mRightLayout.getDrawingCache());
        mRightLayout.destroyDrawingCache();

        // getLocationInWindow includes the status bar, while the overlay window is placed from the
        // top of the screen area below it, so its height is subtracted from y.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(TranslateActivity.this);
        mCopyLeftImage = createCopyImageView(leftLocation[0], leftLocation[1] - statusBarHeight, leftBitmap);
        mCopyRightImage = createCopyImageView(rightLocation[0], rightLocation[1] - statusBarHeight, rightBitmap);

        int rightTranslation = rightRight - leftRight;
        int leftTranslation = rightX - leftX;

        // Posted so the animation starts only after the overlay windows are attached; updateCopy
        // positions skip copies that are not attached.
        mCopyRightImage.post(() -> animateCopyImages(leftTranslation, leftLocation, rightTranslation, rightLocation));
    }

    /**
     * 离线翻译
     *
     * @param originText    待翻译的原文
     * @param translateText 翻译的译文
     */
    private void switchOfflineTranslate(String from, String to, String originText,
                                        String translateText, boolean isLargeModel, Boolean mDownloadOffline) {
        // A local dictionary hit for en to zh-CHS or zh-CHS to en is shown immediately when
        // neither language has a local model; otherwise the engine adds a machine translation.
        // Without a hit, only 64-bit devices try the engine, and only when one side is zh-CHS and
        // the other is supported; an "auto" source gets an explanatory dialog. Every path that
        // cannot translate shows the error view after a delay.
        boolean hasOfflineWord = processOfflineDictResult(from, to, originText);
        if (hasOfflineWord) {//有本地数据，进行本地翻译数据展示
            if (!OfflinePackageLoader.getInstance().hasOcrModel(from)
                    && !OfflinePackageLoader.getInstance().hasOcrModel(to)) {
                dismissLoading();
                showNetWorkErrorView(false);
                changeResultLan(mCurrentAllBean.getMachineTrans(), true, from.equals("auto"), false);
                showTranslatedResultUI(FRAG_TRANSLATED_WORD, mCurrentAllBean);
                TextTranslateReporter.Companion.getInstance().reportSwapLanguages(from, to, originText,
                        true, false);
            } else if (!mServiceOpened) {
                // The engine is created and initialised once; later calls go straight to
                // translateContent while mServiceOpened stays true.
                showLoading();
                mOfflineTranslateService = TranslateManager.getInstance();
                mOfflineTranslateService.init(TranslateActivity.this,
                        serviceReady -> handleServiceReadyOnline(from, to, originText, translateText, isLargeModel, serviceReady));
            } else {
                translateContent(from, to, originText,
                        translateText, isLargeModel, new ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                showNetWorkErrorView(false);
                                try {
                                    if (mCurrentAllBean != null) {
                                        mCurrentAllBean.getMachineTrans().setDit(result);
                                        mCurrentAllBean.getMachineTrans().setContainMachineTrans(true);
                                        changeResultLan(mCurrentAllBean.getMachineTrans(), true, from.equals("auto"), false);
                                        showTranslatedResultUI(FRAG_TRANSLATED_WORD, mCurrentAllBean);
                                        TextTranslateReporter.Companion.getInstance().reportSwapLanguages(from, to, originText,
                                                true, !TextUtils.isEmpty(result));
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
            }
        } else if (CpuUtils.is64BitCpu()) {
            // Offline translation needs a known source language, so "auto" stops here with a
            // dialog asking the user to choose the input language.
            if (from.equalsIgnoreCase("auto")) {
                dismissLoading();
                CommonAlertDialog.initDialog(this).customShow("将源语言\"自动检测\"" +
                        "改为输入的语种就能离线翻译啦", null, "确定");
                mReporter.reportAutoOfflineTip(getFromLanType(), getToLanType(), originText);
                showNetworkErrorDelayed();
                return;
            }
            // For X to zh-CHS the package for X is checked; for zh-CHS to Y the package for Y is
            // checked. Any other pair, or an unsupported language, ends with the error view.
            if (OfflinePackageLoader.getInstance().isLanguageSupported(from)
                    && to.equals("zh-CHS")) {
                if (handleOfflinePackageCheck(from, mDownloadOffline)) {
                    return;
                }
            } else {
                if (!OfflinePackageLoader.getInstance().isLanguageSupported(to)
                        || !from.equals("zh-CHS")) {
                    showNetworkErrorDelayed();
                    return;
                }
                if (handleOfflinePackageCheck(to, mDownloadOffline)) {
                    return;
                }
            }
            if (!mServiceOpened) {
                showLoading();
                mOfflineTranslateService = TranslateManager.getInstance();
                mOfflineTranslateService.init(TranslateActivity.this,
                        serviceReady -> handleServiceReadyOffline(from, to, originText, translateText, isLargeModel, serviceReady));
            } else {
                translateContent(from, to, originText,
                        translateText, isLargeModel, new ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                showNetWorkErrorView(false);
                                try {
                                    if (mCurrentAllBean != null) {
                                        mCurrentAllBean.getMachineTrans().setDit(result);
                                        mCurrentAllBean.getMachineTrans().setContainMachineTrans(true);
                                        changeResultLan(mCurrentAllBean.getMachineTrans(), true, from.equals("auto"), false);
                                        showTranslatedResultUI(FRAG_TRANSLATED_WORD, mCurrentAllBean);
                                        TextTranslateReporter.Companion.getInstance().reportSwapLanguages(from, to, originText,
                                                false, !TextUtils.isEmpty(result));
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
            }
        } else {
            // Devices that are not 64-bit and have no dictionary hit get only the delayed error
            // view.
            showNetworkErrorDelayed();
        }
    }

    /**
     * A tip that is already visible is left as it is. Each call replaces both button listeners,
     * binding them to the language from this call, and the tip hides itself 5 seconds after it has
     * finished sliding in.
     */
    private void tipUserToDownload(String from) {
        if (mBottomTips.getVisibility() == View.VISIBLE) {
            return;
        }
        String msg = "WIFI环境下,自动下载\"" + getLanTipsString(from) + "\"";
        mTvContent.setText(msg);
        mTvConfirm.setOnClickListener(v -> onTipDownloadConfirmed(from, v));
        mIvTipClose.setOnClickListener(v -> onTipDismissed(v));
        Animation animation = AnimationUtils.loadAnimation(TranslateActivity.this, R.anim.slide_in_up /* 0x7f010036 */);
        animation.setDuration(500L);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBottomTips.setVisibility(View.VISIBLE);
                ThreadUtils.postDelayed(disappearRunnable, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mBottomTips.startAnimation(animation);
        SettingReporter.Companion.getInstance().reportAutoDownloadTip();
        TextTranslateReporter.Companion.getInstance().reportZhLanguage(from);
    }

    /**
     * First step of the engine chain: with the engine reporting isBusy(), the model for the pair
     * is prepared and handleOfflineCheck continues. Otherwise the callback gets "" before the
     * loader is dismissed.
     */
    private void translateContent(String from, String to, String originText, String dictPageFrom,
                                  boolean bigDict, ResultCallback callback) {
        if (mOfflineTranslateService != null && mOfflineTranslateService.isBusy()) {
            mOfflineTranslateService.prepareModel(from, to,
                    serviceReady -> handleOfflineCheck(from, to, originText, dictPageFrom, bigDict, callback, serviceReady));
        } else {
            if (callback != null) {
                callback.onResult("");
            }
            dismissLoading();
        }
    }

    /**
     * Shows the guide layout for 5 seconds; dispatchTouchEvent also hides it on any touch.
     */
    private void showDictTabGuideLayout() {
        RelativeLayout rlShowGuide = findViewById(R.id.rl_show_guide);
        if (rlShowGuide != null) {
            rlShowGuide.setVisibility(View.VISIBLE);
            ThreadUtils.postDelayed(() -> hideTipLayout(),5000);
        }
    }

    /**
     * Does nothing without launch info, a controller, both language types, or both current
     * choices. Only a side that differs is saved, and the drawer list is refreshed only when
     * something changed and the list exists.
     */
    private void updateController(JumpTranslateInfo info) {
        if (mController == null || info == null
                || TextUtils.isEmpty(info.getFromLanType()) || TextUtils.isEmpty(info.getToLanType())
                || mController.getCurrent() == null || mController.getSelected() == null) {
            return;
        }
        String from = mController.getCurrent().getLanType();
        String to = mController.getSelected().getLanType();
        String cFrom = info.getFromLanType();
        String cTo = info.getToLanType();
        boolean changePageLanguageSelect = false;
        if (!cFrom.equals(from)) {
            mController.saveChoice(cFrom, true);
            changePageLanguageSelect = true;
        }

        if (!cTo.equals(to)) {
            mController.saveChoice(cTo, false);
            changePageLanguageSelect = true;
        }

        if (changePageLanguageSelect && mLanLayout != null) {
            //语种 item 刷新
            mLanLayout.notifyDataChange();
        }

    }

    private void updatePopupWindow(boolean isLeft) {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen()) {
            mIsLanChooseLeft = isLeft;
            if (isLeft) {
                mLanLayout.updateData(mController.getRecentList(), mController.getLanguageTypes(),
                        this, mController.getListener(),true);
            } else {
                mLanLayout.updateData(mController.getRecentItems(), mController.getLanguageNames(),
                        this, mController.getCallback(),false);

            }
        }
    }

    /**
     * Blocks on Glide's download future on a background thread; Integer.MIN_VALUE for both sizes
     * is Glide's marker for the original size. Failures are only logged, so no animation plays.
     */
    private void loadStarPlayImage(String path) {
        try {
            File picFile = (File) Glide.with(this).download(path)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            if (picFile != null) {
                runOnUiThread(() -> restartStarApng(picFile));
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for exactly "zh-CHS" as source and "en" as target in the controller.
     */
    private boolean zh2en() {
        String fromLan = mController.getCurrent().getLanType();
        String toLan = mController.getSelected().getLanType();
        return fromLan.equals("zh-CHS") && toLan.equals("en");
    }


    /**
     * Callback for the offline engine chain; on every path that cannot translate it receives ""
     * rather than null.
     */
    public interface ResultCallback {
        void onResult(String result);
    }
}
