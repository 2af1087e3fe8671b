package com.evrovan.translator.texttranslate.translating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.customview.SwipeMenuView;
import com.evrovan.baseui.widgets.SogouImageButton;
import com.evrovan.baseui.widgets.TTFEditText;
import com.evrovan.baseui.widgets.TTFTextView;
import com.evrovan.baseui.widgets.dlg.CustomAlertCallbackDialog;
import com.evrovan.baseui.widgets.webview.GeneralWebViewActivity;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.texttranslate.BaseTranslateFragment;
import com.evrovan.translator.texttranslate.data.TranslateDataSource;
import com.evrovan.translator.texttranslate.data.bean.AllDictsBean;
import com.evrovan.translator.texttranslate.data.bean.HistoryType;
import com.evrovan.translator.texttranslate.data.bean.HotKeyBean;
import com.evrovan.translator.texttranslate.data.bean.JumpTranslateInfo;
import com.evrovan.translator.texttranslate.data.bean.LanDetectBean;
import com.evrovan.translator.texttranslate.data.bean.QCBean;
import com.evrovan.translator.texttranslate.data.bean.SuggestionItem;
import com.evrovan.translator.texttranslate.data.bean.TranslateBean;
import com.evrovan.translator.texttranslate.data.bean.TranslateSpeakBean;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable;
import com.evrovan.translator.wordbookv2.bean.WordBookBean;
import com.evrovan.translator.wordbookv2.review.ReviewActivity;
import com.evrovan.translator.wordbookv2.wordlist.WordListActivity;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import app.clipboard.ClipboardUtils;
import app.dict.offline.bean.OfflineDictBean;
import app.dict.offline.db.DictDao;
import app.flags.AppFlags;
import app.language.picker.LanguageInfo;
import app.language.picker.LanguageSupport;
import app.login2.LoginSogouManager;
import app.login2.ResponseUIListenerAdapter;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.network.ApiUrls;
import app.display.SystemUtils;
import app.ui.domain.DomainSwitcher;
import app.history.adapter.HistoryAdapter;
import app.translate.report2.TextTranslateReporter;
import app.translate.suggest.SuggestionAdapter;
import app.model.Toggle;
import app.wordbook.sync.WordSyncManager;
import app.wordbook.sync2.WordBean;
import app.db.reviewword.WordBookTable;
import app.report.wordbook.TranslateEventReporter;
import app.ui.BaseListAdapter;
import app.ui.BasePresenter;
import app.util3.DensityUtils;
import app.core.ui.shadow.ViewShadow;
import ui.list.decor.TypefaceSwitchable;
import app.core.ui.widget.dialog.DialogCallback;
import app.util2.AsyncUtils;
import app.util2.EventBusHelper;
import app.graphics.util.ListUtils;
import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import app.util2.ThreadUtils;
import security.crypto.CipherUtils;
import thread.pool.BackgroundExecutor;
import folder.cache.PreferenceManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Registered as the click listener for the delete and done buttons, both tab views, the web-search
 * tab and the sentence retry button, and as the font callback of the result view; onClick tells
 * the clicked views apart by id.
 */
public class TextTranslatingFragment extends BaseTranslateFragment implements View.OnClickListener, TypefaceSwitchable {
    private static final String TAG = "TextTranslatingFragment";
    /**
     * Argument keys. newInstance writes KNOW_TEXT, KNOW_TRANSLATED_TEXT and OPEN_LANGUAGE;
     * createRootViewDone prefills input and result from the first two only when
     * HAVE_TRANSLATED_TEXT is true in the arguments.
     */
    public static final String KNOW_TRANSLATED_TEXT = "KNOW_TRANSLATED_TEXT";
    public static final String KNOW_TEXT = "KNOW_TEXT";
    public static final String HAVE_TRANSLATED_TEXT = "HAVE_TRANSLATED_TEXT";
    public static final String OPEN_LANGUAGE = "OPEN_LANGUAGE";
    /**
     * Number of words due for review, copied from the last non-empty word list shown in
     * tvReviewCount and sent with the report when the go-review button is clicked.
     */
    private int currReviewCount = 0;

    private TTFEditText mEditText;
    private SogouImageButton mTranslatingEditDel;
    private SogouImageButton mTranslatingEditDone;
    private TTFTextView mResultTv;
    private RelativeLayout rlResultContainer;
    private TextView tvReviewCount;
    private LinearLayout llGoReview;
    private ImageView mTabSearch;
    private View mResultTvHint;
    private View mSetenceNoResult;
    private View mTabNet;
    private View mTabSearchTip;
    private View setenceErr;
    private View setenceRetry;
    private ImageView setenceLoading;
    private View setenceLoadingWrapper;

    /**
     * A result already known for the current input. The next afterTextChanged call shows this text
     * instead of sending a request and then clears it, so it is used by one text change at most.
     */
    private String mKnownTranslatedText = "";

    private RecyclerView mTranslatingHistory;
    private View HistoryListHeader;
    private View mTranslatingHistoryWraper;
    private RelativeLayout rlMoreGroup;
    private SwipeMenuView recentCopy;
    private View recentCopyDelete;
    private View recentSwipeContent;
    private TextView recentCopyTxt;
    private View mTabWord;
    private View mTabSetence;

    /**
     * Maps an original input to its qc text. It is filled by onTranslateSuccess and getQc, and
     * getOriginTextFromQcResult scans it in reverse to recover the input behind a qc text.
     */
    public HashMap<String, String> qcList = new HashMap<>();
    /**
     * Maps a qc text to a short gloss from the offline dictionary (part of speech joined to the
     * first value of the first usual entry), or to "" when the dictionary has nothing; used as the
     * info line of a single qc suggestion.
     */
    public HashMap<String, String> qcTranslateList = new HashMap<>();
    private View mWordQcTip;
    private RecyclerView mTranslatingSuggest;

    /**
     * Milliseconds between the speak bean's index value and the moment its result arrived; set in
     * onTranslateSuccess and passed to reportData.
     */
    private long mDelayTime = 0;

    private SuggestionAdapter mSugDataAdapter;
    private HistoryAdapter mHistoryDataAdapter;

    /**
     * When true, afterTextChanged stops right after refreshing the web-search state, so a text set
     * by code (a history row) does not start a live translation or touch history and suggestions.
     * Cleared by an edit-field touch, onResume and applyCurrentUi.
     */
    private Boolean interruptEtInput = false;
    /**
     * True while the word tab is active (history and word suggestions), false in the sentence tab
     * (dictionary sentence lookup and an unfocusable edit field).
     */
    private Boolean mTabStateIsWord = true;

    private View mTabWrapperBg;
    private View mTabWrapper;

    /**
     * Gates every tab-bar method: with false, checkShowTab, showTab, enableTabPart and
     * checkShowSearchAllNetTip return at once and the bar keeps its layout state.
     */
    public Boolean enableBottomTab = false;
    public Boolean enableReusltTextSizeChange = true;

    private FrameLayout flGoReview;

    public TextTranslatingFragment() {
    }

    /**
     * hasShownNetSearchTip is loaded from the same preference that checkShowSearchAllNetTip
     * writes. forceEnableNetSearchUntilOperation is set by showTab(true) and cleared by
     * showTab(false) or changeLan; while set, any non-empty input enables the web-search tab
     * whatever the language pair.
     */
    public boolean hasShownNetSearchTip = false;
    public boolean forceEnableNetSearchUntilOperation = false;

