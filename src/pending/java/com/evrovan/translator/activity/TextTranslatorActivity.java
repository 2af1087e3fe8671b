/*
 * Runs a Chinese–English translation screen that takes its input three ways: typed text, text
 * handed in through the launching intent, or streaming dictation. It shows the translation with
 * copy, speak and full-screen actions. After setup, each edit of inputET goes through the
 * TextWatcher, which hides the result controls, may fetch suggestions and posts a translation
 * request. The shared Callback built in initCallback parses the reply, may store it in the
 * word-history table and reveals the result controls. Click handlers set the flags isShowSugg,
 * isNeedHistory and isShowSucUI before they change the text or send a request, and the watcher or
 * the reply callbacks read them later. The defalueFrom value read in onCreate picks which widgets
 * appear; value 4 drives dictation through the IDictationProcessListener callbacks and
 * WorkingStatus.
 */
package com.evrovan.translator.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovan.speech.longasr.main.IDictationProcessListener;
import com.evrovan.speech.longasr.main.IDictationProcessManager;
import com.evrovan.speech.longasr.main.imple.DictationProcessManager;
import com.evrovan.speech.longasr.util.LogUtil;
import com.evrovan.translator.R;
import com.evrovan.translator.adapter.SuggestionAdapter;
import com.evrovan.translator.adapter.WordHistoryAdapter;
import com.evrovan.translator.api.ApiConsts;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.base.credit.WordHistory;
import com.evrovan.translator.base.credit.WordHistoryTable;
import com.evrovan.translator.base.view.SogouImageButton;
import com.evrovan.translator.base.view.UnsavedEditText;
import com.evrovan.translator.base.view.dlg.CustomAlertCallbackDialog;
import com.evrovan.translator.base.view.dlg.CustomAlertDialog;
import com.evrovan.translator.base.view.dlg.CustomTrLoadingDialog;
import com.evrovan.translator.base.view.dlg.DialogCallback;
import com.evrovan.translator.base.view.dlg.SimpleCallback;
import com.evrovan.translator.collect.CollectUtils;
import com.evrovan.translator.impl.TranslateImp;
import com.evrovan.translator.info.SuggestionItem;
import app.login2.LoginSogouManager;
import com.evrovan.translator.speech.widget.VoiceView;
import com.evrovan.translator.tts.TTSHelper;
import com.evrovan.translator.utils.AESCrypt;
import com.evrovan.translator.utils.ClipboardUtils;
import com.evrovan.translator.utils.ForbidOnClickUtils;
import com.evrovan.translator.utils.Logger;
import com.evrovan.tts.offline.listener.TTSPlayerListener;
import com.taltevel.common.async.http.request.Callback;
import com.taltevel.common.async.http.request.HttpRequests;
import com.taltevel.common.async.http.request.RequestCall;
import com.taltevel.common.async.http.request.Response;
import com.taltevel.common.util.ListUtils;
import app.util2.NetworkUtils;
import com.taltevel.common.util.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import okhttp3.RequestBody;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文本翻译
 */
public class TextTranslatorActivity extends BaseActivity implements View.OnClickListener, IDictationProcessListener {
    /**
     * Direction codes kept in defaultType. getType turns 1 into zh-CHS and 2 into en when they are
     * sent as the request's source language, and showCh2En and showEn2Ch assign them.
     */
    private static final int Ch2EnType = 1;
    private static final int En2ChType = 2;
    private View mVoiceImRl;

    private boolean isVoiceShow = false;//是否是语音翻译
    /**
     * Read by afterTextChanged to decide whether to fetch suggestions, then set back to true
     * there, so a false set by a click or by dictation suppresses suggestions for the next text
     * change only. The suggestion callback also discards its reply while this is false.
     */
    private boolean isShowSugg = true;  //不是语音翻译时下拉框默认展示
    /**
     * One-shot flag. If it is true when a translation reply arrives, showRightUI reveals the sound
     * row and bottom bar and clears it.
     */
    private boolean isShowSucUI = false;
    /**
     * Set only by explicit actions (editor action, suggestion or history click, retry, stopping
     * dictation), so replies to plain typing are not stored in history. The reply callback clears
     * it after saving.
     */
    private boolean isNeedHistory = false;
    /**
     * Request helper that sends both the translation and the suggestion calls.
     */
    private TranslateImp loaddata = new TranslateImp();
    private LRecyclerView mSuggestRV, mHistoryRV;
    private LRecyclerViewAdapter mLSugRecyclerViewAdapter;
    private LRecyclerViewAdapter mLHistoryRLAdapter;
    private WordHistoryAdapter mHistoryDataAdapter;
    private SuggestionAdapter mSugDataAdapter;
    private LinearLayoutManager mSugLinearLayoutManager;
    private LinearLayoutManager mHistoryLinearLayoutManager;
    private TextView titleKey;
    private TextView titleValue;
    private UnsavedEditText inputET;
    private AutofitTextView resultTv;
    private ImageView soundIV, mCopyBtn, mSetFullScreen, mDelButton, mVoiceBtn;
    private View llChange;
    private ScrollView mScrollView;
    /**
     * Loading dialog, shown before a request and dismissed by the translation callback, or by the
     * watcher when the text matches lastInput.
     */
    private CustomTrLoadingDialog dia;

    private LinearLayout mLlButtomBar;

    /**
     * Shared handler for translation replies; it is null until initCallback runs at the end of
     * onCreate.
     */
    private Callback callback;
    private View noResult;
    private TextView retryBtn;
    private TextView toastTv;
    /**
     * Read-only label that shows intent-supplied text instead of inputET; tapping it swaps in the
     * editable field through showInputEt.
     */
    private TextView inputETTV;

    private View mBack;
    private RequestCall mHttpCall;
    private ImageView mVoiceIm;

    private ScrollView allScrollView;


    private boolean ttsIsInit = false;
    /**
     * Current direction, 1 for Chinese to English and 2 for English to Chinese. It is overwritten
     * from the intent, by the swap button and by the to field of each translation reply.
     */
    private int defaultType = 1;//默认中文
    private int isCollected = 0;//中英的返回结果是否收藏了

    /**
     * Entry mode from the intent. 1 shows typed input with the history list; 2, 3 and 5 show text
     * and result passed in; 4 runs dictation. Many handlers branch on it.
     */
    private int defalueFrom = 1;
    private View clearLL;
    private View clearTv;

    private String translatorText = null;
    private String dicText = null;

    private int setDefaultType = 1;

    private View soundRl;

    /**
     * The grant check in onRequestPermissionsResult compares the number of results with
     * PERMISSSIONS.length, which is three.
     */
    static final int REQUEST_PERMISSION_CODE = 1;

