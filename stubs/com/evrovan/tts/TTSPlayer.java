// Stand-in for the online speech synthesis SDK's player, whose work needs the synthesis server
// (not served by any registry).
package com.evrovan.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Synthesizes nothing and plays no sound: once the server info is given ({@link #initZhiyinInfo},
 * from the app's voice token), each request is reported as started and then finished, on the main
 * thread; without it each request fails with {@link #ERROR_NO_SERVER}. Each request is written to
 * the log (tag "TTSPlayer") with its language, voice and speed, as the SDK's debug log does.
 */
public class TTSPlayer {
    public static final int ERROR_NO_SERVER = -1;
    public static final String TAG = "TTSPlayer";

    public static ZhiyinInitInfo sInitInfo;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TTSPlayerListener listener;

    public static void initZhiyinInfo(Context context, ZhiyinInitInfo info) {
        sInitInfo = info;
    }

    public TTSPlayer(Context context, TTSPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Speaks text in language ("zh", "yue", "en") with the voice ("male"/"female" or a named
     * style) at speed (0..100, 50 normal).
     */
    public void play(final String id, String text, String language, String voice, int speed) {
        Log.i(TAG, "play id=" + id + " language=" + language + " voice=" + voice + " speed=" + speed
                + " text=" + text);
        if (sInitInfo == null) {
            handler.post(() -> listener.onError(id, ERROR_NO_SERVER));
            return;
        }
        handler.post(() -> listener.onStart(id));
        handler.post(() -> listener.onEnd(id));
    }

    /** Drops the reports still due. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
    }
}
