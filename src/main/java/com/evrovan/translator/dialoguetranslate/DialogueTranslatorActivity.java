/*
 * Runs a two-sided voice translation screen. The bottom panel picks the left or right speaker,
 * VoiceInputPanel records and recognizes speech, and the recognized text goes to TranslateApi with
 * mCallback. Every reply reaches onTranslateBack. It appends a new row to DialogueAdapter and
 * DialogueHistoryTable, or, when onReTranslate has stored a pending entry in mDialogueModel,
 * rewrites that existing row. History loads in pages of PAGE_SIZE, first in initDialogueList and
 * then each time the list reaches its top. isActivityPaused and isDiscardDataWhenBack decide
 * whether a late reply still shows a loading dialog, plays audio, or is dropped.
 */
package com.evrovan.translator.dialoguetranslate;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseActivity;
import com.evrovan.baseui.customview.DispatchTouchView;
import com.evrovan.baseui.widgets.dlg.CustomAlertCallbackDialog;
import com.evrovan.baseui.widgets.dlg.CustomEditDialog;
import com.evrovan.baseui.widgets.dlg.CustomTrLoadingDialog;
import com.evrovan.translator.R;
import com.evrovan.translator.language.LanguageSelectorManager;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.wordbook.bean.WordItem;
import com.calravo.audio.player.view.AudioView;