    static final String[] PERMISSSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};


    //---------------------voice
    private View voiceBar;
    private TextView voiceTv;
    private VoiceView voiceView;
    private View voiView;
    private ImageView voiceImg;
    /**
     * Time of the last silence notice; it starts at 0, so the first onSilent call always posts.
     */
    private long mLastSilentToast;
    private long mSentenceCounter;
    /**
     * Final dictation sentences joined with ", ". initStatus creates it, so it stays null until
     * showVoice has run.
     */
    StringBuilder mBufferResult;
    /**
     * Last trimmed text the watcher sent for translation, used to skip a repeat request for the
     * same text.
     */
    String lastInput = null;

    private IDictationProcessManager mDictationMngr;
    /**
     * Dictation state. startListening moves IDLE, PAUSED or STOPPED to RECORDING, pauseListening
     * moves RECORDING to PAUSED, and stopListening sets STOPPED. It is null until initStatus runs.
     */
    enum WorkingStatus {
        IDLE,// 空闲
        RECORDING,//录音
        PAUSED,
        STOPPED,
    };
    WorkingStatus mWorkingStatus;
    private final Runnable mSilentToast = new Runnable() {
        @Override
        public void run() {
            voiceImg.post(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
    };


    /**
     * Views are bound before the intent is read because showCh2En, showEn2Ch and showRv write to
     * them. The intent must carry a Bundle under "from", which is dereferenced without a null
     * check. initData builds the adapters that initListener registers on. The watcher is attached
     * only in initListener, so the setText done by showRv for modes 2, 3 and 5 sends no request,
     * and the result shown is dic_text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_translate);
        Intent intent = getIntent();
        Bundle mbundle = intent.getBundleExtra("from");
        initView();
        initVoiceView();
        dia = new CustomTrLoadingDialog(this);
        defalueFrom = mbundle.getInt("from", 1);

        if (!TextUtils.isEmpty(mbundle.getString("translator_text"))) {
            translatorText = mbundle.getString("translator_text");
        }
        if (!TextUtils.isEmpty(mbundle.getString("dic_text"))) {
            dicText = mbundle.getString("dic_text");
        }
        // A string built from an int is never empty, so set_type is always applied. A missing key
        // reads as 0, which fails the == 1 test below and starts the screen in English to Chinese.
        if (!TextUtils.isEmpty(mbundle.getInt("set_type") + "")) {
            setDefaultType = mbundle.getInt("set_type");
            defaultType = setDefaultType;
            Logger.i("handy", "default " + defaultType + " setD " + setDefaultType);
        }

        if (defaultType == 1) {
            showCh2En();
        } else {
            showEn2Ch();
        }

        switch (defalueFrom) {
            case 1:

                inputET.setVisibility(View.VISIBLE);
                inputETTV.setVisibility(View.GONE);

                mHistoryRV.setVisibility(View.VISIBLE);
                clearLL.setVisibility(View.VISIBLE);
                Logger.d("handy", "TEXTTANSLATOR");
                break;
            case 2:
            case 3:
            case 5:
                inputETTV.setText(translatorText);
                resultTv.setText(dicText);
                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                mSuggestRV.setVisibility(View.GONE);
                // Copies translatorText into inputET and shows the bottom bar and sound row. No
                // translation request is sent here.
                showRv(translatorText);
                Logger.d("handy", "CAREMATANSLATOR");
                break;
            case 4:
                // Starts dictation at once; showVoice checks the network first and only shows the
                // mic entry when offline.
                showVoice(true);

                Logger.d("handy", "VOICETANSLATOR");
                break;
            default:
                break;
        }

        initData();
        initListener();
        initCallback();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    private void initView() {
        mBack = findViewById(R.id.tab_back);
        mScrollView = (ScrollView) findViewById(R.id.all_scroll);
        // Touching the scroll area hides the keyboard; returning false lets the scroll still
        // handle the touch.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideInput();
                return false;
            }
        });

        noResult = findViewById(R.id.no_result_404);


        noResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        noResult.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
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

        mLlButtomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);

        mDelButton = (SogouImageButton) findViewById(R.id.btn_del);

        mHistoryRV = (LRecyclerView) findViewById(R.id.rv_history);
        clearLL = findViewById(R.id.clear_ll);
        clearTv = findViewById(R.id.clear_tv);

        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUDialog(view);
            }
        });

        mSuggestRV = (LRecyclerView) findViewById(R.id.rv_suggest);


        mHistoryRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Logger.i("handy", "mHistoryRV ontouch ");
                hideInput();
                return false;
            }
        });

        mSuggestRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Logger.i("handy", "mSuggestRV ontouch ");
                hideInput();
                return false;
            }
        });


        // One divider decoration instance is shared by both lists.
        DividerDecoration divider = new DividerDecoration.a_2(this)
                .a(R.dimen.default_divider_height)
                .e(R.color.background_dddddd).a();

        mSuggestRV.addItemDecoration(divider);
        mHistoryRV.addItemDecoration(divider);

        mHistoryRV.setNoMore(false);


        titleKey = (TextView) findViewById(R.id.str_ch);
        titleValue = (TextView) findViewById(R.id.str_en);
        inputETTV = (TextView) findViewById(R.id.home_second_edit_tv);
        inputETTV.setFocusable(true);
        inputETTV.setFocusableInTouchMode(true);
        inputETTV.requestFocus();

        // Tapping the read-only label pauses speech and swaps in the editable field with the
        // keyboard open. The cursor moves to the end of the text.
        inputETTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TTSHelper.getInstance().pause();
                showInputEt();
                showInput();
                voiceImg.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                inputET.setSelection(inputET.getText().length());
            }
        });
        resultTv = (AutofitTextView) findViewById(R.id.tv_result);
        inputET = (UnsavedEditText) findViewById(R.id.home_second_edit);
        llChange = findViewById(R.id.title_translate_change);
        mVoiceIm = (ImageView) findViewById(R.id.voice_im);
        allScrollView = (ScrollView) findViewById(R.id.all_scroll);
    }

    /**
     * The delete-button check reads inputET before the copy, so the button appears only if the
     * field already held text. Copying a non-empty label into inputET fires the watcher, which
     * sends a translation request when online.
     */
    private void showInputEt() {
        inputETTV.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(inputET.getText().toString().trim()))
        mDelButton.setVisibility(View.VISIBLE);
        inputET.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(inputETTV.getText().toString().trim()))
            inputET.setText(inputETTV.getText().toString().trim());
    }

    /**
     * Only mode 1 attaches the history adapter. There the history is read twice: once
     * synchronously so the list fills at once, and again by loaddataFromDb, whose result replaces
     * the data and may also open the keyboard.
     */
    private void initData() {

        mHistoryDataAdapter = new WordHistoryAdapter(this);
        mSugDataAdapter = new SuggestionAdapter(this);
        mLSugRecyclerViewAdapter = new LRecyclerViewAdapter(mSugDataAdapter);
        mLHistoryRLAdapter = new LRecyclerViewAdapter(mHistoryDataAdapter);

        // load defualt data
        if (defalueFrom == 1) {
            mHistoryRV.setAdapter(mLHistoryRLAdapter);
            ArrayList<WordHistory> mDataList = WordHistoryTable.getWordHistoryList();

            if (ListUtils.isNotEmpty(mDataList)) {
                Logger.d("handy", "mHistoryRV " + (mHistoryRV.getVisibility() == View.VISIBLE));
                mHistoryRV.setVisibility(View.VISIBLE);
                if (ListUtils.isNotEmpty(mDataList))
                    clearLL.setVisibility(View.VISIBLE);
                mHistoryDataAdapter.setDataList(mDataList);
            } else {
                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
            }

            loaddataFromDb();
        }

        mHistoryRV.setPullRefreshEnabled(false);

        mSuggestRV.setAdapter(mLSugRecyclerViewAdapter);
        mSuggestRV.setPullRefreshEnabled(false);


        mSugLinearLayoutManager = new LinearLayoutManager(this);
        mHistoryLinearLayoutManager = new LinearLayoutManager(this);
        mSuggestRV.setLayoutManager(mSugLinearLayoutManager);
        mHistoryRV.setLayoutManager(mHistoryLinearLayoutManager);


        if (defalueFrom == 1) {
            inputET.requestFocus();
            mHistoryRV.setLoadMoreEnabled(false);
            mSuggestRV.setLoadMoreEnabled(false);

            // In mode 1 the keyboard is requested 500 ms after setup, not during onCreate.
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
        ClipboardUtils.copy(this, resultTv.getText().toString().trim());
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }


    /**
     * 初始化监听
     */
    private void initListener() {

        // Every action button pauses speech before its own work.
        mCopyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TTSHelper.getInstance().pause();
                disPlay();
                copyClipboard();
            }
        });

        mVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaks the result text and records playType 2; soundIV below speaks the input
                // with playType 1. Both act only when forbid2Click(1500L) returns true.
                if (ForbidOnClickUtils.forbid2Click(1500L))
                    speech(resultTv.getText().toString(), mVoiceBtn, 2);
            }
        });

        // Clears the field before dictation starts. The setText("") runs the watcher's empty
        // branch, which hides the result widgets. showVoice(false) then starts listening.
        mVoiceIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ForbidOnClickUtils.forbid2Click()) {
                    TTSHelper.getInstance().pause();
                    disPlay();
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        inputET.setText("");
                        showVoice(false);
                    } else {
                        ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.no_network_alert));
                    }
                }
            }
        });

        soundIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ForbidOnClickUtils.forbid2Click(1500L))
                    speech(inputET.getText().toString().trim(), soundIV, 1);
            }
        });


        mSetFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TTSHelper.getInstance().pause();
                disPlay();
                gotoFull();
            }
        });


        // Clears input and result. In mode 4 the field is already empty when stopRecover runs, so
        // it takes its empty-text branch: it stops dictation and restores the tap-to-speak prompt.
        mDelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TTSHelper.getInstance().pause();
                disPlay();
                inputET.setText("");
                resultTv.setText("");
                mSuggestRV.setVisibility(View.GONE);
                if (defalueFrom == 4) {
                    mHistoryRV.setVisibility(View.GONE);
                    clearLL.setVisibility(View.GONE);
                    stopRecover(true);
                    mLlButtomBar.setVisibility(View.GONE);
                }
                hideErrView();

            }
        });


        mHistoryDataAdapter.setOnDelListener(new WordHistoryAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // Deletes the row from the table by its source text, then from the list. Rows
                // after pos are rebound so their positions stay right. With 5 rows and pos 1, the
                // list drops to 4 and rows 1 to 3 are rebound; deleting the last row, where pos
                // equals the new size, needs no rebind.
                Logger.i("handy", "pos " + pos + " mHistoryDataAdapter.getDataList().size() " + mHistoryDataAdapter.getDataList().size() + mHistoryDataAdapter.getDataList().get(pos).getSource());
                Logger.d("handy", "del " + WordHistoryTable.delWordHistory(mHistoryDataAdapter.getDataList().get(pos).getSource()));
                mHistoryDataAdapter.getDataList().remove(pos);
                mHistoryDataAdapter.notifyItemRemoved(pos);
                if (pos != mHistoryDataAdapter.getDataList().size()) {
                    mHistoryDataAdapter.notifyItemRangeChanged(pos, mHistoryDataAdapter.getDataList().size() - pos);
                }
                // The clear-all row is hidden once the last history row is gone.
                if(ListUtils.isEmpty(mHistoryDataAdapter.getDataList()))
                clearLL.setVisibility(View.GONE);
            }

            @Override
            public void onUnCollect(int pos) {
                // Needs login. It sends status 0 to the server through loadFavorOrUnFavor and
                // updates the local row matched by source text.
                if (LoginSogouManager.getInstance().isLogin()) {
                    //取消收藏
                    loadFavorOrUnFavor(pos, 0, null, null);
                    isCollected = 0;
                    WordHistoryTable.updateCollectStatus(mHistoryDataAdapter.getDataList().get(pos).getSource(), 0);
                } else {
                    // 未登录
                    CustomAlertDialog.showDialogWithoutTitle(getApplicationContext(), "请先登录", new SimpleCallback());
                }

            }

            @Override
            public void onCollect(int pos) {
                // Same as uncollect but with status 1. Without login it shows both a toast and the
                // login dialog.
                if (LoginSogouManager.getInstance().isLogin()) {
                    //加入收藏
                    loadFavorOrUnFavor(pos, 1, null, null);
                    isCollected = 1;
                    WordHistoryTable.updateCollectStatus(mHistoryDataAdapter.getDataList().get(pos).getSource(), 1);

                } else {
                    // 未登录
                    ToastUtils.show(getApplicationContext(), "请登录");
                    CustomAlertDialog.showDialogWithoutTitle(getApplicationContext(), "请先登录", new SimpleCallback());
                }
            }

            @Override
            public void onClick(int pos) {
                historyItemOnclick(pos);
            }
        });

        // Only taps act on suggestion rows; the swipe callbacks do nothing.
        mSugDataAdapter.setOnDelListener(new SuggestionAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {


            }

            @Override
            public void onTop(int pos) {
            }

            @Override
            public void onClick(int pos) {
                sugItemOnclick(pos);
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         goBack();
                                     }
                                 }
        );

        // Resends with the current defaultType instead of auto and marks the reply for history and
        // the result controls. With empty input no request goes out and the delete button is shown
        // instead.
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TTSHelper.getInstance().pause();
                disPlay();
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    isShowSucUI = true;
                    isShowSugg = false;
                    isNeedHistory = true;
                    hideInput();
                    if (!TextUtils.isEmpty(inputET.getText().toString().trim())) {
                        showLoading();
                        loadTranslatorDate(inputET.getText().toString().trim(), defaultType);

                        mHistoryRV.setVisibility(View.GONE);
                        clearLL.setVisibility(View.GONE);
                        mSuggestRV.setVisibility(View.GONE);
                        noResult.setVisibility(View.GONE);

                    } else {
                        mDelButton.setVisibility(View.VISIBLE);

                    }
                    if (defalueFrom == 4) {
                        mVoiceIm.setVisibility(View.VISIBLE);
                        mVoiceImRl.setVisibility(View.VISIBLE);

                    }

                } else {
                    ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.no_network_alert));
                }
            }
        });

        // Flips the direction first so the request uses the new defaultType; the reply's to field
        // may set the labels again. In mode 4 dictation is stopped unless the status is STOPPED,
        // and a null status also counts as not stopped.
        llChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TTSHelper.getInstance().pause();
                disPlay();
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    isShowSucUI = true;
                    if (defaultType == 1) {
                        showEn2Ch();
                    } else {
                        showCh2En();
                    }
                    if (!TextUtils.isEmpty(inputET.getText().toString().trim())) {
                        showLoading();
                        loadTranslatorDate(inputET.getText().toString().trim(), defaultType);

                        mHistoryRV.setVisibility(View.GONE);
                        clearLL.setVisibility(View.GONE);
                        mSuggestRV.setVisibility(View.GONE);
                    } else {
                        mDelButton.setVisibility(View.GONE);

                    }
                    if (defalueFrom == 4) {
                        mVoiceIm.setVisibility(View.VISIBLE);
                        mVoiceImRl.setVisibility(View.VISIBLE);
                        if (mWorkingStatus != WorkingStatus.STOPPED)
                            stopRecover(true);
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), getApplicationContext().getString(R.string.no_network_alert));
                }

            }
        });

        // Any IME action runs inputFinish with the result controls armed. Returning true consumes
        // the action.
        inputET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                Logger.e("handy", "onEditorAction");
                isShowSucUI = true;
                inputFinish();
                return true;
            }
        });
        //修改输入上限
        inputET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
        // The length filter caps the field at 5000 characters before the watcher is attached.
        inputET.addTextChangedListener(watcher);
        // Tapping the field hides the result controls, and outside mode 4 also hides the voice
        // entry icon. For empty text the delete button is hidden and the cursor goes to the end.
        inputET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TTSHelper.getInstance().pause();
                disPlay();
                mLlButtomBar.setVisibility(View.GONE);
                if(defalueFrom!=4) {
                    mVoiceIm.setVisibility(View.GONE);
                    mVoiceImRl.setVisibility(View.GONE);
                }
                soundRl.setVisibility(View.GONE);
                if (TextUtils.isEmpty(inputET.getText().toString().trim())) {
                    mDelButton.setVisibility(View.GONE);
                    inputET.setSelection(inputET.getText().length());
                }
            }
        });
    }

    private void gotoFull() {
        Intent intent = new Intent(this, FullActivity.class);
        Bundle bundle = new Bundle();
        // The full-screen activity receives the trimmed result in a Bundle stored under "result",
        // inside an extra also named "result".
        bundle.putString("result", resultTv.getText().toString().trim());
        intent.putExtra("result", bundle);
        startActivity(intent);
    }

    private void goBack() {
        // Hides the keyboard, stops dictation in mode 4, then finishes 500 ms later. Nothing
        // happens when forbid2Click returns false.
        if (ForbidOnClickUtils.forbid2Click()) {
            Logger.i("handy", "goback");
            hideInput();
            if (defalueFrom == 4) {

                stopRecover(true);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    /**
     * 初始化翻译结果的回调
     */
    private void initCallback() {
        // The reply body is parsed as JSON: dit holds the translated text and to holds the target
        // language. The loading dialog is dismissed before the result is set.
        callback = new Callback() {
            @Override
            public void onResponse(Response response) {
                String dit = null;
                try {
                    JSONObject mJSONObject = new JSONObject(response.body().toString());

                    dit = mJSONObject.optString("dit");
                    String to = mJSONObject.optString("to");
                    // A to value without "en" switches the labels to English to Chinese; otherwise
                    // Chinese to English. An auto request therefore takes on the direction the
                    // server reports.
                    if (!to.contains("en")) {
                        showEn2Ch();
                    } else {
                        showCh2En();
                    }

                    if (isNeedHistory) {
                        WordHistory mWordHistory = new WordHistory();
                        // The history source is the field as it reads when the reply arrives, not
                        // the text that was sent.
                        mWordHistory.setSource(inputET.getText().toString().trim());
                        mWordHistory.setFrom(mJSONObject.optString("from"));
                        mWordHistory.setText(dit);
                        mWordHistory.setTo(to);
                        mWordHistory.setIsShow(0);
                        saveToDB(mWordHistory);

                        isNeedHistory = false;
                    }

                    dismissDia();
                    resultTv.setText(dit);
                    if (isShowSucUI) {
                        showRightUI();
                    }


                } catch (Exception e) {
                    // On any exception the error view appears and the result gets dit as far as it
                    // was parsed, which is null if parsing failed before dit was read.
                    resultTv.setText(dit);
                    e.printStackTrace();
                    showErr();
                    dismissDia();
                }
            }


        };


    }

    private void showRightUI() {
        // Clears the one-shot flag. hideErrView also hides the keyboard and drops focus from the
        // field.
        isShowSucUI = false;
        hideErrView();
        soundRl.setVisibility(View.VISIBLE);
        mLlButtomBar.setVisibility(View.VISIBLE);
    }

    private void showErr() {
        noResult.setVisibility(View.VISIBLE);
    }

    private void hideErrView() {
        noResult.setVisibility(View.GONE);
        hideInput();
        inputET.clearFocus();
    }

    /**
     * 切换成中英翻译
     */
    private void showCh2En() {
        // Besides swapping labels, sets AREA to 0, which the next startListening passes to the
        // dictation builder and which selects the Chinese prompts.
        titleKey.setText(getText(R.string.title_ch));
        titleValue.setText(getText(R.string.title_en));
        defaultType = Ch2EnType;
        AREA = 0;
        toastTv.setText("点击麦克风说中文");

    }

    /**
     * 切换成英中
     */
    private void showEn2Ch() {
        // Sets AREA to 2, so later dictation is built for English and the prompts switch to
        // English.
        titleKey.setText(getText(R.string.title_en));
        titleValue.setText(getText(R.string.title_ch));
        defaultType = En2ChType;
        AREA = 2;
        toastTv.setText("点击麦克风说英文");
    }

    /**
     * 初始加载历史记录
     */
    private void loaddataFromDb() {
        Logger.d("handy", "loaddataFromDb");
        // The table is read in doInBackground and applied in onPostExecute. A non-empty list shows
        // the history and clear row and opens the keyboard; an empty one hides both.
        com.taltevel.common.async.BackgroundTasks.execute(new com.taltevel.common.async.BackgroundTasks.Task<ArrayList<WordHistory>>() {

            @Override
            public ArrayList<WordHistory> doInBackground() {
                Logger.i("handy", "doInBackground");
                ArrayList<WordHistory> mDataList = WordHistoryTable.getWordHistoryList();
                return mDataList;
            }

            @Override
            public void onPostExecute(ArrayList<WordHistory> result) {
                Logger.d("handy", "mHistoryRV" + (mHistoryRV.getVisibility() == View.VISIBLE));
                if (ListUtils.isNotEmpty(result)) {
                    mHistoryRV.setVisibility(View.VISIBLE);
                    clearLL.setVisibility(View.VISIBLE);
                    showInput();
                } else {
                    mHistoryRV.setVisibility(View.GONE);
                    clearLL.setVisibility(View.GONE);
                }

                mHistoryDataAdapter.setDataList(result);
            }
        });

    }

    private void saveToDB(WordHistory wordHistory) {

        // The returned success flag is only logged; a failed insert changes nothing on screen.
        boolean isSucess = WordHistoryTable.addWordHistory(this, wordHistory);

        Logger.d("handy", "saveToDB " + wordHistory.toString() + "  " + isSucess);

    }

    private static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logger.i("handy", "onTextChanged");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Logger.i("handy", "beforeTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When offline the watcher does nothing at all, so the previous result and widgets
            // stay as they were.
            boolean isNetWorkUnalive = false;
            isNetWorkUnalive = !NetworkUtils.isNetworkAvailable(getApplicationContext());

            try {
                if (!isNetWorkUnalive) {
                    //字数验证
                    if (inputET.getText().length() >= 5000) {
                        // Because of the 5000-character filter this runs only when the field is
                        // exactly full; the text is still translated below.
                        ToastUtils.show(getApplicationContext(), "文字长度超过5000字超出部分无法翻译");
                        mHistoryRV.setVisibility(View.GONE);
                        clearLL.setVisibility(View.GONE);
                    }


                    noResult.setVisibility(View.GONE);

                    // In mode 4 the voice entry icon stays visible while text changes.
                    if (defalueFrom != 4) {
                        mVoiceImRl.setVisibility(View.GONE);
                        mVoiceIm.setVisibility(View.GONE);
                    }
                    mLlButtomBar.setVisibility(View.GONE);
                    soundRl.setVisibility(View.GONE);
                    Logger.i("handy", "afterTextChanged" + inputET.getText().toString().trim());
                    if (!TextUtils.isEmpty(inputET.getText().toString().trim())) {

                        if (defalueFrom != 4) {
                            mDelButton.setVisibility(View.VISIBLE);
                        }

                        resultTv.setVisibility(View.VISIBLE);
                        mHistoryRV.setVisibility(View.GONE);
                        clearLL.setVisibility(View.GONE);


                        // Suggestions are fetched only for trimmed text under 100 characters and
                        // only when isShowSugg is true. The flag is then reset to true, so a
                        // suppression lasts for one change.
                        if (isShowSugg) {
                            if (inputET.getText().toString().trim().length() >= 100) {
                                //TODO 大文本长度关联
                            } else {
                                loadSuggestionDate(inputET.getText().toString().trim(), 0);
                            }

                        } else {
                            mSuggestRV.setVisibility(View.GONE);
                        }

                        isShowSugg = true;
                        // Outside mode 4 an unchanged trimmed text sends no request and only
                        // closes the loading dialog. For example, tapping a history row whose text
                        // equals lastInput opens the dialog, setText lands here, and the dialog is
                        // dismissed. In mode 4 every change is resent.
                        if (inputET.getText().toString().trim().equals(lastInput) && defalueFrom != 4) {

                            dismissDia();
                        } else {
                            // Direction 0 makes getType send auto, so typed text is detected by
                            // the server rather than sent with defaultType.
                            loadTranslatorDate(inputET.getText().toString().trim(), 0);
                            lastInput = inputET.getText().toString().trim();
                        }


                    } else {

                        mLlButtomBar.setVisibility(View.GONE);
                        mDelButton.setVisibility(View.GONE);

                        Logger.i("handy", "afterTextChanged mHistoryRV.setVisibility(View.VISIBLE) ");
                        resultTv.setText("");

                        resultTv.setVisibility(View.GONE);

                        mSugDataAdapter.clear();
                        mSuggestRV.setVisibility(View.GONE);

                        Logger.d("handy", "mHistoryRV" + (mHistoryRV.getVisibility() == View.VISIBLE));
                        // With the field emptied the history is reread from the table. It is shown
                        // again only in mode 1 and only when non-empty.
                        ArrayList<WordHistory> mDataList = WordHistoryTable.getWordHistoryList();
                        if (ListUtils.isEmpty(mDataList)) {
                            mHistoryRV.setVisibility(View.GONE);
                            clearLL.setVisibility(View.GONE);
                        }

                        if (ListUtils.isNotEmpty(mDataList)&&defalueFrom==1) {
                            Logger.d("handy", "mHistoryRV" + (mHistoryRV.getVisibility() == View.VISIBLE));
                            mHistoryRV.setVisibility(View.VISIBLE);
                            if (ListUtils.isNotEmpty(mDataList))
                                clearLL.setVisibility(View.VISIBLE);
                            mHistoryDataAdapter.setDataList(mDataList);
                        } else {
                            mHistoryRV.setVisibility(View.GONE);
                            clearLL.setVisibility(View.GONE);
                        }


                    }
                    // Mode 4 never shows the delete button after an edit.
                    if (defalueFrom == 4) {
                        mDelButton.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Start of playback calls showPlay; completion, end, error and pause call disPlay.
     */
    TTSPlayerListener ttsPlayerListener = new TTSPlayerListener() {
        @Override
        public void onSegSyn(String[] strings, float[] floats, byte[] bytes) {

        }

        @Override
        public void onSynEnd(Float aFloat) {

        }

        @Override
        public void onComplete() {
            disPlay();
        }

        @Override
        public void onError(int i) {
            disPlay();
        }

        @Override
        public void onStart() {
            showPlay();
        }

        @Override
        public void onEnd(String s) {
            disPlay();
        }


        @Override
        public void onPause() {
            disPlay();
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onSpeakProgress(Float aFloat) {

        }
    };

    private void showPlay(ImageView soundIV) {
    }

    private void disPlay(ImageView soundIV) {
    }

    /**
     * Which text was last spoken: 1 for the input, 2 for the result; speech sets it.
     */
    int playType = 1;

    private void showPlay() {
        try {
            switch (playType) {
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void disPlay() {
    }


    private static boolean isRule(String string) {
        //只能输入中文  英文 空格
        return string.toString().matches("[\u4e00-\u9fa5]+") || string.toString().matches("[a-zA-Z /]+");
    }

    /**
     * doPost
     *
     * @param request
     */
    private void loadTranslatorDate(String request, int dirction) {

        // Builds a form-encoded body. The source language comes from getType, requestId is the
        // current time in milliseconds, and uuid is the login user's id. The one-argument
        // URLEncoder.encode uses the platform's default charset. The reply goes to the shared
        // callback.
        String url = "from=" + getType(dirction) + "&text=" + URLEncoder.encode(request) +
                "&fr=fanyiapp_android&pid=板块" +
                "&uuid=" + URLEncoder.encode(String.valueOf(LoginSogouManager.getInstance().getUserId())) +
                "&requestId=" + System.currentTimeMillis();
        loaddata.doPostTranslator(this, "http://translator.example/reventondc/machineTranslate", url, callback);


    }

    /**
     * Maps 1 to zh-CHS and 2 to en; 0 or any other value gives auto. The watcher's call with 0
     * sends from=auto, while retry with defaultType 2 sends from=en.
     */
    private String getType(int dirction) {
        String type = "auto";
        switch (dirction) {
            case 1:
                type = "zh-CHS";
                break;
            case 2:
                type = "en";
                break;
            default:
                break;
        }
        return type;
    }

    private void loadSuggestionDate(String request, int dirction) {
        // The key is URL-encoded into the query; results arrive in the callback below.
        loaddata.getSuggestion(this, "http://suggest.example/sugg/ajaj_json.jsp?key=" + URLEncoder.encode(request)
                        + "&type=fanyi&ie=utf8&ori=yes&pr=web",
                new Callback<String>() {
                    @Override
                    public void onResponse(Response<String> response) {
                        try {
                            if (response.body() != null && response.body().length() != 0 && isShowSugg) {
                                // The reply is a JSON array whose element 1 holds the suggestion
                                // strings, and each becomes one SuggestionItem title. If element 1
                                // is missing, optJSONArray gives null, the loop throws, and the
                                // catch hides the list.
                                JSONArray details = new JSONArray(response.body()).optJSONArray(1);
                                List<SuggestionItem> mDataList = new ArrayList<>();
                                for (int i = 0; i < details.length(); i++) {
                                    SuggestionItem mSuggestionItem = new SuggestionItem();
                                    mSuggestionItem.title = details.opt(i).toString();
                                    mDataList.add(mSuggestionItem);
                                    Logger.i("handy", mSuggestionItem.title);
                                }
                                Logger.d("handy", "isShowSugg " + isShowSugg);
                                // The list shows only outside mode 4, with isShowSugg still true
                                // and the field non-empty. So a reply that lands after the field
                                // was cleared or an item was picked is discarded.
                                if (defalueFrom != 4 && ListUtils.isNotEmpty(mDataList) && isShowSugg && !TextUtils.isEmpty(inputET.getText().toString().trim())) {
                                    mSuggestRV.setVisibility(View.VISIBLE);
                                    mSugDataAdapter.setDataList(mDataList);
                                } else {
                                    mSugDataAdapter.clear();
                                    mSuggestRV.setVisibility(View.GONE);
                                }

                                if(defalueFrom == 4){
                                    mVoiceImRl.setVisibility(View.VISIBLE);
                                    mVoiceIm.setVisibility(View.VISIBLE);
                                }

                                isShowSugg = true;
                            } else {
                                Logger.w("handy", "body is null");

                                mSuggestRV.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            isShowSugg = true;
                            mSuggestRV.setVisibility(View.GONE);

                        }

                    }
                });
    }

    private void speech(String input, ImageView soundIV, int ch) {

        if (TTSHelper.getInstance() != null) {
            Logger.d("handy", "speech " + ttsIsInit);
            // TTS is initialised once, lazily. If init returns false, ttsIsInit stays false and
            // the next tap tries again.
            if (!ttsIsInit) {
                ttsIsInit = TTSHelper.getInstance().init(this, ttsPlayerListener);
            }

            // Empty text is not spoken, and playType changes only when playback is started.
            if (ttsIsInit && !TextUtils.isEmpty(input)) {
                TTSHelper.getInstance().play(input, null);
                playType = ch;
                showPlay();

            }
        }

    }

    private void showInput() {
                inputET.requestFocus();
                InputMethodManager imm = (InputMethodManager) inputET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED asks for the keyboard even when the field has focus without a user
                // tap.
                imm.showSoftInput(inputET, InputMethodManager.SHOW_FORCED);
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the keyboard is hidden for this window wherever focus
        // is.
        imm.hideSoftInputFromWindow(inputET.getWindowToken(), 0);
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().invalidate();
    }

    private void inputFinish() {
        // Empty input does nothing; offline shows a toast. The request uses auto direction.
        // isShowSugg=false discards any suggestion reply still in flight, and isNeedHistory makes
        // the reply be saved.
        if (!TextUtils.isEmpty(inputET.getText().toString().trim())) {

            if (NetworkUtils.isNetworkAvailable(this)) {
                //进行网络请求 取结果
                showLoading();
                hideInput();

                loadTranslatorDate(inputET.getText().toString().trim(), 0);
                mSuggestRV.setVisibility(View.GONE);
                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                if (defalueFrom == 4) {

                    mVoiceImRl.setVisibility(View.VISIBLE);
                    mVoiceIm.setVisibility(View.VISIBLE);
                }

                isShowSugg = false;
                isNeedHistory = true;
            } else {
                ToastUtils.show(this, getString(R.string.no_network_alert));
            }
        }
    }


    private void sugItemOnclick(int pos) {
        // No request is sent here: setText fires the watcher, which sends it, or dismisses the
        // loading dialog if the text equals lastInput outside mode 4. isShowSugg is cleared after
        // setText, so suggestions already requested for this text are discarded when they arrive.
        if (NetworkUtils.isNetworkAvailable(this)) {
            //进行网络请求 取结果
            showLoading();
            isShowSucUI = true;
            //请求成功展示UI
            inputET.setText(mSugDataAdapter.getDataList().get(pos).title);

            hideInput();

            // Moves the cursor to the end of the text just set.
            Selection.setSelection(inputET.getText(), inputET.length());

            isShowSugg = false;//点击关联词没必要显示
            isNeedHistory = true;
            mHistoryRV.setVisibility(View.GONE);
            clearLL.setVisibility(View.GONE);
        } else {
            ToastUtils.show(this, getString(R.string.no_network_alert));
        }
    }

    private void historyItemOnclick(int pos) {
        // Works like sugItemOnclick: the watcher sends the request for the history text, and the
        // reply is shown and stored again.
        if (NetworkUtils.isNetworkAvailable(this)) {
            //进行网络请求 取结果
            showLoading();
            isShowSucUI = true;
            inputET.setText(mHistoryDataAdapter.getDataList().get(pos).getSource());

            hideInput();

            Selection.setSelection(inputET.getText(), inputET.length());

            isShowSugg = false;//点击历史记录没必要显示关联词
            isNeedHistory = true;
            mHistoryRV.setVisibility(View.GONE);
            clearLL.setVisibility(View.GONE);

            if(defalueFrom == 4){


            }
        } else {
            ToastUtils.show(this, getString(R.string.no_network_alert));
        }
    }

    private void showRv(String input) {
        // Shows the editable field with the passed text and the result controls, with history and
        // suggestions hidden. It also clears both request flags so no later reply is stored.
        Logger.d("handy", "showRv");
        inputET.setVisibility(View.VISIBLE);
        inputET.setText(input);

        isShowSugg = false;
        isNeedHistory = false;
        mHistoryRV.setVisibility(View.GONE);
        clearLL.setVisibility(View.GONE);
        mSuggestRV.setVisibility(View.GONE);
        mLlButtomBar.setVisibility(View.VISIBLE);
        if(defalueFrom == 4){

            mVoiceImRl.setVisibility(View.VISIBLE);
            mVoiceIm.setVisibility(View.VISIBLE);
        }
        soundRl.setVisibility(View.VISIBLE);
    }
//----------------------voice


    private void initVoiceView() {
        voiceBar = findViewById(R.id.voiceBar);
        mVoiceImRl = findViewById(R.id.voice_im_rl);
        voiView = findViewById(R.id.rl_voice_view);
        voiceView = (VoiceView) findViewById(R.id.wave_speech);
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        voiceImg = (ImageView) findViewById(R.id.iv_speech_search_mik);
        // With empty input the mic only repeats the speak prompt for AREA. Otherwise it shows
        // loading, stops dictation in mode 4, and sets isStop so the next partial result does not
        // overwrite the field.
        voiceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d("handy","");
                if (ForbidOnClickUtils.forbid2Click()) {
                    TTSHelper.getInstance().pause();
                    disPlay();
                    if (TextUtils.isEmpty(inputET.getText().toString().trim())) {
                        //提示说话
                        String title = AREA == 0 ? "请说中文" : "Please speak English";
                        toastTv.setText(title);
                        toastTv.setVisibility(View.VISIBLE);

                    } else {
                        showLoading();
                        if (defalueFrom == 4) {
                            stopRecover(false);
                        }
                        isStop = true;
                        showInputEt();
                    }
                }
            }
        });
        voiceTv = (TextView) findViewById(R.id.voiceTv);
    }

    /**
     * Recognition area sent to the dictation builder: 0 for Chinese, 2 for English, set by
     * showCh2En and showEn2Ch.
     */
    int AREA = 0;

    private void showVoice(boolean isFinish) {
        // Online, this hides the lists, shows the voice bar and prompt, resets status and buffer,
        // then starts listening. Offline, it shows the mic entry with a tap prompt and a
        // no-network toast.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            mDelButton.setVisibility(View.GONE);
            isVoiceShow = true;

            isShowSugg = false;
            isNeedHistory = false;

            mHistoryRV.setVisibility(View.GONE);
            clearLL.setVisibility(View.GONE);
            mSuggestRV.setVisibility(View.GONE);
            voiceBar.setVisibility(View.VISIBLE);
            voiView.setVisibility(View.VISIBLE);

            if (AREA == 0) {
                toastTv.setText("请说中文");
            } else {
                toastTv.setText("Please speak English");
            }
            toastTv.setVisibility(View.VISIBLE);
            mVoiceImRl.setVisibility(View.GONE);
            mVoiceIm.setVisibility(View.GONE);
            mLlButtomBar.setVisibility(View.GONE);

            Logger.i("handy", "permissin true");
            // initStatus must run first: startListening needs a non-null status, and onResult and
            // onEnd need the buffer.
            initStatus();

            LogUtil.setDebug(true);
            startListening();

        } else {
            mHistoryRV.setVisibility(View.GONE);
            clearLL.setVisibility(View.GONE);
            mSuggestRV.setVisibility(View.GONE);
            mLlButtomBar.setVisibility(View.GONE);

            if (AREA == 0) {
                toastTv.setText("点击麦克风说中文");
            } else {
                toastTv.setText("点击麦克风说英文");
            }
            toastTv.setVisibility(View.VISIBLE);
            mVoiceImRl.setVisibility(View.VISIBLE);
            mVoiceIm.setVisibility(View.VISIBLE);
            ToastUtils.show(this, getApplicationContext().getString(R.string.no_network_alert));
        }

    }

    private long startTime = 0;

    /**
     * Ends dictation and restores the screen, choosing the layout by whether the field holds text.
     * Errors are only logged.
     */
    private void stopRecover(boolean finish) {
        //恢复为没有语音
        try {
            Logger.d("handy", "stopRecover");
            if (!TextUtils.isEmpty(inputET.getText().toString())) {
                stopListening();
                toastTv.setVisibility(View.GONE);
                voiceBar.setVisibility(View.GONE);
                voiView.setVisibility(View.GONE);


                // Rewriting the field fires the watcher, and in mode 4 the lastInput check is
                // skipped, so a translation request goes out even for unchanged text. isShowSugg
                // and isNeedHistory are assigned after this, so they govern the reply and the next
                // edit, not this watcher run.
                inputET.setText(inputET.getText().toString().trim());

                hideInput();

                if (defalueFrom == 4) {
                    mVoiceImRl.setVisibility(View.VISIBLE);
                    mVoiceIm.setVisibility(View.VISIBLE);
                }
                mLlButtomBar.setVisibility(View.VISIBLE);
                mSuggestRV.setVisibility(View.GONE);
                isShowSugg = false;
                isNeedHistory = true;
                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                soundRl.setVisibility(View.VISIBLE);
                mDelButton.setVisibility(View.GONE);

            } else {


                stopListening();

                if (AREA == 0) {
                    toastTv.setText("点击麦克风说中文");
                } else {
                    toastTv.setText("点击麦克风说英文");
                }
                toastTv.setVisibility(View.VISIBLE);

                voiceBar.setVisibility(View.GONE);
                voiView.setVisibility(View.GONE);


                // Empty-text branch: the prompt returns and the result controls stay hidden. The
                // field is rewritten here as well, which runs the watcher's empty branch.
                inputET.setText(inputET.getText().toString().trim());

                hideInput();

                if (defalueFrom == 4) {
                    mVoiceImRl.setVisibility(View.VISIBLE);
                    mVoiceIm.setVisibility(View.VISIBLE);
                }
                mLlButtomBar.setVisibility(View.GONE);
                mSuggestRV.setVisibility(View.GONE);
                isShowSugg = false;
                isNeedHistory = true;
                mHistoryRV.setVisibility(View.GONE);
                clearLL.setVisibility(View.GONE);
                soundRl.setVisibility(View.GONE);
                mDelButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e("handy", e.toString());
        }
    }
    /**
     * Set when the mic stops dictation with text present; onPartialResult skips one update and
     * clears it.
     */
    private boolean isStop = false;
    /**
     * Acts only on the mic view and only when setListeners has registered this activity. It starts
     * or stops dictation according to mWorkingStatus.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_speech_search_mik) {
            switch (mWorkingStatus) {
                case IDLE:
                    if (ForbidOnClickUtils.forbid2Click())
                        startListening();
                    break;
                case RECORDING:
                    stopRecover(true);
                    break;
                case PAUSED:
                case STOPPED:
                    if (ForbidOnClickUtils.forbid2Click())
                        startListening();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the keyboard and resets the wave to zero when recognition begins.
     */
    @Override
    public void onBegin() {
        Logger.d("handy", "onBegin ");
        LogUtil.log("onBegin.");
        hideInput();
        voiceView.updateAmplitude(0);
    }

    /**
     * Posted to voiceImg so the field update and release run on the UI thread. The field gets only
     * the joined final sentences, so any partial text still showing is replaced.
     */
    @Override
    public void onEnd(int status, Exception e, long time) {
        LogUtil.log("onEnd.");

        Logger.d("handy", status + "onEnd " + e.toString());

        voiceImg.post(new Runnable() {
            @Override
            public void run() {
                inputET.setText(mBufferResult.toString());
                mDictationMngr.release();
            }


        });
    }


    /**
     * Posts mSilentToast at most once every 5000 ms. With mLastSilentToast at 0 the first call
     * posts, and a call 3 seconds later does not.
     */
    @Override
    public void onSilent() {
        if (System.currentTimeMillis() - mLastSilentToast > 5000) {
            voiceImg.post(mSilentToast);
            mLastSilentToast = System.currentTimeMillis();
        }
    }

    /**
     * Any recognition error stops dictation on the UI thread. Exceptions or errors from posting
     * are only logged.
     */
    @Override
    public void onError(final String usrData, final int errorCode, final int duration,
                        final Exception e) {
        try {
            if (voiceImg != null)
                voiceImg.post(new Runnable() {
                    @Override
                    public void run() {
                        stopRecover(true);
                    }


                });
        } catch (Exception mE) {
            Logger.e("handy", mE.toString());
        } catch (Throwable mE) {
            Logger.e("handy", mE.toString());
        }
    }

    /**
     * Each non-empty final sentence is appended to mBufferResult with ", " between sentences, so
     * "hello" then "world" gives "hello, world". This callback does not write the field itself.
     */
    @Override
    public void onResult(final String text, final long begin, final long end) {
        Logger.e("handy", "onResult ");
        voiceImg.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text)) {
                    toastTv.setVisibility(View.GONE);
                    String.format("[句子%d: (%.1f ~ %.1f) | %s]\n", ++mSentenceCounter,
                            begin / 16000.0, end / 16000.0, text);
                    if (mBufferResult.length() > 0) {
                        mBufferResult.append(", ");
                    }
                    mBufferResult.append(text);
                    showInputEt();
                    if(!isStop) {
                    }
                }
            }
        });
    }

    /**
     * The field shows the finals followed by the current partial text, unless isStop is set;
     * isStop is cleared after any non-empty partial.
     */
    @Override
    public void onPartialResult(final String text, long begin, final int curIndex) {
        Logger.e("handy", "onPartialResult ");
        voiceImg.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text)) {
                    toastTv.setVisibility(View.GONE);
                    showInputEt();
                    if(!isStop) {
                        inputET.setText(mBufferResult.toString() + text);
                    }
                    isStop = false;
                }
            }
        });
    }


    @Override
    public void onRawAudio(short[] _short, long l) {

    }

    /**
     * The wave is updated only while RECORDING, so volume reports after a pause or stop are
     * ignored.
     */
    @Override
    public void onVolume(final double _VOL) {
        //正处于录音状态才更新
        if (mWorkingStatus == WorkingStatus.RECORDING) {
            voiceView.updateAmplitude(_VOL);
        }
    }

    //---------------------VOICE

    public void checkPermission(Context context) {
        // 检查权限
        if (!hasPermisssion(context, PERMISSSIONS)) {
            // Requests all three permissions together when any one is missing. The answer arrives
            // in onRequestPermissionsResult under REQUEST_PERMISSION_CODE.
            ActivityCompat.requestPermissions(this, PERMISSSIONS, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true; it also returns true
     * for a null context or array. Otherwise it returns false at the first permission not granted.
     */
    public static boolean hasPermisssion(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否允许所有必要权限
            if (context != null && permissions != null) {
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Logger.i("handy", "onRequestPermissionsResult " + requestCode);
        // All are granted only if the result count equals PERMISSSIONS.length and each result is
        // granted. A cancelled request returns an empty array and counts as refused. Refusal
        // writes a string resource into the field, which fires the watcher.
        boolean hasAllPermissions = false;
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                if (grantResults.length == PERMISSSIONS.length) {
                    hasAllPermissions = true;
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            hasAllPermissions = false;
                            break;
                        }
                    }
                }
                if (!hasAllPermissions) {
                    inputET.setText(getResources().getText(R.string.safe_certificate));
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public void setListeners() {
        // Replaces the mic listener installed in initVoiceView with this activity's onClick.
        voiceImg.setOnClickListener(this);
    }

    public void initStatus() {
        // Resets to IDLE and starts an empty sentence buffer; showVoice calls it before each
        // startListening.
        mWorkingStatus = WorkingStatus.IDLE;
        mBufferResult = new StringBuilder();
    }

    public void startListening() {
        try {
            long time = System.currentTimeMillis();
            startTime = time;
            LogUtil.log("startlistening,mWorkingStatus:" + mWorkingStatus);
            // A null status fails every test here, so nothing starts before initStatus. Each start
            // builds a new manager with the current AREA. The status becomes RECORDING before
            // start, so onVolume draws from the first report.
            if (mWorkingStatus == WorkingStatus.IDLE || mWorkingStatus == WorkingStatus.PAUSED || mWorkingStatus == WorkingStatus.STOPPED) {
                mDictationMngr = DictationProcessManager.newBuilder(System.currentTimeMillis(), this.getApplicationContext())
                        .setArea(AREA).build();
                mDictationMngr.registerDictationProcessListener(this);
                mWorkingStatus = WorkingStatus.RECORDING;
                mDictationMngr.start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void pauseListening() {
        // Pauses only from RECORDING; other states are left as they are.
        if (mWorkingStatus == WorkingStatus.RECORDING) {
            mWorkingStatus = WorkingStatus.PAUSED;
            mDictationMngr.pause();
        }
    }

    public void stopListening() {
        try {
            // STOPPED is set whenever a manager exists, even if it was never started; exceptions
            // from stop are printed and ignored.
            if (mDictationMngr != null) {
                mWorkingStatus = WorkingStatus.STOPPED;
                mDictationMngr.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void cleanUp() {
        try {
            Logger.d("handy", "cleanUp");
            // Unregisters this listener, stops, then drops the manager, so a later startListening
            // builds a new one.
            if (mDictationMngr != null) {
                mDictationMngr.unRegisterDictationProcessListener(this);
                stopListening();
                mDictationMngr = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        Logger.d("handy", "onBackPressed");
        if (ForbidOnClickUtils.forbid2Click()) {

        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases TTS and the dictation manager before the activity is torn down.
        TTSHelper.getInstance().release();
        cleanUp();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        Logger.i("handy", "onPause");
        // Leaving the screen pauses speech and, in mode 4, ends dictation through stopRecover.
        TTSHelper.getInstance().pause();
        disPlay();
        if (defalueFrom == 4)
            stopRecover(true);
        hideInput();
        Logger.d("handy", "onPause CAREMATANSLATOR" + (mHistoryRV.getVisibility() == View.VISIBLE));

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 4 Back runs goBack and returns false, so the screen closes through the delayed
        // finish. In other modes it finishes at once and still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (defalueFrom == 4) {
                Logger.d("handy", "onKeyDown");
                goBack();
                return false;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadFavorOrUnFavor(final int pos, int isCollected, String url, RequestBody requestBody) {
        Logger.d("handy", "loadFavorOrUnFavor ");

        // Builds a one-item collection JSON from the history row at pos with the given status.
        String postParam = CollectUtils.creatReportCollectionJson(CollectUtils.getListCollect(1,
                CollectUtils.creatCollectItem(isCollected, mHistoryDataAdapter.getDataList().get(pos)))).toString();

        Logger.i("handy", "jsondata " + postParam);

        try {
            //加密
            String param = URLEncoder.encode(AESCrypt.getInstance().encrypt(postParam, "AES_KEY_PLACEHOLDER"), "utf-8");

            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            // The call is kept in mHttpCall and tagged with this activity. Its reply is only
            // logged, and exceptions thrown while building it are printed and ignored.
            mHttpCall = HttpRequests
                    .post("http://translator.example/reventondc/reportCollection.jws")
                    .tag(this)
                    .headers(headers)
                    .body(RequestBody.create(ApiConsts.MEDIA_TYPE_JSON, EntityUtils.toString(new StringEntity("jsonData=")) + URLEncoder.encode(param, "utf-8")))
                    .build()
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Response<String> response) {
                            Logger.i("handy", "collect response " + response.toString());
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showLoading() {
        dia.show();
    }

    private void dismissDia() {
        dia.dismiss();
    }

    private void showUDialog(View view) {
        // Only the positive button acts. It empties the adapter, hides the clear row and deletes
        // every stored history row through delChannelList.
        CustomAlertCallbackDialog.showDialogWithoutTitle(this, "确认清空？", new DialogCallback() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onPositiveButtonClick(String text) {
                mHistoryDataAdapter.clear();
                clearLL.setVisibility(View.GONE);
                WordHistoryTable.delChannelList();

            }
        });
    }


}
