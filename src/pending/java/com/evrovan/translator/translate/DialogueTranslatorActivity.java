/*
 * Runs a two-way spoken dialogue translator screen. Tapping the Chinese or English button sets
 * mType and AREA, opens the voice panel and starts a dictation session. Partial and final
 * recognition results build up in the result TextView, and tapping the mic ends the session and
 * sends that text to TranslateApi. The translation returns through mCallback and is added to the
 * adapter as a new row. Long-pressing a row opens a popup to copy, edit and re-translate, collect,
 * or delete it, and rows can be read aloud through SpeechManager. mWorkingStatus is shared state
 * that blocks clearing, playback and the popup while recording.
 */
package com.evrovan.translator.translate;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.iflytek.cloud.SpeechError;
import com.evrovan.speech.longasr.main.IDictationProcessListener;
import com.evrovan.speech.longasr.main.IDictationProcessManager;
import com.evrovan.speech.longasr.main.imple.DictationProcessManager;
import com.evrovan.talking.SpeechManager;
import com.evrovan.translator.R;
import com.evrovan.translator.api.TranslateApi;
import com.evrovan.translator.adapter.DialogueAdapter;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.base.CacheManager;
import com.evrovan.translator.base.ResponseCallback;
import com.evrovan.translator.bean.CollectItem;
import com.evrovan.translator.share.AccountManager;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.speech.widget.VoiceView;
import com.evrovan.translator.translate.report.TranslateReporter;
import com.evrovan.translator.utils.ClickUtils;
import com.evrovan.translator.utils.ClipboardUtils;
import com.evrovan.translator.utils.CollectJsonUtils;
import app.util3.DensityUtils;
import com.evrovan.translator.widgets.HornLoadingWrapperView;
import com.evrovan.translator.widgets.dlg.AlertCallback;
import com.evrovan.translator.widgets.dlg.CustomAlertCallbackDialog;
import com.evrovan.translator.widgets.dlg.CustomEditDialog;
import com.evrovan.translator.widgets.dlg.CustomTrLoadingDialog;
import com.taltevel.common.network.http.callback.NetCallback;
import com.taltevel.common.network.http.callback.NetResponse;
import com.taltevel.common.util.CollectionUtils;
import app.util2.NetworkUtils;
import com.taltevel.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher annotation makes the library generate
 * DialogueTranslatorActivityPermissionsDispatcher, which onRequestPermissionsResult forwards to.
 */
@RuntimePermissions
public class DialogueTranslatorActivity extends BaseActivity implements View.OnClickListener, IDictationProcessListener, DialogueAdapter.DialogueListener {
    private LinearLayout mImgCh;
    private LinearLayout mImgEn;
    private RelativeLayout mTabBack;
    private RelativeLayout mTabDel;
    private TextView mTabDelTV;
    private LRecyclerView mRecyclerView;
    private TranslateReporter mReporter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private TextView mDoneTextView;
    private LinearLayoutManager mLinearLayoutManager;
    private DialogueAdapter mDataAdapter;
    private CustomTrLoadingDialog mLoadingDialog;
    /**
     * mCallback adds a fresh translation as a new row. mChangeCallback replaces the row at mPos
     * with a re-translated result.
     */
    private NetCallback<CollectItem> mCallback, mChangeCallback;
    /**
     * Stays 0 until a language button is tapped. The Chinese button sets 1 and the English button
     * sets 2, the same type values the two seed rows use for zh-CHS→en and en→zh-CHS.
     */
    private int mType = 0;
    /**
     * Index of the row being re-translated after an edit. It is set on confirm and corrected when
     * the result arrives.
     */
    private int mPos = 0;
    /**
     * Entry time in milliseconds. onDestroy subtracts it to report how long the screen stayed
     * open.
     */
    private long mStartDuration = 0l;
    /**
     * Set just before each translate request, so mCallback can report the request's latency in
     * milliseconds.
     */
    private long mTranStartTime = 0l;
    private View mNoResultView;
    private LinearLayout mBottomBtnLL;
    private View mVoiceRelativeLayout;
    /**
     * One listener serves every row, so starting playback on one row stops the horn animation of
     * the row played before it.
     */
    private PlayListener mWrapperListener = new PlayListener();

