/*
 * Runs a translation screen: text that is typed, passed in, or dictated by voice is sent to
 * TranslateApi and shown with suggestions, history, dictionary tabs, speech playback and a collect
 * toggle. Most work goes through the TextWatcher on mEditText. Every text change, including
 * setText calls from the history, suggestion, voice and intent paths, hides the result views and
 * requests suggestions and a translation. The shared HttpCallback then fills in the result and,
 * guided by the flags isNeedHistory, isShowSuccessUI and mInputFinish, saves history, shows the
 * bottom bar and reports statistics. The entry mode defaultFrom (1, 3, 4 or 5) picks the starting
 * layout, and defaultType keeps the header labels, dictation area and request language in step.
 * Dictation callbacks are posted back to the UI thread, build the input in mBufferResult, and are
 * gated by mWorkingStatus.
 */
package com.evrovan.translator.translate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.iflytek.cloud.SpeechError;
import com.evrovan.speech.longasr.main.IDictationProcessListener;
import com.evrovan.speech.longasr.main.IDictationProcessManager;
import com.evrovan.speech.longasr.main.imple.DictationProcessManager;
import com.evrovan.speech.longasr.util.LogUtil;
import com.evrovan.talking.SpeechPlayer;
import com.evrovan.translator.R;
import com.evrovan.translator.adapter.SuggestionAdapter;
import com.evrovan.translator.adapter.WordHistoryAdapter;
import com.evrovan.translator.api.TranslateApi;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.base.EventMessage;
import com.evrovan.translator.bean.CollectRecord;
import com.evrovan.translator.bean.SuggestionItem;
import com.evrovan.translator.bean.ToggleEvent;
import com.evrovan.translator.bean.ToggleState;
import com.evrovan.translator.bean.WordHistory;
import com.evrovan.translator.data.local.CollectManager;
import com.evrovan.translator.data.local.HistoryDao;
import com.evrovan.translator.event.CopyEvent;
import com.evrovan.translator.report.StatisticsReporter;
import app.login2.LoginSogouManager;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.speech.widget.VoiceView;
import com.evrovan.translator.translate.worddetail.WordDetailPageAdapter;
import com.evrovan.translator.utils.AnalyticsUtil;
import com.evrovan.translator.utils.AppLogger;
import com.evrovan.translator.utils.ClickUtil;
import com.evrovan.translator.utils.ClipboardUtil;
import com.evrovan.translator.utils.EventBusUtil;
import com.evrovan.translator.utils.JsonUtil;
import com.evrovan.translator.utils.LanguageUtil;
import com.evrovan.translator.utils.TextUtil;
import com.evrovan.translator.widgets.SogouImageButton;
import com.evrovan.translator.widgets.UnsavedEditText;
import com.evrovan.translator.widgets.ViewPageForScrollView;
import com.evrovan.translator.widgets.dlg.CustomAlertCallbackDialog;
import com.evrovan.translator.widgets.dlg.CustomAlertDialog;
import com.evrovan.translator.widgets.dlg.CustomTrLoadingDialog;
import com.evrovan.translator.widgets.dlg.DialogCallback;
import com.taltevel.common.core.AsyncRunner;
import com.taltevel.common.core.net.http.HttpCallback;
import com.taltevel.common.core.net.http.HttpResponse;
import com.taltevel.common.util.CollectionUtil;
import com.taltevel.common.util.NetUtil;
import com.taltevel.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the dictation listener itself, so this same instance is registered with each new
 * dictation manager in startListening and unregistered in cleanUp.
 */
public class TextTranslatorActivity extends BaseActivity implements View.OnClickListener, IDictationProcessListener {


    /**
     * Used twice: as the extra name of the whole bundle (getBundleExtra) and as the int key for
     * the entry mode inside that bundle.
     */
    public static final String FROM = "from";
    public static final String TRANSLATOR_TEXT = "translator_text";
    public static final String DIC_TEXT = "dic_text";

    /**
     * Int key for the starting direction; 1 selects showCh2En and any other value, including the 0
     * returned for a missing key, selects showEn2Ch.
     */
    public static final String SETTYPE = "set_type";

    /**
     * Read both when the watcher fires and when a suggestion response arrives. Paths that set text
     * in code clear it after setText, so a suggestion response that comes later is dropped; the
     * watcher sets it back to true after each pass.
     */
    private boolean isShowSuggest = true;

    /**
     * When true, the next translation response calls showRightUI, which clears it again.
     */
    private boolean isShowSuccessUI = false;
    /**
     * When true, the next translation response saves a WordHistory built from the field and clears
     * this flag.
     */
    private boolean isNeedHistory = false;

    private View llChange;
    private LinearLayoutManager mSugLinearLayoutManager;
    private LinearLayoutManager mHistoryLinearLayoutManager;
    private UnsavedEditText mEditText;
    private TextView mInputETTV;
    private AutofitTextView mResultTv;
    private WordHistoryAdapter mHistoryDataAdapter;
    private SuggestionAdapter mSugDataAdapter;
    private TextView titleKey;
    private TextView titleValue;
    private View mVoiceShadowView;
    private View mDictShadow;
    private LRecyclerView mHistoryRV;
    private LRecyclerView mSuggestRV;
    private LRecyclerViewAdapter mLSugRecyclerViewAdapter;
    private LRecyclerViewAdapter mLHistoryRLAdapter;
    private LinearLayout mLlBottomBar;
    private ImageView mSetFullScreen;
    private ImageView mDelButton;
    private ImageView mCopyBtn;
    private ImageView mVoiceBtn;
    private ImageView soundIV;
    private View soundRl;
    private View noResult;
    private View mBack;
    private ImageView mRecorretBtn;
    private TextView retryBtn;
    private TextView toastTv;

    /**
     * 1 shows Chinese-to-English labels and 2 English-to-Chinese; it is rewritten by
     * showCh2En/showEn2Ch, which each translation response calls based on its target language.
     */
    private int defaultType = 1;
    /**
     * Entry mode from the intent: 1 is plain editing with history, 3 and 5 show a preset source
     * and result, and 4 is voice input.
     */
    private int defaultFrom = 1;

    private NestedScrollView mScrollView;

    private String originalText = "";
    private String translatedText = "";

    /**
     * True when playback started from the input speaker and false when it started from the result
     * button; onSpeakBegin uses it to choose which playback statistic to report.
     */
    private boolean mClickVoiceLoc = true;
    /**
     * Set only in sugItemOnclick. It is cleared by the next response whose target language
     * contains "en", after that response reports its statistics.
     */
    private boolean mInputFinish;

    private ImageView mCollectImg;