import app.util2.ClipboardUtils;
import app.graphics.util.ListUtils;
import app.util2.MicrophoneUtils;
import app.util2.NetworkUtils;
import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;
import app.ui.ClickThrottle;
import app.util3.DensityUtils;
import app.core.ui.widget.dialog.DialogCallback;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import translate.collect.CollectJsonUtils;
import app.collect.data.bean.CollectedItem;
import app.dialogue.voice.BottomSpacingDecoration;
import app.dialogue.voice.DialogueAdapter;
import app.dialogue.voice.DialoguePermissionHandler;
import app.dialogue.voice.VoiceInputPanel;
import app.dialogue.voice.VoiceOverlayPanel;
import app.dialogue.presenter.DialoguePresenter;
import g.l.p.v.dialogue.db.DialogueHistoryTable;
import g.l.p.v.dialogue.model.DialogueEntry;
import g.l.p.v.dialogue.model.DialogueSettingsKt;
import g.l.p.v.dialogue.model.TranslationSession;
import app.core.translator.dialogue.report.AsrErrorReporter;
import app.dialogue.report.DialogueReporter;
import app.voice.token.VoiceTokenManager;
import app.feedback.FeedbackFactory;
import app.language.picker.Language;
import app.language.picker.LanguageSupport;
import app.login2.LoginSogouManager;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.wordbook.sync.WordSyncManager;
import app.display.SystemUtils;
import app.wordbook.WordBookDataManager;
import app.wordbook.db.WordDao;
import app.voice.session.VoiceManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class DialogueTranslatorActivity extends BaseActivity implements DialogueAdapter.DialogueItemListener {
    /**
     * Rows per history page. A query that returns fewer rows than this marks the last page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Sentinel stored in pendCollectPosition when no collect action is waiting for a login.
     */
    private static final int INVALIDATE_PEND_POSITION = -1;
    /**
     * Page to read next from DialogueHistoryTable. It starts at 1, grows after each full page and
     * becomes 0 once a short page shows there is nothing older to load.
     */
    private int pageDataIndex = 1;
    /**
     * Set in initDialogueList. onDestroy subtracts it from the current time to report how long the
     * screen stayed open.
     */
    private long mStartDuration = 0;
    private ImageView mBackImage;
    private TextView mCleanText;
    private RecyclerView mRecyclerView;
    private DialogueAdapter mDataAdapter;
    private DialoguePopUpView mLongPopView;
    private com.evrovan.translator.language.LanguageSelectorManager selectorManager;
    private VoiceInputPanel voiceRecognizeManager;//语音识别控制器
    private TextView mEmptyDialogueText;
    private DialogueReporter mReporter;
    private CustomTrLoadingDialog mLoadingDialog;
    private ResponseCallback<DialogueEntry> mCallback;
    /**
     * Adapter row that a pending re-translation refreshes. onReTranslate sets it and
     * onReTranslateBack reads it.
     */
    private int mReChangePosition = 0;//重新翻译的索引
    /**
     * Set just before each translate request, so onSuccess can report the round-trip time in
     * milliseconds.
     */
    private long mTranStartTime = 0;//开始翻译时间
    /**
     * When true, loadTranslatorData sends nothing and onTranslateBack drops replies. Leaving the
     * screen sets it, and onResume clears it.
     */
    private boolean isDiscardDataWhenBack = false;
    private DialoguePresenter dialogueController;
    private View rootView;
    private LanguageChangeListener translateCallback;
    private TranslationSession mDialogueModel;

    public View dialogTranslateGuide;

    /**
     * Passed to loadFavorOrUnFavor when the row is already in the word book. UN_COLLECT_COD below
     * is passed when it is not.
     */
    public static final int COLLECT_CODE = 0;
    public static final int UN_COLLECT_COD = 1;

    /**
     * 底部语音输入控制器
     */
    private VoiceOverlayPanel bottomVoiceInputManager;

    /**
     * Returns the fixed tag 4 to BaseActivity.
     */
    @Override
    public int getCancelTag() {
        return 4;
    }

    public interface LanguageChangeListener {
        void onLanguageChange(String fromLanguage, String toLanguage);
    }

    /**
     * Only a change of language names does real work. It keeps mDialogueModel and the bottom bar
     * in step, and the other callbacks only report clicks.
     */
    private com.evrovan.translator.language.LanguageSelectorManager.SelectorCallback selectorCallback = new com.evrovan.translator.language.LanguageSelectorManager.SelectorCallback() {
        @Override
        public void onLanguageTypesChanged(String typeLeft, String typeRight) {

        }

        @Override
        public void onLanguageNamesChanged(String nameLeft, String nameRight) {
            // Names can change before the presenter has supplied a model, so the update is skipped
            // until mDialogueModel exists.
            if (mDialogueModel != null) {
                mDialogueModel.setLanguages(nameLeft, nameRight);
                updateBottomBar();
            }
        }

        @Override
        public void onToLanChanged() {
            DialogueReporter.Companion.getInstance().reportToLanguageChange();
        }

        @Override
        public void onFromLanChanged() {
            DialogueReporter.Companion.getInstance().reportFromLanguageChange();
        }

        @Override
        public void onSwitchClicked() {
            DialogueReporter.Companion.getInstance().reportSwitchClick();
        }
    };

    /**
     * Set in onPause and goBack, and cleared in onResume. While it is true, replies do not show
     * the loading dialog or auto-play audio.
     */
    private boolean isActivityPaused = false;

    /**
     * Row whose collect toggle waits for a login. pendCollectIsCollected holds the collected state
     * read from the word book at that moment.
     */
    private int pendCollectPosition = INVALIDATE_PEND_POSITION;
    private boolean pendCollectIsCollected = false;

    /**
     * Registered in onCreate and removed in onDestroy. After a login, a stored collect tap is
     * replayed once. Logging in or out always clears the stored position, so a tap is never
     * replayed twice.
     */
    private final LoginSogouManager.LoginStateListener mLoginListener = new LoginSogouManager.LoginStateListener() {
        @Override
        public void login() {
            if (pendCollectPosition != INVALIDATE_PEND_POSITION) {
                toggleCollect(pendCollectPosition, pendCollectIsCollected);
            }
            pendCollectPosition = INVALIDATE_PEND_POSITION;
        }

        @Override
        public void loginOut() {
            pendCollectPosition = INVALIDATE_PEND_POSITION;
        }
    };

    //点击按住说话控制
    private VoiceOverlayPanel.SelectionListener bottomInputCallback = new VoiceOverlayPanel.SelectionListener() {
        // Called when the hold-to-talk panel is reset. It re-enables the title and clean button,
        // ends the recognizer's countdown, and restores the panel labels from the model's two
        // languages.
        @Override
        public void onReset() {
            setTitleEnable(true);
            voiceRecognizeManager.onCountDownFinished();
            voiceRecognizeManager.hidePanel();
            bottomVoiceInputManager.resetAndHide(mDialogueModel.leftLanguage.getDisplayName(), mDialogueModel.rightLanguage.getDisplayName());
        }

        @Override
        public void onSelect(boolean isLeft) {
            // Without record permission the tap does nothing. Without a network connection the
            // panel is reset and a toast is shown instead of starting recognition.
            if (!MicrophoneUtils.canRecordAudio(DialogueTranslatorActivity.this)) {
                return;
            }
            if (NetworkUtils.isNetworkConnected(DialogueTranslatorActivity.this)) {
                startRecognize(isLeft);
            } else {
                STToastUtils.showToast(DialogueTranslatorActivity.this, "网络问题，请重试");
                bottomVoiceInputManager.resetAndHide(mDialogueModel.leftLanguage.getDisplayName(), mDialogueModel.rightLanguage.getDisplayName());
            }
        }
    };

    //录音回调接口
    private VoiceInputPanel.RecognizeCallback recorgnizeCallback = new VoiceInputPanel.RecognizeCallback() {
        // Last text recognized in the current session. onError shows a toast only when this is
        // empty, so an error after speech was already heard stays silent.
        public String recognizedText = "";
        public int errorState = 0;   //识别中的错误,0没有错误,1预处理错误,2断网错误,3token过期,10其他错误

        // Every ASR error is reported first. Codes 3204 and 3202 return at once with no toast.
        // Code 9002 with the online network type also resets the panels through
        // onRecognizeErrorFinish.
        @Override
        public void onError(int asrErrCode, String errType, String errMessage) {
            AsrErrorReporter.Companion.getInstance().reportAsrError(asrErrCode, errType, "dial", errMessage);
            if (3204 == asrErrCode || 3202 == asrErrCode) {
                recognizedText = "";
                return;
            }
            try {
                // Example: code 9002, type error.asr.online.network and the token-expired message
                // give errorState 3. onRecognizeErrorFinish then shows its own toast, and case 3
                // below adds none.
                if (9002 == asrErrCode && "error.asr.online.network".equals(errType)) {
                    if (errMessage.equals("UNAUTHENTICATED: token expired")) {
                        errorState = 3;
                    } else {
                        errorState = 2;
                    }
                    onRecognizeErrorFinish(errMessage);
                } else {
                    // A preprocess error gives state 1, which falls to the default toast. Any
                    // other code gives state 10, which shows the microphone hint.
                    if (3201 == asrErrCode && "error.asr.online.preprocess".equals(errType)) {
                        errorState = 1;
                    } else {
                        errorState = 10;
                    }
                }

                if (TextUtils.isEmpty(recognizedText)) {
                    hideLoadingDialog();
                    switch (errorState) {
                        case 2:
                            STToastUtils.showToast(DialogueTranslatorActivity.this, getString(R.string.net_problem));
                            break;
                        case 3:
                            break;
                        case 10:
                            STToastUtils.showToast(DialogueTranslatorActivity.this, getString(R.string.plz_check_microphone));
                            break;
                        default:
                            STToastUtils.showToast(DialogueTranslatorActivity.this, "我没听清，请大一点声");
                            break;
                    }
                }
            } finally {
                // Runs on every path through the try block, so the next error starts with no
                // recognized text.
                recognizedText = "";
            }
        }

        // Final recognition result. It resets the panel, then either hides the loading dialog when
        // nothing usable was heard, or translates from the active side's language to the other
        // side's.
        @Override
        public void onResult(String recordWords, Language lang) {
            new StringBuilder().append("onStopRecognize recordWord: ")
                    .append(recordWords == null ? ",recordWords is null" : recordWords).toString();
            recognizedText = recordWords;
            List messages = mDataAdapter.getItems();
            // The empty hint comes back only when the list has no rows and nothing was heard.
            // Otherwise the existing rows stay visible.
            if (messages != null && messages.size() == 0 && TextUtils.isEmpty(recordWords)) {
                showEmptyUI();
            }
            mDialogueModel.reportDuration();
            // The empty check above uses the raw text, and everything below uses the trimmed text.
            // A result of only spaces therefore sends no request.
            recordWords = formatRecognizeWord(recordWords);
            bottomVoiceInputManager.resetAndHide(mDialogueModel.leftLanguage.getDisplayName(), mDialogueModel.rightLanguage.getDisplayName());
            setTitleEnable(true);
            // A result that arrives while the screen is paused is still translated, but no loading
            // dialog is shown for it.
            if (!isActivityPaused && !TextUtils.isEmpty(recordWords)) {
                showLoadingDialog();
            }
            if (TextUtils.isEmpty(recordWords)) {
                hideLoadingDialog();
            } else {
                loadTranslatorData(recordWords, mDialogueModel.getActiveLanguage().getCode(), mDialogueModel.getOtherLanguage().getCode());
            }
        }

        // Called when recording begins. It clears the per-session state, stops any audio still
        // playing and locks the language title and clean button until the session ends.
        @Override
        public void onStart(Language lang) {
            recognizedText = "";
            mDialogueModel.setStartTime(System.currentTimeMillis());
            errorState = 0;
            VoiceManager.getInstance().stop();
            setTitleEnable(false);
            // With no connection, errorState is set to 2 so a later error is treated as a network
            // problem. The empty hint then stays visible.
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                mEmptyDialogueText.setVisibility(View.GONE);
            } else {
                errorState = 2;
                STToastUtils.showToast(getApplicationContext(), getString(R.string.net_problem));
            }

        }
    };

    /**
     * Turns null into an empty string and trims the text, so callers can rely on TextUtils.isEmpty
     * alone to tell that nothing was heard.
     */
    @NotNull
    private String formatRecognizeWord(String recordWords) {
        if (recordWords == null) {
            return "";
        }
        recordWords = recordWords.trim();
        if (recordWords.endsWith("\n")) {
            recordWords = recordWords.substring(0, recordWords.length() - 1);
        }
        return recordWords;
    }


    /**
     * The body is empty. The permission library's generated checkoutPermissionWithPermissionCheck,
     * called from onResume, asks for RECORD_AUDIO before running it.
     */
    @NeedsPermission({"android.permission.RECORD_AUDIO"})
    public void checkoutPermission() {
    }

    /**
     * Called by the permission library when RECORD_AUDIO is denied. It only shows a toast, so the
     * screen stays open.
     */
    @OnPermissionDenied({"android.permission.RECORD_AUDIO"})
    public void audioDenied() {
        STToastUtils.showToastRes(this, R.string.no_audio_permission);
    }

    @Override
    public void onBackPressed() {
        // A throttled back press marks replies for discarding and releases the recognizer.
        // super.onBackPressed runs in every case, throttled or not.
        if (ClickThrottle.allowClick()) {
            isDiscardDataWhenBack = true;
            voiceRecognizeManager.release();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogue_translate);
        // initView must run first. It assigns rootView and dialogTranslateGuide, which
        // checkShowGuideIfNeed and initData use.
        initView();
        checkShowGuideIfNeed();
        initData(rootView);
        // Fetches the voice token early, so that the first recognition is less likely to fail with
        // the token-expired error.
        VoiceTokenManager.INSTANCE.fetchToken(null);
        LoginSogouManager.getInstance().addLoginListener(mLoginListener);
    }

    @Override
    public void onDestroy() {
        // mReporter is assigned in initDialogueList, which onCreate reaches through initData.
        mReporter.reportStayDuration(String.valueOf(System.currentTimeMillis() - mStartDuration));
        super.onDestroy();
        LoginSogouManager.getInstance().removeLoginListener(mLoginListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here by goBack and consumed, and super.onKeyDown is not called
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard() {
        SystemUtils.hideSoftInputForView(rootView);
    }

    /**
     * Jumps to the last row. With an empty adapter the position is -1.
     */
    private void scrollToBottom() {
        mRecyclerView.scrollToPosition(mDataAdapter.getItemCount() - 1);
    }

    /**
     * Shows the first-use guide once. The preference flag is written at once, so the guide never
     * shows on a later visit, even if this one is left without tapping it.
     */
    private void checkShowGuideIfNeed() {
        Boolean guideShown = PreferenceManager.getInstance().getBoolean("new_dialog_transalte", false);
        if (!guideShown) {
            dialogTranslateGuide.setVisibility(View.VISIBLE);
            PreferenceManager.getInstance().putBoolean("new_dialog_transalte", true);
            Window window = getWindow();
            // System bar drawing must be enabled for setStatusBarColor to take effect. The mask
            // colour matches the guide overlay until a guide tap restores the translucent colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.mask));
        }
    }

    /**
     * Clears the rows in memory and every stored history entry. It does not reset pageDataIndex.
     */
    private void clearData() {
        mDataAdapter.clear();
        DialogueHistoryTable.deleteAll();
        DialogueReporter.Companion.getInstance().reportClear();
    }

    private void onBackClick(View view) {
        goBack();
    }

    private void onCleanClick(View view) {
        // Asking to clear is blocked while recording or when the list is empty.
        if (ListUtils.isNotEmpty(mDataAdapter.getItems()) && !voiceRecognizeManager.isRecording()) {
            showCleanDialog();
        }
    }

    /**
     * Leaves the screen. Mode 1 and the discard flag are always set. Stopping recognition and
     * finishing happen only on an allowed click, and the finish is delayed by 500 ms.
     */
    private void goBack() {
        voiceRecognizeManager.setMode(1);
        isDiscardDataWhenBack = true;
        DialogueReporter.Companion.getInstance().reportBack();
        if (ClickThrottle.allowClick()) {
            isActivityPaused = true;
            voiceRecognizeManager.stopRecognition(false);
            // With false passed, recognition stops before the Activity finishes. The discard flag
            // set above drops any reply that still arrives.
            new Handler().postDelayed(DialogueTranslatorActivity.this::finish, 500);
        }
        // Closes an open language drawer whether or not the click was throttled.
        if (selectorManager != null) {
            selectorManager.closeLanguageSelector();
        }
    }

    private void gotoLogin() {
        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(this, 1);
    }

    /**
     * Hides the keyboard 300 ms later, after the edit dialog has had time to close.
     */
    private void hideInputMethod() {
        rootView.postDelayed(this::hideKeyboard, 300);
    }

    /**
     * Safe to call whether or not the dialog is showing. onTranslateBack calls it on every path.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Dismisses the popup and opens the feedback screen with the row's source and translated text.
     */
    private void onShareClick(DialogueEntry collectedItem, View v) {
        DialogueReporter.Companion.getInstance().reportShareClick();
        mLongPopView.dismiss();
        FeedbackFactory.startFromSource12(collectedItem.getOriginalText(), collectedItem.getTranslatedText(), DialogueTranslatorActivity.this);
    }

    /**
     * initManager must run before initDialogueList, because the list is loaded through
     * dialogueController, which initManager creates.
     */
    private void initData(View view) {
        initManager(view);
        initDialogueList();
        // One callback serves every request, new or re-translation. Both outcomes go to
        // onTranslateBack, and a failure passes null.
        mCallback = new ResponseCallback<DialogueEntry>() {
            @Override
            public void onSuccess(@NonNull DialogueEntry dialogueEntry, NetworkRequest request) {
                mReporter.reportTime("" + (System.currentTimeMillis() - mTranStartTime));
                onTranslateBack(dialogueEntry);
            }

            @Override
            public void onError(@Nullable NetworkError error, @Nullable NetworkRequest request) {
                if (NetworkUtils.isNetworkConnected(DialogueTranslatorActivity.this)) {
                    mReporter.reportEnterDialogue();
                }
                DialogueReporter.Companion.getInstance().reportTranslateError();
                // The error toast is not shown while paused. onTranslateBack(null) below still
                // runs, so the loading dialog closes and a placeholder row or the original row is
                // kept.
                if (!isActivityPaused) {
                    STToastUtils.showToast(DialogueTranslatorActivity.this, "网络问题，请重新翻译");
                }
                onTranslateBack(null);
            }
        };
    }

    /**
     * Loads the first history page through the presenter, sets up the adapter and starts paging
     * older rows when the list reaches the top.
     */
    private void initDialogueList() {
        mStartDuration = System.currentTimeMillis();
        mReporter = DialogueReporter.Companion.getInstance();
        mReporter.reportSessionStart();
        List<DialogueEntry> data = dialogueController.loadMessages(this.pageDataIndex, PAGE_SIZE, this);
        // Example: 20 rows returned gives pageDataIndex 2 for the next scroll. Fewer than 20 gives
        // 0, which stops later paging.
        if (data != null && data.size() >= PAGE_SIZE) {
            pageDataIndex += 1;
        } else {
            pageDataIndex = 0;
        }
        mDataAdapter = new DialogueAdapter(this, this);
        mDataAdapter.appendAll(data);
        // Posted, so the scroll runs after the adapter set below is attached and laid out.
        ThreadUtils.postToMainThread(() -> scrollToBottom());
        mRecyclerView.setAdapter(mDataAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false once the list is at its top, which then loads
                // the previous page.
                if (!recyclerView.canScrollVertically(-1)) {
                    ThreadUtils.postToMainThread(() -> loadPreviousPage());
                }
            }

            private void loadPreviousPage() {
                onRecyclerViewScrollToTop();
            }
        });
    }

    /**
     * Every guide step, and any touch reported by the guide layout, hides the whole guide and
     * restores the translucent status bar.
     */
    private void initGuideViews() {
        dialogTranslateGuide = findViewById(R.id.dialog_guide_view);
        View guideView1 = findViewById(R.id.first_guide);
        View guideView2 = findViewById(R.id.sencond_guide);
        View guideView3 = findViewById(R.id.third_guide);

        DispatchTouchView guideLayout = (DispatchTouchView) findViewById(R.id.guide_layout);
        View.OnClickListener guideClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.translucent_color));
                dialogTranslateGuide.setVisibility(View.GONE);
            }
        };
        guideLayout.setTouchBackNotify(new DispatchTouchView.ViewTouchBackListener() {
            @Override
            public void onTouchBack() {
                getWindow().setStatusBarColor(getResources().getColor(R.color.translucent_color));
                dialogTranslateGuide.setVisibility(View.GONE);
            }
        });
        guideView1.setOnClickListener(guideClick);
        guideView2.setOnClickListener(guideClick);
        guideView3.setOnClickListener(guideClick);
    }

    /**
     * Builds the recognizer, the bottom hold-to-talk panel, the language drawer and the presenter.
     * The presenter gets its first language names from the selector, so it must be created after
     * it.
     */
    private void initManager(View view) {
        //创建点击说话控制器
        voiceRecognizeManager = new VoiceInputPanel(view, this);

        //底部语音输入面板
        bottomVoiceInputManager = new VoiceOverlayPanel(view, bottomInputCallback, view.getResources().getColor(R.color.voice_root_container_color), view.getResources().getColor(R.color.voice_root_container_color), view.getResources().getColor(R.color.black_text));

        // The clean button is disabled while the drawer opens or settles, and enabled again only
        // when it closes.
        selectorManager = new com.evrovan.translator.language.LanguageSelectorManager(4, view, this, new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mCleanText.setEnabled(false);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mCleanText.setEnabled(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_SETTLING) {
                    mCleanText.setEnabled(false);
                }
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }
        }, selectorCallback);
        selectorManager.setClickEmptyToClose();

        //loading
        mLoadingDialog = new CustomTrLoadingDialog(this);
        // Built last, from the names the selector loaded.
        dialogueController = new DialoguePresenter(selectorManager.getLeftLanguageName(), selectorManager.getRightLanguageName(), this);
    }

    /**
     * Finds the views, sets up the list and wires the back and clean buttons. The guide views are
     * set up last.
     */
    private void initView() {
        // Keeps the screen on for the whole conversation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootView = findViewById(R.id.dialogue_root);

        // The empty listener makes this view clickable, so it takes the taps that land on it.
        findViewById(R.id.disblocker1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mBackImage = findViewById(R.id.dialogue_back);
        mCleanText = findViewById(R.id.dialogue_clean);
        mEmptyDialogueText = findViewById(R.id.dialogue_empty);
        mRecyclerView = findViewById(R.id.dialogue_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds 20 dp below items through BottomSpacingDecoration. For example, at density 3 this
        // is 60 px.
        BottomSpacingDecoration itemDecoration = new BottomSpacingDecoration(DensityUtils.dp2px(this, 20.0F));
        mRecyclerView.addItemDecoration(itemDecoration);

        mBackImage.setOnClickListener(this::onBackClick);
        mCleanText.setOnClickListener(this::onCleanClick);
        mLongPopView = (DialoguePopUpView) findViewById(R.id.po_layout);

        View mListView = findViewById(R.id.dialogue_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Leaves 50 dp at the bottom for the voice panel. The recommend view, when the layout has
        // one, is raised to 120 dp.
        params.bottomMargin = DensityUtils.dp2px(this, 50.0F);
        mListView.setLayoutParams(params);
        View bottom_view = findViewById(R.id.milan_search_result_recommend);
        if (bottom_view != null) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottom_view.getLayoutParams();
            params2.bottomMargin = DensityUtils.dp2px(this, 120.0F);
            bottom_view.setLayoutParams(params2);
        }
        initGuideViews();
    }

    /**
     * Copies the translated text of the row, not its source text.
     */
    private void onCopyClick(int position, View v) {
        String collectContent = ((DialogueEntry) mDataAdapter.getItems().get(position)).translatedText;
        DialogueReporter.Companion.getInstance().reportCopy(collectContent);
        mLongPopView.dismiss();
        pasteToClipboard(collectContent);
    }

    /**
     * Syncs one row into or out of the word book and returns its source text for reporting. It
     * returns null and shows an error toast when the position is out of range or either text is
     * longer than 200 characters.
     */
    private String loadFavorOrUnFavor(int position, int collectCod) {
        CollectedItem collectedItem = null;
        try {
            collectedItem = (CollectedItem) mDataAdapter.getItems().get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        if (collectedItem == null || collectedItem.originalText.length() > 200
                || collectedItem.translatedText.length() > 200) {
            STToastUtils.showToastRes(this, R.string.dialogue_collect_error);
            return null;
        }
        WordItem item = CollectJsonUtils.toWordItem(collectCod, collectedItem);
        // The first argument is true only for UN_COLLECT_COD, the case where the row is not yet
        // collected. Only that case shows the success toast when the sync finishes.
        WordSyncManager.instance.syncWordItem(collectCod == UN_COLLECT_COD, item, true, 3, new WordBookDataManager.SyncListener() {
            @Override
            public void onFailure() {
                STToastUtils.showToast(DialogueTranslatorActivity.this, "收藏未成功");
            }

            @Override
            public void onFinish() {
                if (collectCod == UN_COLLECT_COD) {
                    STToastUtils.showToast(DialogueTranslatorActivity.this, "收藏成功");
                }
            }
        });

        return collectedItem.originalText;
    }

    /**
     * Sends one translation request with the given language codes. When a leaving screen has set
     * the discard flag, it returns without sending.
     */
    private void loadTranslatorData(String originalText, String fromLanguage, String toLanguage) {
        if (isDiscardDataWhenBack) {
            return;
        }
        if ((TextUtils.isEmpty(fromLanguage) || TextUtils.isEmpty(toLanguage)) && translateCallback != null) {
            translateCallback.onLanguageChange(fromLanguage, toLanguage);
        }
        // Stored so that onTranslateBack can still build a row from the source text if the reply
        // is null.
        mDialogueModel.setSourceText(originalText);
        mTranStartTime = System.currentTimeMillis();
        TranslateApi.translateWithParser(originalText, "dialogue", fromLanguage, toLanguage, mCallback, 4);
    }

    private void onEditClick(int position, DialogueEntry collectedItem, View v) {
        mLongPopView.dismiss();
        showEditDialog(position, collectedItem);
    }

    /**
     * Fills the language and TTS fields. rank is 2 when the left button was active and 1
     * otherwise. Auto-play is forced off while the screen is paused, so results that arrive in the
     * background stay silent.
     */
    private DialogueEntry makeData(Language fromLang, Language toLang, DialogueEntry collectedItem) {
        collectedItem.rank = mDialogueModel.isLeftActive() ? 2 : 1;
        collectedItem.transFromLanguage = fromLang.getCode();
        collectedItem.fromTtsType = fromLang.getSpeechLocale();
        collectedItem.transToLanguage = toLang.getCode();
        collectedItem.toTtsType = toLang.getSpeechLocale();
        collectedItem.userId = (LoginSogouManager.getInstance().getUnionId());
        collectedItem.createTime = System.currentTimeMillis();
        collectedItem.autoPlay = DialogueSettingsKt.isAuto(); //是否播放语音
        if (isActivityPaused) {
            collectedItem.autoPlay = false;
        }
        return collectedItem;
    }

    /**
     * The row view passed in may hold the audio views. Both are stopped before the row is removed,
     * so no playback continues for a deleted row.
     */
    private void onDeleteClick(View popWindowView, final int position, DialogueEntry collectedItem, View v) {
        DialogueReporter.Companion.getInstance().reportDelete();
        mLongPopView.dismiss();
        AudioView leftAudioView = (AudioView) popWindowView.findViewById(R.id.left_audio_view);
        AudioView rightAudioView = (AudioView) popWindowView.findViewById(R.id.right_audio_view);
        if (leftAudioView != null) {
            leftAudioView.stop();
        }
        if (rightAudioView != null) {
            rightAudioView.stop();
        }
        // A stale position beyond the list end is ignored. The database row is deleted only
        // together with the adapter row.
        if (mDataAdapter.getItemCount() > position) {
            mDataAdapter.getItems().remove(position);
            DialogueHistoryTable.deleteEntry(collectedItem);
            // Refreshes the whole list, because every later position shifts down by one.
            mDataAdapter.notifyDataSetChanged();
            if (ListUtils.isEmpty(mDataAdapter.getItems())) {
                mEmptyDialogueText.setVisibility(View.VISIBLE);
                mCleanText.setEnabled(false);
            }
        }
    }

    /**
     * Returns true when the re-translation failed. In that case the entry keeps its old text, and
     * only its pinned (spinning refresh) flag is cleared. The row refreshed is mReChangePosition, which
     * onReTranslate recorded.
     */
    private boolean onReTranslateBack(DialogueEntry dialogueEntry, DialogueEntry collectedItem) {
        collectedItem.pinned = false;
        if (dialogueEntry == null) {
            mDataAdapter.notifyItemChanged(mReChangePosition);
            return true;
        }
        collectedItem.originalText = dialogueEntry.originalText;
        collectedItem.translatedText = dialogueEntry.translatedText;
        collectedItem.translateFailed = true;
        DialogueHistoryTable.update(collectedItem);
        collectedItem.autoPlay = DialogueSettingsKt.isAuto();
        if (isActivityPaused) {
            collectedItem.autoPlay = false;
        }
        mDataAdapter.notifyItemChanged(mReChangePosition);
        return false;
    }

    /**
     * Called only for online network errors. It unlocks the title, resets both panels and shows an
     * extra toast for an expired token.
     */
    private void onRecognizeErrorFinish(String errMessage) {
        setTitleEnable(true);
        if (errMessage.equals("UNAUTHENTICATED: token expired")) {
            STToastUtils.showToast(this, "您没有打开设备信息权限,功能不能正常使用哟~");
        }
        bottomVoiceInputManager.resetAndHide(mDialogueModel.leftLanguage.getDisplayName(), mDialogueModel.rightLanguage.getDisplayName());
        voiceRecognizeManager.onCountDownFinished();
    }

    /**
     * Appends a new row and stores it in history. It returns true, adding nothing, when either
     * language is missing. A null reply becomes an entry with an empty translation and translateFailed
     * set to false (the row offers a retranslation).
     */
    private boolean onRecognizeTranslateBack(DialogueEntry dialogueEntry) {
        Language fromLang = mDialogueModel.getActiveLanguage();
        Language toLang = mDialogueModel.getOtherLanguage();
        if (fromLang != null && toLang != null) {
            DialogueEntry collectedItem;
            if (dialogueEntry == null) {
                collectedItem = new DialogueEntry();
                collectedItem.setOriginalText(mDialogueModel.getSourceText());
                collectedItem.setTranslatedText("");
                collectedItem.translateFailed = false;
            } else {
                collectedItem = dialogueEntry;
                if (TextUtils.isEmpty(collectedItem.originalText)) {
                    collectedItem.setOriginalText(mDialogueModel.getSourceText());
                }
            }
            mDataAdapter.addItem(makeData(fromLang, toLang, collectedItem));
            //对话消息入库
            DialogueHistoryTable.insert(collectedItem);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Loads the next older page and prepends it. It stops once pageDataIndex is 0.
     */
    private void onRecyclerViewScrollToTop() {
        if (pageDataIndex == 0) {
            return;
        }
        List<DialogueEntry> data = DialogueHistoryTable.queryPage(pageDataIndex, PAGE_SIZE);
        // Example: 20 older rows are prepended, so the list scrolls to position 22, close to where
        // the user was before.
        int size = data.size() + 2;
        if (data.size() >= PAGE_SIZE) {
            pageDataIndex += 1;
        } else {
            pageDataIndex = 0;
        }
        mDataAdapter.prependItems(data);
        mRecyclerView.scrollToPosition(size);
    }

    /**
     * Routes every reply. Replies are dropped when no model exists or the screen is leaving. The
     * finally block always hides the loading dialog.
     */
    private void onTranslateBack(DialogueEntry dialogueEntry) {
        try {
            if (null == mDialogueModel) {
                return;
            }
            if (isDiscardDataWhenBack) {
                return;
            }
            DialogueEntry collectedItem = mDialogueModel.getEntry();
            // The pending re-translation entry is taken and cleared at once, so the next reply is
            // treated as a new recognition.
            mDialogueModel.setEntry(null);
            // A reply with an empty translation restores a pending re-translated row. For a new
            // recognition it adds no row.
            if (dialogueEntry != null && TextUtils.isEmpty(dialogueEntry.translatedText)) {
                if (collectedItem != null) {
                    onReTranslateBack(null, collectedItem);
                }
                return;
            } else if (dialogueEntry == null && TextUtils.isEmpty(mDialogueModel.getSourceText())) {
                return;
            } else if (collectedItem != null) {
                onReTranslateBack(dialogueEntry, collectedItem);
                return;
            } else if (onRecognizeTranslateBack(dialogueEntry)) {
                return;
            }
            mCleanText.setEnabled(true);
            // Passing getItemCount, one past the last index, scrolls to the newly added row.
            mRecyclerView.smoothScrollToPosition(mDataAdapter.getItemCount());
        } finally {
            hideLoadingDialog();
        }
    }

    private void pasteToClipboard(String translated) {
        ClipboardUtils.copyText(this, translated);
        STToastUtils.showToastRes(this, R.string.pasted_to_clipboard);
    }

    /**
     * The language title and the clean button are always locked and unlocked together. They are
     * locked during recognition.
     */
    private void setTitleEnable(boolean isEnable) {
        selectorManager.setTitleClickable(isEnable);
        mCleanText.setEnabled(isEnable);
    }

    /**
     * Asks for confirmation. On confirm it clears all history, stops playback and shows the empty
     * state.
     */
    private void showCleanDialog() {
        if (isFinishing()) {
            return;
        }
        String tips = getResources().getString(R.string.dialogue_clean_tips);
        CustomAlertCallbackDialog.showDialogWithoutTitle(this, tips, new DialogCallback() {
            @Override
            public void onConfirm(String editString, View view) {
                clearData();
                VoiceManager.getInstance().stop();
                showEmptyUI();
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
     * Opens an editor with the row's source text. The row is read again by position when the user
     * confirms.
     */
    private void showEditDialog(final int position, CollectedItem collectedItem) {
        if (isFinishing()) {
            return;
        }
        try {
            DialogueEntry collectedItem1 = (DialogueEntry) mDataAdapter.getItems().get(position);
            String editContent = collectedItem1.originalText;
            DialogueReporter.Companion.getInstance().reportEdit(editContent);
            // The confirm button (re-translate) comes first, then the cancel button.
            CustomEditDialog.showDialogWithoutTitle(this, editContent, R.string.btn_re_translate, R.string.edit_dialog, new DialogCallback() {
                @Override
                public void onConfirm(String editString, View view) {
                    DialogueEntry collectedItem = (DialogueEntry) mDataAdapter.getItems().get(position);
                    String previousText = collectedItem.originalText;
                    // The edited text is put in only for the synchronous onReTranslate call, which
                    // passes it to the request. It is then restored, so the row keeps its old text
                    // until onReTranslateBack writes the reply's text.
                    collectedItem.originalText = editString;
                    onReTranslate(position, collectedItem);
                    collectedItem.originalText = previousText;
                    hideInputMethod();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onDismiss() {
                    hideInputMethod();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmptyUI() {
        mEmptyDialogueText.setVisibility(View.VISIBLE);
        mCleanText.setEnabled(false);
    }

    private void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        mLoadingDialog.show();
    }

    /**
     * Wires the long-press popup for one row and shows it at the pressed text view. Each listener
     * captures this row's position and entry.
     */
    private void showPopupWindow(final int position, final View view, View textView, DialogueEntry collectedItem) {
        //获得popWindow布局
        View popupWindowView = mLongPopView.rootPopWindow;
        //编辑
        View popEditView = popupWindowView.findViewById(R.id.pop_edit);
        //删除
        View popDeleteView = popupWindowView.findViewById(R.id.pop_delete);
        //复制
        View popCopyView = popupWindowView.findViewById(R.id.pop_copy);
        popupWindowView.findViewById(R.id.pop_feedback).setOnClickListener((View v) -> onShareClick(collectedItem, v));
        popCopyView.setOnClickListener((View v) -> onCopyClick(position, v));
        popEditView.setOnClickListener((View v) -> onEditClick(position, collectedItem, v));
        View popCollectView = popupWindowView.findViewById(R.id.pop_favor);

        String transFrom = collectedItem.getTransFromLanguage();
        String transTo = collectedItem.getTransToLanguage();
        List<String> languageList = new ArrayList<>(2);
        languageList.add("zh-CHS");
        languageList.add("en");
        // Copy and collect work only when translateFailed is true. onReTranslateBack sets it after
        // a successful reply, and the placeholder for a failed request leaves it false.
        if (collectedItem.translateFailed) {
            WordHistory info = new WordHistory();
            info.originalText = collectedItem.originalText;
            info.transFromLanguage = collectedItem.transFromLanguage;
            info.transToLanguage = collectedItem.transToLanguage;
            info.translatedText = collectedItem.translatedText;
            // Asks the word book whether this pair is already saved. The collect button is
            // selected and wired only when that answer arrives.
            WordDao.Companion.getInstance().translateItem(new WordItem(info), new WordDao.ResultListener() {
                @Override
                public void onResult(boolean fav) {
                    popCollectView.setSelected(fav);
                    popCollectView.setEnabled(true);
                    // A tap without a WeChat login stores the position and state, then opens
                    // login. mLoginListener replays the tap after login.
                    popCollectView.setOnClickListener(v -> {
                        if (LoginSogouManager.getInstance().isWeixinLogin()) {
                            mLongPopView.dismiss();
                            toggleCollect(position, fav);
                        } else {
                            pendCollectPosition = position;
                            pendCollectIsCollected = fav;
                            gotoLogin();
                        }
                    });
                }
            });
        } else {
            popCollectView.setEnabled(false);
        }
        popCopyView.setEnabled(collectedItem.translateFailed);
        popDeleteView.setOnClickListener((View v) -> onDeleteClick(view, position, collectedItem, v));
        // A ColorDrawable with colour 0 is fully transparent, so only the popup's own layout is
        // drawn.
        mLongPopView.setBackgroundDrawable(new ColorDrawable(0));
        mLongPopView.showAtAnchorPoint(textView);
    }

    @Override
    public void onLongClick(int position, View view, View v, DialogueEntry collectedItem) {
        // Long presses are ignored while recording.
        if (!voiceRecognizeManager.isRecording()) {
            showPopupWindow(position, view, v, collectedItem);
        }
    }

    /**
     * Stops playback and the recognizer countdown, saves the language selection and closes the
     * popup and toasts. It relies on setModel having supplied mDialogueModel.
     */
    @Override
    public void onPause() {
        isActivityPaused = true;
        VoiceManager.getInstance().stop();
        voiceRecognizeManager.onCountDownFinished();
        bottomVoiceInputManager.resetAndHide(mDialogueModel.leftLanguage.getDisplayName(), mDialogueModel.rightLanguage.getDisplayName());
        selectorManager.saveData();
        mLongPopView.dismiss();
        STToastUtils.cancelToast(this);
        super.onPause();
    }

    /**
     * The entry stored in the model sends the next reply down the re-translation path in
     * onTranslateBack. The row's own stored language codes are reused, not the current selection.
     */
    @Override
    public void onReTranslate(int position, DialogueEntry dialogueEntry) {
        DialogueReporter.Companion.getInstance().reportReTranslate();
        mReChangePosition = position;
        showLoadingDialog();
        mDialogueModel.setEntry(dialogueEntry);
        loadTranslatorData(dialogueEntry.originalText, dialogueEntry.transFromLanguage, dialogueEntry.transToLanguage);
    }

    /**
     * Hands results to the generated permission helper, which runs checkoutPermission or
     * audioDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        DialoguePermissionHandler.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Undoes the flags set by onPause and goBack, so new replies are shown and played again. It
     * also requests the record permission again.
     */
    @Override
    public void onResume() {
        super.onResume();
        voiceRecognizeManager.setMode(0);
        isActivityPaused = false;
        isDiscardDataWhenBack = false;
        DialoguePermissionHandler.checkoutPermissionWithPermissionCheck(this);
        if (mDataAdapter != null && mDataAdapter.getItemCount() == 0) {
            showEmptyUI();
        }
        setTitleEnable(true);
    }

    @Override
    public void onStop() {
        // Releases the recognizer each time the screen stops. goBack only stops recognition.
        voiceRecognizeManager.release();
        VoiceManager.getInstance().stop();
        super.onStop();
    }

    /**
     * Receives the session model. The bottom bar is refreshed at once so its labels match the
     * model's languages.
     */
    public void setModel(@NotNull TranslationSession translationSession) {
        mDialogueModel = translationSession;
        updateBottomBar();
    }

    /**
     * Copies both display names and icons from the model into the hold-to-talk panel.
     */
    public void updateBottomBar() {
        bottomVoiceInputManager.setTexts(mDialogueModel.leftLanguage.getDisplayName(), mDialogueModel.rightLanguage.getDisplayName());
        bottomVoiceInputManager.setSpeakIcons(LanguageSupport.getResourceId(mDialogueModel.leftLanguage.getIconKey()), LanguageSupport.getResourceId(mDialogueModel.rightLanguage.getIconKey()));
    }

    /**
     * The active side must be set before getCurrentLanguage, so recognition uses the language of
     * the side that was tapped.
     */
    private void startRecognize(boolean isLeft) {
        setTitleEnable(false);
        mDialogueModel.setLeftActive(isLeft);
        Language cLanguage = mDialogueModel.getCurrentLanguage();
        voiceRecognizeManager.startRecognition(cLanguage, DialogueTranslatorActivity.this, recorgnizeCallback);
        bottomVoiceInputManager.showClickHint(cLanguage.getTapText());
    }

    /**
     * When isCollected is true, code 0 removes the row from the word book and reports an
     * uncollect. Otherwise the row is added and a collect is reported.
     */
    private void toggleCollect(int position, boolean isCollected) {
        int code = isCollected ? COLLECT_CODE : UN_COLLECT_COD;
        String original = loadFavorOrUnFavor(position, code);
        if (isCollected) {
            DialogueReporter.Companion.getInstance().reportUnCollect(original);
        } else {
            DialogueReporter.Companion.getInstance().reportCollect(original);
        }
    }
}
