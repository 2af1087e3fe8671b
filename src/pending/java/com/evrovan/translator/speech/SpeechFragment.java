/*
 * Drives a voice-search screen: a microphone button starts and stops a speech recognizer, partial
 * and final text is shown with animations, and the final text is handed to the hosting activity
 * for a search. An int state field (can record, recording, no network, stop requested) decides
 * what a mic click does and how playAnimAndRun behaves; it is assigned only in setVoiceCanRecord,
 * setVoiceFinish, setVoiceUnavailable and stopRecord. Recognizer callbacks arm and cancel delayed
 * Runnables on a main-thread Handler: a 1300 ms auto-stop that new text or sound re-arms, and a
 * 3000 ms listening tip followed 2000 ms later by a forced stop. Finishing plays a
 * shrink-then-grow animation on the button label and then runs a stored follow-up Runnable, such
 * as the search, an error tip or a timeout tip. onCreateView sets up a connectivity receiver and
 * the Handler, and onDestroyView tears them down.
 */
package com.evrovan.translator.speech;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.evrovan.translator.R;
import com.evrovan.translator.app.stat.SogouMTA;
import com.evrovan.translator.base.BaseFragment;
import com.evrovan.translator.base.view.MotionEventPipeline;
import com.evrovan.translator.common.Consts;
import com.evrovan.translator.speech.facade.SogouSR;
import com.evrovan.translator.speech.facade.SogouSRCallback;
import com.evrovan.translator.speech.facade.SogouSRFactory;
import com.evrovan.translator.speech.widget.AnimTextView;
import com.evrovan.translator.speech.widget.VoiceView;
import com.evrovan.translator.utils.Logger;
import com.evrovan.translator.utils.anim.AbsAndroidAnimatorListener;
import com.evrovan.translator.utils.anim.AbsAnimatorListener;
import com.widget.WidgetEntry;
import com.taltevel.common.util.ActivityUtil;
import com.taltevel.common.util.CollectionUtil;
import com.taltevel.common.util.NetworkUtil;
import com.taltevel.common.util.ScreenUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 语音识别页面
 */
public class SpeechFragment extends BaseFragment implements View.OnClickListener, MotionEventPipeline.MotionEventConsumer {
    public static final String TAG = "SpeechDebug";
    /**
     * Mic images for the three looks, applied by setVoiceCanRecord, setVoiceFinish (recording,
     * shown as a finish button) and setVoiceUnavailable respectively.
     */
    public static final int RES_VOICE_CAN_RECORD = R.drawable.voice_bt_mic;
    public static final int RES_VOICE_FINISH = R.drawable.voice_bt_finish;
    public static final int RES_VOICE_UNAVAILABLE = R.drawable.voice_bt_mic02;
    /**
     * TV_FINISH labels the button while recording; TV_PROCESSING replaces it once the label has
     * shrunk in playAnimAndRun.
     */
    public static final String TV_FINISH = "完成";
    public static final String TV_PROCESSING = "处理中";

    /**
     * Values for state. The field starts at 0, which matches none of them, until one of the
     * setVoice methods or stopRecord assigns it; onClick acts only on STATE_RECORDING and
     * STATE_CAN_RECORD.
     */
    private static final int STATE_CAN_RECORD = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_NO_NET = 3;
    private static final int STATE_CALL_STOP_RECORD = 4;

