// Stand-in for the speech recognition SDK, whose work needs the recognition server
// (not served by any registry).
package com.evrovan.sogouspeech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Recognizes nothing: "asr.online.start" and "asr.online.recognize" are answered with an error
 * event, as the SDK does when the server cannot be reached; the other commands are accepted.
 */
public class SogoSpeech {
    public static final int ERROR_NO_SERVER = -1;

    public static String sBaseUrl;
    public static ZhiyinInitInfo sInitInfo;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventListener listener;

    public SogoSpeech(Context context) {
    }

    public static void initZhiyinInfo(Context context, ZhiyinInitInfo info) {
        sInitInfo = info;
        sBaseUrl = info == null ? null : info.baseUrl;
    }

    public void registerListener(EventListener listener) {
        this.listener = listener;
    }

    public void send(final String command, String param, Object data, int arg1, int arg2) {
        if ("asr.online.start".equals(command) || "asr.online.recognize".equals(command)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(command, ERROR_NO_SERVER, "no recognition server", null);
                    }
                }
            });
        } else if ("asr.online.destroy".equals(command)) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
