/*
 * Drives the dialogue screen's voice input panel around one OnlineRecEngine. startRecognition
 * stores the caller's callback and language, marks the state RECORDING, starts a countdown, shows
 * the panel and starts the engine with speechListener. speechListener shows partial text itself
 * and turns the engine's start, end and error into calls on engineCallback. engineCallback moves
 * to the main thread, updates the recording flag and countdown, and forwards to the caller's
 * callback. The result handed to the caller is whatever text the panel shows, and the recording
 * flag makes a covering view swallow touches.
 */
package app.dialogue.voice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.language.picker.Language;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.widgets.CountDownVisibleView;
import com.evrovan.translator.R;
import com.evrovan.translator.speech.widget.VoiceView;

import com.evrovan.translator.utils.Logger;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import speech.online.OnlineRecEngine;

public final class VoiceInputPanel {
    /**
     * The countdown starts from this value; when it finishes, recognition stops and the panel
     * hides.
     */
    private static final int MAX_RECORDING_DURATION_SECONDS = 60;

    /**
     * Main-looper handler that runOnMainThread posts to when called from other threads.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ViewGroup panelContainer;
    public View blockClickView;
    public ViewGroup voiceFinishContainer;
    public TextView resultText;
    public VoiceView voiceView;
    public CountDownVisibleView countDownView;
    @NotNull
    public final CountDownVisibleView.CountDownVisibleCallback countDownListener;
    public final OnlineRecEngine.RecognizeListener speechListener;
    public final OnlineRecEngine recognizer;
    /**
     * True from the engine's start callback until a result, error, stopRecognition or hidePanel;
     * while true, blockClickView swallows touches. isRecording reads state instead.
     */
    public boolean recording;
    public Language languageType;
    public RecognizeCallback userCallback;
    /** 1 keeps the panel open after a result */
    public int mode;
    @NotNull
    public RecognizeCallback engineCallback;
    @Nullable
    public VoiceInputState state;