    /**
     * Set as the tip animator's listener in showTipWhenBeginOfSpeech; if a tip fade-in is
     * cancelled part-way, this puts the text back fully opaque and in place instead of leaving it
     * faded or offset.
     */
    Animator.AnimatorListener mTvResultListener = new AbsAndroidAnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {
            mTvResult.setAlpha(1);
            mTvResult.setTranslationY(0);
        }
    };

    /**
     * Cancels any running mTvResult animation just before its text changes, so new text is not
     * shown half-faded. skipNextAnim lets exactly one change through without cancelling, then
     * clears itself.
     */
    class ResultTextWatcher implements TextWatcher{
        boolean skipNextAnim;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(skipNextAnim) {
                skipNextAnim = false;
            } else {
                mTvResult.animate().cancel();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    ResultTextWatcher textWatcher = new ResultTextWatcher();

    private SogouSR mSogouSR;
    private VoiceView mWaveLine;
    private TextView voiceTv;
    /**
     * True from the start of the finish animation in playAnimAndRun until runnableAfterAnim runs;
     * while it is true, playAnimAndRun starts no second animation.
     */
    private boolean runningAnim;
    private Animation loadingAnim;

    private AnimTextView mTvResult;
    private TextView mClickToSpeakTip;

    private ConnectivityReceiver mNetWorkConnReceiver;
    class ConnectivityReceiver extends BroadcastReceiver{

        /**
         * Registers on getActivity(), so it must run while attached; onDestroyView calls
         * unregister to pair with it.
         */
        void register(){
            final IntentFilter connFilter = new IntentFilter();
            final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
            connFilter.addAction(CONNECTIVITY_CHANGE);
            getActivity().registerReceiver(this,connFilter);
        }

        void unregister(){
            getActivity().unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after the fragment is detached; without an activity there is
            // nothing to update.
            if(intent == null || getActivity() == null){
                return;
            }
            final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
            if(CONNECTIVITY_CHANGE.equals(intent.getAction())){
                final boolean isConnected = getActivity() != null && NetworkUtil.isConnected(getActivity());
                // This checks state, not the mik's enabled flag, so only the no-network state is
                // reset to can-record; a mik disabled by onEndOfSpeech or onResults is left alone.
                if(state == STATE_NO_NET && isConnected) {
                    //有网络 可以正常进入录音
                    setVoiceCanRecord();
                    // playHotword also writes the title into mTvResult, replacing the no-network
                    // alert that onCreateView put there.
                    playHotword( getString(R.string.speech_hotword_title_all_search), null);
                }
            }
        }
    }

    /**
     * Every delayed tip, auto-stop and post-animation step is posted here; onDestroyView clears it
     * so none of them fires on a torn-down view.
     */
    private Handler mUiHandler;
    private String speechErrorTip;
    private String yourCanSpeakLickThis;
    /**
     * Both tip texts start from resources in configHotwordAndTip and are replaced by the stored
     * hotword JSON when there is any.
     */
    private String mPreBeginTalkTxt;
    private String mContinueBeginTalkTxt;
    private int mFrom;
    private int mWidgetFrom; //点击进入来源于哪个weight
    private int state;
    private SpeechHotwordsAnimController mHotwordAnimController;
    private View mHotwordContainer;
    private TextView mTvHotwordSubTitle;

    /**
     * Error and hotword strings are read once here, because later callbacks may run when getString
     * could no longer be used.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        speechErrorTip = getString(R.string.speech_error_tip);
        yourCanSpeakLickThis = getString(R.string.speech_hotword_title_you_can);
    }

    /**
     * Order matters: initView builds mHotwordAnimController, which configHotwordAndTip uses, and
     * the views must exist before the no-network check sets mic state and text.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_speech, null, false);
        initView(view);

        Bundle args = getArguments();
        // Missing arguments fall back to FROM_OTHER and a widget type of -1.
        if(args == null){
            args = new Bundle();
        }
        mFrom = args.getInt(KEY_FROM, FROM_OTHER);
        mWidgetFrom = args.getInt(KEY_WIDGET_TYPE, -1);
        if(mFrom == FROM_WIDGET){
            WidgetEntry.onOpenFromWidget();
        }

        //init Speech recognize
        initSpeechRecognize();

        //init network change receiver
        mNetWorkConnReceiver = new ConnectivityReceiver();
        mNetWorkConnReceiver.register();

        //init ui handler
        mUiHandler = new Handler(getActivity().getMainLooper());
        configHotwordAndTip();

        //judge does have network
        if(disableMikIfNoNet(-1)){
            // -1 is not an error code here, so only connectivity decides. When offline, the mic is
            // disabled and this alert replaces the result text.
            mTvResult.setText(getString(R.string.voice_no_network_alert));
        }else {
            // With network, the first tip's fade-in waits 400 ms. showTipWhenBeginOfSpeech resets
            // this to 0 after using it, so only that first tip is delayed.
            tipsDelay = 400;
        }
        return view;
    }

    private void trackSearchFrom(){
        switch (mFrom){
            case FROM_OTHER:
                break;
            case FROM_ENTRY:
                break;
            case FROM_SOGOU_SEARCH:
                break;
            case FROM_WIDGET:
                break;
            case FROM_SOGOU_SEARCH_FENGYUN:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SogouMTA.trackCustomEvent("voice_page_view");
    }

    /**
     * Cancels recognition so no more callbacks arrive, unregisters the receiver from onCreateView,
     * and drops every pending auto-stop, tip and post-animation Runnable.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSogouSR.cancel();
        mNetWorkConnReceiver.unregister();
        mUiHandler.removeCallbacksAndMessages(null);
    }

    private void configHotwordAndTip() {
        //配置默认提示文字
        mPreBeginTalkTxt = getString(R.string.speech_speek_what_you_want_tip);
        mContinueBeginTalkTxt = getString(R.string.speech_i_am_listening_tip);

        //读取上次配置并应用
        String hotwordJson = SpeechHotWordManager.readHotWordFromFile();
        // The stored JSON supplies the hotword list and both tip texts. If parsing throws, the
        // assignments already made stay and the rest keep their resource defaults.
        if(!TextUtils.isEmpty(hotwordJson)) {
            try {
                JSONObject jobj = new JSONObject(hotwordJson);
                mHotwordAnimController.refreshHotword(SpeechHotWordManager.parseHotWords(jobj));
                mPreBeginTalkTxt = SpeechHotWordManager.parseBeginText(jobj);
                mContinueBeginTalkTxt = SpeechHotWordManager.parseContinueText(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView(View view) {
        view.setOnClickListener(this);
        mIvClose = (ImageView) view.findViewById(R.id.iv_speech_search_close);
        mIvClose.setAlpha(0);
        // The close icon fades in over 400 ms after a 600 ms delay, and the voice bar below enters
        // over 200 to 600 ms.
        mIvClose.animate().alpha(1).setDuration(400).setStartDelay(600).start();
        mIvWangzai = (ImageView) view.findViewById(R.id.iv_speech_search_wangzai);
        if(Consts.IS_SHOW_WANGZAI) {
            mIvWangzai.setVisibility(View.VISIBLE);
        }else{
            mIvWangzai.setVisibility(View.GONE);
        }
        voiceTv = (TextView) view.findViewById(R.id.voiceTv);
        mIvMik = (ImageView) view.findViewById(R.id.iv_speech_search_mik);
        mIvMik.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mIvMik.setOnClickListener(this);
        mTvResult = (AnimTextView) view.findViewById(R.id.tv_speech_result);
        // Ties the one-shot skip logic of ResultTextWatcher to the result text.
        mTvResult.addTextChangedListener(textWatcher);
        mClickToSpeakTip = (TextView) view.findViewById(R.id.tv_speech_search_press_tip);
        mIvClose.setOnClickListener(this);
        mIvWangzai.setOnClickListener(this);

        initWaveLine(view);
        initHotword(view);

        final View voiceBar = view.findViewById(R.id.voiceBar);
        // The voice bar starts 150 dp below its place, converted to pixels for this screen, and
        // slides up while fading in.
        final float viewHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        voiceBar.setTranslationY(viewHeight);
        voiceBar.setAlpha(0);
        voiceBar.animate().translationY(0).alpha(1).setDuration(400).setStartDelay(200).setInterpolator(decelerateInterpolator).start();
    }

    private void stopRecord() {
        // stop() is called inside the log argument, so it runs every time even though its result
        // is only logged.
        Logger.d(TAG, "stopRecord hasInputVoice " + mSogouSR.stop());
        // Runs before state changes, so this call plays the finish animation with no follow-up.
        // Setting STATE_CALL_STOP_RECORD afterwards makes the later result, error or timeout
        // callback's playAnimAndRun queue or run its Runnable instead of starting another
        // animation.
        playAnimAndRun(null);
        state = STATE_CALL_STOP_RECORD;
    }

    private void startRecord() {
        Logger.d(TAG, "startRecord");
        ActivityUtil.prepareForRecording(getActivity());
        // Hides the hotword strip before recording so it does not sit under live results.
        stopPlayHotword();
        mSogouSR.start(false, true);
        // Puts state at STATE_RECORDING, so the next mic click calls stopRecord.
        setVoiceFinish();
    }

    private void setVoiceFinish() {
        mIvMik.setEnabled(true);
        mIvMik.setImageResource(RES_VOICE_FINISH);
        voiceTv.setText(TV_FINISH);
        voiceTv.setVisibility(View.VISIBLE);
        state = STATE_RECORDING;

        hideClickToSpeakTip();
        //声波效果
        mWaveLine.setVisibility(View.VISIBLE);
    }

    /**
     * STATE_NO_NET is what ConnectivityReceiver waits for to re-enable the mic; onClick ignores
     * clicks in this state, and the mic is disabled as well.
     */
    private void setVoiceUnavailable() {
        mIvMik.setEnabled(false);
        mIvMik.setImageResource(RES_VOICE_UNAVAILABLE);
        voiceTv.setVisibility(View.GONE);
        state = STATE_NO_NET;

        hideClickToSpeakTip();

        //隐藏声波效果
        mWaveLine.hideAndReset();
    }

    /**
     * Returns to the idle look and state; the wave is hidden and reset so the next recording
     * starts from zero amplitude.
     */
    private void setVoiceCanRecord() {
        mIvMik.setEnabled(true);
        mIvMik.setImageResource(RES_VOICE_CAN_RECORD);
        voiceTv.setVisibility(View.GONE);
        state = STATE_CAN_RECORD;

        showClickToSpeakTip();

        //隐藏声波效果
        mWaveLine.hideAndReset();
    }

    private void initWaveLine(View view) {
        mWaveLine = (VoiceView) view.findViewById(R.id.wave_speech);
    }

    /** 成功时关闭动画后执行的后续操作 */
    private Runnable runnableAfterAnim;

    private void initHotword(View view) {
        mHotwordContainer = view.findViewById(R.id.ll_speech_hotword);
        mTvHotwordSubTitle = (TextView) view.findViewById(R.id.tv_speech_hotwords_header);
        TextView tvHotword1 = (TextView) view.findViewById(R.id.tv_speech_hotwords_1);
        TextView tvHotword2 = (TextView) view.findViewById(R.id.tv_speech_hotwords_2);
        TextView tvHotword3 = (TextView) view.findViewById(R.id.tv_speech_hotwords_3);
        TextView tvHotword4 = (TextView) view.findViewById(R.id.tv_speech_hotwords_4);
        TextView tvHotword5 = (TextView) view.findViewById(R.id.tv_speech_hotwords_5);
        mHotwordAnimController = new SpeechHotwordsAnimController(tvHotword1, tvHotword2, tvHotword3, tvHotword4, tvHotword5);
    }

    /**
     * Shows the hotword strip and starts its animation across the screen width. The title goes
     * into mTvResult, replacing its text, and an empty or null subTitle hides the subtitle line.
     */
    private void playHotword(String title, String subTitle){
        mHotwordContainer.setVisibility(View.VISIBLE);
        mHotwordAnimController.start((int) ScreenUtil.getScreenWidth());
        mTvResult.setText(title);
        if(TextUtils.isEmpty(subTitle)) {
            mTvHotwordSubTitle.setVisibility(View.GONE);
        }else{
            mTvHotwordSubTitle.setText(subTitle);
            mTvHotwordSubTitle.setVisibility(View.VISIBLE);
        }
    }

    private void stopPlayHotword(){
        if(mHotwordContainer != null) {
            mHotwordContainer.setVisibility(View.GONE);
        }
        if(mHotwordAnimController != null) {
            mHotwordAnimController.stop();
        }
    }

    /** 显示初始tip */
    private int tipsDelay;
    /**
     * Sets the tip, then slides it 200 px up into place while fading in over 400 ms, after
     * tipsDelay ms.
     */
    private void showTipWhenBeginOfSpeech(String tips){
        Logger.d(TAG, "showTipWhenBeginOfSpeech tipsDelay " + tipsDelay + " tips " + tips);
        try {
            mTvResult.setText(tips);
        }catch(Exception e){
        }
        final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        final boolean hasDelay = tipsDelay > 0;
        final ViewPropertyAnimator animator = mTvResult.animate();
        animator.setListener(mTvResultListener);
        // The listener is attached before cancelling, so an interrupted fade resets alpha and
        // translation; the start values are set only after the cancel, otherwise that reset would
        // overwrite them.
        animator.cancel();
        mTvResult.setTranslationY(200);
        mTvResult.setAlpha(0);
        animator.translationY(0).alpha(1).setDuration(400).setStartDelay(tipsDelay).setInterpolator(decelerateInterpolator).start();

        //有延迟时，下一次文字变化不取消此动画
        textWatcher.skipNextAnim = hasDelay;
        // Only the first tip after onCreateView is delayed; later tips start at once, and
        // skipNextAnim stays false for them.
        tipsDelay = 0;
    }

    private void initSpeechRecognize() {
        mSogouSR = SogouSRFactory.createDefaultInstance(getActivity());
        mSogouSR.setCountDown(10, false);
        mSogouSR.setCallback(new SogouSRCallback() {
            // True once a partial result has arrived for the current utterance. It switches
            // onVolume between postponing an already pending stop and arming a new one.
            public boolean hasSpeech;

            @Override
            public void onBeginOfSpeech() {

                if(getActivity() != null) {
                    Logger.d(TAG, "onBeginOfSpeech");
                    hasSpeech = false;

                    // Flattens the wave before the first volume report of this utterance.
                    mWaveLine.updateAmplitude(0.0);

                    showTipWhenBeginOfSpeech(mPreBeginTalkTxt);
                    // If nothing cancels it, the listening tip shows after 3000 ms and
                    // mUnFoundVoice stops recording 2000 ms later, 5000 ms in all. Any onVolume,
                    // onPartResults, end, result, error or timeout callback cancels both through
                    // cancelTips.
                    delayShowIamListeningTip();

                    SogouMTA.trackCustomEvent("voice_long_press");
                }
            }

            @Override
            public void onEndOfSpeech() {

                if(getActivity() != null) {
                    Logger.d(TAG, "onEndOfSpeech");
                    hasSpeech = false;

                    // A disabled mic ignores clicks, so nothing can interrupt while the final
                    // result is pending; setVoiceCanRecord enables it again.
                    mIvMik.setEnabled(false);
                    mWaveLine.hideAndReset();
                    cancleDelayOnSpeechStop();
                    cancelTips();
                }
            }

            @Override
            public void onContinueRecognize() {
                //收到服务器的‘请继续，我再听’的回调
                Logger.d(TAG,"onContinueRecognize " + "请继续，我再听");
                // The server asked to keep listening, so a pending auto-stop is dropped.
                cancleDelayOnSpeechStop();
            }

            @Override
            public void onPartResults(String results) {
                if(getActivity() != null) {
                    Logger.d(TAG, "onPartResults " + results);
                    CharSequence txt = mTvResult.getText();
                    // Compared before the new text is shown, so a repeated identical partial
                    // result does not push the 1300 ms auto-stop back.
                    if(!TextUtils.equals(txt, results)) {
                        delayOnSpeechStop();
                    }

                    hasSpeech = true;
                    mTvResult.setTextAnim(results);
                    cancelTips();
                }
            }

            // Drops both the listening tip and the forced stop that follows it.
            private void cancelTips() {
                cancelShowIamListeningTip();
                cancelShowUnFoundVoice();
            }

            @Override
            public void onResults(List<String> results, Bundle bundle) {

                if(getActivity() != null) {
                    Logger.d(TAG, "onResults");

                    if (CollectionUtil.isNotEmpty(results)) {
                        // Only the first candidate is shown and searched.
                        mTvResult.setTextAnim(results.get(0));
                        mIvMik.setEnabled(false);
                        final String result = results.get(0);
                        Runnable searchTask = new Runnable() {
                            @Override
                            public void run() {
                                searchImpl(result);
                            }
                        };
                        // The search runs after the finish animation; if stopRecord already played
                        // it, playAnimAndRun runs or queues the task instead.
                        playAnimAndRun(searchTask);
                    } else {
                        Logger.w("cannot reach here");
                    }
                    cancelTips();
                    cancleDelayOnSpeechStop();
                }
            }

            @Override
            public void onError(final int err) {

                if(getActivity() != null) {
                    Logger.d(TAG, "onError err = " + err);

                    // Translated now, while the callback runs, so the network check reflects the
                    // moment of the error.
                    final String errorTip = translateErrorCode(err);
                    playAnimAndRun(new Runnable() {
                        @Override
                        public void run() {
                            mTvResult.setText(errorTip);
                            // Offline or err 11: the mic goes unavailable and the error tip stays;
                            // the receiver re-enables the mic once connected.
                            if (disableMikIfNoNet(err)) {
                                return;
                            } else if(isNoMatchErrorCode(err)){
                                // The no-match case replaces the error tip with hotword
                                // suggestions whose title comes from getNoSpeechTip.
                                playHotword(getNoSpeechTip(), yourCanSpeakLickThis);
                            }
                            setVoiceCanRecord();
                        }
                    });

                    cancelTips();
                    cancleDelayOnSpeechStop();

                    SogouMTA.trackCustomEvent("voice_detect_failed");
                }
            }

            @Override
            public void onVolume(int volume) {

                if(getActivity() != null) {
                    Logger.d(TAG, "onVolume = " + volume);
                    // Volume reports also cancel the pending tips, so the listening tip appears
                    // only after 3000 ms with no volume callback.
                    mWaveLine.updateAmplitude(volume);
                    cancelTips();
                    // After speech, sound only postpones an already pending stop. Before speech,
                    // the first report arms a stop, and later reports re-arm it only when louder
                    // than 0. Example: volume 0 at 0 ms arms a stop at 1300 ms; volume 0 at 100 ms
                    // leaves it; volume 5 at 100 ms moves it to 1400 ms.
                    if (hasSpeech) {
                        if (volume > 0) {
                            delayIfHasSpeechStopRunnable();
                        }
                    } else {
                        if (!hasStopRecord) {
                            delayOnSpeechStop();
                        } else if (volume > 0) {
                            delayOnSpeechStop();
                        }
                    }
                }
            }

            @Override
            public void onCountdown(int i) {
                Logger.d(TAG, "onCountdown = " + i);
            }

            @Override
            public void onSpeekTimeout() {

                if(getActivity() != null) {
                    Logger.d(TAG, "onSpeekTimeout");
                    // Read before the animation, since the Runnable may run when the fragment is
                    // no longer attached.
                    final String timeoutTip = getString(R.string.speech_timeout_tip);
                    playAnimAndRun(new Runnable() {
                        @Override
                        public void run() {
                            mTvResult.setText(timeoutTip);
                            setVoiceCanRecord();
                        }
                    });

                    cancelTips();
                    cancleDelayOnSpeechStop();
                    SogouMTA.trackCustomEvent("voice_record_overtime");
                }
            }
        });
    }

    /**
     * Second tip stage: shows the continue text and starts the 2000 ms countdown to mUnFoundVoice.
     */
    Runnable mShowIamListeningTip = new Runnable() {
        @Override
        public void run() {
            showTipWhenBeginOfSpeech(mContinueBeginTalkTxt);
            delayShowUnFoundVoice();
        }
    };

    /**
     * Set when delayOnSpeechStop posts mStopRecord; cleared when it is cancelled or has run.
     */
    private boolean hasStopRecord;

    private void delayShowIamListeningTip() {
        mUiHandler.postDelayed(mShowIamListeningTip, 3000);
    }

    private void delayOnSpeechStop() {
        Logger.d(TAG, "delayOnSpeechStop");
        // Cancelling first clears hasStopRecord, so the flag is set again only after it, together
        // with the new 1300 ms post.
        cancleDelayOnSpeechStop();
        hasStopRecord = true;
        mUiHandler.postDelayed(mStopRecord, 1300);
    }

    /**
     * Re-arms only when a stop is already pending, so speech alone never starts the countdown.
     */
    private void delayIfHasSpeechStopRunnable() {
        if (hasStopRecord) {
            delayOnSpeechStop();
        }
    }

    private void cancleDelayOnSpeechStop() {
        mUiHandler.removeCallbacks(mStopRecord);
        hasStopRecord = false;
    }

    private void cancelShowIamListeningTip() {
        mUiHandler.removeCallbacks(mShowIamListeningTip);
    }

    private void cancelShowUnFoundVoice(){
        mUiHandler.removeCallbacks(mUnFoundVoice);
    }

    private void delayShowUnFoundVoice(){
        mUiHandler.postDelayed(mUnFoundVoice, 2000);
    }


    /**
     * Auto-stop after 1300 ms without new text or sound.
     */
    Runnable mStopRecord = new Runnable() {

        @Override
        public void run() {
            Logger.d(TAG, "delayOnSpeechStop stopRecord");
            stopRecord();
            hasStopRecord = false;
        }
    };

    /**
     * Forced stop at the end of the tip sequence; it does not touch hasStopRecord.
     */
    Runnable mUnFoundVoice = new Runnable() {

        @Override
        public void run() {
            Logger.d(TAG, "mUnFoundVoice stopRecord");
            stopRecord();
        }
    };


    /**
     * 无网络时禁用加麦克风, 返回是否已禁用
     */
    private boolean disableMikIfNoNet(int err) {

        boolean disable = false;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            boolean isConnected = NetworkUtil.isConnected(activity);
            // err 11 is handled the same as having no connection; callers with no error code pass
            // -1.
            if (!isConnected || err == 11) {
                setVoiceUnavailable();
                disable = true;
            }
        }
        // Without an activity, nothing is disabled and false is returned.
        return disable;
    }

    private ImageView mIvWangzai;
    private ImageView mIvMik;
    private ImageView mIvClose;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_speech_search_mik:
                // A click in STATE_NO_NET, STATE_CALL_STOP_RECORD or the initial 0 state does
                // nothing.
                if (state == STATE_RECORDING) {
                    stopRecord();
                } else if(state == STATE_CAN_RECORD){
                    startRecord();
                }
                break;
            case R.id.iv_speech_search_close:
                onBackPressed();
                SogouMTA.trackCustomEvent("voice_page_close");
                break;
            case R.id.iv_speech_search_wangzai:
                onWangzaiClick();
                break;
        }
    }

    /** 标志返回还是小望和搜索以及和Activity的通信 */
    public interface SpeechFragmentCallback{
        /**
         * Passed to onSpeechClose so the host can tell back, Wangzai and search exits apart.
         */
        int CLOSE_RESULT_BACK = 1;
        int CLOSE_RESULT_WANGZAI = 2;
        int CLOSE_RESULT_SEARCH = 3;
        void onSpeechClose(int closeResult);
        void onSearchFromSpeech(String result);
    }

    /**
     * Public so the host activity can route its back key here.
     */
    public void onBackPressed() {
        exit(SpeechFragmentCallback.CLOSE_RESULT_BACK);
    }

    /**
     * Cancels recognition and hotwords, then tells the host, if it implements
     * SpeechFragmentCallback, why the screen is closing.
     */
    private void exit(int closeResult){
        if(mSogouSR != null) {
            mSogouSR.cancel();
        }
        stopPlayHotword();

        if(getActivity() != null && getActivity() instanceof SpeechFragmentCallback){
            ((SpeechFragmentCallback)getActivity()).onSpeechClose(closeResult);
        }
    }

    private void onWangzaiClick(){
        SogouMTA.trackCustomEvent("voicepage_xiaowang_show");
        ServiceSearchActivity.gotoActivity(getActivity(), 1);
        exit(SpeechFragmentCallback.CLOSE_RESULT_WANGZAI);
    }

    /**
     * Reaches the host only if it implements SpeechFragmentCallback; otherwise the result is
     * dropped.
     */
    private void gotoSearch(String result){
        if(getActivity() != null && getActivity() instanceof SpeechFragmentCallback){
            SogouMTA.trackCustomEvent("voice_search");
            ((SpeechFragmentCallback)getActivity()).onSearchFromSpeech(result);
        }
    }

    /**
     * Two modes. After stopRecord (STATE_CALL_STOP_RECORD), a non-null runnable is queued if the
     * animation is still running, or else run at once after stopping the spinner. Otherwise, if no
     * animation is running, it starts one and stores the runnable for when it ends. In any other
     * case the call, runnable included, is ignored.
     */
    private void playAnimAndRun(Runnable runnable) {

        if(getActivity()== null){
            return;
        }

        boolean callStopRecord = state == STATE_CALL_STOP_RECORD;
        if(callStopRecord){

            if(runnable != null) {
                if(runningAnim){
                    this.runnableAfterAnim = runnable;
                }else{
                    endMikRotationAnim();
                    runnable.run();
                }
            }

        } else if(!runningAnim) {

            // Stored before the animation so runnableAfterAnim finds it; a later queued call in
            // stop mode replaces it.
            runningAnim = true;
            this.runnableAfterAnim = runnable;

            mWaveLine.hideAndReset();

            // Once the label has shrunk to nothing, it shows the processing text and swaps the mic
            // for a spinning loading image.
            AbsAnimatorListener scallSmallAnim = new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    if(getActivity() != null) {
                        Logger.d(TAG, "scallSmallAnim end");
                        voiceTv.setText(TV_PROCESSING);
                        mIvMik.setImageResource(R.drawable.voice_ic_loading);
                        mIvMik.startAnimation(getLoadingAnim());
                    }
                }
            };
            AbsAnimatorListener setEndAnim = new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    // The follow-up runs 600 ms after both label animations finish, leaving the
                    // processing look visible briefly.
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runnableAfterAnim();
                        }
                    }, 600);
                }
            };


            // The label scales from 1 to 0, then from 0 to 1 in sequence, with the default
            // duration.
            PropertyValuesHolder scaleXSmaller = PropertyValuesHolder.ofFloat("scaleX", new float[]{1, 0});
            PropertyValuesHolder scaleYSmaller = PropertyValuesHolder.ofFloat("scaleY", new float[]{1, 0});
            ObjectAnimator revertAnim = ObjectAnimator.ofPropertyValuesHolder(voiceTv, new PropertyValuesHolder[]{scaleXSmaller, scaleYSmaller});
            revertAnim.addListener(scallSmallAnim);

            PropertyValuesHolder scaleXBiger = PropertyValuesHolder.ofFloat("scaleX", new float[]{0, 1});
            PropertyValuesHolder scaleYBiger = PropertyValuesHolder.ofFloat("scaleY", new float[]{0, 1});
            ObjectAnimator finishAnim = ObjectAnimator.ofPropertyValuesHolder(voiceTv, new PropertyValuesHolder[]{scaleXBiger, scaleYBiger});

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(setEndAnim);
            animatorSet.playSequentially(revertAnim, finishAnim);
            animatorSet.start();
        }
    }

    /**
     * Ends the animation cycle and runs the stored follow-up once, clearing it so it cannot run
     * twice.
     */
    private void runnableAfterAnim(){

        if(getActivity() == null){
            return;
        }

        runningAnim = false;
        // With no follow-up (stopRecord passed null), the loading spin keeps going until a later
        // playAnimAndRun call in stop mode runs a Runnable.
        if(runnableAfterAnim != null) {
            endMikRotationAnim();
            runnableAfterAnim.run();
            runnableAfterAnim = null;
        }
    }

    private void endMikRotationAnim() {
        mIvMik.clearAnimation();
    }

    /**
     * Loaded once and reused; the linear interpolator gives a constant rate for the repeating
     * spin.
     */
    private Animation getLoadingAnim() {
        if (loadingAnim == null) {
            loadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.voice_loading);
            loadingAnim.setInterpolator(new LinearInterpolator());
        }
        return loadingAnim;
    }

    private void searchImpl(String result){
        if(getActivity() == null){
            return;
        }

        trackSearchFrom();
        // The close notice reaches the host before the search request.
        exit(SpeechFragmentCallback.CLOSE_RESULT_SEARCH);
        gotoSearch(result);
    }

    /*************statics**********/

    public static final String KEY_FROM = "from";
    public static final String KEY_WIDGET_TYPE = "key.widget.type";

    /**
     * Values for KEY_FROM. FROM_WIDGET also triggers WidgetEntry.onOpenFromWidget in onCreateView.
     */
    public static final int FROM_OTHER = 1000;
    public static final int FROM_ENTRY = 1001;
    public static final int FROM_SOGOU_SEARCH = 1002;
    public static final int FROM_WIDGET = 1003;         //desk widget type
    public static final int FROM_SOGOU_SEARCH_FENGYUN = 1004;

    /**
     * Order of checks: no activity gives the generic tip, then no network, then no match (7), then
     * refused audio (3 or 15), and anything else the generic tip.
     */
    public String translateErrorCode(int err){
        if(getActivity() == null){
            return speechErrorTip;
        }

        if(!NetworkUtil.isConnected(getActivity())){
            return getString(R.string.no_network_alert);
        }

        if(isNoMatchErrorCode(err)){
            return getNoSpeechTip();
        }else if(isAudioRefuseErrorCode(err)){
            return getString(R.string.speech_audio_refuse_tip);
        }else{
            return speechErrorTip;
        }
    }

    private String noSpeechTip;

    /**
     * Loaded lazily from the same resource as speechErrorTip and cached after the first non-empty
     * read.
     */
    private String getNoSpeechTip() {
        if(TextUtils.isEmpty(noSpeechTip)){
            noSpeechTip = getString(R.string.speech_error_tip);
        }
        return noSpeechTip;
    }

    private static boolean isAudioRefuseErrorCode(int err) {
        return err == 3 || err == 15;
    }

    private static boolean isNoMatchErrorCode(int err){
        return err == 7;
    }

    /**
     * Returns false for every event, so the pipeline never has its touches consumed here.
     */
    @Override
    public boolean consumeOnTouchEvent(MotionEvent event) {
        return false;
    }

    private void showClickToSpeakTip() {
        mClickToSpeakTip.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift when it
     * reappears.
     */
    private void hideClickToSpeakTip() {
        mClickToSpeakTip.setVisibility(View.INVISIBLE);
    }

}