    /**
     * Null and empty strings are both stored as "", so later reads never see null for the two text
     * keys.
     */
    public static TextTranslatingFragment newInstance(String knowText, String translatedText,
                                                      boolean openLanguage) {
        Bundle bundle = new Bundle();
        TextTranslatingFragment fragment = new TextTranslatingFragment();
        bundle.putString(KNOW_TRANSLATED_TEXT, TextUtils.isEmpty(translatedText)? "" : translatedText);
        bundle.putString(KNOW_TEXT, TextUtils.isEmpty(knowText)? "" : knowText);
        bundle.putBoolean(OPEN_LANGUAGE, openLanguage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.text_translating_fragment_root;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Called after the host switches languages. Word suggestions stay only when the source is en,
     * zh-CHS or auto and the target is en or zh-CHS; en to ja, for example, hides them. Clearing
     * the force flag first makes the web-search state depend on the new pair alone.
     */
    @Override
    public void changeLan() {
        forceEnableNetSearchUntilOperation = false;
        if (!TextUtils.isEmpty(mEditText.getText().toString())) {
            checkShowSearchAllNetTip();
        }
        // The empty branch keeps the current suggestion list for the supported pairs.
        if (mTranslateInterface.getFromLanType().equals("en") || mTranslateInterface.getFromLanType().equals("zh-CHS") || mTranslateInterface.getFromLanType().equals("auto")) {
            if (mTranslateInterface.getToLanType().equals("en") || mTranslateInterface.getToLanType().equals("zh-CHS")) {
            } else {
                hideSuggest();
            }
        } else {
            hideSuggest();
        }

        checkShowTab();
        checkNetSearAllEnable();
        // afterTextChanged ignores its argument and reads mEditText, so this reruns the full input
        // pipeline for the current text with the new language pair.
        mWatcher.afterTextChanged(new SpannableStringBuilder());
    }

    /**
     * Before the views exist the typeface change is posted to mHandler, so it runs on a later turn
     * of the handler's queue instead of using a null edit field now.
     */
    @Override
    public void detectKolingonLan(final boolean isTfs, final boolean isResultPiqadPath) {
        if (mEditText == null) {
            mHandler.post(() -> applyTypefaceStyle(isTfs, isResultPiqadPath));
        } else {
            changTTf(isTfs, isResultPiqadPath);
        }
    }

    public Boolean getTabStateIsWord() {
        return mTabStateIsWord;
    }

    @Override
    public boolean needChangeKlingonTypeface() {
        // True only when the target language code is exactly "tlh-Latn".
        return mTranslateInterface.getToLanType().equals("tlh-Latn");
    }

    private int mResultTvMaxHeight = 0;
    private long mResultLastDownTime;

    /**
     * Runs once the root view is inflated. initView comes first because every later step uses the
     * views it binds; the arguments then either prefill input and result or load the history list
     * from the database.
     */
    @Override
    public void createRootViewDone(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        initView(mRootView);
        Bundle bundle = getArguments();
        if (bundle.getBoolean(HAVE_TRANSLATED_TEXT, false)) {
            // Setting the text runs the watcher while mKnownTranslatedText is still empty, so a
            // live translation request is sent; the known result is stored and shown right after.
            mEditText.setText("" + bundle.getString(KNOW_TEXT));
            setEtSelection();
            mKnownTranslatedText = "" + bundle.getString(KNOW_TRANSLATED_TEXT);
            mResultTv.setText(mKnownTranslatedText);
            changeResultTextSize(mKnownTranslatedText);
            hideHistory();
        } else {
            loadDataFromDb();
        }

        // needShowInputMethod must be set through setNeedShowInputMethod before this runs to have
        // any effect.
        if (needShowInputMethod) {
            // Posted so the result view has been measured; the height becomes mResultTvMaxHeight,
            // which updateTranslateTextViewHeight later reduces.
            mRootView.post(() -> updateResultMaxHeight());
            if (!bundle.getBoolean(OPEN_LANGUAGE, false)) {
                // 唤出键盘
                mRootView.postDelayed(() -> showKeyboard(), 500);
            }
            mResultTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        if (mTranslatingSuggest != null) {
            // Removed again in onDestroy.
            mTranslatingSuggest.getViewTreeObserver().addOnGlobalLayoutListener(mGloabListener);
        }
    }

    /**
     * Screen and navigation bar heights, measured on the first layout pass and cached; 0 means not
     * measured yet.
     */
    private int screenHeight = 0;
    private int navHeight = 0;
    /**
     * On each global layout of the suggestion list a size check is posted, so it runs after the
     * current layout pass with final view sizes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGloabListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mTranslatingSuggest != null) {
                mTranslatingSuggest.post(() -> updateSuggestHeight());
            }
        }

        // 联想列表超出屏幕时缩小其高度
        private void updateSuggestHeight() {
            // Any exception, for example from getActivity() returning null once the fragment is
            // detached, is swallowed and the list keeps its current height.
            try {
                Rect r = new Rect();
                rlResultContainer.getGlobalVisibleRect(r);

                if (screenHeight == 0) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay()
                            .getMetrics(metrics);
                    screenHeight = metrics.heightPixels;
                }

                if (navHeight == 0) {
                    navHeight = SystemUtils.getNavigationBarHeight(getActivity());
                }

                // Estimated bottom of the content = visible bottom of the result container +
                // result height + hint height + 28 dp. If it passes the screen height, the
                // suggestion list shrinks by the overflow. Example: screen 2000 px and estimate
                // 2150 px shrink the list by 150 px. Otherwise the list goes back to wrap_content,
                // once: setting the same params again would lay out the window again, and so call
                // this listener again, on every frame.
                int bottom = r.bottom + mResultTv.getHeight() + mResultTvHint.getHeight()
                        + SystemUtils.dpToPx(getActivity(), 28);
                if (bottom > screenHeight) {
                    int nh = mTranslatingSuggest.getHeight() - (bottom - screenHeight);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTranslatingSuggest.getLayoutParams();
                    layoutParams.height = nh;
                    mTranslatingSuggest.setLayoutParams(layoutParams);
                } else if (mTranslatingSuggest.getLayoutParams().height != RelativeLayout.LayoutParams.WRAP_CONTENT) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTranslatingSuggest.getLayoutParams();
                    layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    mTranslatingSuggest.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Subtracts the keyboard height from the stored maximum, so repeated calls accumulate: a
     * measured 600 px and a 400 px keyboard leave 200 px, and a second call leaves -200 px. The
     * result view is also capped at 5 lines.
     */
    public void updateTranslateTextViewHeight(int imeHeight) {
        mResultTvMaxHeight -= imeHeight;
        mResultTv.setMaxLines(5);
        updateGoReviewBtnPosition(imeHeight);
    }

    /**
     * Only requests a new layout of the review button container, so it is placed again against the
     * space left by the keyboard.
     */
    private void updateGoReviewBtnPosition(int imeHeight) {
        if (flGoReview != null) {
            flGoReview.requestLayout();
        }
    }

    private void applyTypefaceStyle(boolean isTfs, boolean isResultPiqadPath) {
        changTTf(isTfs, isResultPiqadPath);
    }

    /**
     * 更新已知的输入和翻译结果
     * @param text
     * @param translatedText
     * @param jumpTranslateInfo
     */
    public void showText(String text, String translatedText, JumpTranslateInfo jumpTranslateInfo) {
        mHandler.post(() -> showTextWithResult(text, translatedText, jumpTranslateInfo));
    }

    public void setNeedShowInputMethod(boolean need) {
        needShowInputMethod = need;
    }

    private long startShowSuggTime = 0;
    private boolean startTiming = false;

    /**
     * Starts timing only once; calls made while timing is running keep the first start time until
     * endReportInputtingTiming resets the flag.
     */
    public void startReportTiming() {
        if (!startTiming) {
            Logger2.logDebugWithTag("zzzz", "startReportTiming");
            startTiming = true;
            startShowSuggTime = System.currentTimeMillis();
        }
    }

    /**
     * Reports the elapsed milliseconds with the given entrance and stops timing. Example: start at
     * 1000, end at 4500 sends 3500. startShowSuggTime is not reset, and onClick reuses it for its
     * own report.
     */
    public void endReportInputtingTiming(String entrance) {
        if (startShowSuggTime != 0 && startTiming) {
            startTiming = false;
            long t = System.currentTimeMillis() - startShowSuggTime;
            TextTranslateReporter.Companion.getInstance().reportSugStay(t, entrance);
            Logger2.logDebugWithTag("zzzz", "endReportInputtingTiming");
        }
    }

    /**
     * The input and the result get their Piqad typeface flag separately, so one can switch while
     * the other stays unchanged.
     */
    private void changTTf(boolean isTfs, boolean isResultPiqadPath) {
        if (isTfs) {
            mEditText.setPiqadTypeFace(true);
        } else {
            mEditText.setPiqadTypeFace(false);
        }

        if (isResultPiqadPath) {
            mResultTv.setPiqadTypeFace(true);
        } else {
            mResultTv.setPiqadTypeFace(false);
        }
    }

    private boolean needShowInputMethod = true;

    /**
     * The "hasText" tag makes the next afterTextChanged clear the tag and return at once, so
     * setting the text here sends no live translation. The result text is stored but left hidden
     * until a request fills it again.
     */
    private void showTextWithResult(String text, String translatedText, JumpTranslateInfo jumpTranslateInfo) {
        mEditText.setTag("hasText");
        mEditText.setText(text);
        setEtSelection();
        mResultTv.setVisibility(View.GONE);
        mResultTvHint.setVisibility(View.GONE);
        mResultTv.setText(translatedText);
        changeResultTextSize(translatedText);
        mTranslatingEditDone.setVisibility(View.GONE);
        mKnownTranslatedText = translatedText;
        hideHistory();
        hideSuggest();
        // Without jump info, or when it asks for a language check, a request is made with entrance
        // type 15. Otherwise the dictionary call uses the jump info's own languages and forced source.
        if (jumpTranslateInfo == null || jumpTranslateInfo.isNeedCheckLanguage()) {
            requestForTextResult(text, 15);
        } else {
            getDictsData(text, null, jumpTranslateInfo.getFromLanType(),
                    jumpTranslateInfo.getToLanType(), 1, "2", true,
                    PreferenceManager.getInstance().getBoolean(
                            "NEED_JA_NAME", false), jumpTranslateInfo.getForceFrom());
        }
    }

    /**
     * Reads the measured height, so it is only meaningful after layout.
     */
    private void updateResultMaxHeight() {
        mResultTvMaxHeight = mResultTv.getMeasuredHeight();
    }

    private void showKeyboard() {
        SystemUtils.showSoftInput(mEditText);
    }

    /**
     * Empty text and texts shorter than 10 characters use 18 dp, longer ones 16 dp: "hello" (5)
     * gets 18 dp, "good morning" (12) gets 16 dp. With enableReusltTextSizeChange false the size
     * is left as it is.
     */
    public void changeResultTextSize(String resultTxt) {
        if (!enableReusltTextSizeChange) {
            return;
        }

        if (TextUtils.isEmpty(resultTxt)) {
           mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
           return;
        }

        if (resultTxt.length() >= 10) {
            mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
    }

    /**
     * Responses can arrive out of order, so a response stamped earlier than the newest one applied
     * is dropped: with requests at 100 and 200, if 200 arrives first the answer for 100 is
     * ignored. An equal stamp passes. Empty input stops after updating the stamp.
     */
    private void showSuggestWord(@NonNull List<SuggestionItem> suggestionItems, Boolean showQcResult, long requestTime, String qcInput) {
        String inputText = mEditText.getText().toString();
        if (requestTime < lastWordSuggestQueryTime) {
            return;
        } else {
            lastWordSuggestQueryTime = requestTime;
        }

        if (TextUtils.isEmpty(inputText)) {
            return;
        }

        if (mTranslatingSuggest.getVisibility() == View.GONE) {
            mTranslatingSuggest.setVisibility(View.VISIBLE);
        }

        // When the list comes from qc text, the tip is shown and the report carries both the
        // original input, found by reverse lookup in qcList, and the qc text.
        if (showQcResult) {
            showWordQcTip();
            if (mTranslateInterface != null) {
                String sourceEnglish = mTranslateInterface.getFromLanType();
                String targetEnglish = mTranslateInterface.getToLanType();
                TextTranslateReporter.Companion.getInstance().reportEvent407(sourceEnglish, targetEnglish, getOriginTextFromQcResult(qcInput), qcInput);
            }
        } else {
            // 重置位置
            mTranslatingSuggest.setTranslationY(0);
            hideWordQcTip();
        }

        // The adapter, layout manager and scroll listener are set up once; any scroll state change
        // of the list hides the keyboard so more rows become visible.
        if (mSugDataAdapter == null) {
            mSugDataAdapter = new SuggestionAdapter(getContext(), mSugListener);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            mTranslatingSuggest.setLayoutManager(llm);
            mTranslatingSuggest.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    SystemUtils.hideSoftInputForView(mEditText);
                }
            });
        }
        mTranslatingSuggest.setAdapter(mSugDataAdapter);

        for (SuggestionItem item: suggestionItems) {
            // 添加查询词,显示在qc项目中
            item.inputWord = qcInput;
        }

        mSugDataAdapter.setItems(suggestionItems);
    }

    /**
     * True only for en to zh-CHS and zh-CHS to en; "auto" as source and a missing host both give
     * false. Decides the tab bar, the web-search tab and the sentence-tab suggestion path.
     */
    private Boolean checkLanTypeNeedShowNetTip() {
        if (mTranslateInterface == null) {
            return false;
        } else {
            if (mTranslateInterface.getFromLanType().equals("en") && mTranslateInterface.getToLanType().equals("zh-CHS")) {
                return true;
            } else if (mTranslateInterface.getFromLanType().equals("zh-CHS") && mTranslateInterface.getToLanType().equals("en")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Three cases: an "auto" source reports false without a request; a pair without zh-CHS on
     * either side also reports false; otherwise the server detects the text's language and the
     * callback gets whether it equals the target.
     */
    private void checkLanguage(String text, LanguageCheckCallback callback) {
        if (mTranslateInterface == null) {
            return;
        }
        if (mTranslateInterface.getFromLanType().equals("auto")) {
            if (callback != null) {
                callback.onDetectResult(false);
            }
        } else if (!mTranslateInterface.getToLanType().equals("zh-CHS")
                && !mTranslateInterface.getFromLanType().equals("zh-CHS")) {
            callback.onDetectResult(false);
        } else {
            TranslateApi.detectLanguage(text, AppFlags.FeatureFlags.defaultEnabled, new ResponseCallback<String>() {
                @Override
                public void onSuccess(@NonNull String response, NetworkRequest request) {
                    if (!TextUtils.isEmpty(response)) {
                        String data;
                        // The encrypted "data" field is decrypted; any parse or decrypt failure
                        // leaves an empty string, which then goes to LanDetectBean.parseFromStr.
                        try {
                            data = CipherUtils.decrypt("YOUR_LANGUAGE_DETECT_KEY", new JSONObject(response).optString("data"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            data = "";
                        }
                        LanDetectBean bean = LanDetectBean.parseFromStr(data);
                        if (bean != null) {
                            bean.getText();
                            String detect = bean.getDetect();
                            String toLanType = mTranslateInterface.getToLanType();
                            callback.onDetectResult(detect.equals(toLanType));
                        } else {
                            callback.onDetectFailed();
                            mTranslateInterface.reportNetworkProblem(mTranslateInterface.buildError(-2, data), text, "", "");
                        }
                    } else {
                        callback.onDetectFailed();
                    }
                }

                @Override
                public void onError(NetworkError error, NetworkRequest request) {
                    callback.onDetectFailed();
                    mTranslateInterface.reportNetworkProblem(error, text, "", "");
                }
            });
        }
    }

    /**
     * The web-search tab is enabled when there is input and either the force flag is set or the
     * pair is en to zh-CHS or zh-CHS to en; with empty input it is always disabled.
     */
    private void checkNetSearAllEnable() {
        String text = mEditText.getText().toString();
        boolean enable;
        if (forceEnableNetSearchUntilOperation && !TextUtils.isEmpty(text)) {
            enable = true;
        } else if (!TextUtils.isEmpty(text) && checkLanTypeNeedShowNetTip()) {
            enable = true;
        } else {
            enable = false;
        }

        if (mTabSearch != null) {
            mTabSearch.setEnabled(enable);
        }

        if (mTabNet != null) {
            mTabNet.setClickable(enable);
        }
    }

    /**
     * Shows the web-search tip once per install: the preference is written before the tip appears,
     * so later calls find it true. The tip also needs the tab bar visible, some input and an
     * en/zh-CHS pair, and hides itself after 2500 ms.
     */
    private void checkShowSearchAllNetTip() {
        if (!enableBottomTab) {
            return;
        }

        if (!hasShownNetSearchTip &&
                mTabWrapper.getVisibility() == View.VISIBLE &&
                !TextUtils.isEmpty(mEditText.getText())
                && !PreferenceManager.getInstance().getBoolean("translate_search_all_web", false)
                && checkLanTypeNeedShowNetTip()) {
            PreferenceManager.getInstance().putBoolean("translate_search_all_web", true);

            mTabSearchTip.setVisibility(View.VISIBLE);
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabSearchTip.setVisibility(View.GONE);
                }
            }, 2500);
        }
    }

    /**
     * The tab bar is shown only for the en/zh-CHS pairs; the history and suggestion lists then get
     * a 45 dp bottom margin so their last rows stay above the bar, and 0 otherwise.
     */
    private void checkShowTab() {
        if (!enableBottomTab) {
            return;
        }

        if (checkLanTypeNeedShowNetTip()) {
            mTabWrapper.setVisibility(View.VISIBLE);
            mTabWrapperBg.setVisibility(View.VISIBLE);

            ((ViewGroup.MarginLayoutParams)mTranslatingHistory.getLayoutParams()).bottomMargin = SystemUtils.dpToPx(getContext(), 45);
            ((ViewGroup.MarginLayoutParams)mTranslatingSuggest.getLayoutParams()).bottomMargin = SystemUtils.dpToPx(getContext(), 45);
        } else {
            mTabWrapper.setVisibility(View.GONE);
            mTabWrapperBg.setVisibility(View.GONE);

            ((ViewGroup.MarginLayoutParams)mTranslatingHistory.getLayoutParams()).bottomMargin = SystemUtils.dpToPx(getContext(), 0);
            ((ViewGroup.MarginLayoutParams)mTranslatingSuggest.getLayoutParams()).bottomMargin = SystemUtils.dpToPx(getContext(), 0);
        }
    }

    /**
     * Like checkShowTab but driven by the caller, and it sets the force flag so the web-search tab
     * stays usable for any pair until the next language change or showTab(false).
     */
    public void showTab(Boolean show) {
        if (!enableBottomTab) {
            return;
        }

        if (show) {
            forceEnableNetSearchUntilOperation = true;
            mTabWrapper.setVisibility(View.VISIBLE);
            mTabWrapperBg.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams)mTranslatingHistory.getLayoutParams()).bottomMargin = SystemUtils.dpToPx(getContext(), 45);
            ((ViewGroup.MarginLayoutParams)mTranslatingSuggest.getLayoutParams()).bottomMargin = SystemUtils.dpToPx(getContext(), 45);
        } else {
            forceEnableNetSearchUntilOperation = false;
            mTabWrapper.setVisibility(View.GONE);
            mTabWrapperBg.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams)mTranslatingHistory.getLayoutParams()).bottomMargin = SystemUtils.dpToPx(getContext(), 0);
            ((ViewGroup.MarginLayoutParams)mTranslatingSuggest.getLayoutParams()).bottomMargin = SystemUtils.dpToPx(getContext(), 0);
        }
        if (mTabSearch != null) {
            mTabSearch.setEnabled(show);
        }
        if (mTabNet != null) {
            mTabNet.setClickable(show);
        }
    }

    /**
     * Posted so callers on any thread can hide the history views.
     */
    public void hideHistory() {
        mHandler.post(() -> hideRecentCopyAndReview());
    }

    /**
     * Hides the whole history area and the review button; the list contents and adapter stay as
     * they are.
     */
    private void hideRecentCopyAndReview() {
        mTranslatingHistoryWraper.setVisibility(View.GONE);
        flGoReview.setVisibility(View.GONE);
    }

    /**
     * Hides the suggestion list together with every sentence-mode state (qc tip, error view,
     * empty-result view), so none of them stays on screen without the list.
     */
    private void hideSuggest() {
        mTranslatingSuggest.setVisibility(View.GONE);
        hideWordQcTip();
        hideSugSentenceErr();
        hideEmptySentenceList();
    }

    /**
     * Stamp of the newest word-suggestion request that was applied or dismissed. afterTextChanged
     * sets it to the current time when the input empties, so responses for earlier text are
     * dropped.
     */
    private long lastWordSuggestQueryTime = 0;

    /**
     * Fetches word suggestions for the en/zh-CHS/auto pairs only, and only while online.
     * showQcTips marks a query that is qc text; useQcRes lets an empty answer fall back to getQc.
     * qcSuccess calls back here with useQcRes false, so the qc fallback runs at most once per
     * typed text.
     */
    private void loadSuggestionWordData(String query, Boolean showQcTips, Boolean useQcRes, long requestTime) {
        hideSugSentenceErr();
        hideEmptySentenceList();
        hideWordQcTip();
        if (mTranslateInterface != null &&
                (mTranslateInterface.getFromLanType().equals("en")||mTranslateInterface.getFromLanType().equals("zh-CHS")||mTranslateInterface.getFromLanType().equals("auto"))) {
            if (mTranslateInterface.getToLanType().equals("en") || mTranslateInterface.getToLanType().equals("zh-CHS")) {
            } else {
                return;
            }
        } else {
            return;
        }
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
            if (mDataSource == null) {
                mDataSource = new TranslateDataSource();
            }
            mTranslateReporter.reportEvent204();
            mDataSource.loadWordSuggestionList(query, new ResponseCallback<List<SuggestionItem>>() {
                @Override
                public void onSuccess(@NonNull List<SuggestionItem> suggestionItems, NetworkRequest request) {
                    mTranslateReporter.reportEvent79();
                    boolean needShowTip = false;
                    // A list that holds only the query itself gives no tip. Any row that differs
                    // from the query is flagged as a qc suggestion: "helo" returning "hello" and
                    // "help" flags both and shows them.
                    if (ListUtils.isNotEmpty(suggestionItems)) {
                        if (!(suggestionItems.size() == 1 && suggestionItems.get(0).word.equals(query))) {
                            needShowTip = true;
                        }
                        for (int i = 0; i < suggestionItems.size(); i++) {
                            if (!suggestionItems.get(i).word.equals(query)) {
                                suggestionItems.get(i).isQcSug = true;
                            }
                        }
                    } else {
                        // An empty answer starts the qc lookup; the current list is still hidden
                        // below unless showQcTips is set.
                        if (useQcRes) {
                            getQc(query, requestTime);
                        }
                    }

                    if (needShowTip) {
                        hideWordQcTip();
                        hideSugSentenceErr();
                        hideEmptySentenceList();
                        showSuggestWord(suggestionItems, showQcTips, requestTime, query);
                    } else if (showQcTips) {
                        List<SuggestionItem> items = new ArrayList<>();
                        SuggestionItem item = new SuggestionItem();
                        if (qcList.containsKey(query)) {
                            item.inputWord = qcList.get(query);
                        } else {
                            item.inputWord = query;
                        }
                        item.word = query;

                        if (qcTranslateList.containsKey(item.word)) {
                           item.info = qcTranslateList.get(query);
                        }
                        items.add(item);
                        showSuggestWord(items, showQcTips, requestTime, query);
                    } else {
                        // The stamp is advanced even though nothing is shown, so an earlier
                        // response arriving later cannot bring back a stale list.
                        lastWordSuggestQueryTime = requestTime;
                        hideSuggest();
                    }
                }

                @Override
                public void onError(NetworkError error, NetworkRequest request) {
                    // On a failed request the stamp is advanced and the list hidden, the same as
                    // an empty answer without a tip.
                    lastWordSuggestQueryTime = requestTime;
                    hideSuggest();
                    mTranslateInterface.reportNetworkProblem(error, query, "", "");
                }
            });
        }
    }

    /**
     * Runs for the empty-input state. The recent-copy check is posted first; an empty history list
     * only hides the review button and returns, leaving the history area's visibility unchanged.
     */
    private void showHistory(List<HistoryType> list) {
        // 1. 展示最近复制
        checkShowRecentCopy();

        if (mTranslateInterface != null) {
            mTranslateInterface.showNetWorkErrorView(false);
        }

        // 2. 展示最近历史
        if (ListUtils.isEmpty(list)) {
            flGoReview.setVisibility(View.GONE);
            return;
        }

        // Adapter and layout manager are created on the first non-empty list and reused
        // afterwards.
        if (mHistoryDataAdapter == null) {
            mHistoryDataAdapter = new HistoryAdapter(getContext(), mHistoryListener);
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            mTranslatingHistory.setLayoutManager(llm);
            mTranslatingHistory.setAdapter(mHistoryDataAdapter);
        }

        mTranslateReporter.reportHistoryShow();
        mTranslatingHistoryWraper.setVisibility(View.VISIBLE);

        mHistoryDataAdapter.setItems(list);
        if (mHistoryDataAdapter.getItems() == null || mHistoryDataAdapter.getItems().size() == 0) {
            HistoryListHeader.setVisibility(View.GONE);
            flGoReview.setVisibility(View.GONE);
        } else {
            HistoryListHeader.setVisibility(View.VISIBLE);
            flGoReview.setVisibility(View.VISIBLE);
            // Event 3100 is reported only when the go-review button goes from hidden to visible,
            // not on every refresh.
            if (llGoReview.getVisibility() != View.VISIBLE) {
                TranslateEventReporter.instance.reportEvent3100();
            }
            llGoReview.setVisibility(View.VISIBLE);
            tvReviewCount.setVisibility(View.GONE);
            rlMoreGroup.setVisibility(View.GONE);
            // The go-review button first appears without a count; the word-book id and the word
            // list are then looked up off the main thread. An id of 0 leaves that state as it is.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int bookId = WordBookTable.companion.findIdByType();
                    if (bookId == 0) return;
                    WordSyncManager.instance.uploadWordsForBook(bookId, 2, new WordSyncManager.WordListCallback() {
                        @Override
                        public void onWordList(@Nullable List<WordBean> words) {
                            // A null list changes nothing. An empty list swaps the go-review
                            // button for the "more" group and reports event 3126; otherwise the
                            // count is shown as "(n)", for example "(12)", and kept in
                            // currReviewCount.
                            if (words != null) {
                                if (words.size() == 0) {
                                    llGoReview.setVisibility(View.GONE);
                                    rlMoreGroup.setVisibility(View.VISIBLE);
                                    TranslateEventReporter.instance.reportEvent3126();
                                } else {
                                    if (llGoReview.getVisibility() != View.VISIBLE) {
                                        TranslateEventReporter.instance.reportEvent3100();
                                    }
                                    rlMoreGroup.setVisibility(View.GONE);
                                    llGoReview.setVisibility(View.VISIBLE);
                                    tvReviewCount.setVisibility(View.VISIBLE);
                                    tvReviewCount.setText("(" + words.size() + ")");
                                    currReviewCount = words.size();
                                }
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(@NotNull String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Passes the dictionary bean to the host to show the result page with type 1, then calls
     * checkShowEgg with the same bean.
     */
    private void jumpToSentenceResult(AllDictsBean allDictsBean) {
        mTranslateInterface.showTranslatedResultUI(1, allDictsBean);
        mTranslateInterface.checkShowEgg(allDictsBean);
    }

    /**
     * Reads the history table off the main thread and handles the result in onResult. A null
     * result hides the history area; any non-null list, even an empty one, goes to showHistory.
     */
    private void loadDataFromDb() {
        AsyncUtils.submitTask(new AsyncUtils.ResultTask<ArrayList<WordHistory>>() {
            @Override
            public ArrayList<WordHistory> runInBackground() {
                return WordHistoryTable.getWordHistoryList(false);
            }

            @Override
            public void onResult(ArrayList<WordHistory> allHistory) {
                List<HistoryType> list = new ArrayList<>();
                if (allHistory != null) {
                    list.addAll(allHistory);
                    showHistory(list);
                    // The full history is uploaded while the preference is true; it is cleared
                    // only on success, so a failed upload runs again on the next load.
                    if (PreferenceManager.getInstance().getBoolean("NEED_SYNC_HISTORY_ALL_DATA", true)) {
                        WordSyncManager.instance.uploadWordHistory(allHistory, new WordSyncManager.SyncCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {
                                PreferenceManager.getInstance().putBoolean("NEED_SYNC_HISTORY_ALL_DATA", false);
                            }

                            @Override
                            public void onError(@NotNull String s) {

                            }
                        });
                    }
                } else {
                    hideHistory();
                }
            }
        });
    }

    // 直译结果
    private void onTranslateSuccess(TranslateSpeakBean speakBean) {
        try {
            mSpeakBean = speakBean;
            TranslateBean translateBean = speakBean.getTranslateBean();
            // When the server returned qc text, the original-to-qc pair is cached and a gloss for
            // the qc text is looked up in the offline dictionary in the background; an entry
            // without usual senses, or no entry, caches "".
            if (!TextUtils.isEmpty(translateBean.getQc_text())) {
                qcList.put(translateBean.getOrig_text(), translateBean.getQc_text());
                DictDao.queryWordAsync(translateBean.getQc_text(), translateBean.getFrom(),
                        translateBean.getTo(),  new DictDao.Callback() {
                            @Override
                            public void onResult(OfflineDictBean offlineDictBean) {
                                if (offlineDictBean != null) {
                                    if (offlineDictBean.getUsual() != null
                                            && offlineDictBean.getUsual().length > 0) {
                                        qcTranslateList.put(translateBean.getQc_text(), offlineDictBean.getUsual()[0].pos
                                                + offlineDictBean.getUsual()[0].values[0]);
                                    } else {
                                        qcTranslateList.put(translateBean.getQc_text(), "");
                                    }
                                } else {
                                    qcTranslateList.put(translateBean.getQc_text(), "");
                                }
                            }
                        });
            }
            String dit = translateBean.getDit();
            // An empty translation hides the result, hint and done button instead of showing a
            // blank line.
            if (!TextUtils.isEmpty(dit)) {
                mResultTv.setText(dit);
                changeResultTextSize(dit);
                mResultTv.setVisibility(View.VISIBLE);
                // The result view scrolls, so a new result is moved back to its top instead of
                // keeping the previous offset.
                mResultTv.scrollTo(0, 0);
                mResultTvHint.setVisibility(View.VISIBLE);
                mTranslatingEditDone.setVisibility(View.VISIBLE);
            } else {
                hideResult();
            }

            mDelayTime = System.currentTimeMillis() - mSpeakBean.getIndex();
            mTranslateReporter.reportHistoryListRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits the current input. Empty input only shows a short toast; otherwise the clipboard
     * text is marked as dismissed, the report is sent and the full request uses entrance 1.
     */
    private void requestForTextResultEx() {
        String oldText = mEditText.getText().toString();
        if (TextUtils.isEmpty(oldText)) {
            STToastUtils.showShortToast(getContext(), "输入不能为空");
            return;
        }

        recordRecentCopy();

        String sourceEnglish = mTranslateInterface.getFromLanType();
        String targetEnglish = mTranslateInterface.getToLanType();
        String originalText = !TextUtils.isEmpty(mEditText.getText()) ? mEditText.getText().toString() : "";
        TextTranslateReporter.Companion.getInstance().reportEvent255(sourceEnglish, targetEnglish, originalText);
        requestForTextResult(oldText, 1);
    }

    /**
     * Takes the text shown in the recent-copy row if there is one, otherwise the current clipboard
     * text, and stores it as dismissed so checkShowRecentCopy does not offer the same text again.
     * An empty text stores nothing.
     */
    public void recordRecentCopy() {
        String recentTxt = recentCopyTxt.getText().toString();
        if (recentCopyTxt.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(recentTxt)) {
            // 不做处理，因为之前已经展示了最近复制
        } else {
            recentTxt = ClipboardUtils.getClipboardText(getContext(), 310000L);
        }
        if (!TextUtils.isEmpty(recentTxt)) {
            PreferenceManager.getInstance().putString("TEXT_TRANS_RECENT_COPY_DEL", recentTxt);
        }
    }

    /**
     * Routes the full request: an "auto" source goes to showTranslatedFragment with the given type
     * as entrance; ja or zh-CHT on either side calls the overload without languages; other pairs
     * report and pass both languages. The last two pass entrance 1, so type 15 with en to zh-CHS
     * still sends 1.
     */
    private void requestForTextResult(String text, int type) {
        mTranslateInterface.showLoading();
        if (mTranslateInterface.getFromLanType().equals("auto")) {
            showTranslatedFragment(text, null, type,"2");
        } else if (mTranslateInterface.getFromLanType().equals("ja")
                || mTranslateInterface.getFromLanType().equals("zh-CHT")
                || mTranslateInterface.getToLanType().equals("ja")
                || mTranslateInterface.getToLanType().equals("zh-CHT")) {
            getDictsData(text, null, 1,"2");
        } else {
            String sourceEnglish = mTranslateInterface.getFromLanType();
            String targetEnglish = mTranslateInterface.getToLanType();
            mTranslateReporter.reportWordTranslate(text, sourceEnglish, targetEnglish);
            getDictsData(text, null, sourceEnglish, targetEnglish, 1,"2");
        }

        // Scrolls the history list back to its first row for the next time it is shown, and hides
        // the keyboard so the result has room.
        BaseListAdapter adapter = mHistoryDataAdapter;
        if (adapter != null && adapter.getItems().size() > 0) {
            mTranslatingHistory.getLayoutManager().scrollToPosition(0);
        }
        SystemUtils.hideSoftInputForView(mEditText);
    }

    /**
     * Entrance 9 is the default used when a history row is tapped.
     */
    private void showTranslatedFragmentFromHistory(String text, String oriText, String from, String to) {
        showTranslatedFragmentFromHistory(text, oriText, from, to, 9);
    }

    /**
     * Clears result, suggestions and history before the request so the old state does not show
     * behind the result page; the languages come from the caller, not from the host.
     */
    private void showTranslatedFragmentFromHistory(String text, String oriText, String from,
                                                   String to, int entrance) {
        reportData(mDelayTime);
        hideResult();
        hideSuggest();
        mTranslatingHistoryWraper.setVisibility(View.GONE);
        getDictsData(text, oriText, from, to, entrance,"2");
    }

    /**
     * An empty original text uses the overload without it.
     */
    private void showTranslatedFragment(String text, String oriText, int entrance,String source) {
        reportData(mDelayTime);
        if (TextUtils.isEmpty(oriText)){
            getDictsData(text, entrance,source);
        }else {
            getDictsData(text, oriText, entrance,source);
        }
    }

    /**
     * An English source sends one report and, for input made of letters only without spaces such
     * as "hello", a word-count report; input with other characters gets the non-letter report
     * instead. Any other source sends a single different report.
     */
    private void reportData(long defaultTime) {
        if (mTranslateInterface.getFromLanType().equals("en")) {
            mTranslateReporter.reportEnglishTranslate();
            String inputText = mEditText.getText().toString();
            if (!StringUtils.isLettersOnly(inputText)) {
                mReporter.reportNonLetterQuery();
            } else {
                if (!inputText.contains(" ")) {
                    mReporter.reportWordNum();
                }
            }
        } else {
            mTranslateReporter.reportEnglishToChinese();
        }
    }

    /**
     * Clearing the text runs the watcher, which already hides the result and reloads history in
     * the word tab; the history views are then made visible explicitly and the recent copy
     * rechecked.
     */
    private void resetUI() {
        mEditText.setText("");
        mResultTv.setText("");
        mResultTv.setVisibility(View.GONE);
        mResultTvHint.setVisibility(View.GONE);
        mTranslatingEditDone.setVisibility(View.GONE);
        if (mTabStateIsWord) {
            mTranslatingHistoryWraper.setVisibility(View.VISIBLE);
            mTranslatingHistory.setVisibility(View.VISIBLE);
            checkShowRecentCopy();
        }
    }

    /**
     * The request stamp is the current time, used by showSuggestWord to drop older responses;
     * useQcRes is true so an empty word answer falls back to getQc.
     */
    private void loadSuggestionData(@NonNull String words) {
        hideHistory();
        if (mDataSource == null) {
            mDataSource = new TranslateDataSource();
        }

        if (mTabStateIsWord) {
            loadSuggestionWordData(words, false, true, System.currentTimeMillis());
        } else {
            loadSuggestionSetenceData(words);
        }
    }

    /**
     * Returns the cached device id. On the first call it uses the IMEI from SystemUtils, or a
     * fixed fallback value when that is empty, and stores the result so later calls return the
     * same id.
     */
    private String getUid() {
        String uid = PreferenceManager.getInstance().getString("device_unique_id", "");
        if (TextUtils.isEmpty(uid)) {
            if (SystemUtils.getImei(SogouApplication.Companion.getAppInstance()).equals("")) {
                uid = "123";
            } else {
                uid = SystemUtils.getImei(SogouApplication.Companion.getAppInstance());
            }
            PreferenceManager.getInstance().putString("device_unique_id", uid);
        }
        return uid;
    }

    /**
     * Posts a Toggle with enabled false on the event bus; onResultLongClick calls this right
     * before putting the result on the clipboard.
     */
    public void ignoreCopy() {
        Toggle toggle = new Toggle();
        toggle.enabled = false;
        EventBusHelper.post(toggle);
    }

    /**
     * On confirm the adapter's list is emptied, the header and review button are hidden and the
     * word books refreshed; cancel and dismiss do nothing.
     */
    private void showConfirmDialog() {
        CustomAlertCallbackDialog.showDialogWithoutTitle(mEditText.getContext(), getString(R.string.delete_all_confirm), new DialogCallback() {
            @Override
            public void onConfirm(String s, View view) {
                if (mHistoryDataAdapter != null) {
                    mHistoryDataAdapter.clear();
                }
                HistoryListHeader.setVisibility(View.GONE);
                flGoReview.setVisibility(View.GONE);
                WordSyncManager.instance.refreshWordBooks();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
    }

    private void clearSysCopyTxt(Context context) {
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        if(cm != null) {
            try {
                cm.setPrimaryClip(cm.getPrimaryClip());
                cm.setText(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Switching back to the word tab makes the edit field focusable again, which setTabSetence
     * turned off. With input it reloads suggestions; without input it shows history and hides
     * suggestions and result.
     */
    private void setTabWord() {
        stopSugSetenceLoading();
        mTabStateIsWord = true;
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        String words = mEditText.getText().toString();
        enableTabPart(true);
        if (!TextUtils.isEmpty(words)) {
            loadSuggestionData(words);
        } else {
            mTranslatingEditDel.setVisibility(View.GONE);
            loadDataFromDb();
            hideSuggest();
            hideResult();
        }
    }

    /**
     * The tab look is switched before the flag. The keyboard is hidden and the field made
     * unfocusable, so a touch on it goes through onEditTouch, which switches back to the word tab.
     */
    private void setTabSetence() {
        enableTabPart(false);
        mTabStateIsWord = false;

        SystemUtils.hideSoftInputForView(mEditText);
        mEditText.setFocusable(false);
        String words = mEditText.getText().toString();
        if (!TextUtils.isEmpty(words)) {
            loadSuggestionData(words);
        } else {
            hideHistory();
        }
    }

    /**
     * With true, tv_tab_set is bold with its indicator and borders shown and the net tab gets a 1
     * px top margin; with false, tv_tab_net is bold with its indicator and the margin is 0. Does
     * nothing while the bottom tab is disabled.
     */
    private void enableTabPart(Boolean flag) {
        if (!enableBottomTab) {
            return;
        }

        if (flag) {
            findViewById(R.id.ll_tab_word).setBackground(null);

            mTabNet.setBackgroundResource(R.drawable.translate_tab_right);
            findViewById(R.id.ll_tab_set).setBackgroundResource(R.drawable.translate_tab_bg_normal);
            ((TextView)findViewById(R.id.tv_tab_set)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            findViewById(R.id.v_tab_sel_set).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_tab_net)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            findViewById(R.id.v_tab_sel_net).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_tab_set_border_left).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_tab_set_border_right).setVisibility(View.VISIBLE);

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)mTabNet.getLayoutParams();
            mlp.topMargin = 1;
            mTabNet.setLayoutParams(mlp);
        } else {
            findViewById(R.id.ll_tab_word).setBackgroundResource(R.drawable.translate_tab_bg_border);
            ((TextView)findViewById(R.id.tv_tab_set)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            findViewById(R.id.v_tab_sel_set).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_tab_set).setBackground(null);

            mTabNet.setBackgroundResource(R.drawable.translate_tab_bg_normal);
            ((TextView)findViewById(R.id.tv_tab_net)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            findViewById(R.id.v_tab_sel_net).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_tab_set_border_left).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_tab_set_border_right).setVisibility(View.INVISIBLE);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)mTabNet.getLayoutParams();
            mlp.topMargin = 0;
            mTabNet.setLayoutParams(mlp);
        }
    }

    /**
     * Guards start and stop of the sentence spinner so the animation is started or stopped once
     * per loading cycle.
     */
    private boolean isSuggestSetenceLoading;
    /**
     * Reason codes for showSugSentenceErr; a code other than 1 or 2, such as REASON_TIMEOUT_ERROR,
     * shows the timeout text.
     */
    private static final int REASON_NETWORK_ERROR = 1;
    private static final int REASON_RESPONSE_ERROR = 2;
    private static final int REASON_TIMEOUT_ERROR = 3;

    /**
     * Minimum gap in milliseconds between immediate live translation requests on the throttled
     * path in afterTextChanged.
     */
    private static final long INPUTING_REQUEST_INTERVAL = 1000;

    /**
     * Posted with a 300 ms delay and cancelled when the response arrives, so a reply within 300 ms
     * never shows the spinner.
     */
    public Runnable suggestLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            startSugSetenceLoading();
        }
    };

    /**
     * Requests sentence dictionary data for the current pair. Offline, the spinner still appears
     * at 300 ms and is replaced by the no-network error after 1000 ms.
     */
    private void loadSuggestionSetenceData(String query) {
        hideSugSentenceErr();
        hideEmptySentenceList();
        hideWordQcTip();
        ThreadUtils.postDelayed(suggestLoadingRunnable, 300);
        if (NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
            if (mDataSource == null) {
                mDataSource = new TranslateDataSource();
            }

            String sourceEnglish = mTranslateInterface.getFromLanType();
            String targetEnglish = mTranslateInterface.getToLanType();

            mDataSource.getDictsData(sourceEnglish, targetEnglish, query, "2", mTranslateInterface.getDomainSuffix(), false,
                    false, new ResponseCallback<AllDictsBean>() {
                        // On success the pending spinner is cancelled and a running one stopped.
                        @Override
                        public void onSuccess(@NonNull AllDictsBean suggestionItems, NetworkRequest request) {
                            ThreadUtils.cancel(suggestLoadingRunnable);
                            stopSugSetenceLoading();
                        }

                        @Override
                        public void onError(NetworkError error, NetworkRequest request) {
                            ThreadUtils.cancel(suggestLoadingRunnable);
                            hideHistory();
                            stopSugSetenceLoading();
                            showSugSentenceErr(REASON_RESPONSE_ERROR);
                        }
                    }, 37);
        } else {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopSugSetenceLoading();
                    showSugSentenceErr(REASON_NETWORK_ERROR);
                }
            }, 1000);
        }
    }

    /**
     * Does nothing when the activity is gone or finishing, or when loading is already shown. The
     * loading image's drawable must be an AnimationDrawable for the cast to succeed.
     */
    private void startSugSetenceLoading() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (isSuggestSetenceLoading) {
            return;
        }
        isSuggestSetenceLoading = true;
        setenceLoadingWrapper.setVisibility(View.VISIBLE);
        if (setenceLoading != null) {
            setenceLoading.setVisibility(View.VISIBLE);
            ((AnimationDrawable) setenceLoading.getDrawable()).start();
        }
    }

    /**
     * Mirrors startSugSetenceLoading: it returns early when the activity is gone or nothing is
     * loading, so extra calls are harmless.
     */
    private void stopSugSetenceLoading() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!isSuggestSetenceLoading) {
            return;
        }
        isSuggestSetenceLoading = false;
        if (setenceLoading != null) {
            ((AnimationDrawable) setenceLoading.getDrawable()).stop();
            setenceLoading.setVisibility(View.GONE);
        }

        if (setenceLoadingWrapper != null) {
            setenceLoadingWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sentence error view with the message for the reason code; errorText is bound in
     * initView, so this needs initView to have run.
     */
    private void showSugSentenceErr(int errType) {
        setenceErr.setVisibility(View.VISIBLE);
        if (errType == REASON_RESPONSE_ERROR) {
            errorText.setText("呀,服务器开小差了");
        } else if (errType == REASON_NETWORK_ERROR) {
            errorText.setText("检测到无网络连接");
        } else {
            errorText.setText("服务请求超时");
        }
    }

    private void hideSugSentenceErr() {
        setenceErr.setVisibility(View.GONE);
    }

    /**
     * Reports event 411 with the current pair and input before showing the empty-result view.
     */
    private void showEmptySentenceList() {
        if (mTranslateInterface != null) {
            String sourceEnglish = mTranslateInterface.getFromLanType();
            String targetEnglish = mTranslateInterface.getToLanType();
            String originalText = !TextUtils.isEmpty(mEditText.getText()) ? mEditText.getText().toString() : "";
            TextTranslateReporter.Companion.getInstance().reportEvent411(sourceEnglish, targetEnglish, originalText);
        }
        mSetenceNoResult.setVisibility(View.VISIBLE);
    }

    private void hideEmptySentenceList() {
        mSetenceNoResult.setVisibility(View.GONE);
    }

    /**
     * Sends a live translation request, then updates suggestions or history from the edit field as
     * it is now, not from words. Empty input in the word tab shows history; otherwise suggestions
     * load only for en to zh-CHS, zh-CHS to en, auto to zh-CHS and auto to en, so zh-CHS to ja
     * leaves them untouched.
     */
    private void loadTranslateData(String words, boolean fromAutoRecognition, long requestTime,
                                   String fromLanType, String toLanType,
                                   ResponseCallback<TranslateSpeakBean> callback) {
        // Set before the request is sent; the delayed request in the watcher checks this flag
        // before sending.
        requestReturned = true;
        if (mDataSource == null) {
            mDataSource = new TranslateDataSource();
        }

        mDataSource.loadTranslateData(words, fromAutoRecognition, "2", requestTime,
                fromLanType, toLanType, mTranslateInterface.getDomainSuffix(), callback);

        String currText = mEditText.getText().toString();
        if (TextUtils.isEmpty(currText)) {
            if (mTabStateIsWord) {
                mTranslatingEditDel.setVisibility(View.GONE);
                loadDataFromDb();
                hideSuggest();
                hideResult();
            }
        } else {
            if (!mTabStateIsWord && !checkLanTypeNeedShowNetTip()) {
                hideSuggest();
            } else {
                if (fromLanType.equals("en") && toLanType.equals("zh-CHS")) {
                    loadSuggestionData(currText);
                } else if (fromLanType.equals("zh-CHS") && toLanType.equals("en")) {
                    loadSuggestionData(currText);
                } else if (fromLanType.equals("auto") && toLanType.equals("zh-CHS")) {
                    loadSuggestionData(currText);
                } else if (fromLanType.equals("auto") && toLanType.equals("en")) {
                    loadSuggestionData(currText);
                }
            }
        }
    }

    /**
     * Time of the last immediate live request on the throttled path; delayed requests do not
     * update it.
     */
    private long lastRequestTime = 0;
    private boolean requestReturned = false;

    /**
     * Drives live translation from typing. beforeTextChanged and onTextChanged compare line counts
     * so the host can relayout when the field grows or shrinks.
     */
    private final TextWatcher mWatcher = new TextWatcher() {
        private int lastLineCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLineCount = mEditText.getLineCount();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int currLineCount = mEditText.getLineCount();
            // 行数变化，需要刷新布局
            if (currLineCount != lastLineCount) {
                lastLineCount = currLineCount;
                mTranslateInterface.refreshUIWhenEditHeightChange();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-null tag, set by showTextWithResult, marks a text set by code: the tag is
            // cleared and this one change is skipped.
            if (mEditText.getTag() != null) {
                mEditText.setTag(null);
                return;
            }
            checkNetSearAllEnable();
            checkShowSearchAllNetTip();
            if (TextUtils.isEmpty(mEditText.getText())) {
                lastWordSuggestQueryTime = System.currentTimeMillis();
            }

            if (interruptEtInput) {
                return;
            }

            checkInterface();
            String inputText = mEditText.getText().toString();
            // The length filter in initView already caps the text at AICS_LIMIT_LENGTH, so
            // reaching the limit shows the toast and the substring keeps at most that many
            // characters.
            if (inputText.length() >= AICS_LIMIT_LENGTH) {
                STToastUtils.showToastById(SogouApplication.Companion.getAppInstance(),
                        R.string.input_limit);
                inputText = inputText.substring(0, AICS_LIMIT_LENGTH);
            }

            if (inputText.length() > 0) {
                mTranslatingEditDel.setVisibility(View.VISIBLE);
                // 100 or more characters after trimming hide the suggestion list.
                if (inputText.trim().length() >= 100) {
                    hideSuggest();
                }

                hideHistory();
            } else {
                mTranslatingEditDel.setVisibility(View.GONE);
                hideSuggest();
                hideResult();
                if (mTabStateIsWord) {
                    loadDataFromDb();
                } else {
                    hideHistory();
                }
            }

            // A known result, or empty input, skips the request: the stored text is shown (for
            // empty input that clears the result), the done button hidden and the stored text
            // cleared.
            if (!TextUtils.isEmpty(mKnownTranslatedText) || TextUtils.isEmpty(inputText)) {
                mResultTv.setText(mKnownTranslatedText);
                changeResultTextSize(mKnownTranslatedText);
                mTranslatingEditDone.setVisibility(View.GONE);
                mKnownTranslatedText = "";
            } else {
                if (mDataSource == null) {
                    mDataSource = new TranslateDataSource();
                }
                // Throttled only on API 27 with the feature flag on. A change within 1000 ms of
                // the last immediate request is sent 1000 ms later with the text captured now and
                // returns: keys at 0 ms and 400 ms send the first at once and the second at 1400
                // ms.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && AppFlags.FeatureFlags.defaultEnabled) {
                    if (System.currentTimeMillis() - lastRequestTime < INPUTING_REQUEST_INTERVAL) {
                        final String newText = inputText;
                        ThreadUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestReturned) {
                                    loadTranslateData(newText, false, System.currentTimeMillis(), mTranslateInterface.getFromLanType(), mTranslateInterface.getToLanType(), new ResponseCallback<TranslateSpeakBean>() {
                                        @Override
                                        public void onSuccess(@NonNull TranslateSpeakBean
                                                                      response, NetworkRequest request) {
                                            onTranslateSuccess(response);
                                        }

                                        @Override
                                        public void onError(NetworkError error, NetworkRequest request) {
                                            hideResult();
                                            mTranslateInterface.reportNetworkProblem(error, mEditText.getText().toString(), mTranslateInterface.getFromLanType(), mTranslateInterface.getToLanType());
                                        }
                                    });
                                }
                            }
                        }, 1000);
                        return;
                    }
                    lastRequestTime = System.currentTimeMillis();
                }

                loadTranslateData(inputText, false, System.currentTimeMillis(), mTranslateInterface.getFromLanType(),
                        mTranslateInterface.getToLanType(), new ResponseCallback<TranslateSpeakBean>() {
                            @Override
                            public void onSuccess(@NonNull TranslateSpeakBean speakBean, NetworkRequest request) {
                                onTranslateSuccess(speakBean);
                            }

                            @Override
                            public void onError(NetworkError error, NetworkRequest request) {
                                hideResult();
                                mTranslateInterface.reportNetworkProblem(error,
                                        mEditText.getText().toString(), mTranslateInterface.getFromLanType(), mTranslateInterface.getToLanType());
                            }
                        });
            }

        }
    };

    /**
     * Posted on the decor view so it runs after the current frame. The clipboard text is offered
     * only when it is non-empty, the input is empty and it differs from the last dismissed text; a
     * null activity is caught and printed.
     */
    private void checkShowRecentCopy() {
        try {
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    String copy = ClipboardUtils.getClipboardText(getContext(), 310000L);
                    String delCopy = PreferenceManager.getInstance().getString("TEXT_TRANS_RECENT_COPY_DEL", "");
                    if (!TextUtils.isEmpty(copy) && TextUtils.isEmpty(mEditText.getText().toString()) && !delCopy.equals(copy)) {
                        mTranslateReporter.reportToggle(false);
                        mTranslatingHistoryWraper.setVisibility(View.VISIBLE);
                        recentCopy.setVisibility(View.VISIBLE);
                        recentCopyTxt.setText(copy);
                        mTranslateInterface.showNetWorkErrorView(false);
                    } else {
                        recentCopy.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideResult() {
        mResultTv.setVisibility(View.GONE);
        mResultTvHint.setVisibility(View.GONE);
        mTranslatingEditDone.setVisibility(View.GONE);
    }

    // 短按结果区域时直接查询
    private View.OnTouchListener mResultTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            try {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mResultLastDownTime = System.currentTimeMillis();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A press shorter than 100 ms counts as a tap and submits the input: 60 ms
                    // submits, 300 ms does not. Returning false lets scrolling and the long-click
                    // copy still handle the events.
                    if (System.currentTimeMillis() - mResultLastDownTime < 100) {
                        requestForTextResultEx();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    /**
     * Scans qcList for the first entry whose value equals the qc text and returns its key, or the
     * argument when none matches. With two inputs mapped to the same qc text, the one returned
     * depends on HashMap iteration order.
     */
    private String getOriginTextFromQcResult(String qcText) {
        String input = qcText;
        Iterator i = qcList.entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry e = (Map.Entry)i.next();
            if (e.getValue().equals(qcText)) {
                input = (String)e.getKey();
                break;
            }

        }

        return input;
    }

    /**
     * Touching the history list hides the keyboard; returning false keeps scrolling and row clicks
     * working.
     */
    private RecyclerView.OnTouchListener mHistoryTouchListener = new RecyclerView.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            SystemUtils.hideSoftInputForView(mEditText);
            return false;
        }
    };

    /**
     * Copies the visible result, not the input, after posting the disabled Toggle; returns false,
     * so the long press is not reported as consumed.
     */
    private boolean onResultLongClick(View v) {
        ignoreCopy();
        SystemUtils.copyToClipboard(mResultTv.getText().toString(), v.getContext());
        STToastUtils.showShortToast(v.getContext(), "复制成功");
        return false;
    }

    /**
     * On touch down the sentence and network error views are hidden and live translation is
     * allowed again; in the sentence tab the word tab is restored so the field becomes focusable.
     * Returns false so the field still handles the touch.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setenceErr.setVisibility(View.GONE);
                mTranslateInterface.showNetWorkErrorView(false);

                interruptEtInput = false;

                if (!mTabStateIsWord) {
                    setTabWord();
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Word tab only: loads suggestions for the qc text with the tip on and without a second qc
     * fallback.
     */
    private void qcSuccess(String qcText, long requestTime) {
        if (mTabStateIsWord) {
            loadSuggestionWordData(qcText, true, false, requestTime);
        }
    }

    /**
     * A cached qc text is applied at once, and the server is still asked. The first answer is
     * cached, but applied only when its query still equals the field's text, so answers for text
     * already changed are stored and not shown.
     */
    private void getQc(String queryText, long requestTime) {
        if (!mTabStateIsWord) {
            return;
        }

        if (TextUtils.isEmpty(queryText)) {
            return;
        }

        if (qcList.containsKey(queryText)) {
            qcSuccess(qcList.get(queryText), requestTime);
        }

        String encodeQuery = URLEncoder.encode(queryText);
        mDataSource.getQC(getUid(), encodeQuery, new ResponseCallback<List<QCBean>>() {
            @Override
            public void onSuccess(@NonNull List<QCBean> qcBeans, NetworkRequest request) {
                if (qcBeans == null || qcBeans.size() <= 0) {
                    return;
                }

                QCBean qc = qcBeans.get(0);
                qcList.put(qc.getQuery(), qc.getStr());

                if (qc.getQuery().equals(mEditText.getText().toString())) {
                    qcSuccess(qc.getStr(), requestTime);
                }
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {

            }
        });
    }

    /**
     * Maximum input length in characters, enforced by the InputFilter in initView and checked
     * again in afterTextChanged.
     */
    private static final int AICS_LIMIT_LENGTH = 5000;

    /**
     * Acts on key-up, or on an editor action that carries no key event. The key-down of the same
     * press also returns true, so the press is consumed once.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        try {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    String words = mEditText.getText().toString();
                    // Blank input (empty or spaces only) submits the host's hot key with entrance
                    // 17 when one exists, and otherwise only shows a toast.
                    if (TextUtils.isEmpty(words) || TextUtils.isEmpty(words.trim())) {
                        HotKeyBean hotKeyBean = mTranslateInterface.getHotKey();
                        if (hotKeyBean != null && !TextUtils.isEmpty(hotKeyBean.query)) {
                            mEditText.setText(hotKeyBean.query);
                            setEtSelection();
                            showTranslatedFragmentFromHistory(hotKeyBean.query, "", hotKeyBean.from, hotKeyBean.to, 17);
                            SystemUtils.hideSoftInputForView(mEditText);
                        } else {
                            STToastUtils.showShortToast(getContext(), "输入不能为空");
                        }
                    } else {
                        // Suggestions, history and result are hidden before the full request so
                        // none of them shows behind the result page.
                        mTranslatingSuggest.setVisibility(View.GONE);
                        mTranslatingHistoryWraper.setVisibility(View.GONE);
                        hideResult();

                        recordRecentCopy();
                        requestForTextResult(words, 1);
                    }

                    return true;
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Marks the clip as dismissed, switches the source language to auto on the host and requests
     * with entrance 16; an empty recent-copy text does nothing.
     */
    private void onRecentCopyClick(View v) {
        if (TextUtils.isEmpty(recentCopyTxt.getText())) {
            return;
        }
        recentCopy.setVisibility(View.GONE);
        PreferenceManager.getInstance().putString("TEXT_TRANS_RECENT_COPY_DEL", recentCopyTxt.getText().toString());
        mTranslateReporter.reportToggle(true);
        LanguageInfo fromLan = new LanguageInfo("auto", LanguageSupport.getFullName("auto"), "");
        mTranslateInterface.setFromLanType(fromLan);
        mEditText.setText(recentCopyTxt.getText());
        setEtSelection();
        showTranslatedFragmentFromHistory(recentCopyTxt.getText().toString(), "", "auto", mTranslateInterface.getToLanType(), 16);
        SystemUtils.hideSoftInputForView(mEditText);
    }

    /**
     * Reacts to history rows. A tapped row sets interruptEtInput before writing the text, so the
     * watcher sends no live request; the row's domain is restored on the host and in
     * DomainSwitcher before the request with entrance 9.
     */
    private final HistoryAdapter.HistoryListener mHistoryListener = new HistoryAdapter.HistoryListener() {
         @Override
         public void onItemClick(WordHistory historyBean) {
             recordRecentCopy();
             mTranslateReporter.reportHistoryItemClick(historyBean.getTransFromLanguage(), historyBean.getTransToLanguage(), historyBean.getOriginalText());
             interruptEtInput = true;
             mEditText.setText(historyBean.getOriginalText());
             SystemUtils.hideSoftInputForView(mEditText);
             setEtSelection();
             mTranslateInterface.setDomain(historyBean.domain, false);
             DomainSwitcher.Companion.setDomain(historyBean.domain);
             showTranslatedFragmentFromHistory(historyBean.getOriginalText(), "", historyBean.getTransFromLanguage(), historyBean.getTransToLanguage(), 9);
         }

         @Override
         public void onItemAction(WordHistory historyBean) {
             String txt = historyBean.originalText;
             SystemUtils.copyToClipboard(txt, getContext());
             STToastUtils.showToast(getContext(), "复制成功");
         }

         @Override
         public void onItemDelete(int position) {
             // An emptied list keeps the header's space as INVISIBLE here, unlike GONE in
             // showHistory; the onResume call then reloads history from the database when the
             // history area is visible.
             mHistoryDataAdapter.removeAt(position);
             if (mHistoryDataAdapter.getItems() == null || mHistoryDataAdapter.getItems().size() == 0) {
                 HistoryListHeader.setVisibility(View.INVISIBLE);
                 flGoReview.setVisibility(View.GONE);
             }

             onResume();
         }

         @Override
         public void onClearAll() {
             mTranslateReporter.reportHistoryClear();

             showConfirmDialog();
         }
    };

    /**
     * A tapped suggestion replaces the input with its word and is submitted with entrance 8.
     * Reports: 409 for a qc row, 408 otherwise, 421 when the qc tip is visible, and 385 with a
     * 1-based position, so the first row sends 1.
     */
    private final SuggestionAdapter.SuggestionClickListener mSugListener = new SuggestionAdapter.SuggestionClickListener() {
        @Override
        public void onSuggestionClick(SuggestionItem text, int position) {
            recordRecentCopy();

            String origin = text.word;
            mEditText.setText(origin);
            SystemUtils.hideSoftInputForView(mEditText);
            if (mTranslateInterface != null) {
                String sourceEnglish = mTranslateInterface.getFromLanType();
                String targetEnglish = mTranslateInterface.getToLanType();
                if (text.isQcSug) {
                    TextTranslateReporter.Companion.getInstance().reportEvent409(sourceEnglish, targetEnglish, getOriginTextFromQcResult(text.inputWord));
                } else {
                    TextTranslateReporter.Companion.getInstance().reportEvent408(sourceEnglish, targetEnglish, getOriginTextFromQcResult(text.inputWord));
                }

                boolean qcTip = mWordQcTip != null && mWordQcTip.getVisibility() == View.VISIBLE;
                if (qcTip) {
                    TextTranslateReporter.Companion.getInstance().reportQcClick421(sourceEnglish, targetEnglish, position + 1, getOriginTextFromQcResult(text.inputWord), text.inputWord, text.word);
                }

                TextTranslateReporter.Companion.getInstance().reportEvent385(qcTip ? 1 : 0, position + 1, sourceEnglish, targetEnglish, getOriginTextFromQcResult(text.inputWord), text.word);
            }

            setEtSelection();
            hideSuggest();
            requestForTextResult(origin, 8);
        }
    };

    /**
     * Public entry that switches to the word tab; does nothing when it is already active.
     */
    public void setTabWordEx() {
        if (!mTabStateIsWord) {
            setTabWord();
        }
    }

    /**
     * When the recent-copy row is visible on back, its text is stored as dismissed so it is not
     * offered again.
     */
    public void clickBack() {
        if (recentCopy.getVisibility() == View.VISIBLE) {
            PreferenceManager.getInstance().putString("TEXT_TRANS_RECENT_COPY_DEL", recentCopyTxt.getText().toString());
        }
    }

    /**
     * Posted so the UI update runs on the handler's thread.
     */
    public void showCurrentUI(boolean resetEdt, String edtContent) {
        mHandler.post(() -> applyCurrentUi(resetEdt, edtContent));
    }

    private void applyCurrentUi(boolean resetEdt, String edtContent) {
        interruptEtInput = false;
        if (resetEdt) {
            resetUI();
        } else if (!TextUtils.isEmpty(edtContent)) {
            mTranslatingEditDel.setVisibility(View.VISIBLE);
            // The text is written only when it differs, so an unchanged text does not run the
            // watcher again; the live request below is sent either way.
            if (!mEditText.getText().toString().equals(edtContent)) {
                mEditText.setText(edtContent);
            }
            loadTranslateData(mEditText.getText().toString(), false, System.currentTimeMillis(), mTranslateInterface.getFromLanType(),
                    mTranslateInterface.getToLanType(), new ResponseCallback<TranslateSpeakBean>() {
                        @Override
                        public void onSuccess(@NonNull TranslateSpeakBean response, NetworkRequest request) {
                            onTranslateSuccess(response);
                        }

                        @Override
                        public void onError(NetworkError error, NetworkRequest request) {
                            hideResult();
                            mTranslateInterface.reportNetworkProblem(error, mEditText.getText().toString(),
                                    mTranslateInterface.getFromLanType(), mTranslateInterface.getToLanType());
                        }
                    });
        }

        // In the word tab the field is focused, the caret moved to the end and the keyboard shown.
        if (mTabStateIsWord) {
            mEditText.requestFocus();
            if (!TextUtils.isEmpty(mEditText.getText())) {
                setEtSelection();
            }
            SystemUtils.showSoftInput(mEditText);
        }
    }

    private void showWordQcTip() {
        mWordQcTip.setVisibility(View.VISIBLE);
    }

    private void hideWordQcTip() {
        mWordQcTip.setVisibility(View.GONE);
    }

    /**
     * Moves the caret to the end of the text; nothing happens when the field is missing or empty.
     */
    private void setEtSelection() {
        try {
            if (null == mEditText || TextUtils.isEmpty(mEditText.getText())) {
                return;
            }
            Selection.setSelection(mEditText.getText(), mEditText.length()); //将光标移至文字末尾
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView errorText;

    /**
     * Hides the keyboard when the fragment stops being visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        SystemUtils.hideSoftInputForView(mEditText);
    }

    /**
     * Opens review of the history word book. If the login check passes, the first book in the
     * summary is opened with review type 2; when there is no book, getHistoryBook(2) fetches words
     * and comes back here. Otherwise the login page opens first and its success runs the same
     * lookup.
     */
    private void enterHistoryReview() {
        if (LoginSogouManager.getInstance().isWeixinLogin()) {
            WordSyncManager.instance.loadWordBookSummary(new WordSyncManager.WordBookListCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onWordBooks(@Nullable List<WordBookBean> wordBooks) {
                    if (wordBooks != null && wordBooks.size() > 0) {
                        // The activity must still be alive when the async callback returns before
                        // a new screen is started.
                        if (getContext() != null) {
                            Activity activity = (Activity) getContext();
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                ReviewActivity.Companion.start(getContext(), 2, "历史记录", wordBooks.get(0).getId(), wordBooks.get(0).getUpdateVersion(), false);
                            }
                        }
                    } else {
                        getHistoryBook(2);
                    }
                }

                @Override
                public void onError(@NotNull String s) {

                }
            });
        } else {
            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(getContext(), 11, new ResponseUIListenerAdapter() {
                @Override
                public void onFail(int i, String s) {
                    super.onFail(i, s);
                }

                @Override
                public void onSuccess(JSONObject jSONObject) {
                    super.onSuccess(jSONObject);
                    WordSyncManager.instance.loadWordBookSummary(new WordSyncManager.WordBookListCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onWordBooks(@Nullable List<WordBookBean> wordBooks) {
                            if (wordBooks != null && wordBooks.size() > 0) {
                                if (getContext() != null) {
                                    Activity activity = (Activity) getContext();
                                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                                        ReviewActivity.Companion.start(getContext(), 2, "历史记录", wordBooks.get(0).getId(), wordBooks.get(0).getUpdateVersion(), false);
                                    }
                                }
                            } else {
                                getHistoryBook(2);
                            }
                        }

                        @Override
                        public void onError(@NotNull String s) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Shared by both history entry points and never reset: each successful fetch decrements it and
     * re-enters only while it stays above 0, so 3 to 2 and 2 to 1 re-enter and 1 to 0 stops, two
     * re-entries in all.
     */
    private int retryCount = 3;
    private void getHistoryBook(int type) {
        WordSyncManager.instance.fetchAllWords(new WordSyncManager.SyncCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                retryCount --;
                if (retryCount > 0) {
                    if (type == 1) {
                        enterHistoryWordBook();
                    } else {
                        enterHistoryReview();
                    }
                }
            }

            @Override
            public void onError(@NotNull String s) {

            }
        });
    }

    /**
     * Same flow as enterHistoryReview but opens the history word list, reports event 3050 with the
     * login state first, and also falls back to getHistoryBook(1) when the summary load fails.
     */
    private void enterHistoryWordBook() {
        TranslateEventReporter.instance.reportEvent3050(LoginSogouManager.getInstance().isWeixinLogin());
        if (LoginSogouManager.getInstance().isWeixinLogin()) {
            WordSyncManager.instance.loadWordBookSummary(new WordSyncManager.WordBookListCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onWordBooks(@Nullable List<WordBookBean> wordBooks) {
                    if (wordBooks != null && wordBooks.size() > 0 && getContext() != null) {
                        Activity activity = (Activity) getContext();
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            WordListActivity.Companion.openHistoryList(getContext(), wordBooks.get(0).getId());
                        }
                    } else {
                        getHistoryBook(1);
                    }
                }

                @Override
                public void onError(@NotNull String s) {
                    getHistoryBook(1);
                }
            });
        } else {
            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(getContext(), 11, new ResponseUIListenerAdapter() {
                @Override
                public void onFail(int i, String s) {
                    super.onFail(i, s);
                }

                @Override
                public void onSuccess(JSONObject jSONObject) {
                    super.onSuccess(jSONObject);
                    WordSyncManager.instance.loadWordBookSummary(new WordSyncManager.WordBookListCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onWordBooks(@Nullable List<WordBookBean> wordBooks) {
                            if (wordBooks != null && wordBooks.size() > 0 && getContext() != null) {
                                Activity activity = (Activity) getContext();
                                if (!activity.isFinishing() && !activity.isDestroyed()) {
                                    WordListActivity.Companion.openHistoryList(getContext(), wordBooks.get(0).getId());
                                }
                            } else {
                                getHistoryBook(1);
                            }
                        }

                        @Override
                        public void onError(@NotNull String s) {
                            getHistoryBook(1);
                        }
                    });
                }
            });
        }
    }


    /**
     * same is true when the detected language equals the target language.
     */
    public interface LanguageCheckCallback {
        void onDetectResult(boolean same);
        void onDetectFailed();
    }

    /**
     * Binds every view and attaches listeners. The edit field gets the search IME action, plain
     * text input and the length filter before the watcher is attached. ClickableViewAccessibility
     * is suppressed because the touch listeners on the field and the result view do not call
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initView(View rootView) {
        mEditText = rootView.findViewById(R.id.text_translating_edit);
        mTabSearch = rootView.findViewById(R.id.iv_tab_search);

        HistoryListHeader = rootView.findViewById(R.id.history_list_header);
        mSetenceNoResult = rootView.findViewById(R.id.v_setence_no_result);
        mWordQcTip = rootView.findViewById(R.id.tv_word_qc);
        mTabSearchTip = rootView.findViewById(R.id.tv_word_tab_tip);
        mTabNet = rootView.findViewById(R.id.rl_tab_net);

        mTabWrapper = rootView.findViewById(R.id.ll_tab_wrapper);
        mTabWrapperBg = rootView.findViewById(R.id.tab_wrapper_bg);

        setenceErr = rootView.findViewById(R.id.lyt_setence_err);
        setenceRetry = rootView.findViewById(R.id.setence_retry);
        setenceLoading = rootView.findViewById(R.id.setence_loading);
        setenceLoadingWrapper = rootView.findViewById(R.id.setence_loading_wrapper);

        // The hint shows the host's hot key query when there is one, the same query that
        // onEditorAction submits for blank input.
        if (mTranslateInterface != null && mTranslateInterface.getHotKey() != null && !TextUtils.isEmpty(mTranslateInterface.getHotKey().query)) {
            mEditText.setHint(mTranslateInterface.getHotKey().query);
        } else {
            mEditText.setHint(R.string.hot_key_hint);
        }
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(AICS_LIMIT_LENGTH)
        });

        mEditText.addTextChangedListener(mWatcher);
        mEditText.setOnTouchListener((v, event) -> onEditTouch(v, event));
        mEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        mTranslatingEditDel = rootView.findViewById(R.id.text_translating_edit_del);
        mTranslatingEditDel.setOnClickListener(this);
        mTranslatingEditDone = rootView.findViewById(R.id.text_translating_edit_done);
        mTranslatingEditDone.setOnClickListener(this);
        mResultTv = rootView.findViewById(R.id.text_translating_result);
        mResultTvHint = rootView.findViewById(R.id.text_translating_result_hint);

        mResultTv.setOnTouchListener(mResultTouchListener);
        mResultTv.setFontCallback(this);
        mResultTv.setMovementMethod(new ScrollingMovementMethod());
        mResultTv.setOnLongClickListener(v -> onResultLongClick(v));

        mTranslatingHistory = rootView.findViewById(R.id.text_translating_history);

        recentCopyTxt = rootView.findViewById(R.id.tv_recent_copy_text);
        recentCopyDelete = rootView.findViewById(R.id.tv_recent_copy_delete);
        recentSwipeContent = rootView.findViewById(R.id.ly_recent_copy_content);
        recentCopy = rootView.findViewById(R.id.rl_recent_copy);
        // Swiping is turned off on the recent-copy row; only taps on its content and delete button
        // act.
        recentCopy.setSwipeEnable(false);

        mTranslatingHistoryWraper = rootView.findViewById(R.id.lyt_text_translating_history);

        mTabWord = rootView.findViewById(R.id.ll_tab_word);
        mTabSetence = rootView.findViewById(R.id.ll_tab_set);
        mTabWord.setOnClickListener(this);
        mTabSetence.setOnClickListener(this);

        mTranslatingHistory.setOnTouchListener(mHistoryTouchListener);

        mTranslatingSuggest = rootView.findViewById(R.id.text_translating_suggetion);

        recentSwipeContent.setOnClickListener(v -> onRecentCopyClick(v));
        recentCopyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTranslateReporter.reportEvent210();

                recentCopy.setVisibility(View.GONE);
                PreferenceManager.getInstance().putString("TEXT_TRANS_RECENT_COPY_DEL", recentCopyTxt.getText().toString());
            }
        });

        rootView.findViewById(R.id.delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryListener.onClearAll();
            }
        });

        rootView.findViewById(R.id.history_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterHistoryWordBook();
            }
        });

        flGoReview = rootView.findViewById(R.id.fl_go_review);
        llGoReview = rootView.findViewById(R.id.ll_go_review);
        rlMoreGroup = rootView.findViewById(R.id.rl_more_group);
        llGoReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslateEventReporter.instance.reportEvent3051(currReviewCount, LoginSogouManager.getInstance().isWeixinLogin());
                enterHistoryReview();
            }
        });
        rlMoreGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslateEventReporter.instance.reportEvent3052();
                enterHistoryReview();
            }
        });
        tvReviewCount = rootView.findViewById(R.id.tv_review_count);

        setenceRetry.setOnClickListener(this);

        // The initial tab state is applied here, and the web-search icon and tab start disabled
        // until input arrives through checkNetSearAllEnable.
        checkShowRecentCopy();
        checkShowTab();
        enableTabPart(mTabStateIsWord);

        mTabSearch.setEnabled(false);
        mTabNet.setOnClickListener(this);
        mTabNet.setClickable(false);

        hasShownNetSearchTip = PreferenceManager.getInstance().getBoolean("translate_search_all_web", false);
        errorText = findViewById(R.id.tv_error);

        ViewShadow.apply(findViewById(R.id.tv_error_shadow), Color.parseColor("#ffffff"), DensityUtils.dpToPx(SogouApplication.application, 13f),
                Color.parseColor("#40000000"), DensityUtils.dpToPx(SogouApplication.application, 10),
                0, 0);
        // Bound last; until then updateSuggestHeight fails and its exception is swallowed.
        rlResultContainer = findViewById(R.id.rl_result_container);
    }

    /**
     * Removes the global layout listener added in createRootViewDone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTranslatingSuggest != null) {
            mTranslatingSuggest.getViewTreeObserver().removeOnGlobalLayoutListener(mGloabListener);
        }
    }

    /**
     * Allows live translation again and refreshes the recent copy and history only while the
     * history area is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        interruptEtInput = false;
        if (mTranslatingHistoryWraper != null
                && mTranslatingHistoryWraper.getVisibility() == View.VISIBLE) {
            checkShowRecentCopy();
            loadDataFromDb();
        }
    }

    /**
     * Dispatches by view id. Clearing the input runs the watcher, which shows history again; in
     * the sentence tab the spinner and the host's loading are stopped first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.text_translating_edit_del == id) {
            if (!mTabStateIsWord) {
                stopSugSetenceLoading();
                mTranslateInterface.dismissLoading();
            }
            if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                String sourceEnglish = mTranslateInterface.getFromLanType();
                String targetEnglish = mTranslateInterface.getToLanType();
                String originalText = !TextUtils.isEmpty(mEditText.getText()) ? mEditText.getText().toString() : "";
                TextTranslateReporter.Companion.getInstance().reportEvent103(sourceEnglish, targetEnglish, originalText);
                try {
                    mEditText.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (R.id.text_translating_edit_done == id
                || R.id.text_translating_result == id) {
            requestForTextResultEx();
            // The suggestion stay time is reported whenever timing was ever started, since
            // startShowSuggTime is not reset after a report.
            if (startShowSuggTime != 0) {
                long t = System.currentTimeMillis() - startShowSuggTime;
                TextTranslateReporter.Companion.getInstance().reportSugStay(t, "transpage");
            }
        } else if (id ==  R.id.rl_tab_net) {
            String words = mEditText.getText().toString();
            if (!TextUtils.isEmpty(words)) {
                if (mTranslateInterface != null) {
                    String sourceEnglish = mTranslateInterface.getFromLanType();
                    String targetEnglish = mTranslateInterface.getToLanType();
                    String originalText = !TextUtils.isEmpty(mEditText.getText()) ? mEditText.getText().toString() : "";
                    TextTranslateReporter.Companion.getInstance().reportSearchWeb(sourceEnglish, targetEnglish, originalText);
                }
                // The search keyword drops double quotes and is URL-encoded, so say "hi" becomes
                // say+hi.
                Intent intent = new Intent(getContext(), GeneralWebViewActivity.class);
                intent.putExtra("GENERAL_WEB_TITLE", getString(R.string.tab_net));
                intent.putExtra("GENERAL_WEB_URL", ApiUrls.englishUrl()
                        + "?&from=fanyiapp&b_o_e=1&tabMode=3&keyword="
                        + URLEncoder.encode(words.replace("\"", "")));
                startActivity(intent);
            }
        } else if (id == R.id.ll_tab_word) {
            mTranslateInterface.showNetWorkErrorView(false);
            if (!mTabStateIsWord) {
                setTabWord();
            }
        } else if (id == R.id.ll_tab_set) {
            mTranslateInterface.showNetWorkErrorView(false);
            if (mTabStateIsWord) {
                if (mTranslateInterface != null) {
                    String sourceEnglish = mTranslateInterface.getFromLanType();
                    String targetEnglish = mTranslateInterface.getToLanType();
                    String originalText = !TextUtils.isEmpty(mEditText.getText()) ? mEditText.getText().toString() : "";
                    TextTranslateReporter.Companion.getInstance().reportEvent405(sourceEnglish, targetEnglish, originalText);
                }
                setTabSetence();
            }
        } else if (id == R.id.setence_retry) {
            String words = mEditText.getText().toString();
            if (!TextUtils.isEmpty(words)) {
                if (mResultTv.getVisibility() != View.VISIBLE) {
                    loadTranslateData(words, false, System.currentTimeMillis(), mTranslateInterface.getFromLanType(), mTranslateInterface.getToLanType(), new ResponseCallback<TranslateSpeakBean>() {
                        @Override
                        public void onSuccess(@NonNull TranslateSpeakBean response, NetworkRequest request) {
                            onTranslateSuccess(response);
                        }

                        @Override
                        public void onError(NetworkError error, NetworkRequest request) {
                            hideResult();
                            mTranslateInterface.reportNetworkProblem(error, mEditText.getText().toString(),
                                    mTranslateInterface.getFromLanType(), mTranslateInterface.getToLanType());
                        }
                    });
                } else {
                    loadSuggestionSetenceData(words);
                }
            }
        }
    }
}