    /**
     * Cancels any recognition without translating, then finishes after 500 ms. isValidClick drops
     * rapid repeat taps so only one finish gets scheduled.
     */
    private void goBack() {
        if (ClickUtils.isValidClick()) {
            stopRecover(true);
            new Handler().postDelayed(() -> {
                finish();
            }, 500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogue_translate);
        // Seeds the list with two example rows, one for each direction, so the screen is not empty
        // on first open.
        List<CollectItem> items = new ArrayList<CollectItem>();
        mStartDuration = System.currentTimeMillis();
        mReporter = new TranslateReporter();
        mReporter.reportEnter();
        CollectItem dialogueItem1 = new CollectItem();
        CollectItem dialogueItem2 = new CollectItem();
        dialogueItem1.sourceText = getResources().getString(R.string.start_record);
        dialogueItem1.targetText = getResources().getString(R.string.start_record_en);
        dialogueItem1.type = 1;
        dialogueItem1.fromLan = "zh-CHS";
        dialogueItem1.toLan = "en";
        dialogueItem1.userId = AccountManager.getInstance().getUserId();

        dialogueItem2.sourceText = getResources().getString(R.string.commnuicate_en);
        dialogueItem2.targetText = getResources().getString(R.string.commnuicate);
        dialogueItem2.type = 2;
        dialogueItem2.fromLan = "en";
        dialogueItem2.toLan = "zh-CHS";
        dialogueItem2.userId = AccountManager.getInstance().getUserId();

        items.add(dialogueItem1);
        items.add(dialogueItem2);

        mTabBack = (RelativeLayout) findViewById(R.id.tab_back);
        mTabBack.setOnClickListener(v -> goBack());
        mTabDel = (RelativeLayout) findViewById(R.id.tab_del);
        mTabDelTV = findViewById(R.id.str_del);
        mDoneTextView = findViewById(R.id.voiceTv);
        mTabDel.setOnClickListener(v -> {
            // Clearing is allowed only when rows exist and no recording is running. Before the
            // first session mWorkingStatus is null, which is not RECORDING, so clearing is allowed
            // then too.
            if (CollectionUtils.isNotEmpty(mDataAdapter.getItems()) && mWorkingStatus != WorkingStatus.RECORDING) {
                showUDialog(v);
            }
        });

        mNoResultView = findViewById(R.id.no_result_404);
        mRecyclerView = (LRecyclerView) findViewById(R.id.lr_dialogue_item);
        mDataAdapter = new DialogueAdapter(this, this);
        mDataAdapter.setItems(items);
        mVoiceRelativeLayout = findViewById(R.id.rl_voice_view);
        mBottomBtnLL = findViewById(R.id.ll_bottom_bar);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        initView();
        initVoiceView();

        initCallback();
        // Sets the voice used for every later text-to-speech call on this screen.
        SpeechManager.getInstance().setVoiceName("henry");
        mLoadingDialog = new CustomTrLoadingDialog(this);

        // Keeps the display on while this activity's window is visible, so it does not sleep
        // during a long dialogue.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void showUDialog(View v) {
        // Showing a dialog on a finishing activity can fail, so the request is dropped.
        if (isFinishing()) {
            return;
        }
        CustomAlertCallbackDialog.showDialogWithoutTitle(this, getResources().getString(R.string.comfirm_clear),
                new AlertCallback() {
                    @Override
                    public void onConfirm(String text) {
                        // After clearing, shows the empty view and greys out and disables the
                        // delete tab, matching the state in which there is nothing to clear.
                        mNoResultView.setVisibility(View.VISIBLE);
                        mTabDel.setClickable(false);
                        mTabDelTV.setTextColor(getResources().getColor(R.color.background_dddddd));
                        mDataAdapter.clearItems();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
    }

    /**
     * Changes the server's result in place: it stamps the current direction from mType, the user
     * id, and autoPlay when the cached "isAuto" flag is set. It returns the item as a one-element
     * list because addItems takes a list.
     */
    private List<CollectItem> mockDate(CollectItem item) {
        List<CollectItem> items = new ArrayList<CollectItem>();
        item.type = mType;
        item.fromLan = LanSettings.getFromLan(mType);
        item.toLan = LanSettings.getToLan(mType);
        item.userId = AccountManager.getInstance().getUserId();
        if (CacheManager.getInstance().getBoolean("isAuto", false)) {
            item.autoPlay = true;
        }
        items.add(item);
        return items;
    }

    private void initView() {
        mImgCh = (LinearLayout) findViewById(R.id.speek_ch);
        mImgCh.setOnClickListener(this);
        mImgEn = (LinearLayout) findViewById(R.id.speek_en);
        mImgEn.setOnClickListener(this);
    }

    /**
     * Swaps the bottom buttons for the voice panel and starts a session. The caller sets the
     * prompt text afterwards, because showVoice clears it.
     */
    private void startRecord() {
        mVoiceRelativeLayout.setVisibility(View.VISIBLE);
        mBottomBtnLL.setVisibility(View.GONE);
        showVoice(true);
    }

    private void stopRecord() {
        mVoiceRelativeLayout.setVisibility(View.GONE);
        mBottomBtnLL.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the text under the Chinese or English counter according to type, then translates
     * from LanSettings.getFromLan(type). The answer arrives in mCallback, tagged with the same
     * name getCancleTag returns.
     */
    private void loadTranslatorDate(String elem, int type) {
        if (type == 1) {
            mReporter.reportChineseText(elem);
        } else {
            mReporter.reportEnglishText(elem);
        }
        mTranStartTime = System.currentTimeMillis();
        TranslateApi.translate(elem, "dialogue", LanSettings.getFromLan(type), mCallback, DialogueTranslatorActivity.class.getSimpleName());
    }

    private void loadChangeTranslatorDate(String elem, String lan) {
        // Captures the row object itself rather than only its index, because rows can be deleted
        // or the list cleared while the request is pending.
        CollectItem edited = mDataAdapter.getItems().get(mPos);
        TranslateApi.translate(elem, "dialogue", lan, new NetCallback<CollectItem>() {
            @Override
            public void onSuccess(NetResponse<CollectItem> response) {
                List<CollectItem> current = mDataAdapter.getItems();
                for (int i = 0; i < current.size(); i++) {
                    // Matches by reference, not equals, so only the exact edited row matches. For
                    // example, if row 3 is edited and row 1 is deleted meanwhile, the row is found
                    // at index 2 and mPos becomes 2. If the row is gone, the result is dropped.
                    if (current.get(i) == edited) {
                        mPos = i;
                        mChangeCallback.onSuccess(response);
                        return;
                    }
                }
            }
        }, DialogueTranslatorActivity.class.getSimpleName());
    }

    private void initCallback() {
        mCallback = new ResponseCallback<CollectItem>() {
            @Override
            public void onSuccess(NetResponse<CollectItem> response) {
                CollectItem item = response.getData();
                // Only a non-empty translation adds a row and re-enables the delete tab. An empty
                // or null result still records the latency and closes the loading dialog.
                if (item != null && !TextUtils.isEmpty(item.targetText)) {
                    mDataAdapter.addItems(mockDate(response.getData()));
                    mTabDel.setClickable(true);
                    mTabDelTV.setTextColor(getResources().getColor(R.color.title_bar_text_color));
                    // Scrolls to an index equal to the adapter's count, which is the end of the
                    // list.
                    mRecyclerView.scrollToPosition(mDataAdapter.getItemCount());
                }
                mReporter.reportTranslateTime(System.currentTimeMillis() - mTranStartTime + "");
                dismissDia();
            }

            @Override
            public void onFailure(NetResponse<CollectItem> response) {
                // A failure is reported only while the network is up, so failures caused by being
                // offline are not counted as translation failures.
                if (NetworkUtils.isNetworkAvailable(DialogueTranslatorActivity.this)) {
                    mReporter.reportTranslateFail();
                }
                dismissDia();
            }
        };

        mChangeCallback = new NetCallback<CollectItem>() {
            @Override
            public void onSuccess(NetResponse<CollectItem> response) {
                CollectItem item = response.getData();
                if (item != null && !TextUtils.isEmpty(item.targetText)) {
                    // The new item takes its direction, type and recordId from the row it
                    // replaces, so the edit keeps the row's identity and language pair.
                    item.fromLan = mDataAdapter.getItems().get(mPos).fromLan;
                    item.toLan = mDataAdapter.getItems().get(mPos).toLan;
                    item.type = mDataAdapter.getItems().get(mPos).type;
                    item.recordId = mDataAdapter.getItems().get(mPos).recordId;
                    if (CacheManager.getInstance().getBoolean("isAuto", false)) {
                        item.autoPlay = true;
                    }
                    // The row is removed and then reinserted at the same index. When mPos is no
                    // longer below the adapter's count (for example, 3 rows with mPos 2 leave a
                    // count of 2 after removal), the item is appended instead and the whole list
                    // is refreshed.
                    mDataAdapter.getItems().remove(mPos);
                    mDataAdapter.notifyItemRemoved(mPos);
                    if (mPos >= mDataAdapter.getItemCount()) {
                        mDataAdapter.getItems().add(item);
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        mDataAdapter.getItems().add(mPos, item);
                        mDataAdapter.notifyItemInserted(mPos);
                    }
                }
                dismissDia();
            }
        };
    }

    /**
     * Passed to the dictation builder through setArea. The Chinese button sets it to 0 and the
     * English button to 2 before a session starts.
     */
    int AREA = 0; // 翻译区域
    /**
     * Time of the last silence event that was handled. onSilent uses it to act at most once every
     * 5000 ms.
     */
    private long mLastSilentToast;

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void audioDenied() {
        Toast.makeText(this, R.string.permission_audio_unsure, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkoutPermission();
    }

    /**
     * The body is empty. The annotation only links this method to the generated dispatcher, which
     * calls audioDenied when the permission is refused.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void checkoutPermission() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system's result to the generated dispatcher, which decides between this
        // class's annotated methods.
        DialogueTranslatorActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /* ============================ 语音识别代码 ============================*/
    private View mVoiceBar;
    private TextView mVoiceResultTv;
    private VoiceView mVoiceView;
    private ImageView mVoiceImg;

    private void initVoiceView() {
        mVoiceBar = findViewById(R.id.voiceBar);
        mVoiceView = (VoiceView) findViewById(R.id.wave_speech);
        // This empty listener makes the waveform view take its own clicks so they do nothing.
        mVoiceView.setOnClickListener(v -> {

        });
        mVoiceImg = findViewById(R.id.iv_speech_search_mik);
        mVoiceImg.setOnClickListener(v -> {
            // A tap is ignored while the trimmed result text is exactly one of the two literal
            // strings. Otherwise a debounced tap ends the session and translates what is shown.
            if (!"请说中文".equals(mVoiceResultTv.getText().toString().trim()) && !"Please speak English".equals(mVoiceResultTv.getText().toString().trim())) {
                if (ClickUtils.isValidClick()) {
                    stopRecover(false);
                }
            }
        });
        mVoiceResultTv = findViewById(R.id.voice_result_tv);
    }

    /**
     * Clears the text, resets the state to IDLE with a new buffer, then starts listening. The
     * isChinese argument is not read.
     */
    private void showVoice(boolean isChinese) {
        mVoiceBar.setVisibility(View.VISIBLE);
        mVoiceResultTv.setText("");
        initStatus();
        startListening();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this returns without calling super, so the default back handling in
        // super.onKeyDown is skipped. goBack finishes the activity instead.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * isReco true cancels: it hides the panel and stops the session. false also shows the loading
     * dialog and translates the text in the result view, which can include a partial result that
     * has not become final yet.
     */
    private void stopRecover(boolean isReco) {
        if (!isReco) {
            showLoading();
        }
        mVoiceBar.setVisibility(View.GONE);
        stopRecord();
        if (!isReco) {
            // The text is read before stopListening, so a result arriving after the stop does not
            // change what is sent.
            loadTranslatorDate(mVoiceResultTv.getText().toString().trim(), mType);
        }
        stopListening();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_speech_search_mik:
                // Toggles recording from the current state. PAUSED and STOPPED both start a new
                // session, the same as IDLE.
                switch (mWorkingStatus) {
                    case RECORDING:
                        stopListening();
                        break;
                    case IDLE:
                        startListening();
                        break;
                    case PAUSED:
                    case STOPPED:
                        startListening();
                        break;
                }
                break;
            case R.id.speek_ch:
                mDoneTextView.setText(R.string.complete_ch);
                mReporter.reportChineseClick();
                // The tap is reported before the debounce check, so the report counts every tap,
                // including ones dropped as repeats.
                if (ClickUtils.isValidClick()) {
                    SpeechManager.getInstance().stopSpeaking();
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        // AREA and mType must be set before startRecord, because startListening
                        // reads AREA when it builds the manager, and later translation reads
                        // mType.
                        AREA = 0;
                        mType = 1;
                        startRecord();
                        // Set after startRecord, because showVoice has just cleared the text. The
                        // prompt stays until the first recognition result replaces it.
                        mVoiceResultTv.setText(R.string.speak_chinese);
                        mNoResultView.setVisibility(View.GONE);
                    } else{
                        ToastUtils.show(getApplicationContext(), getString(R.string.no_network_alert));
                    }
                }
                break;
            case R.id.speek_en:
                mDoneTextView.setText(R.string.complete_en);
                mReporter.reportEnglishClick();
                if (ClickUtils.isValidClick()) {
                    SpeechManager.getInstance().stopSpeaking();
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        AREA = 2;
                        mType = 2;
                        startRecord();
                        mVoiceResultTv.setText(R.string.speak_english);
                        mNoResultView.setVisibility(View.GONE);
                    } else{
                        ToastUtils.show(getApplicationContext(), getString(R.string.no_network_alert));
                    }
                }
                break;
        }
    }

    @Override
    public void onBegin() {
        mVoiceView.updateAmplitude(0);
    }

    @Override
    public void onSilent(boolean finish) {
        // Acts at most once per 5 seconds. Within that window, even a finishing silence event does
        // not release the manager.
        if (System.currentTimeMillis() - mLastSilentToast > 5000) {
            if (finish) {
                mDictationMngr.release();
            }

            mLastSilentToast = System.currentTimeMillis();
        }
    }

    @Override
    public void onEndWithoutResult() {
        mDictationMngr.release();
    }

    @Override
    public void onError(String errorMessage, int errorCode, int step, Exception chainException, boolean finish) {
        // Posted to the view so the UI work runs on the main thread, whatever thread delivers the
        // callback. The session is cancelled without translating.
        mVoiceImg.post(() -> {
            stopRecover(true);
            if (finish) {
                mDictationMngr.release();
            }
        });
    }

    @Override
    public void onResult(String result, long sendId, long timestamp, boolean finish) {
        mVoiceImg.post(() -> {
            if (TextUtils.isEmpty(result)) {
                return;
            }

            // Final segments are joined with ", ". For example, "hello" then "world" give "hello,
            // world".
            if (mBufferResult.length() > 0) {
                mBufferResult.append(", ");
            }

            mBufferResult.append(result);
            mVoiceResultTv.setText(mBufferResult.toString());

            if (finish) {
                mDictationMngr.release();
            }
        });
    }

    @Override
    public void onPartialResult(String result, long sendId, int serverLatency) {
        mVoiceImg.post(() -> {
            if (TextUtils.isEmpty(result)) {
                return;
            }

            // Partial text is shown after the confirmed buffer with no separator and is not
            // stored. The next final result replaces it.
            mVoiceResultTv.setText(mBufferResult.toString() + result);
        });
    }

    @Override
    public void onVolume(double volume) {
        mVoiceView.updateAmplitude(volume);
    }

    @Override
    public void onEnd(int step, Exception chainException, long sendId) {
    }

    @Override
    public void onRawAudio(short[] buffer, long sendId) {

    }

    // ================================State Machine=========================================

    enum WorkingStatus {
        /**
         * IDLE after initStatus, RECORDING once start is called, PAUSED by pauseListening, STOPPED
         * by stopListening or a failed start.
         */
        IDLE, RECORDING, PAUSED, STOPPED
    }

    private IDictationProcessManager mDictationMngr;
    /**
     * Created anew by initStatus for each session. Only final results are appended, and partials
     * are shown on top without being kept.
     */
    StringBuilder mBufferResult;
    WorkingStatus mWorkingStatus;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // State Machine

    public void setListeners() {
        // Sends mic taps to onClick, replacing the lambda set in initVoiceView, so the mic would
        // toggle recording instead of ending and translating.
        mVoiceImg.setOnClickListener(this);
    }

    public void initStatus() {
        // Resets the state at the start of each session, so startListening's guard always lets a
        // new session through.
        mWorkingStatus = WorkingStatus.IDLE;
        mBufferResult = new StringBuilder();
    }

    /**
     * A new dictation manager is built for every session, but only from IDLE, PAUSED or STOPPED. A
     * call while RECORDING does nothing. If building or starting throws, the status is set to
     * STOPPED and the recording UI is torn down.
     */
    public void startListening() {
        try {
            if (mWorkingStatus == WorkingStatus.IDLE || mWorkingStatus == WorkingStatus.PAUSED || mWorkingStatus == WorkingStatus.STOPPED) {
                // A new manager is built for each session, using the current time as its first
                // builder argument and the current AREA.
                mDictationMngr = DictationProcessManager.newBuilder(System.currentTimeMillis(), getApplicationContext(), "123").setArea(AREA).setApiVersion(6040).build();
                mDictationMngr.registerDictationProcessListener(this);
                mWorkingStatus = WorkingStatus.RECORDING;
                mDictationMngr.start();
                // Clearing the list is disabled while recording. pauseListening and stopListening
                // enable it again.
                mTabDel.setClickable(false);
                mTabDelTV.setTextColor(getResources().getColor(R.color.background_dddddd));
            }
        } catch (Exception ignored) {
            mWorkingStatus = WorkingStatus.STOPPED;
            mVoiceBar.setVisibility(View.GONE);
            stopRecord();
            return;
        }
    }

    public void pauseListening() {
        // Does something only while RECORDING. It pauses the same manager and gives back the
        // delete tab.
        if (mWorkingStatus == WorkingStatus.RECORDING) {
            mWorkingStatus = WorkingStatus.PAUSED;
            mDictationMngr.pause();
            mTabDel.setClickable(true);
            mTabDelTV.setTextColor(getResources().getColor(R.color.title_bar_text_color));
        }
    }

    public void stopListening() {
        // Works whenever a manager exists, whatever the state, so repeated calls stop the same
        // manager again. The reference is kept so it can be stopped later.
        if (mDictationMngr != null) {
            mWorkingStatus = WorkingStatus.STOPPED;
            mDictationMngr.stop();
            mTabDel.setClickable(true);
            mTabDelTV.setTextColor(getResources().getColor(R.color.title_bar_text_color));
        }
    }

    private void cleanUp() {
        if (mDictationMngr != null) {
            // Unregisters this activity before stopping, then drops the reference so later
            // stopListening calls do nothing.
            mDictationMngr.unRegisterDictationProcessListener(this);
            stopListening();
            mDictationMngr = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Cleanup runs only for a click that passes the debounce, but super always runs, so the
        // activity can close without cleanUp.
        if (ClickUtils.isValidClick()) {
            cleanUp();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        cleanUp();
        // Reports the time spent on the screen in milliseconds, measured from mStartDuration set
        // in onCreate.
        mReporter.reportStayTime(System.currentTimeMillis() - mStartDuration + "");
        SpeechManager.getInstance().stopSpeaking();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses text-to-speech and cancels any recognition without
        // translating, so nothing is sent while the activity is in the background.
        SpeechManager.getInstance().pauseSpeaking();
        stopRecover(true);
        super.onPause();
    }

    /* ============================ End 语音识别代码 ============================*/

    @Override
    public void onPlay(int pos, HornLoadingWrapperView view) {
        // Playback is refused while recording. setPlayingView stops the animation of any row that
        // is still playing before the new row's text is spoken.
        if (mWorkingStatus != WorkingStatus.RECORDING) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                mWrapperListener.setPlayingView(view);
                CollectItem item = mDataAdapter.getItems().get(pos);
                if (item != null && !TextUtils.isEmpty(item.targetText)) {
                    SpeechManager.getInstance().speak(item.targetText, mWrapperListener);
                }
            } else {
                Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onClick(int position) {

    }

    @Override
    public void onLongClick(int pos, View v, CollectItem item) {
        if (mWorkingStatus != WorkingStatus.RECORDING) {
            showPop(pos, v, item);
        }
    }

    private void copyClipboard(String temp) {
        ClipboardUtils.copyText(this, temp);
        Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show();
    }

    private void showPop(int pos, View v, CollectItem item) {
        PopupWindow pop = new PopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_pop, null);
        View change_collect = view.findViewById(R.id.title_collect);
        View change_edit = view.findViewById(R.id.title_edit);
        View title_del = view.findViewById(R.id.title_del);
        // The copy action reads the row at pos when tapped, and the menu closes first.
        view.findViewById(R.id.title_copy).setOnClickListener(v1 -> {
            pop.dismiss();
            copyClipboard(mDataAdapter.getItems().get(pos).targetText);
        });
        change_edit.setOnClickListener(v1 -> {
            showEditDialog(v1, pos, pop, item);
        });
        change_collect.setOnClickListener(v1 -> {
            // Collecting needs a logged-in account. Otherwise the popup stays open and a login
            // prompt is shown.
            if (AccountManager.getInstance().isLogin()) {
                pop.dismiss();
                loadFavorOrUnFavor(pos, 1);
            } else {
                showLoginDialog();
            }
        });
        title_del.setOnClickListener(v1 -> {
            pop.dismiss();
            // The bounds check keeps a stale popup from removing a row that no longer exists. When
            // the list becomes empty, the delete tab is greyed out as after clearing.
            if (mDataAdapter.getItemCount() > pos) {
                mDataAdapter.getItems().remove(pos);
                mDataAdapter.notifyDataSetChanged();
                if (CollectionUtils.isEmpty(mDataAdapter.getItems())) {
                    mNoResultView.setVisibility(View.VISIBLE);
                    mTabDel.setClickable(false);
                    mTabDelTV.setTextColor(getResources().getColor(R.color.background_dddddd));
                }
            }
        });
        pop.setContentView(view);
        // A background drawable, here fully transparent, lets touches outside the popup dismiss
        // it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // pop.getWidth() and pop.getHeight() return the WRAP_CONTENT value -2 set above, and the
        // unlaid-out view reports 0. For a row at x=100 with width 400, x = 100+200+1-150-0 = 151,
        // and y = top+2+0-60 = top-58.
        pop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - pop.getWidth() / 2 - 150 - view.getWidth() / 2, location[1] - pop.getHeight() + view.getHeight() - 60);
    }

    private void gotoLogin() {
        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(this, 1);
    }

    private void showLoginDialog() {
        CustomAlertCallbackDialog.showDialogWithoutTitle(this, getString(R.string.login_first),
                new AlertCallback() {
                    @Override
                    public void onConfirm(String text) {
                        gotoLogin();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
    }

    /**
     * Closes the popup, then opens an editor pre-filled with the row's source text. A confirmed
     * edit is re-translated using the row's own fromLan.
     */
    private void showEditDialog(View v, int pos, PopupWindow pop, CollectItem item) {
        pop.dismiss();
        if (isFinishing()) {
            return;
        }
        CustomEditDialog.showDialogWithoutTitle(this, mDataAdapter.getItems().get(pos).sourceText,
                R.string.ok, R.string.cancel,
                new AlertCallback() {
                    @Override
                    public void onConfirm(String text) {
                        // The row index is stored on confirm so the edited row can be found; when
                        // the result arrives, mPos is set to that row's current index before
                        // mChangeCallback reads it.
                        mPos = pos;
                        loadChangeTranslatorDate(text, mDataAdapter.getItems().get(pos).fromLan);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                        hideInputMethod();
                    }

                });
    }

    private void hideInputMethod() {
        // Hides the keyboard 300 ms after the edit dialog closes, using mImgEn only as a view to
        // post from.
        mImgEn.postDelayed(() -> DensityUtils.hideSoftInput(mImgEn), 300);
    }

    @Override
    protected String getCancleTag() {
        return DialogueTranslatorActivity.class.getSimpleName();
    }

    public void onUnCollect(int pos) {
    }

    private void loadFavorOrUnFavor(int position, int curState) {
        CollectItem favorItem = mDataAdapter.getItems().get(position);
        // Refuses to collect when either text is longer than 2000 characters. Otherwise it sends a
        // one-item request built with curState, which the popup passes as 1.
        if (favorItem.sourceText.length() > 2000 || favorItem.targetText.length() > 2000) {
            Toast.makeText(this, R.string.collect_valid, Toast.LENGTH_SHORT).show();
        } else {
            TranslateApi.collect(CollectJsonUtils.buildRequest(CollectJsonUtils.buildList(1, CollectJsonUtils.buildItem(curState, favorItem))), new NetCallback() {
                @Override
                public void onSuccess(NetResponse response) {
                    // Only success shows a toast, because onFailure is not overridden here.
                    ToastUtils.show(getApplicationContext(), "收藏成功");
                }
            }, DialogueTranslatorActivity.class.getSimpleName());
        }
    }

    private void showLoading() {
        // Skipped while finishing, like the other dialogs. dismissDia checks isShowing, so calling
        // it without a visible dialog does nothing.
        if (isFinishing()) {
            return;
        }
        mLoadingDialog.show();
    }

    private void dismissDia() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Speaks a word with no listener, so no horn view is animated for it.
     */
    private void speech(String word) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            SpeechManager.getInstance().speak(word, null);
        } else {
            Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tracks the single row view whose horn animation follows the text-to-speech engine: it starts
     * on speak begin and stops on completion, including completion with an error.
     */
    private class PlayListener implements SpeechManager.SpeechListener {
        private HornLoadingWrapperView playingView;

        public void setPlayingView(HornLoadingWrapperView view) {
            if (playingView != null) {
                playingView.stopPlay();
            }

            playingView = view;
        }

        @Override
        public void onBufferProgress(int progess, int arg2, int arg3, String arg4) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            if (playingView != null) {
                playingView.stopPlay();
            }
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }

        @Override
        public void onSpeakBegin() {
            if (playingView != null) {
                playingView.startPlay();
            }
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakProgress(int progess, int arg2, int arg3) {
        }

        @Override
        public void onSpeakResumed() {
        }
    }
}