    public VoiceInputPanel(@NotNull View rootView, @NotNull Activity context) {
        // engineCallback bridges speechListener and userCallback; it is built first because
        // speechListener calls it.
        this.engineCallback = new VoiceInputPanel.RecognizeCallback() {
            @Override
            public void onStart(@NotNull Language languageType) {
                VoiceInputPanel.this.runOnMainThread(new Function0<Unit>() {
                    @Nullable
                    @Override
                    public final Unit invoke() {
                        // Resets the level meter to 0 for the new session before telling the
                        // caller.
                        VoiceInputPanel.this.recording = true;
                        VoiceInputPanel.this.voiceView.updateAmplitude(0.0D);
                        RecognizeCallback callback = VoiceInputPanel.this.userCallback;
                        if (callback != null) {
                            // requireNonNull throws if no language was set; startRecognition sets
                            // it before starting the engine.
                            callback.onStart(Objects.requireNonNull(VoiceInputPanel.this.languageType));
                            return Unit.INSTANCE;
                        }
                        return null;
                    }
                });
            }

            @Override
            public void onResult(@NotNull final String noMeaning, @Nullable final Language lang) {
                // state changes at once on the calling thread, while the view work waits for the
                // main thread.
                VoiceInputPanel.this.state = VoiceInputPanel.VoiceInputState.STOPPED;
                VoiceInputPanel.this.runOnMainThread(new Function0<Unit>() {
                    @Nullable
                    @Override
                    public final Unit invoke() {
                        VoiceInputPanel.this.recording = false;
                        VoiceInputPanel.this.countDownView.destroy();
                        // The engine's string is ignored, and the caller receives the last text
                        // shown. Example: partials "hel" then "hello" leave "hello" in the view,
                        // so onEnd's empty string still yields "hello"; with nothing recognized,
                        // the caller gets an empty string.
                        String msg = VoiceInputPanel.this.resultText.getText() == null ? "" : VoiceInputPanel.this.resultText.getText().toString();
                        // Unless mode is 1, a result hides the panel, which also clears recording.
                        if (VoiceInputPanel.this.getMode() != 1) {
                            VoiceInputPanel.this.hidePanel();
                        }

                        RecognizeCallback callback = VoiceInputPanel.this.userCallback;
                        if (callback != null) {
                            callback.onResult(msg, VoiceInputPanel.this.languageType);
                            return Unit.INSTANCE;
                        }
                        return null;
                    }
                });
            }

            @Override
            public void onError(final int code, @NotNull final String msg, @NotNull final String detailMsg) {
                VoiceInputPanel.this.runOnMainThread(new Function0<Unit>() {
                    @Nullable
                    @Override
                    public final Unit invoke() {
                        // An error stops the recording state but does not hide the panel.
                        VoiceInputPanel.this.state = VoiceInputPanel.VoiceInputState.STOPPED;
                        VoiceInputPanel.this.recording = false;
                        VoiceInputPanel.this.countDownView.destroy();
                        String message = "onError code: " + code;

                        RecognizeCallback callback = VoiceInputPanel.this.userCallback;
                        if (callback != null) {
                            // The engine's code and messages reach the caller unchanged.
                            callback.onError(code, msg, detailMsg);
                            return Unit.INSTANCE;
                        }
                        return null;
                    }
                });
            }
        };
        // Starts as IDLE; afterwards only RECORDING and STOPPED are assigned.
        this.state = VoiceInputPanel.VoiceInputState.IDLE;
        this.speechListener = new OnlineRecEngine.RecognizeListener() {
            @Override
            public void start() {
                // engineCallback moves the rest of the start handling to the main thread.
                engineCallback.onStart(Objects.requireNonNull(VoiceInputPanel.this.languageType));
            }

            @Override
            public void onResult(@NotNull final String original) {
                VoiceInputPanel.this.runOnMainThread(new Function0<Unit>() {
                    @Override
                    public final Unit invoke() {
                        Logger.e("onRecognizeResult " + original);
                        // Empty results are skipped, so the last recognized text stays visible and
                        // becomes the final result.
                        if (!TextUtils.isEmpty(original)) {
                            VoiceInputPanel.this.setResultText(VoiceInputPanel.this.resultText, original);
                        }

                        return Unit.INSTANCE;
                    }
                });
            }

            @Override
            public void onVolume(double volume) {
                VoiceInputPanel.this.voiceView.updateAmplitude(volume);
            }

            @Override
            public void onEvent(@Nullable String typeCode, @Nullable String typeName, @Nullable byte[] body, int length, int status, @Nullable Object extra) {
            }

            @Override
            public void onEnd() {
                // Passes an empty string because engineCallback.onResult reads the final text from
                // resultText.
                engineCallback.onResult("", VoiceInputPanel.this.languageType);
            }

            @Override
            public void onError(int errorNum, @NotNull String msg, @NotNull String detailMsg) {
                engineCallback.onError(errorNum, msg, detailMsg);
            }
        };
        this.countDownListener = new CountDownVisibleView.CountDownVisibleCallback() {
            @Override
            public void onCountDownStart() {
            }

            @Override
            public void onCountChanged(int count) {
            }

            @Override
            public void onVisibleThresholdReached() {
            }

            @Override
            public void onCountDownFinish() {
                onCountDownFinished();
            }
        };
        this.recognizer = new OnlineRecEngine();
        this.recognizer.setDebug(false);
        this.panelContainer = (ViewGroup) rootView.findViewById(R.id.rl_translate_panel);
        this.blockClickView = rootView.findViewById(R.id.dialog_block_click_view);
        // While recording, every touch event reaching this view shows a toast and is consumed,
        // blocking other controls; otherwise touches pass through.
        this.blockClickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent motionEvent) {
                if (VoiceInputPanel.this.recording) {
                    STToastUtils.showToast(v.getContext(), "\u5f55\u97f3\u4e2d\u4e0d\u652f\u6301\u5176\u4ed6\u529f\u80fd\u64cd\u4f5c");
                }

                return VoiceInputPanel.this.recording;
            }
        });
        this.voiceFinishContainer = (ViewGroup) rootView.findViewById(R.id.fl_voice_finish);
        this.resultText = (TextView) rootView.findViewById(R.id.tv_translate_result);
        // Lets the user scroll a long result; setResultText also scrolls it to the end.
        this.resultText.setMovementMethod(new ScrollingMovementMethod());
        this.voiceView = (VoiceView) rootView.findViewById(R.id.view_voice);
        this.countDownView = (CountDownVisibleView) rootView.findViewById(R.id.count_down_view);
        this.countDownView.setCallBack(this.countDownListener);
        this.countDownView.setInitCount(MAX_RECORDING_DURATION_SECONDS);
    }

    public final void release() {
        this.recognizer.destroy();
        this.countDownView.destroy();
    }

    public final void showPanel(@NotNull Language languageType) {
        Animation slideInUp = AnimationUtils.loadAnimation(this.panelContainer.getContext(), R.anim.slide_in_up);
        this.panelContainer.startAnimation(slideInUp);
        this.panelContainer.setVisibility(View.VISIBLE);
        // The hint comes from the language; clearing the text and scrolling to the top drops the
        // previous session's result.
        this.resultText.setHint(languageType.getAltSpeakPrompt());
        this.voiceFinishContainer.setVisibility(View.VISIBLE);
        this.resultText.setText("");
        this.resultText.scrollTo(0, 0);
    }

    public final void hidePanel() {
        // Clearing recording lets touches through blockClickView again; state and the engine are
        // left unchanged.
        this.recording = false;
        this.voiceFinishContainer.setVisibility(View.GONE);
        this.panelContainer.setVisibility(View.GONE);
    }

    public final void startRecognition(@NotNull Language languageType, @NotNull Context context, @NotNull RecognizeCallback recognizeCallback) {
        // If startRecognizing throws, the exception is only printed. State stays RECORDING and the countdown
        // still runs, so its finish still stops recognition.
        this.countDownView.startCountDown(this.countDownListener);
        // userCallback and languageType are set before the engine starts, because its start
        // callback reads both.
        this.userCallback = recognizeCallback;
        this.languageType = languageType;
        this.state = VoiceInputPanel.VoiceInputState.RECORDING;
        this.showPanel(languageType);

        try {
            this.recognizer.startRecognizing(languageType.getLocale(), context, this.speechListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onCountDownFinished() {
        this.stopRecognition(true);
    }

    public final void stopRecognition(boolean autoCall) {
        // With autoCall true, as from the countdown, the panel also hides; with false it stays
        // showing. In both cases state, the countdown and the recording flag are cleared and the
        // engine stops recording.
        this.state = VoiceInputPanel.VoiceInputState.STOPPED;
        this.countDownView.destroy();
        if (autoCall) {
            this.hidePanel();
        }
        this.recognizer.stopRecording();
        this.recording = false;
    }

    public final void runOnMainThread(@NotNull Function0<Unit> runnable) {
        Looper mainLooper = Looper.getMainLooper();
        // On the main thread the function runs at once, before this method returns; from any other
        // thread it is queued and runs later in posting order.
        if (mainLooper.getThread() == Thread.currentThread()) {
            runnable.invoke();
        } else {
            this.mainHandler.post(new FunctionRunnable(runnable));
        }
    }

    public final boolean isRecording() {
        // Reads state, not the recording flag, so it is true from startRecognition until a stop,
        // result or error, even before the engine reports its start.
        return this.state == VoiceInputPanel.VoiceInputState.RECORDING;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setResultText(@NotNull final TextView textView, @NotNull final String msg) {
        textView.setText(msg);
        // Posting defers the scroll until after the current work, so it is measured against the
        // new text rather than the old layout.
        textView.post(new ScrollToEndRunnable(textView));
    }

    public interface RecognizeCallback {
        /**
         * 开始识别
         */
        void onStart(@NotNull Language languageType);

        /**
         * 最终识别结果
         *
         * @param result 结果字符串
         */
        void onResult(@NotNull String result, @Nullable Language languageType);

        /**
         * 识别出现错误
         *
         * @param errorCode    错误码
         * @param errorMessage 错误信息
         * @param errorDetail  错误详情
         */
        void onError(int errorCode, @NotNull String errorMessage, @NotNull String errorDetail);

        /**
         * Holds one shared instance of itself; it does not implement RecognizeCallback.
         */
        final class Sentinel {
            public static final RecognizeCallback.Sentinel instance = new RecognizeCallback.Sentinel();
        }
    }

    public enum VoiceInputState {
        IDLE,
        RECORDING,
        STOPPED
    }
}
