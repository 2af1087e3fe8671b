/*
 * Streams a task's audioUrl and turns the wrapper's MediaPlayer callbacks into EngineListener
 * calls. startPlayback resets the wrapper, sets the source with a fixed User-Agent header and
 * prepares asynchronously, and onPrepared then calls play. Completion either schedules resendText
 * while canRetry holds or reports onStop followed by onSuccess. Errors, cancel and failed setup
 * clear the handler and report with the same fixed id string.
 */
package app.voice.engine;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import app.voice.VoiceHelper;
import app.voice.engine.base.VoiceEngine;
import app.voice.engine.listener.EngineListener;
import app.voice.engine.player.MediaPlayerWrapper;
import app.media.audio.player.bean.AudioBean;

/**
 * Plays task.audioUrl through a MediaPlayerWrapper, and the state is read from that wrapper.
 */
public class PlayerEngine extends VoiceEngine implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    /**
     * Created once in the constructor and reused; each playback resets it instead of building a
     * new one.
     */
    public MediaPlayerWrapper player;
    public Map<String, String> headers = new HashMap<>(1);

    public PlayerEngine() {
        initPlayer();
    }

    @Override
    public EngineState getState() {
        // The wrapper tracks state itself, so this engine keeps none; a null player reads as
        // STOPPED.
        if (player != null) {
            return player.getState();
        }

        return EngineState.STOPPED;
    }

    @Override
    public void start(AudioBean task, EngineListener listener) {
        // start passes false to resetAudio, while restart and startWith pass true; only startWith
        // can suppress the onPrepare notification.
        startPlayback(task, listener, false, true);
    }

    @Override
    public void restart(AudioBean task, EngineListener listener) {
        startPlayback(task, listener, true, true);
    }

    @Override
    public void startWith(AudioBean task, EngineListener listener, boolean willNotify) {
        startPlayback(task, listener, true, willNotify);
    }

    @Override
    public void cancel() {
        resetAudio(false);
        if (player != null) {
            player.stop();
            player.reset();
        }
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onStop("not_support_identify", this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // While another try is allowed, the same task is resent after 1000 ms instead of reporting
        // success.
        if (canRetry()) {
            handler.postDelayed(resendText, 1000);
        } else {
            handler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onStop("not_support_identify", this);
                listener.onSuccess("not_support_identify", this);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onError("not_support_identify", this);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        play();
    }

    public final void initPlayer() {
        player = new MediaPlayerWrapper();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        headers.put("User-Agent", "translator_ua");
    }

    public final void startPlayback(AudioBean task, EngineListener listener, boolean willNotify, boolean willNotifyReady) {
        resetAudio(willNotify);
        this.task = task;
        this.listener = listener;
        // A low volume only shows a warning; playback still goes ahead.
        if (isVolumeLow()) {
            showError("手机音量较小，请调大再试试");
        }
        try {
            // Reset first so the wrapper can accept a new data source whatever state the previous
            // task left it in.
            player.reset();
            player.setDataSource(VoiceHelper.getContext(),
                    Uri.parse(this.task.audioUrl),
                    headers);
            // Returns at once; play runs later from onPrepared.
            player.prepareAsync();
            if (this.listener != null && willNotifyReady) {
                this.listener.onPrepare();
            }
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.onError("not_support_identify", this);
            }
            e.printStackTrace();
        }
    }

    public final void play() {
        player.start();
        // Queues message 1 on the shared handler; the stop paths clear it with
        // removeCallbacksAndMessages.
        handler.sendEmptyMessage(1);
        if (listener != null) {
            listener.onStart();
        }
    }
}
