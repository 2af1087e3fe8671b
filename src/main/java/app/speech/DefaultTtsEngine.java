package app.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.tts.TTSPlayer;
import com.evrovan.tts.TTSPlayerListener;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;
import app.util2.StringUtils;
import folder.cache.PreferenceManager;

/**
 * The speech output engine behind TtsInitializer.getController(): it hands each text to the
 * online synthesis SDK (TTSPlayer, set up by TtsInitializer.initialize from the voice token) with
 * the language taken from the text and the user's settings (speed, male/female voice for Chinese
 * and English, Cantonese for Chinese).
 *
 * Every request gets an id, returned at once; its callback then hears of it by that id. The
 * callers read TtsCallback.onError() as "playback has begun" and onProgress(code, id) as its end
 * (code 0: played through; any other code: failed), so the engine reports in that order:
 * onStart, onError, then onComplete and onProgress(0, id); a failure is onProgress(code, id).
 */
public class DefaultTtsEngine implements TtsController {
    /** The code of a request that can't be spoken (no offline synthesizer in this build). */
    public static final int CODE_UNAVAILABLE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The callback of each request not yet ended, by its id. */
    private final Map<String, TtsCallback> pending = new HashMap<>();
    private Context context;
    private Logger errorCallback;
    private TtsCallback callback;
    private TTSPlayer player;
    private int speed = 50;
    private int nextId;
    private boolean speaking;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setErrorCallback(Logger errorCallback) {
        this.errorCallback = errorCallback;
    }

    private TTSPlayer player() {
        if (player == null) {
            player = new TTSPlayer(context, new TTSPlayerListener() {
                @Override
                public void onStart(String id) {
                    speaking = true;
                    TtsCallback cb = callbackFor(id, false);
                    if (cb != null) {
                        cb.onStart();
                        cb.onError();
                    }
                }

                @Override
                public void onEnd(String id) {
                    speaking = false;
                    TtsCallback cb = callbackFor(id, true);
                    if (cb != null) {
                        cb.onComplete();
                        cb.onProgress(0, id);
                    }
                }

                @Override
                public void onError(String id, int code) {
                    fail(id, code);
                }
            });
        }
        return player;
    }

    /** The request's own callback, else the one given by setCallback; ended forgets the request. */
    private TtsCallback callbackFor(String id, boolean ended) {
        TtsCallback cb = ended ? pending.remove(id) : pending.get(id);
        return cb != null ? cb : callback;
    }

    private String newRequest(TtsCallback cb) {
        String id = String.valueOf(++nextId);
        pending.put(id, cb);
        return id;
    }

    private void fail(String id, int code) {
        speaking = false;
        if (errorCallback != null) {
            errorCallback.log(Log.ERROR, "DefaultTtsEngine", "request " + id + " failed: " + code);
        }
        TtsCallback cb = callbackFor(id, true);
        if (cb != null) {
            cb.onProgress(code, id);
        }
    }

    /** Hands the text to the player with the language and voice the settings give. */
    private String speak(String text, TtsCallback cb, String style, boolean flush) {
        if (flush) {
            stop();
        }
        String id = newRequest(cb);
        boolean chinese = !TextUtils.isEmpty(text) && StringUtils.containsChinese(text);
        String language = chinese ? (isCantonese() ? "yue" : "zh") : "en";
        String voice = !TextUtils.isEmpty(style) ? style
                : (chinese ? isZhMale() : isEnMale()) ? "male" : "female";
        player().play(id, text, language, voice, speed);
        return id;
    }

    @Override
    public void release() {
        stop();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public boolean isPlaying() {
        return speaking;
    }

    /** Nothing in the app pauses through this flag (pause() and stop() end the request). */
    @Override
    public void setPaused(boolean paused) {
    }

    /** Nothing in the app reads the flag back: the screens decide what plays by themselves. */
    @Override
    public void setAutoPlay(boolean autoPlay) {
    }

    /** The synthesis service is ready once the voice token has given the SDK its server. */
    @Override
    public boolean isReady() {
        return TTSPlayer.sInitInfo != null;
    }

    @Override
    public String speakWithStyle(String text, TtsCallback callback, String style) {
        return speak(text, callback, style, true);
    }

    /** The player keeps no position: pausing ends the current request. */
    @Override
    public void pause() {
        stop();
    }

    /** Nothing in the app silences the engine through this flag. */
    @Override
    public void setSilent(boolean isSilent) {
    }

    @Override
    public boolean isSpeaking() {
        return speaking;
    }

    @Override
    public void resume() {
    }

    /** Ends every request: the player drops its reports still due and the requests are forgotten. */
    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
        handler.removeCallbacksAndMessages(null);
        pending.clear();
        speaking = false;
    }

    @Override
    public TtsController setSpeed(int speed) {
        this.speed = speed;
        return this;
    }

    @Override
    public String speakText(String text, TtsCallback callback) {
        return speak(text, callback, null, true);
    }

    /** The offline synthesizer (com/evrovan/tts/offline) is not in this build: the request fails. */
    @Override
    public String speakOffline(String text, TtsCallback callback, boolean flush) {
        if (flush) {
            stop();
        }
        final String id = newRequest(callback);
        handler.post(() -> fail(id, CODE_UNAVAILABLE));
        return id;
    }

    @Override
    public boolean isInitialized() {
        return context != null;
    }

    @Override
    public String speakWithFlush(String text, TtsCallback callback, boolean flush) {
        return speak(text, callback, null, flush);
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
        return PreferenceManager.getInstance().getBoolean(KEY_CANTONESE, false);
    }

    @Override
    public void setCantonese(boolean cantonese) {
        PreferenceManager.getInstance().putBoolean(KEY_CANTONESE, cantonese);
    }

    @Override
    public boolean isZhMale() {
        return PreferenceManager.getInstance().getBoolean(KEY_ZH_MALE, false);
    }

    @Override
    public void setZhMale(boolean zhMale) {
        PreferenceManager.getInstance().putBoolean(KEY_ZH_MALE, zhMale);
    }

    @Override
    public boolean isEnMale() {
        return PreferenceManager.getInstance().getBoolean(KEY_EN_MALE, false);
    }

    @Override
    public void setEnMale(boolean enMale) {
        PreferenceManager.getInstance().putBoolean(KEY_EN_MALE, enMale);
    }
}
