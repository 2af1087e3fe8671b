package app.voice.engine.base;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.media.audio.player.bean.AudioBean;
import app.voice.VoiceHelper;
import app.voice.engine.listener.EngineListener;

/**
 * One way of playing an AudioBean. A run started with restart (or startWith) repeats: when it
 * ends, resendText plays the same task again after a pause, until the task is cancelled.
 * While the engine plays, message 1 on the handler reports progress to the listener.
 */
public abstract class VoiceEngine {
    public static final int MSG_PROGRESS = 1;
    public static final long PROGRESS_INTERVAL_MS = 300;

    public AudioBean task;
    public EngineListener listener;
    public boolean repeat;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS && getState() == EngineState.STARTED) {
                if (listener != null) {
                    listener.onCancel();
                }
                sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public final Runnable resendText = new Runnable() {
        @Override
        public void run() {
            if (task != null) {
                startWith(task, listener, false);
            }
        }
    };

    public enum EngineState {
        IDLE, INITIALIZED, STARTED, COMPLETED, STOPPED
    }

    public abstract EngineState getState();

    public abstract void start(AudioBean task, EngineListener listener);

    public abstract void restart(AudioBean task, EngineListener listener);

    public abstract void startWith(AudioBean task, EngineListener listener, boolean willNotify);

    public abstract void cancel();

    public void pause() {
        cancel();
    }

    public void shutdown() {
        cancel();
    }

    /** True while the current task repeats. */
    public boolean canRetry() {
        return repeat;
    }

    /** Sets whether the next run repeats and drops a pending repeat. */
    public void resetAudio(boolean repeat) {
        this.repeat = repeat;
        handler.removeCallbacks(resendText);
    }

    /** The music stream below a tenth of its range counts as too quiet to hear. */
    public boolean isVolumeLow() {
        Context context = VoiceHelper.getContext();
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return current * 10 < max;
    }

    public void showError(final String message) {
        final Context context = VoiceHelper.getContext();
        if (context == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
