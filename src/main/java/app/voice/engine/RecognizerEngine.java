/*
 * Speaks a task's text through the TtsInitializer controller and keeps its own EngineState, since
 * the speech layer reports back only through TtsCallback. startSession picks an offline, default
 * or styled voice and stores the returned session id. onProgress ignores callbacks whose id
 * differs from that id or that arrive while VoiceManager routes its task elsewhere. A code of 0
 * either schedules resendText while canRetry holds or marks COMPLETED and reports onStop then
 * onSuccess; any other code reports an error.
 */
package app.voice.engine;

import android.text.TextUtils;

import app.speech.TtsCallback;
import app.speech.TtsInitializer;
import app.voice.engine.base.VoiceEngine;
import app.voice.engine.listener.EngineListener;
import app.media.audio.player.bean.AudioBean;
import app.voice.session.VoiceManager;

public class RecognizerEngine extends VoiceEngine implements TtsCallback {
    /**
     * Changed only through setState; the constructor sets it to IDLE.
     */
    public EngineState state;
    /**
     * Id returned by the last speak call, compared in shouldSkip.
     */
    public String sessionId;

    public RecognizerEngine() {
        initState();
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onError() {
        setState(EngineState.STARTED);
        handler.sendEmptyMessage(1);
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onProgress(int code, String talking) {
        if (shouldSkip(talking)) return;

        // Code 0 counts as finished; every non-zero code ends in onError without changing state.
        if (code == 0) {
            if (canRetry()) {
                handler.postDelayed(resendText, 1000);
            } else {
                // Set before notifying, so listeners that query the state already see COMPLETED.
                setState(EngineState.COMPLETED);
                handler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onStop(talking, this);
                    listener.onSuccess(talking, this);
                }
            }
        } else {
            handler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onError("not_support_identify", this);
            }
        }
    }

    public final void initState() {
        try {
            setState(EngineState.IDLE);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError("not_support_identify", this);
            }
        }
    }

    @Override
    public EngineState getState() {
        return state;
    }

    @Override
    public void start(AudioBean task, EngineListener listener) {
        startSession(task, listener, false, true);
    }

    @Override
    public void restart(AudioBean task, EngineListener listener) {
        startSession(task, listener, true, true);
    }

    @Override
    public void startWith(AudioBean task, EngineListener listener, boolean willNotify) {
        startSession(task, listener, true, willNotify);
    }

    /**
     * shutdown and cancel stop the controller while pause pauses it; all three end in STOPPED and
     * report onStop when a listener is set.
     */
    @Override
    public void shutdown() {
        resetAudio(false);
        setState(EngineState.STOPPED);
        TtsInitializer.getController().stop();
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onStop("not_support_identify", this);
        }
    }

    @Override
    public void pause() {
        resetAudio(false);
        setState(EngineState.STOPPED);
        TtsInitializer.getController().pause();
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onStop("not_support_identify", this);
        }
    }

    @Override
    public void cancel() {
        resetAudio(false);
        setState(EngineState.STOPPED);
        TtsInitializer.getController().stop();
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onStop("not_support_identify", this);
        }
    }

    public final boolean shouldSkip(String talking) {
        // A non-empty id that differs from sessionId is dropped; an empty or null id passes this
        // check. For example, sessionId "b" with talking "a" returns true.
        if (!TextUtils.isEmpty(talking)
                && !talking.equals(sessionId)) {
            String skipMessage = "skip this identify: "
                    + talking
                    + (sessionId == null ? "talking is null" : sessionId);
            return true;
        }
        // Also skips when the manager holds a task but routes it to a different engine, such as
        // the player.
        if (VoiceManager.getInstance().getTask() != null
                && VoiceManager.getInstance().getEngine() != this) {
            return true;
        }
        return false;
    }

    public final void setState(EngineState state) {
        this.state = state;
    }

    public final void startSession(AudioBean task, EngineListener listener, boolean willNotify, boolean willNotifyReady) {
        resetAudio(willNotify);
        // INITIALIZED makes VoiceManager.isRunning true until a callback or a stop changes it.
        setState(EngineState.INITIALIZED);
        this.task = task;
        this.listener = listener;
        if (isVolumeLow()) {
            showError("手机音量较小，请调大再试试");
        }
        String text = this.task.text;
        // An empty text returns here, leaving the state INITIALIZED and sending no onPrepare.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // offline takes priority over voice; without a voice name the controller's default
        // speakText is used.
        if (task.offline) {
            sessionId = TtsInitializer.getController().speakOffline(text, this, true);
        } else if (TextUtils.isEmpty(task.voice)) {
            sessionId = TtsInitializer.getController().speakText(text, this);
        } else {
            sessionId = TtsInitializer.getController().speakWithStyle(text, this, task.voice);
        }
        // startWith with false suppresses this; start and restart always send it once speaking was
        // requested.
        if (this.listener != null && willNotifyReady) {
            this.listener.onPrepare();
        }
    }
}