    /**
     * Row taps go to sugItemOnclick; the delete callback does nothing.
     */
    private SuggestionAdapter.OnSuggestionClickListener mSugListener = new SuggestionAdapter.OnSuggestionClickListener() {
        @Override
        public void onItemClick(int position) {
            sugItemOnclick(position);
        }

        @Override
        public void onItemDelete(int position) {

        }
    };
    private WordHistoryAdapter.OnHistoryActionListener mHistoryListener = new WordHistoryAdapter.OnHistoryActionListener() {
        @Override
        public void onItemClick(WordHistory wordHistory) {
            // Offline taps only show a toast and leave the field unchanged.
            if (NetUtil.isNetworkAvailable(TextTranslatorActivity.this)) {
                showLoading();
                isShowSuccessUI = true;
                // setText runs the TextWatcher first, while isShowSuggest is still true. The flags
                // assigned after this line decide how the suggestion and translation responses
                // from that pass are handled.
                mEditText.setText(wordHistory.getQuery());
                hideInput();
                // Moves the cursor to the end of the newly set query.
                Selection.setSelection(mEditText.getText(), mEditText.length());
                isShowSuggest = false;
                isNeedHistory = true;
                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                onShowTranslateDetail(wordHistory.getQuery());
                // Also requests a translation itself with type 0; the watcher sends its own
                // request only when the text differs from lastInput.
                loadTranslatorDate(mEditText.getText().toString(), 0);
            } else {
                ToastUtil.show(TextTranslatorActivity.this, getString(R.string.no_network_alert));
            }
        }

        @Override
        public void onItemDelete(int position) {
            // Updates only the adapter's in-memory list; this method makes no HistoryDao call.
            mHistoryDataAdapter.getItems().remove(position);
            mHistoryDataAdapter.notifyItemRemoved(position);
            // Rows after the removed one shift up, so their bindings are refreshed. For example,
            // deleting position 2 of 5 leaves 4 items and refreshes positions 2 and 3. Deleting
            // the last row (position 4) leaves size 4, equal to the position, so this step is
            // skipped.
            if (position != mHistoryDataAdapter.getItems().size()) {
                mHistoryDataAdapter.notifyItemRangeChanged(position, mHistoryDataAdapter.getItems().size() - position);
            }
            // Once the last row is gone, the clear-all row is hidden as well.
            if (CollectionUtil.isEmpty(mHistoryDataAdapter.getItems())) {
                clearLL.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Opens the login entry with request code 1; onActivityResult retries the collect toggle when
     * that request comes back with RESULT_OK.
     */
    private DialogCallback mCollectLoginCallback = new DialogCallback() {
        @Override
        public void onConfirm(String text) {
            SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(TextTranslatorActivity.this, 1);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onDismiss() {
        }
    };
    /**
     * Record that the collect button acts on. It is built by initWordHistory in modes 3 and 5 and
     * replaced by each translation response that saves history.
     */
    private WordHistory mWordHistory;
    /**
     * Last untrimmed text for which the watcher requested a translation; it is null until the
     * first request.
     */
    String lastInput = null;

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When offline the whole update is skipped, so views keep their previous state.
            boolean net = NetUtil.isNetworkAvailable(getApplicationContext());
            try {
                if (net) {
                    String inputStr = mEditText.getText().toString();

                    // The LengthFilter set in initListener caps the field at 5000 characters, so
                    // this branch runs once the cap is reached and shows the limit toast.
                    if (inputStr.length() >= 5000) {
                        ToastUtil.show(getApplicationContext(), R.string.beyond_5000_text);
                        inputStr = inputStr.substring(0, 5000);
                    }
                    noResult.setVisibility(View.GONE);
                    // In voice mode (4) the re-voice button stays visible while the text changes.
                    if (defaultFrom != 4) {
                        mVoiceImRl.setVisibility(View.GONE);
                        mVoiceIm.setVisibility(View.GONE);
                    }
                    // Result views are hidden before every new request, and the response shows
                    // them again.
                    hideBottomBar();
                    hideDict();
                    soundRl.setVisibility(View.GONE);


                    if (!TextUtils.isEmpty(inputStr.trim())) {
                        if (defaultFrom != 4) {
                            mDelButton.setVisibility(View.VISIBLE);
                        }
                        mResultTv.setVisibility(View.VISIBLE);
                        mHistoryRV.setVisibility(View.GONE);
                        clearLL.setVisibility(View.GONE);
                        // Suggestions are requested only for trimmed input under 100 characters.
                        // For example, a 120-character sentence gets a translation but no
                        // suggestion request.
                        if (isShowSuggest) {
                            if (inputStr.trim().length() < 100) {
                                loadSuggestionDate(inputStr.trim(), 0);
                            }
                        } else {
                            mSuggestRV.setVisibility(View.GONE);
                        }
                        // Reset after every pass, so a false value suppresses suggestions for a
                        // single watcher pass only.
                        isShowSuggest = true;

                        //文字没有变化，不重复请求翻译结果
                        if (!inputStr.equals(lastInput) || (defaultFrom == 4)) {
                            loadTranslatorDate(inputStr.trim(), 0);
                            lastInput = inputStr;
                        } else {
                            // Closes a loading dialog a caller may have opened, since no response
                            // will arrive to close it.
                            dismissDia();
                        }


                    } else {
                        // Blank input clears the result and suggestions, then shows history only
                        // in mode 1 and only when history exists.
                        hideBottomBar();
                        hideDict();
                        mDelButton.setVisibility(View.GONE);
                        mResultTv.setText("");
                        mResultTv.setVisibility(View.GONE);
                        mSugDataAdapter.clear();
                        mSuggestRV.setVisibility(View.GONE);

                        // Reads history directly on the thread running the watcher, on each change
                        // that leaves the field blank.
                        ArrayList<WordHistory> list = HistoryDao.getHistory();

                        if (CollectionUtil.isEmpty(list)) {
                            mHistoryRV.setVisibility(View.GONE);
                            clearLL.setVisibility(View.GONE);
                        }

                        if (CollectionUtil.isNotEmpty(list) && defaultFrom == 1) {
                            mHistoryRV.setVisibility(View.VISIBLE);
                            if (CollectionUtil.isNotEmpty(list)) {
                                clearLL.setVisibility(View.VISIBLE);
                            }
                            mHistoryDataAdapter.setData(list);
                        } else {
                            mHistoryRV.setVisibility(View.GONE);
                            clearLL.setVisibility(View.GONE);
                        }
                    }
                    // Voice mode never shows the delete button, overriding the branches above.
                    if (defaultFrom == 4) mDelButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Exceptions in this update are printed and swallowed, so the text change itself
                // still completes.
                e.printStackTrace();
            }
        }
    };
    private List<String> mTabList = new ArrayList<>();
    private WordDetailPageAdapter mPageAdapter;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private TabLayout mTabLayout;
    /**
     * Tells which speaker animation belongs to the current playback: 1 is the input speaker
     * soundIV and 2 is the result button mVoiceBtn. speech() sets it.
     */
    int playType = 1;
    /**
     * Drives the speaker animation: it starts on begin and is reset on completion, whether or not
     * completion carries an error.
     */
    private final SpeechPlayer.SpeakListener mTalkingListener = new SpeechPlayer.SpeakListener() {
        @Override
        public void onSpeakBegin() {
            showPlay();

            // Reports input playback or result playback depending on which speaker was tapped
            // last.
            if (mClickVoiceLoc) {
                mReporter.onPlayInput();
            } else {
                mReporter.onPlayResult();
            }
        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError error) {
            hidePlay();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    private View clearLL;
    private View clearTv;
    /**
     * Opened before requests by showLoading and closed by dismissDia from the translation callback
     * or the watcher.
     */
    private CustomTrLoadingDialog mLoadingDialog;

    private StatisticsReporter mReporter;

    /******************************************************* 语音相关 *******************************************************/
    StringBuilder mBufferResult;
    /**
     * Null until initStatus runs. startListening acts only from IDLE, PAUSED or STOPPED, so
     * dictation cannot start before initStatus.
     */
    WorkingStatus mWorkingStatus;
    private View voiceBar;
    private ImageView voiceImg;
    private VoiceView voiceView;
    /**
     * Set when the mic button finishes the input, so the next partial result is not written into
     * the field; that partial result clears it.
     */
    private boolean isStop = false;

    private View mVoiceImRl;
    private ImageView mVoiceIm;
    /**
     * Time of the last silence callback that was acted on; it starts at 0, so the first silence
     * callback always passes the 5000 ms check.
     */
    private long mLastSilentToast;
    private long mSentenceCounter;
    /**
     * A new manager is built on every startListening; only cleanUp sets this back to null.
     */
    private IDictationProcessManager mDictationMngr;
    /**
     * 0：中文   2：英文
     */
    int AREA = 0;

    /**
     * Dictation session state: RECORDING while the manager runs, STOPPED after stopListening,
     * PAUSED after pauseListening.
     */
    enum WorkingStatus {
        IDLE, RECORDING, PAUSED, STOPPED
    }

    /**
     * Shared option flags. They are reset with each new page set, toggled by ToggleEvent messages,
     * and sent to the pages when a page is selected.
     */
    private ToggleState mState = new ToggleState();
    /**
     * Taken lazily from the speaker views' backgrounds the first time showPlay or hidePlay runs.
     */
    private AnimationDrawable mTopVoiceDrawable;
    private AnimationDrawable mBottomVoicDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_translate);

        //EventBus
        EventBusUtil.register(this);

        mReporter = new StatisticsReporter();

        // Views are looked up before the bundle is read because showCh2En/showEn2Ch below write to
        // titleKey, titleValue and toastTv.
        initTab();

        initView();
        initVoiceView();

        mLoadingDialog = new CustomTrLoadingDialog(this);

        // A missing bundle is replaced by an empty one, so every key falls back to its default:
        // mode 1 and the empty texts set in the field initialisers.
        Bundle bundle = getIntent().getBundleExtra(FROM);

        if (bundle == null) {
            bundle = new Bundle();
        }
        defaultFrom = bundle.getInt(FROM, 1);
        if (!TextUtils.isEmpty(bundle.getString(TRANSLATOR_TEXT))) {
            originalText = bundle.getString(TRANSLATOR_TEXT);
        }
        if (!TextUtils.isEmpty(bundle.getString(DIC_TEXT))) {
            translatedText = bundle.getString(DIC_TEXT);
        }
        // "" plus an int is never empty, so defaultType always comes from the bundle, and a
        // missing key gives 0.
        if (!TextUtils.isEmpty("" + bundle.getInt(SETTYPE))) {
            defaultType = bundle.getInt(SETTYPE);
        }
        if (!TextUtils.isEmpty(bundle.getString(TRANSLATOR_TEXT))) {
            originalText = bundle.getString(TRANSLATOR_TEXT);
        }
        if (!TextUtils.isEmpty(bundle.getString(DIC_TEXT))) {
            translatedText = bundle.getString(DIC_TEXT);
        }
        if (!TextUtils.isEmpty("" + bundle.getInt(SETTYPE))) {
            defaultType = bundle.getInt(SETTYPE);
        }

        // Both codes must be present to be used; if either is missing, both are taken from
        // defaultType.
        String transFrom = bundle.getString("trans_from_language");
        String transTo = bundle.getString("trans_to_language");

        if (transFrom == null || transTo == null) {
            transFrom = TranslateLanguage.getFromLanguage(defaultType);
            transTo = TranslateLanguage.getToLanguage(defaultType);
        }

        // Used only by modes 3 and 5, through initWordHistory.
        boolean isCollected = bundle.getBoolean("is_collect");

        // Sets the header labels, defaultType, dictation area and prompt text together.
        if (defaultType == 1) {
            showCh2En();
        } else {
            showEn2Ch();
        }

        // initData reads defaultFrom, so it must run after the bundle is parsed. initCallback must
        // run before the mode switch below, whose setText calls reach loadTranslatorDate through
        // the watcher.
        initData();

        initListener();

        initCallback();

        // Mode 1 shows the editable field and the history list.
        switch (defaultFrom) {
            case 1:
                mEditText.setVisibility(View.VISIBLE);
                mInputETTV.setVisibility(View.GONE);

                mHistoryRV.setVisibility(View.VISIBLE);
                llChange.setVisibility(View.GONE);
                break;

            // Mode 3 shows a ready source and result without a user action; showRv's setText still
            // runs the watcher.
            case 3:
                mInputETTV.setText(originalText);
                mResultTv.setText(translatedText);

                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                mSuggestRV.setVisibility(View.GONE);

                showRv(originalText);
                // initWordHistory runs before onShowTranslateDetail, so the detail step writes the
                // stored collect state onto this new record and sets the icon to match.
                initWordHistory(isCollected, transFrom, transTo);
                onShowTranslateDetail(originalText);

                llChange.setVisibility(View.GONE);
                break;
            // Voice mode starts dictation right away and shows the direction switch.
            case 4:
                showVoice(true);
                llChange.setVisibility(View.VISIBLE);
                break;
            // Mode 5 follows the same steps as mode 3.
            case 5:
                mInputETTV.setText(originalText);
                mResultTv.setText(translatedText);
                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                mSuggestRV.setVisibility(View.GONE);

                showRv(originalText);
                initWordHistory(isCollected, transFrom, transTo);

                onShowTranslateDetail(originalText);

                llChange.setVisibility(View.GONE);

                break;

            default:
                break;
        }

        // Keeps the screen on while this activity is in front, which matters during voice input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the login started from mCollectLoginCallback; after a successful login
        // the toggle the user asked for is applied.
        if (resultCode == RESULT_OK && requestCode == 1) {
            toggleCollectStatus(mWordHistory);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化收藏记录
     */
    private void initWordHistory(boolean isCollected, String from, String to) {
        // Builds the record the collect button works on from the passed texts. Empty language
        // codes fall back to defaultType's pair, and the collect flag comes from the caller.
        mWordHistory = new WordHistory();
        mWordHistory.setCollected(isCollected);
        mWordHistory.setQuery(originalText);
        mWordHistory.setResult(translatedText);
        from = TextUtils.isEmpty(from) ? TranslateLanguage.getFromLanguage(defaultType) : from;
        to = TextUtils.isEmpty(to) ? TranslateLanguage.getToLanguage(defaultType) : to;
        mWordHistory.setFromLang(from);
        mWordHistory.setToLang(to);
    }

    private void showDict(boolean willShowTab) {
        // The pager is always shown; the tab strip appears only when the caller asks for it, which
        // updatePage does when there are several pages.
        if (willShowTab) {
            mTabLayout.setVisibility(View.VISIBLE);
        }else {
            mTabLayout.setVisibility(View.GONE);
        }
        mViewPager.setVisibility(View.VISIBLE);
    }

    private void hideDict() {
        mTabLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    private void initTab() {
        mTabLayout = (TabLayout) findViewById(R.id.translate_tab);
        // The pager is a ViewPageForScrollView, which is cast here to the plain ViewPager type
        // this class uses.
        mViewPager = (ViewPageForScrollView) findViewById(R.id.translate_view_pager);
    }

    private void initView() {
        mVoiceShadowView = findViewById(R.id.voice_view_shadow);
        mDictShadow = findViewById(R.id.dict_voice_view_shadow);
        mCollectImg = (ImageView) findViewById(R.id.text_collection);

        mBack = findViewById(R.id.tab_back);

        mRecorretBtn = (ImageView) findViewById(R.id.feedback);
        mRecorretBtn.setOnClickListener(this);

        mScrollView = (NestedScrollView) findViewById(R.id.all_scroll);
        // Hides the keyboard on any touch and returns false, so scrolling still works.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInput();
                return false;
            }
        });

        noResult = findViewById(R.id.no_result_404);
        // Returns false, so the long click is not consumed.
        noResult.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        retryBtn = (TextView) findViewById(R.id.no_result_404_btn);
        soundIV = (ImageView) findViewById(R.id.sound_iv);
        soundRl = findViewById(R.id.sound_rl);

        toastTv = (TextView) findViewById(R.id.toast_text);

        mSetFullScreen = (ImageView) findViewById(R.id.set_full_screen);
        mCopyBtn = (ImageView) findViewById(R.id.copy_btn);
        mVoiceBtn = (ImageView) findViewById(R.id.voice_btn);
        mLlBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        mDelButton = (SogouImageButton) findViewById(R.id.btn_del);

        mHistoryRV = (LRecyclerView) findViewById(R.id.rv_history);

        clearLL = findViewById(R.id.clear_ll);
        clearTv = findViewById(R.id.clear_tv);
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the history goes through a confirmation dialog; see showUDialog.
                showUDialog(v);
            }
        });
        mSuggestRV = (LRecyclerView) findViewById(R.id.rv_suggest);

        mHistoryRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInput();
                return false;
            }
        });

        mSuggestRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInput();
                return false;
            }
        });
        // A single divider instance is shared by both lists.
        DividerDecoration divider = new DividerDecoration.a_2(this).a(R.dimen.divider_height_0_5).e(R.color.background_dddddd).a();
        mSuggestRV.addItemDecoration(divider);
        mHistoryRV.addItemDecoration(divider);
        mHistoryRV.setNoMore(false);
        titleKey = (TextView) findViewById(R.id.str_ch);
        titleValue = (TextView) findViewById(R.id.str_en);
        mInputETTV = (TextView) findViewById(R.id.home_second_edit_tv);
        // The read-only input view takes focus at start, which keeps focus off the edit field
        // until the user taps into editing.
        mInputETTV.setFocusable(true);
        mInputETTV.setFocusableInTouchMode(true);
        mInputETTV.requestFocus();
        // Tapping the speaker row switches from the result view back to editing: it stops
        // playback, hides the result views, puts the cursor at the end and opens the keyboard.
        soundRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechPlayer.getInstance().stop();
                hidePlay();
                hideBottomBar();
                hideDict();
                // Outside voice mode the re-voice button is hidden along with the result views.
                if (defaultFrom != 4) {
                    mVoiceIm.setVisibility(View.GONE);
                    mVoiceImRl.setVisibility(View.GONE);
                }

                soundRl.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    mDelButton.setVisibility(View.GONE);
                }
                mEditText.requestFocus();
                mEditText.setSelection(mEditText.getText().length());


                showInput();
            }
        });

        mInputETTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from the read-only input view to the editable field and opens the
                // keyboard for editing.
                SpeechPlayer.getInstance().stop();
                showInputEt();

                showInput();

                voiceImg.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                mEditText.setSelection(mEditText.getText().length());

            }
        });


        mResultTv = (AutofitTextView) findViewById(R.id.tv_result);
        // Hides the keyboard on touch without consuming the event.
        mResultTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInput();
                return false;
            }
        });

        mEditText = (UnsavedEditText) findViewById(R.id.home_second_edit);
        llChange = findViewById(R.id.title_translate_change);

        mVoiceIm = (ImageView) findViewById(R.id.voice_im);

        // The collect button always acts on mWordHistory, the record from the last history-saving
        // response or from initWordHistory.
        mCollectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollectStatus(mWordHistory);
            }
        });
    }

    private void showInputEt() {

        // Swaps the read-only view for the editable field and copies its text across when it is
        // non-empty; that setText runs the watcher.
        mInputETTV.setVisibility(View.GONE);
        //有输入才显示del button
        if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            mDelButton.setVisibility(View.VISIBLE);
        }
        mEditText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mInputETTV.getText().toString().trim())) {
            mEditText.setText(mInputETTV.getText().toString().trim());
        }
    }

    private void initData() {
        // The item adapters are wrapped in LRecyclerViewAdapter before being attached to the
        // LRecyclerView lists.
        mHistoryDataAdapter = new WordHistoryAdapter(this, mHistoryListener);
        mSugDataAdapter = new SuggestionAdapter(this, mSugListener);

        mLSugRecyclerViewAdapter = new LRecyclerViewAdapter(mSugDataAdapter);
        mLHistoryRLAdapter = new LRecyclerViewAdapter(mHistoryDataAdapter);

        mHistoryRV.setAdapter(mLHistoryRLAdapter);
        // In mode 1, history is loaded at once so the list is visible before any typing.
        if (defaultFrom == 1) {
            ArrayList<WordHistory> list = HistoryDao.getHistory();

            if (CollectionUtil.isNotEmpty(list)) {
                mHistoryRV.setVisibility(View.VISIBLE);
                if (CollectionUtil.isNotEmpty(list)) {
                    clearLL.setVisibility(View.VISIBLE);
                }
                mHistoryDataAdapter.setData(list);
            } else {
                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
            }
        }


        // Pull-to-refresh and load-more are both disabled, so the lists show exactly what the
        // adapters hold.
        mHistoryRV.setPullRefreshEnabled(false);
        mSuggestRV.setAdapter(mLSugRecyclerViewAdapter);
        mSuggestRV.setPullRefreshEnabled(false);
        mSugLinearLayoutManager = new LinearLayoutManager(this);
        mHistoryLinearLayoutManager = new LinearLayoutManager(this);
        mSuggestRV.setLayoutManager(mSugLinearLayoutManager);
        mHistoryRV.setLayoutManager(mHistoryLinearLayoutManager);

        mHistoryRV.setLoadMoreEnabled(false);
        mSuggestRV.setLoadMoreEnabled(false);

        // The keyboard request is delayed 500 ms rather than made during onCreate, so it comes
        // after the window has had time to attach and focus the field.
        if (defaultFrom == 1) {
            mEditText.requestFocus();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInput();
                }
            }, 500);
        }

    }


    private void copyClipboard() {
        // Copies the trimmed result text, not the input.
        ClipboardUtil.copy(this, mResultTv.getText().toString().trim());
        Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show();
    }

    private void toggleCollectStatus(final WordHistory wordHistory) {
        boolean isLogin = LoginSogouManager.getInstance().isLogin();
        if (isLogin) {
            // Flips mWordHistory's flag and icon, reports the change, and saves a CollectRecord
            // built from the argument. Callers pass mWordHistory, so the saved record carries the
            // flipped flag.
            boolean isCollected = !mWordHistory.isCollected();
            mWordHistory.setCollected(isCollected);
            int resID = isCollected ? R.drawable.text_collection_ic_02 : R.drawable.text_collection_ic_01;
            mCollectImg.setImageResource(resID);

            //上报
            reportCollectChange(mWordHistory);

            CollectManager.getInstance().save(new CollectRecord(wordHistory));
        } else {
            // When not logged in, nothing is toggled; the dialog's confirm action opens the login
            // entry.
            CustomAlertDialog.showDialogWithoutTitle(this, getString(R.string.login_first), mCollectLoginCallback);
        }
    }

    private void speakEn() {
        // Calls the one-argument play with a fixed name just before speech() plays the text. The
        // result button calls this in direction 1 and the input speaker in direction 2.
        SpeechPlayer.getInstance().play("henry");
    }

    private void speakZh() {
        SpeechPlayer.getInstance().play("xiaoyan");
    }

    private void initListener() {
        mCopyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a CopyEvent with showToast false, then copies and shows this activity's
                // own toast.
                CopyEvent copyEvent = new CopyEvent();
                copyEvent.showToast = false;
                EventBusUtil.post(copyEvent);

                copyClipboard();

                mReporter.onCopy();
            }
        });

        mVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap acts only when ClickUtil.isFastClick(1500L) returns true. Direction 1
                // plays the result through speakEn and otherwise through speakZh, matching the
                // language of the result.
                if (ClickUtil.isFastClick(1500L)) {
                    if (defaultType == 1) {
                        speakEn();
                    } else {
                        speakZh();
                    }

                    mClickVoiceLoc = false;
                    speech(mResultTv.getText().toString(), mVoiceBtn, 2);
                }
            }
        });


        // Clears the field and starts a fresh dictation session through showVoice; when offline it
        // only shows a toast.
        mVoiceIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    SpeechPlayer.getInstance().stop();
                    boolean net = NetUtil.isNetworkAvailable(getApplicationContext());
                    if (net) {
                        mEditText.setText("");
                        showVoice(false);
                    } else {
                        ToastUtil.show(getApplicationContext(), getApplicationContext().getString(R.string.no_network_alert));
                    }
                }
            }
        });

        soundIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(1500L)) {
                    // The input speaker uses the source language: speakZh in direction 1 and
                    // speakEn otherwise.
                    if (defaultType == 1) {
                        speakZh();
                    } else {
                        speakEn();
                    }
                    mClickVoiceLoc = true;

                    speech(mEditText.getText().toString().trim(), soundIV, 1);
                }
            }
        });

        mSetFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback before leaving, so the animation is reset and no audio continues
                // on the full-screen page.
                SpeechPlayer.getInstance().stop();
                hidePlay();

                mReporter.onFullScreen();
                gotoFull();
            }
        });

        mDelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field runs the watcher's empty branch first. Mode 4 then ends the
                // voice session through stopRecover, whose empty-text branch shows the speak
                // prompt; other modes reload history in the background.
                SpeechPlayer.getInstance().stop();
                mEditText.setText("");
                mResultTv.setText("");
                mInputETTV.setVisibility(View.GONE);
                mSuggestRV.setVisibility(View.GONE);

                if (defaultFrom == 4) {
                    mHistoryRV.setVisibility(View.GONE);
                    clearLL.setVisibility(View.GONE);
                    stopRecover(true);
                    hideBottomBar();
                    hideDict();
                } else {//加载历史记录

                    loaddataFromDb();
                }
                hideErrView();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the back tap even when goBack's click check then ignores it.
                mReporter.onBack();

                goBack();
            }
        });

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retranslates the current trimmed text with defaultType and flags the response to
                // save history and show the result bar.
                SpeechPlayer.getInstance().stop();
                hidePlay();
                boolean net = NetUtil.isNetworkAvailable(getApplicationContext());
                if (net) {
                    isShowSuccessUI = true;
                    isShowSuggest = false;
                    isNeedHistory = true;
                    hideInput();
                    if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        showLoading();
                        loadTranslatorDate(mEditText.getText().toString().trim(), defaultType);

                        //清除页面
                        mHistoryRV.setVisibility(View.GONE);
                        clearLL.setVisibility(View.GONE);
                        mSuggestRV.setVisibility(View.GONE);
                        noResult.setVisibility(View.GONE);
                    } else {
                        // With blank input no request is sent and only the delete button is shown.
                        mDelButton.setVisibility(View.VISIBLE);
                    }
                    if (defaultFrom == 4) {
                        mVoiceIm.setVisibility(View.VISIBLE);
                        mVoiceImRl.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), getApplicationContext().getString(R.string.no_network_alert));
                }
            }
        });


        llChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the direction first, so defaultType already holds the new value when the
                // request is sent. For example, 1 becomes 2 through showEn2Ch, and the request
                // uses type 2.
                SpeechPlayer.getInstance().stop();
                hidePlay();
                boolean net = NetUtil.isNetworkAvailable(getApplicationContext());
                if (net) {
                    isShowSuccessUI = true;
                    if (defaultType == 1) {
                        showEn2Ch();

                    } else {
                        showCh2En();
                    }
                    if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        showLoading();
                        loadTranslatorDate(mEditText.getText().toString().trim(), defaultType);
                        onShowTranslateDetail(mEditText.getText().toString().trim());

                        //清除页面
                        mHistoryRV.setVisibility(View.GONE);
                        clearLL.setVisibility(View.GONE);
                        mSuggestRV.setVisibility(View.GONE);
                    } else {
                        mDelButton.setVisibility(View.GONE);
                    }
                    if (defaultFrom == 4) {
                        mVoiceIm.setVisibility(View.VISIBLE);
                        mVoiceImRl.setVisibility(View.VISIBLE);
                        // In voice mode any session not yet stopped is ended, so the dictated text
                        // is translated in the new direction.
                        if (mWorkingStatus != WorkingStatus.STOPPED) {
                            stopRecover(true);
                        }
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), getApplicationContext().getString(R.string.no_network_alert));
                }

            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // 4 is EditorInfo.IME_ACTION_SEND. A hardware Enter delivers a down event and an
                // up event; both are consumed, but only ACTION_UP runs inputFinish, so one press
                // translates once.
                if (actionId == 4 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // IME actions come without a key event
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            isShowSuccessUI = true;
                            inputFinish();
                            break;
                        default:
                            break;
                    }
                    return true;
                }


                return false;
            }
        });

        // The filter caps input at 5000 characters before the watcher is attached, so the watcher
        // never sees longer text.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
        mEditText.addTextChangedListener(watcher);

        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field while a result is shown returns to editing: playback stops and
                // the result views are hidden.
                SpeechPlayer.getInstance().stop();
                hidePlay();
                hideBottomBar();
                hideDict();

                if (defaultFrom != 4) {
                    mVoiceIm.setVisibility(View.GONE);
                    mVoiceImRl.setVisibility(View.GONE);
                }
                soundRl.setVisibility(View.GONE);
                // 如果输入为空，那么隐藏删除按钮
                if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    mDelButton.setVisibility(View.GONE);
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });
    }

    private void showBottomBar() {
        // The bottom bar and its shadow are always shown and hidden together.
        mLlBottomBar.setVisibility(View.VISIBLE);
        mVoiceShadowView.setVisibility(View.VISIBLE);
    }

    private void hideBottomBar() {
        mLlBottomBar.setVisibility(View.GONE);
        mVoiceShadowView.setVisibility(View.GONE);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new intent. Text extras are applied through
        // setText, which runs the watcher and requests a translation; the dictionary reload and a
        // history save then follow with the passed texts.
        super.onNewIntent(intent);

        //重置intent
        setIntent(intent);

        Bundle b = getIntent().getBundleExtra(FROM);
        defaultFrom = b.getInt(FROM, 1);

        if (!TextUtils.isEmpty(b.getString(TRANSLATOR_TEXT))) {
            originalText = b.getString(TRANSLATOR_TEXT);
            mEditText.setText(originalText);
        }

        if (!TextUtils.isEmpty(b.getString(DIC_TEXT))) {
            translatedText = b.getString(DIC_TEXT);
            mResultTv.setText(translatedText);
        }
        // As in onCreate, a missing key gives 0, which selects showEn2Ch.
        if (!TextUtils.isEmpty("" + b.getInt(SETTYPE))) {
            defaultType = b.getInt(SETTYPE);
        }
        if (defaultType == 1) {
            showCh2En();
        } else {
            showEn2Ch();
        }

        loadDictDetailData(originalText);
        saveNewWordHistry(originalText, translatedText);
    }

    /**
     * 保存新的翻译结果到历史
     */
    private void saveNewWordHistry(String query, String result) {
        // The source language is taken from the query: "zh" when LanguageUtil.isChinese returns
        // true, else "en". No target language is set, and the record is stored as not collected.
        WordHistory wordHistory = new WordHistory();
        wordHistory.setQuery(query);

        if (LanguageUtil.isChinese(query)) {
            wordHistory.setFromLang("zh");
        } else {
            wordHistory.setFromLang("en");
        }

        wordHistory.setQuery(query);
        wordHistory.setResult(result);
        wordHistory.setCollected(false);
        saveToDB(wordHistory);
    }

    private void gotoFull() {
        // Passes the trimmed result text to FullActivity under the "full_result" extra.
        Intent intent = new Intent(this, FullActivity.class);

        intent.putExtra("full_result", "" + mResultTv.getText().toString().trim());
        startActivity(intent);
    }

    private void goBack() {
        // Acts only when ClickUtil.isFastClick() returns true; in voice mode the session is ended
        // before finishing.
        if (ClickUtil.isFastClick()) {
            hideInput();
            if (defaultFrom == 4) {
                stopRecover(true);
            }
            finish();
        }
    }

    /**
     * Shared by every loadTranslatorDate call and created in initCallback, so it is null until
     * then.
     */
    private HttpCallback callback;

    private void initCallback() {
        callback = new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                String target = null;
                try {
                    // optString returns an empty string for missing keys, so a body without "to"
                    // still reaches the direction check below.
                    JSONObject json = new JSONObject(response.body().toString());
                    target = json.optString("dit");
                    String to = json.optString("to");

                    // Saves only when a user action asked for it, then clears the flag so later
                    // responses for the same session are not saved twice.
                    if (isNeedHistory) {
                        WordHistory wordHistory = new WordHistory();
                        String query = mEditText.getText().toString().trim();
                        wordHistory.setQuery(query);
                        wordHistory.setFromLang(json.optString("from"));
                        wordHistory.setResult(target);
                        wordHistory.setToLang(to);
                        // The collect state comes from CollectManager, so the collect button
                        // reflects any earlier save of the same query.
                        wordHistory.setCollected(CollectManager.getInstance().isCollected(query));

                        saveToDB(wordHistory);
                        isNeedHistory = false;
                        mWordHistory = wordHistory;
                    }

                    // Closes the loading dialog before the result is written.
                    dismissDia();

                    mResultTv.setText(target);

                    if (isShowSuccessUI) {
                        showRightUI();
                    }

                    // The target language sets the header: a value containing "en" switches to
                    // Chinese-to-English, and anything else, including an empty value, switches to
                    // English-to-Chinese.
                    if (to.contains("en")) {
                        showCh2En();

                        //中文->英文发起的次数统计
                        if (mInputFinish) {
                            if (!LanguageUtil.isSingleWord(target)) {
                                mReporter.onSentenceResult();
                                AnalyticsUtil.onEvent("MobStatistics", "\u7ffb\u8bd1\u53e5\u5b50+1");
                            } else {
                                mReporter.onWordResult();
                                AnalyticsUtil.onEvent("MobStatistics", "\u7ffb\u8bd1\u5355\u8bcd+1");
                            }

                            mReporter.onZhToEnResult();
                            AnalyticsUtil.onEvent("MobStatistics", "\u4e2d\u8bd1\u82f1+1");
                            mInputFinish = false;
                        }

                    } else {
                        showEn2Ch();
                    }


                } catch (Exception e) {
                    // On a parse failure the result shows whatever target was read, which is null
                    // (shown as empty) when the body never parsed; then the error view appears and
                    // the loading dialog closes.
                    mResultTv.setText(target);
                    e.printStackTrace();
                    showErr();
                    dismissDia();
                }
            }
        };
    }

    private void showRightUI() {
        // Clears the flag first, so only one response per request opens the result bar.
        isShowSuccessUI = false;
        hideErrView();
        soundRl.setVisibility(View.VISIBLE);

        showBottomBar();
    }

    private void showErr() {
        noResult.setVisibility(View.VISIBLE);
    }

    private void hideErrView() {
        noResult.setVisibility(View.GONE);
        // Hiding the error view also hides the keyboard and drops the field's focus.
        hideInput();
        mEditText.clearFocus();
    }


    private void showCh2En() {
        // Keeps labels, defaultType (1), dictation area (0) and prompt text in step; showEn2Ch
        // sets the matching values 2 and 2.
        titleKey.setText(getText(R.string.title_ch));
        titleValue.setText(getText(R.string.title_en));
        defaultType = 1;
        AREA = 0;
        toastTv.setText(R.string.click_to_say_ch);
    }

    private void showEn2Ch() {
        titleKey.setText(getText(R.string.title_en));
        titleValue.setText(getText(R.string.title_ch));
        defaultType = 2;
        AREA = 2;
        toastTv.setText(R.string.click_to_say_en);
    }

    private void loaddataFromDb() {
        // Loads history off the UI thread and applies it in onPostExecute; the keyboard opens only
        // when history exists.
        AsyncRunner.execute(new AsyncRunner.Task<ArrayList<WordHistory>>() {

            @Override
            public ArrayList<WordHistory> doInBackground() {
                return HistoryDao.getHistory();
            }

            @Override
            public void onPostExecute(ArrayList<WordHistory> wordHistories) {
                if (CollectionUtil.isNotEmpty(wordHistories)) {
                    mHistoryRV.setVisibility(View.VISIBLE);
                    clearLL.setVisibility(View.VISIBLE);
                    showInput();
                } else {
                    mHistoryRV.setVisibility(View.GONE);
                    clearLL.setVisibility(View.GONE);
                }
                mHistoryDataAdapter.setData(wordHistories);
            }
        });
    }

    /**
     * 保存对象到历史
     */
    private boolean saveToDB(WordHistory wordHistory) {
        // Returns HistoryDao.save's result; the callers in this class ignore it.
        return HistoryDao.save(this, wordHistory);
    }

    private void loadTranslatorDate(String text, int type) {
        // Encodes the text with TextUtil.encode and sends the from-language for the given type;
        // callers pass 0 or defaultType. The class-name tag matches getCancleTag.
        TranslateApi.translate(TextUtil.encode(text), TranslateLanguage.getFromLanguage(type), callback, TextTranslatorActivity.class.getSimpleName());
    }

    public void onShowTranslateDetail(String text) {
        // Loads dictionary details, then syncs the collect icon and mWordHistory's flag with
        // CollectManager's state for this text.
        loadDictDetailData(text);

        boolean isCollected = CollectManager.getInstance().isCollected(text);

        if (mWordHistory != null) {
            mWordHistory.setCollected(isCollected);
        }

        int resID = isCollected ? R.drawable.text_collection_ic_02 : R.drawable.text_collection_ic_01;
        mCollectImg.setImageResource(resID);
    }


    /**
     * 加载字典详情
     */
    private void loadDictDetailData(String query) {
        // Only queries that LanguageUtil does not classify as Chinese get a dictionary lookup;
        // Chinese input leaves the pager as it was.
        if (!LanguageUtil.isChinese(query)) {
            TranslateApi.getDictDetail(query, new HttpCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String> response) {
                    try {
                        if (response.body() != null) {
                            JSONObject json = new JSONObject(response.body());
                            JSONArray array = json.optJSONArray("content");// 如果这个字段打不开，则代表是 一个句子

                            List<String> list = new ArrayList<>();
                            if (array != null) {//是一个word
                                for (int i = 0; i < array.length(); ++i) {
                                    // Each entry's word is normalised and becomes a tab title, and
                                    // the raw body is handed to the pages.
                                    JSONObject wordJson = array.optJSONObject(i);
                                    String word = wordJson.optString("word");
                                    word = TextUtil.normalize(word);
                                    list.add(word);
                                }

                                updatePage(list, response.body());


                                //english word
                                mReporter.onWordResult();
                                AnalyticsUtil.onEvent("MobStatistics", "\u7ffb\u8bd1\u5355\u8bcd+1");
                            } else {
                                // A sentence gets an empty tab list and empty JSON, so updatePage
                                // hides the pager.
                                updatePage(list, "");
                                //english sentence
                                mReporter.onSentenceResult();
                                AnalyticsUtil.onEvent("MobStatistics", "\u7ffb\u8bd1\u53e5\u5b50+1");
                            }

                            //英文结果
                            mReporter.onEnToZhResult();
                            AnalyticsUtil.onEvent("MobStatistics", "\u82f1\u8bd1\u4e2d+1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, TextTranslatorActivity.class.getSimpleName());
        }
    }

    @Override
    protected String getCancleTag() {
        // Returns the same tag passed to the translate, dictionary and collect-report requests in
        // this class.
        return TextTranslatorActivity.class.getSimpleName();
    }


    /**
     * 更新Pager
     */
    private void updatePage(List<String> listTab, String json) {

        // In voice mode the dictionary shadow replaces the voice shadow when there are pages, and
        // the voice shadow returns when there are none.
        if (defaultFrom == 4) {
            if (listTab.size() > 0) {
                mDictShadow.setVisibility(View.VISIBLE);
                mVoiceShadowView.setVisibility(View.GONE);
            } else {
                mDictShadow.setVisibility(View.GONE);
                mVoiceShadowView.setVisibility(View.VISIBLE);
            }
        }
        mTabList = listTab;
        mViewPager.removeAllViews();
        if (mTabList != null) {
            // Each new page set starts with fresh option flags and a new adapter. The offscreen
            // limit equals the page count, so every page stays alive while swiping.
            mState.reset();
            mPageAdapter = new WordDetailPageAdapter(getSupportFragmentManager(), mTabList, json, mEditText.getText().toString());
            mViewPager.setAdapter(mPageAdapter);
            mViewPager.setOffscreenPageLimit(mTabList.size());

            mTabLayout.setupWithViewPager(mViewPager);

            // The old listener is removed first, so repeated updates do not stack listeners that
            // each post an event.
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Sends the selected position together with the shared mState, then asks the
                    // pager to lay out again for the new page.
                    EventMessage eventMessage = new EventMessage(position);
                    eventMessage.setPayload(mState);
                    EventBusUtil.postMessage(eventMessage);
                    mViewPager.requestLayout();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            mViewPager.addOnPageChangeListener(mPageChangeListener);
        }


        // Page count decides the view: for example, 3 titles show tabs and pager, 1 title shows
        // the pager alone, and 0 or null hides both.
        if (mTabList == null) {
            hideDict();
        } else if (mTabList.size() > 1) {
            showDict(true);
        } else if (mTabList.size() == 1) {
            showDict(false);
        } else {
            hideDict();
        }
    }


    private void loadSuggestionDate(String inputString, int type) {
        // The response body is a JSON array whose element at index 1 holds the suggestion strings;
        // for example, ["q",["a","b"]] yields two items. Unlike the other requests, this one
        // carries no cancel tag.
        TranslateApi.getSuggestions(inputString, new HttpCallback<String>() {
            @Override
            public void onResponse(HttpResponse<String> suggestionResponse) {
                try {

                    // isShowSuggest is checked again when the response arrives, so a setText path
                    // that cleared it afterwards drops the list.
                    if (suggestionResponse.body() != null && suggestionResponse.body().length() != 0 && isShowSuggest) {

                        JSONArray array = new JSONArray(suggestionResponse.body());

                        array = array.optJSONArray(1);
                        List<SuggestionItem> list = new ArrayList<SuggestionItem>();
                        for (int i = 0; i < array.length(); ++i) {
                            SuggestionItem item = new SuggestionItem();
                            item.text = array.opt(i).toString();
                            list.add(item);
                        }

                        //搜索框不为空时展示，否则隐藏
                        if (defaultFrom != 4 && CollectionUtil.isNotEmpty(list) && isShowSuggest && !TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                            mSuggestRV.setVisibility(View.VISIBLE);
                            mSugDataAdapter.setData(list);
                        } else {
                            mSugDataAdapter.clear();
                            mSuggestRV.setVisibility(View.GONE);
                        }
                        if (defaultFrom == 4) {
                            mVoiceImRl.setVisibility(View.VISIBLE);
                            mVoiceIm.setVisibility(View.VISIBLE);
                        }
                        isShowSuggest = true;

                    } else {
                        //no suggestion
                        AppLogger.debug("handy", "body is null");
                        mSuggestRV.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // For example, if index 1 is not an array, optJSONArray returns null and
                    // array.length() throws; the exception is caught here and the list is hidden.
                    e.printStackTrace();
                    isShowSuggest = true;

                    mSuggestRV.setVisibility(View.GONE);
                }
            }
        });
    }


    private void showPlay() {
        // Starts the animation of the speaker tied to playType and stops and rewinds the other, so
        // only one speaker animates at a time.
        if (playType == 1) {
            //顶上的
            if (mTopVoiceDrawable == null) {
                // The cast assumes the speaker's background is an AnimationDrawable.
                mTopVoiceDrawable = (AnimationDrawable) soundIV.getBackground();
            }
            if (mBottomVoicDrawable != null) {
                mBottomVoicDrawable.stop();
                mBottomVoicDrawable.selectDrawable(0);
            }
            mTopVoiceDrawable.start();
        } else {
            if (mBottomVoicDrawable == null) {
                mBottomVoicDrawable = (AnimationDrawable) mVoiceBtn.getBackground();
            }
            if (mTopVoiceDrawable != null) {
                mTopVoiceDrawable.stop();
                mTopVoiceDrawable.selectDrawable(0);
            }
            mBottomVoicDrawable.start();
        }
    }

    private void hidePlay() {
        // Stops and rewinds to frame 0 the animation for the current playType, fetching the
        // drawable first if showPlay never ran.
        if (playType == 1) {
            //顶上的
            if (mTopVoiceDrawable == null) {
                mTopVoiceDrawable = (AnimationDrawable) soundIV.getBackground();
            }
            mTopVoiceDrawable.stop();
            mTopVoiceDrawable.selectDrawable(0);
        } else {
            //底部的
            if (mBottomVoicDrawable == null) {
                mBottomVoicDrawable = (AnimationDrawable) mVoiceBtn.getBackground();
            }
            mBottomVoicDrawable.stop();
            mBottomVoicDrawable.selectDrawable(0);
        }
    }


    private void speech(String resultToSpeech, ImageView view, int type) {

        //没有网络
        if (!NetUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(resultToSpeech)) {
                SpeechPlayer.getInstance().play(resultToSpeech, mTalkingListener);
                playType = type;
            }
        }
    }


    private void showInput() {
        // SHOW_FORCED opens the keyboard for the field after giving it focus.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    private void hideInput() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    private void inputFinish() {
        // Blank input does nothing. Otherwise it translates with type 0 and loads dictionary
        // details, then sets flags so the response saves history. Because no setText runs here,
        // isShowSuggest stays false, which drops a pending suggestion response.
        if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            boolean net = NetUtil.isNetworkAvailable(this);
            if (net) {
                showLoading();
                hideInput();
                loadTranslatorDate(mEditText.getText().toString().trim(), 0);
                onShowTranslateDetail(mEditText.getText().toString().trim());

                //清除页面
                mSuggestRV.setVisibility(View.GONE);
                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                if (defaultFrom == 4) {
                    mVoiceImRl.setVisibility(View.VISIBLE);
                    mVoiceIm.setVisibility(View.VISIBLE);
                }
                isShowSuggest = false;
                isNeedHistory = true;
            } else {
                ToastUtil.show(this, getString(R.string.no_network_alert));
            }
        }

    }

    /**
     * 下拉列表点击事件
     */
    private void sugItemOnclick(final int position) {
        boolean net = NetUtil.isNetworkAvailable(this);
        // Offline taps only show a toast.
        if (net) {
            showLoading();
            isShowSuccessUI = true;
            // setText runs the watcher, which sends the translation request; this method sends
            // none itself. The flags set below take effect when that response is handled.
            mEditText.setText(((SuggestionItem) mSugDataAdapter.getItems().get(position)).text);
            hideInput();

            Editable etext = mEditText.getText();
            Selection.setSelection(etext, mEditText.length());

            isShowSuggest = false;
            isNeedHistory = true;
            mHistoryRV.setVisibility(View.GONE);
            // Makes the coming response report the word/sentence and direction statistics.
            mInputFinish = true;
            clearLL.setVisibility(View.GONE);

            onShowTranslateDetail(etext.toString());

        } else {
            ToastUtil.show(this, getString(R.string.no_network_alert));
        }
    }

    private void showRv(String src) {
        //不主动请求，设置文本
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setText(src);
        isShowSuggest = false;
        isNeedHistory = false;
        mHistoryRV.setVisibility(View.GONE);
        clearLL.setVisibility(View.GONE);
        mSuggestRV.setVisibility(View.GONE);

        // The bottom bar and speaker row appear at once, since the result is already known.
        showBottomBar();

        if (defaultFrom == 4) {
            mVoiceImRl.setVisibility(View.VISIBLE);
            mVoiceIm.setVisibility(View.VISIBLE);
        }
        soundRl.setVisibility(View.VISIBLE);
    }


    private void initVoiceView() {
        voiceBar = findViewById(R.id.voiceBar);
        mVoiceImRl = findViewById(R.id.voice_im_rl);

        voiceView = (VoiceView) findViewById(R.id.wave_speech);
        // Consumes taps on the waveform so they do nothing.
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        voiceImg = (ImageView) findViewById(R.id.iv_speech_search_mik);
        voiceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when ClickUtil.isFastClick() returns true. Blank input just shows the
                // speak prompt for the current dictation area.
                if (ClickUtil.isFastClick()) {
                    SpeechPlayer.getInstance().stop();
                    hidePlay();
                    if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                        // AREA 0 shows the Chinese prompt, and any other value shows the English
                        // prompt.
                        String s = AREA == 0 ? getString(R.string.speak_chinese) : getString(R.string.speak_english);
                        toastTv.setText(s);
                        toastTv.setVisibility(View.VISIBLE);
                    } else {
                        showLoading();
                        if (defaultFrom == 4) {
                            // In voice mode the session is ended with the text kept; stopRecover's
                            // setEditText runs the watcher, which in mode 4 always sends a request
                            // whose response closes the loading dialog.
                            stopRecover(false);
                        }
                        // Stops the next partial result from overwriting the text just finalised.
                        isStop = true;
                        showInputEt();
                    }
                }
            }
        });
    }

    private void showVoice(boolean has) {
        // Online, it clears the list views and starts a fresh session. Offline, it shows the
        // tap-to-speak prompt and the re-voice button so the user can retry.
        boolean net = NetUtil.isNetworkAvailable(getApplicationContext());
        if (net) {
            mDelButton.setVisibility(View.GONE);
            //不主动请求，设置文本
            isShowSuggest = false;
            isNeedHistory = false;
            mHistoryRV.setVisibility(View.GONE);
            clearLL.setVisibility(View.GONE);
            mSuggestRV.setVisibility(View.GONE);

            showVoiceView();

            if (AREA == 0) {
                toastTv.setText(R.string.speak_chinese);
            } else {
                toastTv.setText(R.string.speak_english);
            }
            toastTv.setVisibility(View.VISIBLE);

            mVoiceImRl.setVisibility(View.GONE);
            mVoiceIm.setVisibility(View.GONE);
            hideBottomBar();
            hideDict();
            // initStatus must come before startListening: it sets IDLE, which startListening
            // requires, and creates the buffer that onResult appends to.
            initStatus();
            startListening();

        } else {
            mHistoryRV.setVisibility(View.GONE);
            clearLL.setVisibility(View.GONE);
            mSuggestRV.setVisibility(View.GONE);
            hideBottomBar();
            hideDict();
            if (AREA == 0) {
                toastTv.setText(R.string.click_to_say_ch);
            } else {
                toastTv.setText(R.string.click_to_say_en);
            }
            toastTv.setVisibility(View.VISIBLE);
            mVoiceImRl.setVisibility(View.VISIBLE);
            mVoiceIm.setVisibility(View.VISIBLE);
            ToastUtil.show(this, getApplicationContext().getString(R.string.no_network_alert));

        }
    }

    private void showVoiceView() {
        voiceBar.setVisibility(View.VISIBLE);
    }

    private void hideVoiceView() {
        voiceBar.setVisibility(View.GONE);
    }

    /**
     * 恢复初始状态
     */
    private void stopRecover(boolean hasSearch) {
        // Ends dictation and returns to a result or idle layout. With text in the field it shows
        // the bottom bar, speaker row and dictionary, and with an empty field it shows the
        // tap-to-speak prompt and hides the result views.
        try {
            AppLogger.info("handy", "stopRecover");
            if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                stopListening();
                toastTv.setVisibility(View.GONE);
                hideVoiceView();
                // Writing back the trimmed text runs the watcher, which in mode 4 always sends a
                // translation request.
                setEditText(mEditText.getText().toString().trim());

                hideInput();

                if (defaultFrom == 4) {
                    mVoiceImRl.setVisibility(View.VISIBLE);
                    mVoiceIm.setVisibility(View.VISIBLE);
                }

                showBottomBar();

                onShowTranslateDetail(mEditText.getText().toString());

                //清除页面
                mSuggestRV.setVisibility(View.GONE);
                isShowSuggest = false;
                // Flags the coming response to be saved to history.
                isNeedHistory = true;
                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                soundRl.setVisibility(View.VISIBLE);
                mDelButton.setVisibility(View.GONE);
            } else {
                //清除页面
                stopListening();

                // The prompt follows the dictation area: 0 gives the Chinese wording.
                if (AREA == 0) {
                    toastTv.setText(R.string.click_to_say_ch);
                } else {
                    toastTv.setText(R.string.click_to_say_en);
                }
                toastTv.setVisibility(View.VISIBLE);
                hideVoiceView();
                setEditText(mEditText.getText().toString().trim());

                hideInput();

                if (defaultFrom == 4) {
                    mVoiceImRl.setVisibility(View.VISIBLE);
                    mVoiceIm.setVisibility(View.VISIBLE);
                }

                hideBottomBar();
                //清除页面
                mSuggestRV.setVisibility(View.GONE);
                hideDict();
                isShowSuggest = false;
                isNeedHistory = true;
                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                soundRl.setVisibility(View.GONE);
                mDelButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Failures while resetting are logged and swallowed, so callers such as onPause
            // continue.
            AppLogger.error("handy", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_speech_search_mik) {
            // For the mic id, IDLE, PAUSED and STOPPED start a session (subject to the fast-click
            // check), and RECORDING ends it through stopRecover.
            switch (mWorkingStatus) {
                case IDLE:
                    if (ClickUtil.isFastClick()) {
                        startListening();

                    }
                    break;
                case RECORDING:
                    stopRecover(true);
                    break;
                case STOPPED:
                case PAUSED:
                    if (ClickUtil.isFastClick()) {
                        startListening();
                    }
                    break;
                default:
                    break;
            }
        } else if (v.getId() == R.id.feedback) {
            // Opens the correction page with the trimmed input and the language pair for
            // defaultType.
            Intent intent = new Intent(this, RecorrectActivity.class);
            intent.putExtra("recorrect_string", "" + mEditText.getText().toString().trim());
            intent.putExtra("recorrect_from", TranslateLanguage.getFromLanguage(defaultType));
            intent.putExtra("recorrect_to", TranslateLanguage.getToLanguage(defaultType));
            startActivity(intent);

            mReporter.onFeedback();
        }
    }


    @Override
    public void onBegin() {
        // Resets the waveform to zero at the start of a session and hides the keyboard.
        hideInput();
        voiceView.updateAmplitude(0.0);
    }

    @Override
    public void onEnd(int i, Exception e, long l) {
    }

    @Override
    public void onSilent(boolean b) {
        // Acts at most once per 5000 ms. For example, silence callbacks at 0 s and 3 s act only on
        // the first; the manager is released only when b is true, but the timestamp is updated
        // either way.
        if (System.currentTimeMillis() - mLastSilentToast > 5000L) {
            if (b) {
                mDictationMngr.release();
            }
            mLastSilentToast = System.currentTimeMillis();
        }
    }

    @Override
    public void onEndWithoutResult() {
        // A session that ends with no result releases its manager.
        mDictationMngr.release();
    }

    @Override
    public void onError(String s, int i, int i1, Exception e, final boolean b) {
        try {
            if (voiceImg != null) {
                // Posted to the view's UI thread, since views are updated; the session is reset
                // and the manager released when b is true.
                voiceImg.post(new Runnable() {
                    @Override
                    public void run() {
                        stopRecover(true);
                        if (b) {
                            mDictationMngr.release();
                        }
                    }
                });
            }
        } catch (Exception e1) {
            AppLogger.error("handy", e1.toString());
        } catch (Throwable e2) {
            AppLogger.error("handy", e2.toString());
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        //Android 6.0 动态权限处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only voice mode checks the microphone permission, and a missing permission produces
            // only a warning toast.
            if (defaultFrom == 4 && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_audio_unsure, Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onResult(final String s, long l, final long l1, final boolean b) {
        // Final segments are appended with a ", " separator. For example, a buffer "hello" and a
        // result "world" become "hello, world". The manager is released when b is true.
        voiceImg.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(s)) {
                    toastTv.setVisibility(View.GONE);
                    if (mBufferResult.length() > 0) {
                        mBufferResult.append(", ");
                    }
                    mBufferResult.append(s);
                    showInputEt();

                    if (b) {
                        mDictationMngr.release();
                    }
                }
            }
        });
    }

    @Override
    public void onPartialResult(final String s, long l, int i) {
        // Shows the buffered text followed by the partial segment, unless isStop asks to skip this
        // one update.
        voiceImg.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(s)) {
                    toastTv.setVisibility(View.GONE);
                    showInputEt();
                    if (!isStop) {
                        setEditText(mBufferResult.toString() + s);
                    }
                    isStop = false;
                }
            }
        });
    }

    private void setEditText(String str) {
        // Setting the text runs the watcher; the cursor is then moved to the end.
        mEditText.setText(str);
        mEditText.setSelection(mEditText.getText().length());
    }

    @Override
    public void onRawAudio(short[] shorts, long l) {
    }

    @Override
    public void onVolume(double v) {
        // The waveform follows the volume only while recording.
        if (mWorkingStatus == WorkingStatus.RECORDING) {
            voiceView.updateAmplitude(v);
        }
    }

    public void initStatus() {
        // Starts a session state at IDLE with an empty buffer, discarding any earlier dictated
        // text.
        mWorkingStatus = WorkingStatus.IDLE;
        mBufferResult = new StringBuilder();
    }

    public void startListening() {
        try {
            LogUtil.log("startlistening,mWorkingStatus:" + mWorkingStatus);
            // Starting while already RECORDING, or before initStatus (null status), does nothing.
            if (mWorkingStatus == WorkingStatus.IDLE || mWorkingStatus == WorkingStatus.PAUSED
                    || mWorkingStatus == WorkingStatus.STOPPED) {
                long requestId = System.currentTimeMillis();
                // Each session gets a new manager keyed by the current time in milliseconds and
                // set to the current dictation area.
                mDictationMngr = DictationProcessManager.newBuilder(requestId, this.getApplicationContext()).setArea(AREA).build();
                mDictationMngr.registerDictationProcessListener(this);
                mWorkingStatus = WorkingStatus.RECORDING;
                mDictationMngr.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseListening() {
        // Pauses only a running session.
        if (mWorkingStatus == WorkingStatus.RECORDING) {
            mWorkingStatus = WorkingStatus.PAUSED;
            mDictationMngr.pause();
        }
    }

    public void stopListening() {
        try {
            if (mDictationMngr != null) {
                // The state becomes STOPPED before stop() is called, so a later startListening can
                // begin a new session even if stop() throws.
                mWorkingStatus = WorkingStatus.STOPPED;
                mDictationMngr.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cleanUp() {
        // Stops, releases and unregisters the current manager, then drops it, so later
        // stopListening calls do nothing.
        try {
            if (mDictationMngr != null) {
                stopListening();
                mDictationMngr.release();
                mDictationMngr.unRegisterDictationProcessListener(this);
                mDictationMngr = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives toggle events on the main thread. Indices 0 to 5 flip the matching option in
     * mState, and other indices are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCollisapleChange(EventMessage<ToggleEvent> eventMessage) {
        if (eventMessage.payload instanceof ToggleEvent) {
            switch (eventMessage.payload.index) {
                case 0:
                    mState.setOption0(!mState.isOption0());
                    break;
                case 1:
                    mState.setOption1(!mState.isOption1());
                    break;
                case 2:
                    mState.setOption2(!mState.isOption2());
                    break;
                case 3:
                    mState.setOption3(!mState.isOption3());
                    break;
                case 4:
                    mState.setOption4(!mState.isOption4());
                    break;
                case 5:
                    mState.setOption5(!mState.isOption5());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ends dictation before stopping playback and unregistering from the event bus.
        cleanUp();
        SpeechPlayer.getInstance().stop();
        //反注册
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops playback, ends a voice session with its text kept, and hides
        // the keyboard.
        SpeechPlayer.getInstance().stop();
        if (defaultFrom == 4) {
            stopRecover(true);
        }
        hideInput();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void reportCollectChange(final WordHistory wordHistory) {
        // Sends a single-record list stamped with the current time as JSON; the response is
        // ignored.
        CollectRecord collectRecord = new CollectRecord(wordHistory);
        collectRecord.setTime(System.currentTimeMillis());
        ArrayList<CollectRecord> list = new ArrayList<>(1);
        list.add(collectRecord);
        TranslateApi.reportCollect(JsonUtil.toJson(list), new HttpCallback<String>() {
            @Override
            public void onResponse(HttpResponse<String> response) {

            }
        }, TextTranslatorActivity.class.getSimpleName());
    }


    private void showLoading() {
        // A loading dialog is not shown once the activity is finishing, because its window is
        // going away.
        if (!isFinishing()) {
            mLoadingDialog.show();
        }
    }

    private void dismissDia() {
        mLoadingDialog.dismiss();
    }


    private void showUDialog(View v) {
        CustomAlertCallbackDialog.showDialogWithoutTitle(this, getString(R.string.comfirm_clear),
                new DialogCallback() {
                    @Override
                    public void onConfirm(String text) {
                        // On confirm, clears both the adapter and the stored history, and hides
                        // the clear-all row.
                        mHistoryDataAdapter.clear();
                        clearLL.setVisibility(View.GONE);

                        HistoryDao.clear();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
    }

}
