/*
 * Hosts a web dialog page in a WebView and lets the user send it queries by push-to-talk speech or
 * by typed text. Every query ends in search, which runs a JavaScript call on the page. The page
 * answers through the handleJSEvent_* methods, which toggle the bottom toolbar and supply
 * suggestion lists for the bottom suggestion view; flings and keyboard changes also hide or reveal
 * that view. A press-and-hold listener on the record button drives the recognizer through start,
 * stop and cancel. Recognizer callbacks drive a record-state overlay, which a handler message
 * later hides. Losing the network, at launch or on a page load error, shows an error layout and
 * disables the voice and keyboard controls until a finished page load finds the network back.
 */
package com.evrovan.translator.speech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.app.stat.SogouMTA;
import com.evrovan.translator.base.BaseActivity;
import com.evrovan.translator.speech.facade.SogouSR;
import com.evrovan.translator.speech.facade.SogouSRCallback;
import com.evrovan.translator.speech.facade.SogouSRFactory;
import com.evrovan.translator.utils.Logger;
import com.evrovan.translator.view.webview.CustomWebView;
import com.evrovan.translator.view.webview.WebViewUtils;
import com.taltevel.common.util.CollectionUtils;
import com.taltevel.common.util.DisplayUtils;
import com.taltevel.common.util.KeyboardUtils;
import app.util2.NetworkUtils;
import com.taltevel.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceSearchActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ServiceSearchActivity";
    /**
     * Callers pass one of these to gotoActivity. FROM_SPEECH makes back relaunch SpeechActivity,
     * and FROM_PROFILE_CENTER selects the slide-in and slide-out transitions.
     */
    public static final int FROM_SPEECH = 1;
    public static final int FROM_PROFILE_CENTER = 2;
    private static final String KEY_FROM = "key.from";

    /**
     * Handled by cancelRecordStateView. It is sent at once or after one second, and it is removed
     * whenever a new overlay state is entered, so a pending hide cannot close a state that was
     * just shown.
     */
    private static final int MSG_ID_CANCEL_RECORD_STATE = 1000;

    /**
     * Stays -1 when the intent has no KEY_FROM extra. That matches neither constant, so exit uses
     * no animation and back does not open SpeechActivity.
     */
    private int mFrom = -1;

    private View mViewRoot = null;
    /**
     * Written only by the global layout listener. While it is true, scroll changes leave
     * mIsScrollToWebViewBottom alone, and the back and mic-switch actions hide the keyboard.
     */
    private boolean mKeyboardVisable = false;
    /**
     * Makes the scroll-and-hide-suggestions step run once per keyboard appearance; it is cleared
     * when the keyboard is judged closed.
     */
    private boolean mIsWebViewScrolledByHand = false;
    /**
     * Set by showNoNetworkState; releaseErrorPageState does nothing unless it is true.
     */
    private boolean mIsErrorPageShowingState = false;
    /**
     * 手势是否上滑WebView到底部
     */
    private boolean mIsScrollToWebViewBottom = false;

    private CustomWebView mWebView = null;

    // ---------------
    private View mLlBottomToolBar = null;
    private View mRecordStateBar = null;
    private View mInputStateBar = null;
    private LinearLayout mLlRecordBtn = null;
    private ImageView mIvRecordMik = null;
    private TextView mTvRecordStateHintOnRecordBtn = null;
    private EditText mInputEt = null;
    private Button mSendBtn = null;
    private View mKeybroadSwitchBtn = null;
    private View mMikSwitchBtn = null;

    // ---------------
    private View mLlNetErrorStateOrRefreshingLayout = null;
    private View mLlNetErrorLayout = null;
    private Button mBtnNetErrorRefresh = null;
    private View mLlRefreshingLayout = null;

    // ---------------
    private SSRecordStateView mRecordStateView = null;
    private SSSuggestionView mSSSuggestionView = null;
    private LinearLayout mLlBottomContainer = null;

    /**
     * Kept as a field so onError and onSpeekTimeout can end a press that is still held when
     * recognition fails.
     */
    private ReleaseCancelTouchListener mReleaseCancelTouchListener;

    // ---------------
    private SogouSR mSogouSR;

    /**
     * Built at the end of onCreate; dispatchTouchEvent null-checks it in case a touch arrives
     * before then.
     */
    private GestureDetector mGestureDetector;

    /**
     * A null context does nothing. The profile-center transition is applied only when the context
     * is an Activity, because overridePendingTransition belongs to Activity.
     */
    public static void gotoActivity(Context context, int from) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ServiceSearchActivity.class);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
        if (from == FROM_PROFILE_CENTER && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_in_from_right,
                    R.anim.activity_scale);
        }
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity.
     * Delayed hides therefore run on that thread together with the view updates they make.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_CANCEL_RECORD_STATE:
                    cancelRecordStateView();
                    break;

                default:
                    super.handleMessage(msg);
            }
        }

    };

    /**
     * The recognizer is set up before the views whose touch callbacks call it. The gesture
     * detector is created last, which is why dispatchTouchEvent checks it for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_search);

        // The extra is read only when present, so mFrom otherwise keeps its -1 default.
        if (getIntent() != null && getIntent().hasExtra(KEY_FROM)) {
            mFrom = getIntent().getExtras().getInt(KEY_FROM);
        }

        initSpeechRecognize();
        initWebView();
        initView();

        // When offline, the error layout is shown up front; initWebView has already started the
        // page load regardless.
        if (!NetworkUtils.isNetworkAvailable(this)) { // 无网络异常
            showNoNetworkState();
        }

        // The detector gets every touch through dispatchTouchEvent before the views do, so flings
        // over the WebView count as well.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            // Flings slower than 300 px/s vertically are ignored. The distance threshold is 10% of
            // screen height: on a 1920 px screen it is 192 px, so a 200 px downward fling hides
            // suggestions with animation. A 200 px upward fling shows them only if the WebView
            // sits at its bottom.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
                // 滑动速度：
                if (Math.abs(velocityY) > 300) {
                    // e1 can be null when the detector never saw the matching down event; the
                    // fling is then passed on unhandled.
                    if (e1 == null || e2 == null) {
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                    // 滑动距离：
                    float distanceY = e2.getY() - e1.getY();
                    double maxScrollDistance = DisplayUtils.getScreenHeight() * 0.1;
                    if (distanceY >= maxScrollDistance) {
                        // 下滑超过10%的屏幕高度，隐藏sugg
                        hidenSuggestionView(true);
                    } else if (distanceY <= -maxScrollDistance && mIsScrollToWebViewBottom) {
                        // 上滑超过10%的屏幕高度，且WebView已经滚动至底部，显示sugg
                        showSuggestionView();
                    }

                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }

        });
    }

    /**
     * Feeds the gesture detector first, then normal dispatch. An exception anywhere in dispatch is
     * printed and swallowed, and the method then returns false instead of crashing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouchEvent = false;
        try {
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(ev);
            }
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dispatchTouchEvent;
    }

    /**
     * Zoom is turned off, and the page load starts at the end, once the clients and the scroll
     * listener are attached.
     */
    private void initWebView() {
        mWebView = (CustomWebView) findViewById(R.id.wv_content);
        mWebView.getSettings().setSupportZoom(false);

        mWebView.setCustomWebViewClient(new ErrorAwareWebViewClient());
        mWebView.setCustomWebChromeClient(new CustomWebView.CustomWebChromeClient(this));
        mWebView.setOnScrollChangeListener(new CustomWebView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {
                if (!mKeyboardVisable) { // 键盘没弹出
                    // div is the content height left below the viewport: content height times
                    // scale, in screen pixels, minus viewport height plus scroll offset. Content
                    // 1000 at scale 2 gives 2000; a 1500 px view scrolled 495 leaves 5, which
                    // counts as bottom.
                    float div = mWebView.getContentHeight() * mWebView.getScale()
                            - (mWebView.getHeight() + mWebView.getScrollY());
                    if (div <= 10f) { // 距离底部不超过10像素即视为到底
                        mIsScrollToWebViewBottom = true;
                    } else {
                        mIsScrollToWebViewBottom = false;
                    }
                }
            }
        });
        loadUrl();
    }

    /**
     * Shared by the first load and by the refresh button.
     */
    private void loadUrl() {
        if (mWebView != null) {
            mWebView.loadUrl("https://dialog.example/app/dialog/com/talking.html");
        }
    }

    /**
     * Wires the toolbar, the error layout, the suggestion view, the text input, keyboard detection
     * and the record button's press-and-hold listener.
     */
    private void initView() {
        findViewById(R.id.iv_btn_back).setOnClickListener(this);
        mLlBottomContainer = (LinearLayout) findViewById(R.id.ll_bottom_container);
        mKeybroadSwitchBtn = findViewById(R.id.iv_keybroad_switch_btn);
        mKeybroadSwitchBtn.setOnClickListener(this);
        mMikSwitchBtn = findViewById(R.id.iv_mik_switch_btn);
        mMikSwitchBtn.setOnClickListener(this);

        // The outer container holds both the error layout and the loading layout; the error
        // methods switch between them.
        mLlNetErrorStateOrRefreshingLayout = findViewById(R.id.rl_net_error_or_refreshing_state);
        mLlNetErrorLayout = findViewById(R.id.ll_net_error_layout);
        mBtnNetErrorRefresh = (Button) findViewById(R.id.btn_no_net_refresh);
        mBtnNetErrorRefresh.setOnClickListener(this);
        mLlRefreshingLayout = findViewById(R.id.ll_loading_layout);

        mRecordStateView = (SSRecordStateView) findViewById(R.id.view_record_state_view);
        mSSSuggestionView = (SSSuggestionView) findViewById(R.id.layout_bottom_suggestion_view);
        // A suggestion click hides the list at once, without animation, and searches with the
        // click flag set, so the page can tell clicks from typed or spoken input.
        mSSSuggestionView
                .setOnSuggestionItemClickListener(new SSSuggestionView.onSuggestionItemClickListener() {

                    @Override
                    public void onSuggestionItemClicked(String query) {
                        SogouMTA.trackCustomEvent("voicepage_xiaowang_sugg_click");
                        hidenSuggestionView(false);
                        search(query, true);
                    }

                });

        mLlBottomToolBar = findViewById(R.id.ll_bottom_toolbar);
        mRecordStateBar = findViewById(R.id.ll_record_state_bar);
        mInputStateBar = findViewById(R.id.ll_input_state_bar);

        mInputEt = (EditText) findViewById(R.id.et_input_txt);
        mInputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The send button is enabled only when the trimmed text is non-empty. The null check
            // is needed because this watcher is added before mSendBtn is assigned.
            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString().trim();
                if (mSendBtn != null) {
                    if (TextUtils.isEmpty(string)) {
                        mSendBtn.setEnabled(false);
                    } else {
                        mSendBtn.setEnabled(true);
                    }
                }
            }
        });

        mSendBtn = (Button) findViewById(R.id.bt_send);
        mSendBtn.setOnClickListener(this);

        mViewRoot = findViewById(R.id.ll_rootview);
        // Treats the keyboard as shown when the root view is more than 100 px taller than the
        // bottom of the visible frame. A 1920 px root with a visible bottom of 1100 gives 820, so
        // the keyboard counts as shown. On the first such layout the WebView is nudged and
        // suggestions are hidden once.
        mViewRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                Rect r = new Rect();
                mViewRoot.getWindowVisibleDisplayFrame(r);
                int screenHeight = mViewRoot.getRootView().getHeight();
                int heightDiff = screenHeight - (r.bottom);
                Logger.d("height diff = " + heightDiff);
                if (heightDiff > 100) { // 超过100像素，可判定为键盘弹出
                    mKeyboardVisable = true;
                    if (!mIsWebViewScrolledByHand) {
                        scrollWebViewByHand();
                        hidenSuggestionView(false);
                        mIsWebViewScrolledByHand = true;
                    }
                } else {
                    mKeyboardVisable = false;
                    mIsWebViewScrolledByHand = false;
                }
            }
        });
        mLlRecordBtn = (LinearLayout) findViewById(R.id.ll_record);
        mIvRecordMik = (ImageView) findViewById(R.id.iv_record);
        mTvRecordStateHintOnRecordBtn = (TextView) findViewById(R.id.tv_record_state_hint);

        // The cancel distance comes from a dimension resource in pixels and is handed to the touch
        // listener, which reports the press, release and cancel-zone callbacks below.
        int cancelMoveDistance = getResources().getDimensionPixelSize(R.dimen.speech_cancel_move_distance);
        mReleaseCancelTouchListener = new ReleaseCancelTouchListener(this, mLlRecordBtn,
                cancelMoveDistance,
                new ReleaseCancelTouchListener.Callback() {
                    // The network is checked before starting, so offline presses only show a
                    // toast. Any pending hide is removed so an earlier delayed message cannot
                    // close the overlay just made visible.
                    @Override
                    public void onPress() {
                        Logger.d(TAG, "onPress.");
                        SogouMTA.trackCustomEvent("voicepage_xiaowang_voiceinput");
                        // 判断网络状态
                        if (!NetworkUtils.isNetworkAvailable(ServiceSearchActivity.this)) {
                            showNoNetworkTips();
                            return;
                        }
                        mSogouSR.start(false, true);
                        mTvRecordStateHintOnRecordBtn.setText(getString(R.string.service_search_record_release_to_send));
                        mHandler.removeMessages(MSG_ID_CANCEL_RECORD_STATE);
                        String tip = getString(R.string.speech_speek_what_you_want_tip);
                        mRecordStateView.enterToState(1, tip);
                        mRecordStateView.setVisibility(View.VISIBLE);
                    }

                    // A cancel with reason 2 shows the release-after-speech tip for one second;
                    // other cancels hide the overlay at once. In both cases the recognizer is
                    // cancelled. A normal release stops the recognizer, resets the wave itself
                    // when stop returns false, and hides the overlay.
                    @Override
                    public void onRelease(boolean isCancel, int cancelReason) {
                        Logger.d(TAG, "onRelease isCancel : " + isCancel);
                        Logger.d(TAG, "onRelease cancelReason : " + cancelReason);
                        if (isCancel) {
                            if (cancelReason == 2) {
                                mHandler.removeMessages(MSG_ID_CANCEL_RECORD_STATE);
                                String tip = getString(R.string.speech_release_after_speech_tip);
                                mRecordStateView.enterToState(6, tip);
                                mHandler.sendEmptyMessageDelayed(MSG_ID_CANCEL_RECORD_STATE,
                                        1 * 1000);
                            } else {
                                mHandler.sendEmptyMessage(MSG_ID_CANCEL_RECORD_STATE);
                            }

                            mSogouSR.cancel();
                            mRecordStateView.resetWave();
                        } else {
                            if (!mSogouSR.stop()) {
                                Logger.d(TAG, "onRelease isCancel is false, mSogouSR is not stop.");
                                mRecordStateView.resetWave();
                            }
                            Logger.d(TAG, "onRelease isCancel is false.");
                            mHandler.sendEmptyMessage(MSG_ID_CANCEL_RECORD_STATE);
                        }
                    }

                    // Entered when the touch listener reports that releasing now would cancel. The
                    // pending hide is removed so this tip stays up.
                    @Override
                    public void onTriggerCancelIfRelease() {
                        Logger.d(TAG, "onTriggerCancelIfRelease.");
                        mHandler.removeMessages(MSG_ID_CANCEL_RECORD_STATE);
                        String tip = getString(R.string.service_search_record_release_to_cancel);
                        mRecordStateView.enterToState(3, tip);
                    }

                    // Returns the overlay to the non-cancel state with no new tip, again dropping
                    // any pending hide.
                    @Override
                    public void onTriggerRestoreCancelIfRelease() {
                        Logger.d(TAG, "onTriggerRestoreCancelIfRelease.");
                        mHandler.removeMessages(MSG_ID_CANCEL_RECORD_STATE);
                        mRecordStateView
                                .enterToState(4);
                    }
                });
        mLlRecordBtn.setOnTouchListener(mReleaseCancelTouchListener);
    }

    private void initSpeechRecognize() {
        mSogouSR = SogouSRFactory.createDefaultInstance(this);
        mSogouSR.setCountDown(10, true);
        mSogouSR.setCallback(new SogouSRCallback() {

            // Only the first recognition result is searched. The overlay is hidden and the record
            // button re-enabled whether or not results were present.
            @Override
            public void onResults(List<String> results, Bundle recognizeContext) {
                Logger.d(TAG, "onResults");
                if (CollectionUtils.isNotEmpty(results)) {
                    search(results.get(0));
                } else {
                    Logger.w("cannot reach here");
                }
                mHandler.sendEmptyMessage(MSG_ID_CANCEL_RECORD_STATE);
                mLlRecordBtn.setEnabled(true);
            }

            // In release-to-send state the partial text is only updated. Otherwise the overlay
            // switches to state 2 with the text, after a pending hide is removed so the switch is
            // not undone.
            @Override
            public void onPartResults(String results) {
                Logger.d(TAG, "onPartResults.");
                if (mRecordStateView.isReleaseToSendState()) {
                    mRecordStateView.updateSpeechResult(results);
                } else {
                    mHandler.removeMessages(MSG_ID_CANCEL_RECORD_STATE);
                    mRecordStateView.enterToState(2,
                            results);
                }
            }

            // Hides the overlay directly; the button hint is reset only later, when a hide message
            // runs cancelRecordStateView.
            @Override
            public void onEndOfSpeech() {
                Logger.d(TAG, "onEndOfSpeech");
                mRecordStateView.resetWave();
                mRecordStateView.setVisibility(View.GONE);
            }

            @Override
            public void onContinueRecognize() {
                Logger.d(TAG, "请继续，我再听");
            }

            @Override
            public void onCountdown(int countdown) {
                Logger.d(TAG, "onCountdown : " + countdown);
                mRecordStateView.updateCountDown(countdown);
            }

            @Override
            public void onBeginOfSpeech() {
                Logger.d(TAG, "onBeginOfSpeech");
                mRecordStateView.startWave();
            }

            // Error code 7 selects the no-speech tip and any other code the generic error tip. The
            // tip shows for one second. The held press is ended so its later release does not act
            // on the failed session.
            @Override
            public void onError(int err) {
                Logger.d(TAG, "onError err = " + err);
                mLlRecordBtn.setEnabled(true);
                mReleaseCancelTouchListener.cancelCurrentTouchIfStillPress();
                mRecordStateView.resetWave();
                String tip = err == 7 ? getString(R.string.speech_no_speech_tip) :
                        getString(R.string.speech_error_tip);
                mHandler.removeMessages(MSG_ID_CANCEL_RECORD_STATE);
                mRecordStateView.enterToState(5, tip);
                mHandler.sendEmptyMessageDelayed(MSG_ID_CANCEL_RECORD_STATE, 1 * 1000);
            }

            @Override
            public void onVolume(int volume) {
                Logger.d(TAG, "volume : " + volume);
                mRecordStateView.updateWaveScaleHeight(volume);
            }

            // Handled like an error with the generic tip, except the press is ended after the
            // overlay update instead of before it.
            @Override
            public void onSpeekTimeout() {
                Logger.d(TAG, "onSpeekTimeout.");
                mHandler.removeMessages(MSG_ID_CANCEL_RECORD_STATE);
                mRecordStateView.resetWave();
                String error = getString(R.string.speech_error_tip);
                mRecordStateView.enterToState(5, error);
                mHandler.sendEmptyMessageDelayed(MSG_ID_CANCEL_RECORD_STATE, 1 * 1000);
                mReleaseCancelTouchListener.cancelCurrentTouchIfStillPress();
            }

        });
    }

    /**
     * Runs for MSG_ID_CANCEL_RECORD_STATE. It hides the overlay and puts back the press-to-record
     * hint that onPress replaced.
     */
    private void cancelRecordStateView() {
        if (mRecordStateView != null) {
            mRecordStateView.setVisibility(View.GONE);
        }
        if (mTvRecordStateHintOnRecordBtn != null) {
            mTvRecordStateHintOnRecordBtn.setText(getString(R.string.service_search_record_press_to_record));
        }
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResume.");
        super.onResume();
        WebViewUtils.onResume(mWebView);
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause.");
        super.onPause();
        WebViewUtils.onPause(mWebView);
    }

    /**
     * Clearing every pending message keeps a delayed hide from touching views after destruction;
     * any recognition in progress is cancelled.
     */
    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy.");
        super.onDestroy();
        WebViewUtils.onDestroy(mWebView);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSogouSR != null) {
            mSogouSR.cancel();
        }
    }

    /**
     * Back and the keyboard switch first cancel recording when the overlay is visible, so the
     * recognizer is not left running behind the new state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btn_back:
                if (isRecordState()) {
                    cancelRecordState();
                }
                tryToHidenKeybroadIfNeed();
                onBackPressed();
                break;

            case R.id.btn_no_net_refresh:
                refreshErrorPage();
                break;

            case R.id.iv_keybroad_switch_btn:
                if (isRecordState()) {
                    cancelRecordState();
                }
                switchToInputState();
                break;

            case R.id.iv_mik_switch_btn:
                switchToRecordState();
                break;

            case R.id.bt_send:
                SogouMTA.trackCustomEvent("voicepage_xiaowang_wordinput");
                send();
                break;

            default:
                break;
        }

    }

    /**
     * Focus is cleared before hiding the keyboard; tryToHidenKeybroadIfNeed acts only if keyboard
     * detection says it is showing.
     */
    private void switchToRecordState() {
        mRecordStateBar.setVisibility(View.VISIBLE);
        mInputStateBar.setVisibility(View.GONE);
        // 收起键盘
        mInputEt.clearFocus();
        tryToHidenKeybroadIfNeed();
    }

    /**
     * The keyboard is opened straight away and is not left to the focus change alone.
     */
    private void switchToInputState() {
        mRecordStateBar.setVisibility(View.GONE);
        mInputStateBar.setVisibility(View.VISIBLE);
        if (mInputEt != null) {
            mInputEt.requestFocus();
            KeyboardUtils.showKeyboard(getApplicationContext(), mInputEt);
        }
    }

    /**
     * 当弹出键盘或显示SuggestionView时，手动滚动WebView
     */
    private void scrollWebViewByHand() {
        // Scrolls down by the screen density taken as pixels, so a density of 3.0 moves the page 3
        // px. It runs when the keyboard appears and after the suggestion view finishes animating
        // in.
        Logger.d("scrollWebViewByHand.");
        if (mWebView != null) {
            mWebView.scrollBy(0, (int) DisplayUtils.getScreenDensity());
        }
    }

    /**
     * The network is checked before the input is touched, so typed text survives an offline
     * attempt. After the text is taken, the field is cleared and the button disabled; the watcher
     * re-enables it on new text.
     */
    private void send() {
        // 判断网络状态
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetworkTips();
            return;
        }
        String input = mInputEt.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showToast(this, "输入为空！");
            return;
        }
        mInputEt.setText("");
        // 发送按钮置灰
        mSendBtn.setEnabled(false);
        search(input);
    }

    private void search(String key) {
        search(key, false);
    }

    /**
     * Suggestions are cleared unless the key is one of them, so searching by a suggestion keeps
     * the list.
     */
    private void search(String key, boolean isClickSugg) {
        Logger.d(TAG, "keyword : " + key);
        Logger.d(TAG, "isClickSugg : " + isClickSugg);

        if (mSSSuggestionView != null) {
            if (!mSSSuggestionView.checkKeywordIsInSuggList(key)) {
                mSSSuggestionView.clear();
            }
        }
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled again.
        if (mWebView != null) {
            // 转义反斜杠和单引号，避免输入内容破坏JS字符串
            String escapedKey = key == null ? null
                    : key.replace("\\", "\\\\").replace("'", "\\'");
            // Builds a JavaScript object literal for JSInvoker.speech_speek. The input it's gives
            // {input_str:'it\'s'}, and a suggestion click appends ,is_click:1. A null key is
            // appended as the text null.
            StringBuffer searchKey = new StringBuffer();
            searchKey.append("{");
            searchKey.append("input_str:").append("'").append(escapedKey).append("'");
            if (isClickSugg) {
                searchKey.append(",").append("is_click:1");
            }
            searchKey.append("}");

            Logger.d(TAG, "searchKey : " + searchKey.toString());
            mWebView.loadUrl("javascript:" + "JSInvoker.speech_speek("
                    + searchKey.toString() + ")");
        }
    }

    /**
     * Hides only when the layout listener has detected the keyboard, so no call is made when it is
     * already closed.
     */
    private void tryToHidenKeybroadIfNeed() {
        if (mKeyboardVisable) { // 键盘缩回来
            KeyboardUtils.hideKeyboard(this);
        }
    }

    /**
     * Only hides the keyboard and logs the key; unlike the other page handlers it does not post to
     * the UI thread.
     */
    public void handleJSEvent_gotoSubView(String searchKey) {
        tryToHidenKeybroadIfNeed();
        Logger.d(TAG, searchKey);
    }

    /**
     * receive ToolBarVisibility status from JS
     */
    public void handleJSEvent_ToolbarVisibility(final boolean visible) {
        // Posted with runOnUiThread because it changes view visibility. true hides the native
        // toolbar and any visible suggestions; false shows the toolbar and leaves suggestions as
        // they are.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (visible) {
                    if (mLlBottomToolBar != null) {
                        mLlBottomToolBar.setVisibility(View.GONE);
                    }
                    if (mSSSuggestionView != null
                            && mSSSuggestionView.getVisibility() == View.VISIBLE) {
                        mSSSuggestionView.setVisibility(View.GONE);
                    }
                } else {
                    if (mLlBottomToolBar != null) {
                        mLlBottomToolBar.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * receive sugg list
     */
    public void handleJSEvent_showSuggestion(final String datas) {
        // Expects an object with a suggestions array: {"suggestions":["a","b"]} yields the list a,
        // b. A missing or empty array shows nothing, and malformed JSON is caught and printed.
        try {
            Logger.d(TAG, datas);
            JSONObject object = new JSONObject(datas);
            if (object != null) {
                JSONArray suggActys = object.optJSONArray("suggestions");
                if (suggActys != null && suggActys.length() > 0) {
                    int suggLen = suggActys.length();
                    List<String> suggList = new ArrayList<String>(
                            suggLen);
                    for (int i = 0; i < suggLen; i++) {
                        suggList.add(suggActys.optString(i));
                    }
                    tryToShowSuggestions(suggList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The data update and the show both run on the UI thread, in that order, so showSuggestionView
     * builds from the new list.
     */
    private void tryToShowSuggestions(final List<String> suggestions) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mSSSuggestionView != null) {
                    mSSSuggestionView.updateSuggestionDatas(suggestions);
                }
                showSuggestionView();
            }
        });
    }

    private boolean isSuggestionViewVisibility() {
        return mSSSuggestionView != null
                && mSSSuggestionView.getVisibility() == View.VISIBLE;
    }

    /**
     * handleJSEvent_showSuggestion()中，并且上滑一定距离显示Sugg，在显示SuggestionView时，
     * 需要判断当前是否是键盘MODE,如果是，要先收起键盘。
     */
    private void showSuggestionView() {
        // Never shown while recording. The keyboard is hidden first. The show event is tracked
        // whenever the view exists, even if building fails. The view appears only when
        // buildSuggData succeeds and it is currently GONE, and one animation object plays on both
        // the suggestion view and the toolbar.
        if (!isRecordState()) { // 录音状态下不显示Sugg
            if (mKeyboardVisable) {
                KeyboardUtils.hideKeyboard(this, mInputEt); // 隐藏键盘
            }
            if (mSSSuggestionView != null) {
                SogouMTA.trackCustomEvent("voicepage_xiaowang_sugg_show");
                if (mSSSuggestionView.buildSuggData()) { // 更新数据成功，才显示
                    if (mSSSuggestionView.getVisibility() == View.GONE) { // 避免重复显示
                        mSSSuggestionView.show();
                        Animation anim = AnimationUtils.loadAnimation(this,
                                R.anim.bottombar_show);
                        anim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                scrollWebViewByHand();
                            }
                        });
                        mSSSuggestionView.startAnimation(anim);
                        mLlBottomToolBar.startAnimation(anim);
                    }
                }
            }
        }
    }

    /**
     * Acts only when the view is visible. The animated path slides the whole bottom container down
     * by the suggestion view's measured height over 300 ms and hides the view when the animation
     * ends; otherwise it hides at once.
     */
    private void hidenSuggestionView(boolean useAnimation) {
        if (mSSSuggestionView != null
                && (mSSSuggestionView.getVisibility() == View.VISIBLE)) {

            if (useAnimation) {
                // 下滑隐藏SuggestionView 动画
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
                        mSSSuggestionView.getMeasuredHeight());
                anim.setDuration(300);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mSSSuggestionView.hiden();
                    }
                });
                mLlBottomContainer.startAnimation(anim);
            } else {
                mSSSuggestionView.hiden();
            }

        }
    }

    /**
     * When opened from speech, SpeechActivity is started with a from extra of 1000 before this
     * screen exits.
     */
    @Override
    public void onBackPressed() {
        if (FROM_SPEECH == mFrom) {
            Intent speechIntent = new Intent(this, SpeechActivity.class);
            speechIntent.putExtra("from", 1000);
            startActivity(speechIntent);
        }
        exit();
    }

    /**
     * 判断当前是否是录音状态
     */
    private boolean isRecordState() {
        // The overlay's visibility doubles as the recording flag; no separate state field is kept.
        return mRecordStateView != null && mRecordStateView.getVisibility() == View.VISIBLE;
    }

    private void cancelRecordState() {
        if (mRecordStateView != null) {
            mRecordStateView.setVisibility(View.GONE);
        }
        cancelRecord();
    }

    private void cancelRecord() {
        if (mSogouSR != null) {
            mSogouSR.cancel();
        }
    }

    /**
     * The recognizer is cancelled before finishing. The transition depends on mFrom: the slide-out
     * for the profile center, none otherwise.
     */
    private void exit() {
        this.cancelRecord();
        finish();
        if (mFrom == FROM_PROFILE_CENTER) {
            overridePendingTransition(R.anim.no_move, R.anim.activity_out_to_right);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    private void showNoNetworkTips() {
        Logger.d(TAG, "no network.");
        ToastUtils.showToast(this, R.string.no_network_alert);
    }

    /**
     * Sets the error flag and shows the error layout instead of the loading layout. Each view is
     * null-checked.
     */
    private void showNoNetworkState() {
        mIsErrorPageShowingState = true;
        if (mLlNetErrorStateOrRefreshingLayout != null) {
            mLlNetErrorStateOrRefreshingLayout.setVisibility(View.VISIBLE);
        }
        if (mLlNetErrorLayout != null) {
            mLlNetErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mLlRefreshingLayout != null) {
            mLlRefreshingLayout.setVisibility(View.GONE);
        }

        // The record button, mic icon, hint and keyboard switch are disabled; the mic switch and
        // send button are left as they are.
        if (mLlRecordBtn != null) {
            mLlRecordBtn.setEnabled(false);
        }

        if (mIvRecordMik != null) {
            mIvRecordMik.setEnabled(false);
        }

        if (mTvRecordStateHintOnRecordBtn != null) {
            mTvRecordStateHintOnRecordBtn.setEnabled(false);
        }

        if (mKeybroadSwitchBtn != null) {
            mKeybroadSwitchBtn.setEnabled(false);
        }

    }

    /**
     * Offline, only a toast is shown and the error layout stays. Otherwise the page reloads and
     * the loading layout replaces the error layout; the page clients finish the state change.
     */
    private void refreshErrorPage() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetworkTips();
            return;
        }
        loadUrl();
        if (mLlNetErrorLayout != null) {
            mLlNetErrorLayout.setVisibility(View.GONE);
        }
        if (mLlRefreshingLayout != null) {
            mLlRefreshingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after each finished page load but acts only in error state. With network it hides the
     * error container and re-enables the controls that showNoNetworkState disabled. Without
     * network it shows the error layout again, undoing the loading view a refresh put up.
     */
    private void releaseErrorPageState() {
        if (mIsErrorPageShowingState) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                mIsErrorPageShowingState = false;
                if (mLlNetErrorStateOrRefreshingLayout != null) {
                    mLlNetErrorStateOrRefreshingLayout.setVisibility(View.GONE);
                }

                if (mLlRecordBtn != null) {
                    mLlRecordBtn.setEnabled(true);
                }

                if (mIvRecordMik != null) {
                    mIvRecordMik.setEnabled(true);
                }

                if (mTvRecordStateHintOnRecordBtn != null) {
                    mTvRecordStateHintOnRecordBtn.setEnabled(true);
                }

                if (mKeybroadSwitchBtn != null) {
                    mKeybroadSwitchBtn.setEnabled(true);
                }

            } else { // still no network
                if (mLlNetErrorLayout != null) {
                    mLlNetErrorLayout.setVisibility(View.VISIBLE);
                }
                if (mLlRefreshingLayout != null) {
                    mLlRefreshingLayout.setVisibility(View.GONE);
                }
                if (mLlNetErrorStateOrRefreshingLayout != null) {
                    mLlNetErrorStateOrRefreshingLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Ties page load results to the error state: a load error enters it, and a finished load tries
     * to leave it.
     */
    private class ErrorAwareWebViewClient extends CustomWebView.CustomWebViewClient {

        @Override
        protected boolean shouldInterceptUrl(WebView view, String url) {
            return true;
        }

        /**
         * Every reported load error enters the error state, whatever the errorCode.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.d(TAG, "onReceivedError errorCode : " + errorCode);
            showNoNetworkState();
        }

        /**
         * The network check in releaseErrorPageState, and not this callback alone, decides whether
         * the error state ends.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.d(TAG, "onPageFinished.");
            releaseErrorPageState();
        }

    }

}
