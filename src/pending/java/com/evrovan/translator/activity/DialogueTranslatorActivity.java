/*
 * Runs a two-way spoken translation screen. The user touches one of two language buttons, and the
 * dictation manager streams recognized text into a result view. Stopping the recording posts that
 * text to a translation endpoint, and the response is appended to a chat-style list drawn by
 * DialogueAdapter. mWorkingStatus, mBufferResult, mType and AREA are shared by the touch handlers,
 * the recognizer callbacks (which hop onto the UI thread through voiceImg.post) and the HTTP
 * callbacks. Long-pressing an item opens a popup to copy, edit and retranslate, report as
 * collected, or remove it. Leaving, pausing or destroying the screen tears recording down through
 * stopRecover or cleanUp.
 */
package com.evrovan.translator.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.evrovan.speech.longasr.main.IDictationProcessListener;
import com.evrovan.speech.longasr.main.IDictationProcessManager;
import com.evrovan.speech.longasr.main.imple.DictationProcessManager;
import com.evrovan.speech.longasr.util.LogUtil;
import com.evrovan.translator.R;
import com.evrovan.translator.adapter.DialogueAdapter;
import com.evrovan.translator.api.ApiConsts;
import com.evrovan.translator.app.SogouPreference;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.base.view.dlg.CustomAlertCallbackDialog;
import com.evrovan.translator.base.view.dlg.CustomEditDialog;
import com.evrovan.translator.base.view.dlg.CustomTrLoadingDialog;
import com.evrovan.translator.base.view.dlg.DialogCallback;
import com.evrovan.translator.collect.CollectUtils;
import com.evrovan.translator.impl.TranslateImp;
import com.evrovan.translator.info.CollectItem;
import app.login2.LoginSogouManager;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.speech.widget.VoiceView;
import com.evrovan.translator.tts.TTSHelper;
import com.evrovan.translator.utils.AESCrypt;
import com.evrovan.translator.utils.ClipboardUtils;
import com.evrovan.translator.utils.ForbidOnClickUtils;
import com.evrovan.tts.offline.listener.TTSPlayerListener;
import com.taltevel.common.net.http.request.HttpCall;
import com.taltevel.common.net.http.request.HttpRequests;
import com.taltevel.common.net.http.request.HttpResponse;
import com.taltevel.common.net.http.request.ResponseCallback;
import com.taltevel.common.util.CollectionUtils;
import app.util2.NetworkUtils;
import com.taltevel.common.util.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 对话翻译
 */
public class DialogueTranslatorActivity extends BaseActivity implements View.OnClickListener, IDictationProcessListener, DialogueAdapter.OnClickListener {
    private RelativeLayout tabBack;
    /**
     * The clear-all button and its label always change together: clickable with the title color
     * when there is something to clear, unclickable and grey while recording or when the list is
     * empty.
     */
    private RelativeLayout tabDel;
    private TextView tabDelTV;

    private View noResultView;
    private LRecyclerView mRecyclerView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Holds the most recent collection-report call returned by enqueue.
     */
    private HttpCall mHttpCall;
    private DialogueAdapter mDataAdapter;
    private View voiceRelativeLayout;
    private ScrollView scollView;
    private LinearLayout bottomBtnLL;
    private LinearLayout imgCh;
    private LinearLayout imgEn;
    private CustomTrLoadingDialog dia;
    private View voiceBar;
    private ImageView voiceImg;
    /**
     * Waveform view; its amplitude is reset to 0 in onBegin and fed each RMS value from onVolume.
     */
    private VoiceView voiceView;
    private TextView voiceTv;
    /**
     * Shows the language prompt, then partial and final recognition text. stopRecover sends its
     * trimmed text for translation, and the mic click handler compares it against the two prompt
     * strings.
     */
    private TextView voiceResultTv;
    private LinearLayoutManager mLinearLayoutManager;

    private GoogleApiClient client;
    private ResponseCallback callback; //请求结果回调
    private ResponseCallback changeCallback; //重新编辑列表回调
    private long mSentenceCounter;
    /**
     * 中英控制
     */
    private static final int Ch2EnType = 1;
    private static final int En2ChType = 2;

    /**
     * Matched in onRequestPermissionsResult to recognize the answer to checkPermission's request.
     */
    static final int REQUEST_PERMISSION_CODE = 1;

