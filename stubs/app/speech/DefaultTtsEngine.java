// Stand-in for the speech synthesis engine, whose work needs the synthesis server or the
// device's synthesizer (not served by any registry).
package app.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.log.Logger2;

/**
 * Speaks nothing: every request gets an utterance id and, once the caller holds that id, a
 * progress report with a non-zero code, which callers treat as a failed synthesis.
 */
public class DefaultTtsEngine implements TtsController {
    public static final int CODE_UNAVAILABLE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private Logger2 errorCallback;
    private TtsCallback callback;
    private int speed = 50;
    private int nextId;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setErrorCallback(Logger2 errorCallback) {
        this.errorCallback = errorCallback;
    }

    private String fail(final TtsCallback target) {
        final String id = String.valueOf(++nextId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                TtsCallback cb = target != null ? target : callback;
                if (cb != null) {
                    cb.onProgress(CODE_UNAVAILABLE, id);
                }
            }
        });
        return id;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setPaused(boolean paused) {
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String speakWithStyle(String text, TtsCallback callback, String style) {
        return fail(callback);
    }

    @Override
    public void pause() {
    }

    @Override
    public void setSilent(boolean isSilent) {
    }

    @Override
    public boolean isSpeaking() {
        return false;
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public TtsController setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    @Override
    public String speakText(String text, TtsCallback callback) {
        return fail(callback);
    }

    @Override
    public String speakOffline(String text, TtsCallback callback, boolean flush) {
        return fail(callback);
    }

    @Override
    public boolean isInitialized() {
        return context != null;
    }

    @Override
    public String speakWithFlush(String text, TtsCallback callback, boolean flush) {
        return fail(callback);
    }

    @Override
    public void setCallback(TtsCallback callback) {
        this.callback = callback;
    }

    // The voice choices are kept in preferences (they are the user's settings, not synthesis).
    private static final String KEY_CANTONESE = "tts_cantonese";
    private static final String KEY_ZH_MALE = "tts_zh_male";
    private static final String KEY_EN_MALE = "tts_en_male";

    @Override
    public boolean isCantonese() {
        return folder.cache.PreferenceManager.getInstance().getBoolean(KEY_CANTONESE, false);
    }

    @Override
    public void setCantonese(boolean cantonese) {
        folder.cache.PreferenceManager.getInstance().putBoolean(KEY_CANTONESE, cantonese);
    }

    @Override
    public boolean isZhMale() {
        return folder.cache.PreferenceManager.getInstance().getBoolean(KEY_ZH_MALE, false);
    }

    @Override
    public void setZhMale(boolean zhMale) {
        folder.cache.PreferenceManager.getInstance().putBoolean(KEY_ZH_MALE, zhMale);
    }

    @Override
    public boolean isEnMale() {
        return folder.cache.PreferenceManager.getInstance().getBoolean(KEY_EN_MALE, false);
    }

    @Override
    public void setEnMale(boolean enMale) {
        folder.cache.PreferenceManager.getInstance().putBoolean(KEY_EN_MALE, enMale);
    }
}