    /**
     * Requested together. The result handler counts the request as granted only when it gets
     * exactly this many results and every one is granted.
     */
    static final String[] PERMISSSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};
    /**
     * A new manager is built on every startListening call made from a non-recording state. Only
     * cleanUp sets it back to null.
     */
    private IDictationProcessManager mDictationMngr;
    /**
     * Stays null until initStatus first runs in showVoice. Until then the "!= RECORDING" checks
     * elsewhere pass.
     */
    WorkingStatus mWorkingStatus;
    /**
     * Accumulates final recognition segments for the current session, joined by ", ". initStatus
     * replaces it at the start of each recording.
     */
    StringBuilder mBufferResult;
    private boolean isVoiceShow = false;
    /**
     * Time of the last silence notice, used by onSilent to throttle. Starting at 0 means the first
     * silence always triggers it.
     */
    private long mLastSilentToast;
    /**
     * getType maps 1 to "zh-CHS" and 2 to "en". Any other value, including the initial 0, maps to
     * "auto".
     */
    private int mType = 0; //识别中/英文  1 中文 2英文
    /**
     * Index of the item being retranslated. The edit dialog sets it and changeCallback reads it
     * when the response arrives.
     */
    private int mPos = 0;
    /**
     * Performs the form POSTs for both translation requests.
     */
    private TranslateImp loaddata = new TranslateImp();
    /**
     * Passed to the dictation builder through setArea. The Chinese button sets it to 0 and the
     * English button to 2.
     */
    int AREA = 0;
    /**
     * IDLE comes from initStatus, RECORDING from startListening, PAUSED from pauseListening,
     * STOPPED from stopListening or a failed start.
     */
    enum WorkingStatus {
        IDLE,
        RECORDING,
        PAUSED,
        STOPPED
    }

    /**
     * Posted from onSilent at most once every five seconds.
     */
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
     * Seeds the list with two sample exchanges, one of each layout type, so the screen opens with
     * an example of each direction. It then binds the views and adapter, sets up the recording
     * controls and HTTP callbacks, builds the loading dialog and the app-indexing client, and
     * keeps the screen on while the activity is visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogue_translate);
        List<CollectItem> mList = new ArrayList<>();
        CollectItem item1 = new CollectItem();
        CollectItem item2 = new CollectItem();
        item1.text = "点击下方麦克风开始录音。";
        item1.dic = "Click on the microphone below to start the recording.";
        item1.layoutType = 1;
        item1.transFrom = "zh-CHS";
        item1.transTo = "en";
        item1.postport = LoginSogouManager.getInstance().getUserId();
        item2.text = "You can communicate face to face with foreign friends.";
        item2.dic = "您可以流畅的跟外国朋友面对面交流。";
        item2.layoutType = 2;
        item2.transFrom ="en";
        item2.transTo = "zh-CHS";
        item2.postport = LoginSogouManager.getInstance().getUserId();
        mList.add(item1);
        mList.add(item2);
        tabBack = (RelativeLayout) findViewById(R.id.tab_back);
        tabBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        tabDel = (RelativeLayout) findViewById(R.id.tab_del);
        tabDelTV = (TextView) findViewById(R.id.str_del);
        tabDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing is offered only when there are items and no recording is running.
                // Before the first recording mWorkingStatus is null, so that part of the check
                // passes.
                if (CollectionUtils.isNotEmpty(mDataAdapter.getDataList()) && mWorkingStatus != WorkingStatus.RECORDING) {
                    showUDialog(view);
                }
            }
        });
        noResultView = (View) findViewById(R.id.no_result_404);
        mRecyclerView = (LRecyclerView) findViewById(R.id.lr_dialogue_item);
        mDataAdapter = new DialogueAdapter(this, this);
        // The two seed items become the adapter's initial data before it is wrapped by
        // LRecyclerViewAdapter.
        mDataAdapter.setDataList(mList);
        voiceRelativeLayout = findViewById(R.id.rl_voice_view);
        scollView = (ScrollView) findViewById(R.id.scroll_view);
        bottomBtnLL = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastUtils.show(getApplicationContext(),"onLongClick");
                return false;
            }
        });
        mRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.show(getApplicationContext(),"onClick");
            }
        });
        initView();
        initVoiceView();
        initCallback();
        // Shared loading dialog, shown by showLoading and hidden by dismissDia, including in both
        // callbacks' error paths.
        dia = new CustomTrLoadingDialog(this);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Keeps the display on while this window is showing, so a long recording is not cut off by
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Debounced through forbid2Click. stopRecover(true) ends recording without sending anything to
     * translate. finish is deferred 500 ms on a Handler bound to the calling thread's looper.
     */
    private void goBack() {
        if (ForbidOnClickUtils.forbid2Click()) {
            stopRecover(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }



    /**
     * 清空对话
     * @param view
     */
    private void showUDialog(View view) {
        // Only the positive button acts: it empties the adapter, shows the empty-state view and
        // greys out the clear button. Cancel and dismiss leave the list as it is.
        CustomAlertCallbackDialog.showDialogWithoutTitle(this, "确认清空？", new DialogCallback() {

            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onPositiveButtonClick(String content) {
                noResultView.setVisibility(View.VISIBLE);
                tabDel.setClickable(false);
                tabDelTV.setTextColor(getResources().getColor(R.color.background_dddddd));
                mDataAdapter.clear();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Builds count identical items whose side and language pair come from the current mType. For
     * example, mType 2 gives layoutType 2, transFrom "en" and transTo "zh-CHS". With mType 0,
     * transFrom is "auto" and transTo is "zh-CHS", because 0 selects 1 for the target. The
     * callback always passes count 1.
     */
    private List<CollectItem> mockDate(int count, String text, String dic) {
        List<CollectItem> dataList = new ArrayList<CollectItem>();
        for (int i = 0; i < count; i++) {
            CollectItem item = new CollectItem();
            item.text = text;
            item.dic = dic;
            item.layoutType = mType;
            item.transFrom = getType(mType);
            item.transTo = getType(mType == 1 ? 2 : 1);
            item.postport = LoginSogouManager.getInstance().getUserId();
            dataList.add(item);
        }
        return dataList;
    }

    /**
     * Both buttons react in a touch listener that returns false, so the event is not consumed. The
     * handler runs for each delivered touch event, and forbid2Click decides whether a given event
     * starts a recording.
     */
    private void initView() {
        imgCh = (LinearLayout) findViewById(R.id.speek_ch);
        imgCh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (ForbidOnClickUtils.forbid2Click()) {
                    TTSHelper.getInstance().pause();
                    // The flag holds network availability. Without a network, only a toast appears
                    // and no recording starts.
                    boolean checkPermission = NetworkUtils.isNetworkAvailable(getApplicationContext());
                    if (checkPermission) {
                        // AREA and mType are set before startRecord because startListening reads
                        // AREA when it builds the manager, and stopRecover later translates using
                        // mType.
                        AREA =0;
                        mType = 1;
                        startRecord();
                        // Set after startRecord because showVoice clears the result text. While
                        // this prompt is showing, the mic click handler refuses to stop.
                        voiceResultTv.setText("请说中文");
                        noResultView.setVisibility(View.GONE);
                    } else {
                        ToastUtils.show(getApplicationContext(), getString(R.string.no_network_alert));
                    }
                }
                return false;
            }
        });
        imgEn = (LinearLayout) findViewById(R.id.speek_en);
        imgEn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (ForbidOnClickUtils.forbid2Click()) {
                    TTSHelper.getInstance().pause();
                    boolean checkPermission = NetworkUtils.isNetworkAvailable(getApplicationContext());
                    if (checkPermission) {
                        // English side: AREA 2 and mType 2 make the recognizer and the later
                        // request use English.
                        AREA =2;
                        mType = 2;
                        startRecord();
                        voiceResultTv.setText("Please speak English");
                        noResultView.setVisibility(View.GONE);
                    } else {
                        ToastUtils.show(getApplicationContext(), getString(R.string.no_network_alert));
                    }
                }
                return false;
            }
        });
    }

    /**
     * Swaps the bottom buttons for the voice panel, then begins a fresh dictation session through
     * showVoice.
     */
    private void startRecord() {
        voiceRelativeLayout.setVisibility(View.VISIBLE);
        bottomBtnLL.setVisibility(View.GONE);
        showVoice(true);
    }

    /**
     * Only reverses the panel swap; the recognizer is stopped separately by stopListening.
     */
    private void stopRecord() {
        voiceRelativeLayout.setVisibility(View.GONE);
        bottomBtnLL.setVisibility(View.VISIBLE);
    }

    /**
     * Only the text is URL-encoded; the other values are concatenated as they are. For example,
     * type 2 and "hi there" give "from=en&text=hi+there&...". requestId is the current epoch
     * millis. The reply goes to callback, which appends a new item.
     */
    private void loadTranslatorDate(String result, int type) {
        String param = "from=" + getType(type) +
                "&text=" + encodeText(result) +
                "&fr=fanyiapp_android&pid=板块" +
                "&uuid=" + LoginSogouManager.getInstance().getUserId() +
                "&requestId=" + System.currentTimeMillis();

        loaddata.doPostTranslator(this, "http://translator.example/reventondc/machineTranslate", param, callback);
    }

    /**
     * Same request as loadTranslatorDate, but the source language is the edited item's stored
     * transFrom code, and the reply goes to changeCallback so the item is replaced rather than
     * appended.
     */
    private void loadChangeTranslatorDate(String result, String from) {
        String param = "from=" + from +
                "&text=" + encodeText(result) +
                "&fr=fanyiapp_android&pid=板块" +
                "&uuid=" + LoginSogouManager.getInstance().getUserId() +
                "&requestId=" + System.currentTimeMillis();
        loaddata.doPostTranslator(this, "http://translator.example/reventondc/machineTranslate", param, changeCallback);
    }

    /**
     * Encodes as UTF-8 form data, so spaces become '+'. If encoding throws, the raw text is
     * returned and concatenated unencoded.
     */
    private static String encodeText(String text) {
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * 语言类型
     * @param type
     * @return
     */
    private String getType(int type) {
        String language = "auto";
        switch (type) {
            case 1:
                language = "zh-CHS";
                break;
            case 2:
                language = "en";
                break;
        }
        return language;
    }

    /**
     * Both callbacks parse the body as JSON and read "dit" as the translation and "orig_text" as
     * the source text. optString yields empty strings for missing keys. Any exception, such as a
     * body that is not JSON, only prints and hides the loading dialog.
     */
    private void initCallback() {
        callback = new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                try {
                    JSONObject obj = new JSONObject(response.getBody().toString());
                    String result = obj.optString("dit");
                    String analyse = obj.optString("orig_text");
                    // The new item's side and languages come from mType as it stands when the
                    // response arrives, which is the language button pressed before the recording.
                    mDataAdapter.addDataList(mockDate(1, analyse, result));
                    tabDel.setClickable(true);
                    tabDelTV.setTextColor(getResources().getColor(R.color.title_bar_text_color));
                    mRecyclerView.scrollToPosition(mDataAdapter.getItemCount());
                    dismissDia();
                    // Auto-playback is controlled by the boolean preference "isAuto", which
                    // defaults to off.
                    boolean isStartTranslationAuto = SogouPreference.getInstance().getBoolean("isAuto", false);
                    if (isStartTranslationAuto) {
                        speech(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDia();
                }
            }
        };

        // Rebuilds the edited item from the response and copies transFrom, transTo, layoutType and
        // collectionTime from the old item. mPos indexes the list as it stands when the response
        // arrives. An index past the end throws, and the catch below only hides the dialog.
        changeCallback = new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse response) {
                try {
                    JSONObject obj = new JSONObject(response.getBody().toString());
                    String result = obj.optString("dit");
                    String analyse = obj.optString("orig_text");
                    CollectItem item = new CollectItem();
                    item.text = analyse;
                    item.dic = result;
                    item.transFrom = mDataAdapter.getDataList().get(mPos).transFrom;
                    item.transTo = mDataAdapter.getDataList().get(mPos).transTo;
                    item.layoutType = mDataAdapter.getDataList().get(mPos).layoutType;
                    item.collectionTime = mDataAdapter.getDataList().get(mPos).collectionTime;
                    // Removing and re-inserting at the same index, with a notification for each,
                    // makes the adapter redraw that single row in place.
                    mDataAdapter.getDataList().remove(mPos);
                    mDataAdapter.notifyItemRemoved(mPos);
                    mDataAdapter.getDataList().add(mPos, item);
                    mDataAdapter.notifyItemInserted(mPos);
                    dismissDia();
                    boolean isStartTranslationAuto = SogouPreference.getInstance().getBoolean("isAuto", false);
                    if (isStartTranslationAuto) {
                        speech(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDia();
                }
            }
        };
    }

    /**
     * Looks up the voice panel views. The mic image is the only control that ends a recording and
     * requests its translation.
     */
    private void initVoiceView() {
        voiceBar = (View) findViewById(R.id.voiceBar);
        voiceView = (VoiceView) findViewById(R.id.wave_speech);
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        voiceImg = (ImageView) findViewById(R.id.iv_speech_search_mik);
        voiceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both prompt strings are compared after trimming. Pressing the mic before any
                // recognized text has replaced the prompt does nothing.
                if (!"请说中文".equals(voiceResultTv.getText().toString().trim())
                        && !"Please speak English".equals(voiceResultTv.getText().toString().trim())
                        && ForbidOnClickUtils.forbid2Click()) {
                    // false means translate: show the loader, hide the panel, send the current
                    // text and stop the recognizer.
                    stopRecover(false);
                }
            }
        });
        voiceTv = (TextView) findViewById(R.id.voiceTv);
        voiceResultTv = (TextView) findViewById(R.id.voice_result_tv);
    }

    /**
     * Resets the status to IDLE with an empty buffer and clears the text. It then asks for any
     * missing permissions; that request is asynchronous, and listening starts without waiting for
     * the answer. Because initStatus has just set IDLE, startListening always builds a new manager
     * here.
     */
    private void showVoice(boolean flag) {
        voiceBar.setVisibility(View.VISIBLE);
        voiceResultTv.setText("");
        initStatus();
        checkPermission(this);
        LogUtil.setDebug(true);

        startListening();
    }

    /**
     * The back key is routed to goBack and reports false. Every other key is left to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * isBack true stops without translating, as used by back, pause and errors. The text is read
     * and sent before stopListening, so a result posted after this call still updates the view but
     * is not sent.
     */
    private void stopRecover(boolean isBack) {
        if (!isBack) {
            showLoading();
        }
        voiceBar.setVisibility(View.GONE);
        stopRecord();
        if (!isBack) {
            loadTranslatorDate(voiceResultTv.getText().toString().trim(), mType);
        }
        stopListening();
    }

    /**
     * Receives view clicks only from views that have this activity as their listener, which
     * setListeners arranges for the mic image.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.asr_action_button
                || v.getId() == R.id.iv_speech_search_mik) {
            // Works as a toggle: a running session is stopped, and any other state starts a new
            // session.
            switch (mWorkingStatus) {
                case IDLE:
                    startListening();
                    break;
                case RECORDING:
                    stopListening();
                    break;
                case PAUSED:
                case STOPPED:
                    startListening();
                    break;
            }
        }
    }

    /**
     * Resets the waveform when the recognizer reports it has begun.
     */
    @Override
    public void onBegin() {
        voiceImg.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        voiceView.updateAmplitude(0);
    }

    /**
     * Releasing the manager is posted to the UI thread through voiceImg, and mDictationMngr is
     * read only when the runnable runs.
     */
    @Override
    public void onEnd(int totalBytes, Exception e, long ts) {
        voiceImg.post(new Runnable() {
            @Override
            public void run() {
                mDictationMngr.release();
            }
        });
    }

    /**
     * Throttles to one notice per five seconds. For example, silences at 0, 3000 and 6000 ms post
     * at 0 and 6000, since 6000 − 0 > 5000 but 3000 − 0 is not.
     */
    @Override
    public void onSilent() {
        long current = System.currentTimeMillis();
        if (current - mLastSilentToast > 5000) {
            voiceImg.post(mSilentToast);
            mLastSilentToast = System.currentTimeMillis();
        }
    }

    /**
     * Logs the error code, uniqueId and exception message. On the UI thread it then hides the
     * panel and stops the recognizer without sending anything.
     */
    @Override
    public void onError(String uniqueId, int encodeVal, int errorVal, Exception e) {
        String errorMsg = String.format(Locale.getDefault(), "[error:%d: error msg:%s , exception: %s]", errorVal, uniqueId, e.getMessage());
        LogUtil.loge(errorMsg);
        voiceImg.post(new Runnable() {
            @Override
            public void run() {
                stopRecover(true);
            }
        });
    }


    /**
     * Non-empty final segments are appended with a ", " separator after the first. For example,
     * "hello" then "world" shows "hello, world".
     */
    @Override
    public void onResult(final String result, long total, long elapsed) {
        voiceImg.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(result)) {
                    String toAppend = result;
                    if (mBufferResult.length() > 0) {
                        mBufferResult.append(", ");
                    }
                    mBufferResult.append(toAppend);
                    voiceResultTv.setText(mBufferResult.toString());
                }
            }
        });
    }

    /**
     * A partial result is only displayed, appended directly to the buffer with no separator and
     * not stored. For example, buffer "hello" with partial "wor" shows "hellowor" until the final
     * result replaces it.
     */
    @Override
    public void onPartialResult(final String partial, long total, int elapsed) {
        voiceImg.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(partial)) {
                    voiceResultTv.setText(mBufferResult.toString() + partial);
                }
            }
        });
    }

    @Override
    public void onRawAudio(short[] audio, long timeStamp) {

    }

    @Override
    public void onVolume(double voiceRMS) {
        voiceView.updateAmplitude(voiceRMS);
    }

    /**
     * Re-requests all three permissions whenever any one is missing. The answer arrives in
     * onRequestPermissionsResult.
     */
    public void checkPermission(Context context) {

        boolean hasAllPermissions = hasPermisssion(context, PERMISSSIONS);

        if (!hasAllPermissions) {
            ActivityCompat.requestPermissions(this,
                    PERMISSSIONS,
                    REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * Whether all the permissions have been granted
     */
    public static boolean hasPermisssion(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows a hint when the requested permissions were not all granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {


        switch (requestCode) {
            case REQUEST_PERMISSION_CODE: {
                boolean granted = true;
                if (grantResults.length == PERMISSSIONS.length) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }
                } else {
                    granted = false;
                }
                if (!granted) {
                    voiceResultTv.setText(getResources().getText(R.string.safe_certificate));
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Describes this screen as a completed VIEW action for the App Indexing API. onStart and
     * onStop both build it.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("DialogueTranslator Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * The client connects before the indexing view starts. onStop ends the view before
     * disconnecting, because end needs the client.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Makes this activity the mic image's click listener, which replaces the stop-and-translate
     * listener set in initVoiceView with the toggle in onClick(View).
     */
    public void setListeners() {
        voiceImg.setOnClickListener(this);
    }

    /**
     * A fresh builder keeps text from an earlier session out of the next one.
     */
    public void initStatus() {
        mWorkingStatus = WorkingStatus.IDLE;
        mBufferResult = new StringBuilder();
    }

    /**
     * Acts only from a non-recording state. It builds a manager stamped with the current millis
     * and AREA, and registers this activity before start so every callback reaches it. The status
     * becomes RECORDING before start; if building or starting throws, the catch marks it STOPPED
     * and restores the bottom bar.
     */
    public void startListening() {
        try {
            LogUtil.log("startlistening,mWorkingStatus:" + mWorkingStatus);
            if (mWorkingStatus == WorkingStatus.IDLE
                    || mWorkingStatus == WorkingStatus.PAUSED
                    || mWorkingStatus == WorkingStatus.STOPPED) {
                mDictationMngr = DictationProcessManager.newBuilder(System
                        .currentTimeMillis(), getApplicationContext()).setArea(AREA)
                                                                     .build();
                mDictationMngr.registerDictationProcessListener(this);
                mWorkingStatus = WorkingStatus.RECORDING;
                mDictationMngr.start();
                tabDel.setClickable(false);
                tabDelTV.setTextColor(getResources().getColor(R.color.background_dddddd));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mWorkingStatus = WorkingStatus.STOPPED;
            voiceBar.setVisibility(View.GONE);
            stopRecord();
        }
    }

    /**
     * Takes effect only while recording and re-enables the clear button.
     */
    public void pauseListening() {
        if (mWorkingStatus == WorkingStatus.RECORDING) {
            mWorkingStatus = WorkingStatus.PAUSED;
            mDictationMngr.pause();
            tabDel.setClickable(true);
            tabDelTV.setTextColor(getResources().getColor(R.color.title_bar_text_color));
        }
    }

    /**
     * Runs whenever a manager exists, whatever the status, so calling it repeatedly calls stop
     * again each time. It always re-enables the clear button.
     */
    public void stopListening() {
        if (mDictationMngr != null) {
            mWorkingStatus = WorkingStatus.STOPPED;
            mDictationMngr.stop();
            tabDel.setClickable(true);
            tabDelTV.setTextColor(getResources().getColor(R.color.title_bar_text_color));
        }
    }

    /**
     * Unregisters this activity before stopping, then drops the reference so the next
     * startListening builds a new manager.
     */
    private void cleanUp() {
        if (mDictationMngr != null) {
            mDictationMngr.unRegisterDictationProcessListener(this);
            stopListening();
            mDictationMngr = null;
        }
    }

    /**
     * Cleanup depends on the debounce check, but super.onBackPressed runs in every case.
     */
    @Override
    public void onBackPressed() {
        if (ForbidOnClickUtils.forbid2Click()) {
            cleanUp();
        }
        super.onBackPressed();
    }

    /**
     * Releases the shared TTS instance first, then the recognizer, before the activity is torn
     * down.
     */
    @Override
    protected void onDestroy() {
        TTSHelper.getInstance().release();
        cleanUp();
        super.onDestroy();
    }

    /**
     * Every pause halts playback and discards the recording in progress without translating it.
     */
    @Override
    protected void onPause() {
        LogUtil.log("onPause");
        TTSHelper.getInstance().pause();
        stopRecover(true);
        super.onPause();
    }

    /**
     * Becomes true only when TTSHelper.init succeeds. speech retries init on each call until then.
     */
    private boolean ttsIsInit = false;

    /**
     * Plays the stored translation (dic) of the tapped item. It is skipped while recording so
     * playback does not overlap capture.
     */
    @Override
    public void onPlay(int pos) {
        if (ForbidOnClickUtils.forbid2Click()) {
            if (mWorkingStatus != WorkingStatus.RECORDING) {
                String url = mDataAdapter.getDataList().get(pos).dic;
                speech(url);
            }
        }
    }

    /**
     * Passed to TTSHelper.init; none of its playback callbacks changes activity state.
     */
    TTSPlayerListener ttsPlayerListener = new TTSPlayerListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onEnd(String tranID) {

        }

        @Override
        public void onSpeakProgress(Float progressTime) {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(int errorCode) {

        }

        @Override
        public void onSegSyn(String[] strings, float[] floats, byte[] bytes) {

        }

        @Override
        public void onSynEnd(Float synTime) {

        }
    };

    @Override
    public void onUnCollect(int pos) {

    }

    /**
     * The item popup is offered only while no recording is running.
     */
    @Override
    public void onLongClick(int pos, View v) {
        if (mWorkingStatus != WorkingStatus.RECORDING) {
            showPop(pos, v);
        }
    }

    @Override
    public void onClick(int pos) {

    }

    /**
     * Copies the text and confirms it with a short toast.
     */
    private void copyClipboard(String info) {
        ClipboardUtils.copy(this, info);
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a popup with four actions for the item at pos. pos is captured when the popup is
     * created, so every action targets that index in the list as it is when the action runs.
     */
    private void showPop(final int pos, View v) {
        final PopupWindow popupWindow = new PopupWindow(this);

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_change_pop, null);
        // 设置按钮的点击事件
        View edit = contentView.findViewById(R.id.title_edit);
        View collect = contentView.findViewById(R.id.title_collect);
        View del = contentView.findViewById(R.id.title_del);
        View copy = contentView.findViewById(R.id.title_copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                copyClipboard(mDataAdapter.getDataList().get(pos).dic);
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showEditDialog(view, pos, popupWindow);
            }
        });

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting requires a logged-in user. Otherwise the login prompt is shown and
                // the popup stays open.
                if (LoginSogouManager.getInstance().isLogin()) {
                    popupWindow.dismiss();
                    loadFavorOrUnFavor(pos, 1, null, null);
                } else { //没有登录
                    showLoginDia();
                }
            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                //更新列表
                mDataAdapter.getDataList().remove(pos);
                // Removal is announced first. If the removed row was not the last, the rows after
                // it are rebound because their positions shifted. For example, removing index 1
                // from five items leaves four, so the range from 1 with count 3 is refreshed;
                // removing index 4 needs no refresh.
                mDataAdapter.notifyItemRemoved(pos);
                if (pos != mDataAdapter.getDataList().size()) {
                    mDataAdapter.notifyItemRangeChanged(pos, mDataAdapter.getDataList().size() - pos);
                }
                // An emptied list shows the empty-state view and disables clearing, as the
                // clear-all dialog does.
                if (CollectionUtils.isEmpty(mDataAdapter.getDataList())) {
                    noResultView.setVisibility(View.VISIBLE);
                    tabDel.setClickable(false);
                    tabDelTV.setTextColor(getResources().getColor(R.color.background_dddddd));
                }

            }
        });

        popupWindow.setContentView(contentView);

        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        // 设置PopupWindow是否能响应点击事件
        popupWindow.setFocusable(true);
        // Positions from the anchor's screen coordinates. x centers on the anchor, then shifts
        // left by half of each width and a fixed 150 px. For example, an anchor at x 100, width
        // 600, with both widths 0 gives 100 + 300 − 150 = 250.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        final int x = location[0] + v.getWidth() / 2 - popupWindow.getWidth() / 2 - 150 - contentView.getWidth() / 2;
        // y starts above the anchor by the popup height. It is shown at y plus the content height,
        // minus 60 px.
        final int y = location[1] - popupWindow.getHeight();

        // 显示PopupWindow
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y + contentView.getHeight() - 60);
    }

    /**
     * Opens the login entry activity with the argument 1.
     */
    private void gotoLogin() {
        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(this, 1);
    }

    /**
     * Only the positive button acts, sending the user to login.
     */
    private void showLoginDia() {
        CustomAlertCallbackDialog.showDialogWithoutTitle(this, "请先登录", new DialogCallback() {
            @Override
            public void onNegativeButtonClick() {

            }

            @Override
            public void onPositiveButtonClick(String content) {
                gotoLogin();
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Closes the popup and opens an edit box prefilled with the item's source text. On confirm it
     * records pos in mPos and retranslates from the item's own source language. changeCallback
     * then replaces the item in place.
     */
    private void showEditDialog(View view, final int pos, final PopupWindow popupWindow) {
        popupWindow.dismiss();
        CustomEditDialog.showDialogWithoutTitle(this, mDataAdapter.getDataList().get(pos).text, R.string.ok, R.string.cancel, new DialogCallback() {
            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onPositiveButtonClick(String content) {
                mPos = pos;
                loadChangeTranslatorDate(content, mDataAdapter.getDataList().get(pos).transFrom);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 收藏
     *
     * @param type 1 收藏
     */
    private void loadFavorOrUnFavor(int pos, int type, String body, RequestBody nBody) {
        JSONObject object = CollectUtils.creatReportCollectionJson(CollectUtils.getListCollect(1, CollectUtils.creatCollectItem(type, mDataAdapter.getDataList().get(pos))));
        String param = object.toString();
        try {
            param = AESCrypt.getInstance().encrypt(param, "YOUR_AES_KEY");
            param = URLEncoder.encode(param, "utf-8");
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Content-Type", "application/x-www-form-urlencoded");
            // Converting the entity back to a string yields the literal "jsonData=" prefix that
            // the encoded payload is appended to.
            StringEntity entey = new StringEntity("jsonData=");
            RequestBody body1 = RequestBody.create(ApiConsts.MEDIA_TYPE_JSON, EntityUtils.toString(entey) + URLEncoder.encode(param, "utf-8"));
            // Posts with the form Content-Type header and 30-unit timeouts. The call is kept in
            // mHttpCall.
            mHttpCall = HttpRequests.create("http://translator.example/reventondc/reportCollection.jws")
                         .context(this)
                         .headers(headerMap)
                         .timeout(30, 30)
                         .body(body1)
                         .build()
                         .enqueue(new ResponseCallback<String>() {
                // Any delivered response shows the success toast; its body is not inspected.
                @Override
                public void onResponse(HttpResponse<String> response) {
                    ToastUtils.show(getApplicationContext(), "收藏成功");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog is shown only for translate requests started from stopRecover.
     */
    private void showLoading() {
        dia.show();
    }

    private void dismissDia() {
        dia.dismiss();
    }

    /**
     * Initializes TTS lazily with the empty listener. A failed init is retried on the next call,
     * and empty text is never played.
     */
    private void speech(String str) {
        if (TTSHelper.getInstance() != null) {
            if (!ttsIsInit) {
                ttsIsInit = TTSHelper.getInstance().init(this, ttsPlayerListener);
            }
            if (ttsIsInit && !TextUtils.isEmpty(str)) {
                TTSHelper.getInstance().play(str, null);
            }
        }
    }

    /**
     * Posts to a Handler on the calling thread's looper, so the measurement runs after the current
     * layout pass. The offset is clamped to 0 when the inner view is shorter. For example, inner
     * 1200 and scroll 800 scroll to 400; inner 600 and scroll 800 stay at 0.
     */
    public static void scroll2Bottom(final ScrollView scroll, final View inner) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }
                // 内层高度超过外层
                int offset = inner.getMeasuredHeight() - scroll.getMeasuredHeight();
                if (offset < 0) {
                    System.out.println("定位...");
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }

}
