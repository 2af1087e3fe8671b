// Stand-in for the speech recognition SDK, whose work needs the recognition server
// (not served by any registry).
package com.evrovan.sogouspeech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrovan.audiosource.DefaultAudioSource;

/**
 * Hears the text given at run time (system property {@code app.speech}). Each audio packet sent
 * with "asr.online.recognize" reveals one more word of it as an "asr.online.part.result"; once all
 * words are heard it sends the whole text as "asr.online.last.result". "asr.online.stop" sends the
 * last result if it is still due, then "asr.online.completed". Events arrive on the main thread.
 * With nothing given, "asr.online.start" and "asr.online.recognize" are answered with an error
 * event, as the SDK does when the server cannot be reached. A server address must have been given
 * through {@link #initZhiyinInfo} (the app's voice token) before a start is answered.
 */
public class SogoSpeech {
    public static final int ERROR_NO_SERVER = -1;

    public static String sBaseUrl;
    public static ZhiyinInitInfo sInitInfo;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventListener listener;
    private String[] words;
    private int heard;
    private boolean lastSent;
    private boolean completed;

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
        final String speech = DefaultAudioSource.heardSpeech();
        if (speech == null || sInitInfo == null) {
            if ("asr.online.start".equals(command) || "asr.online.recognize".equals(command)) {
                post(() -> listener.onError(command, ERROR_NO_SERVER, "no recognition server", null));
            } else if ("asr.online.destroy".equals(command)) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        }
        switch (command) {
            case "asr.online.start":
                synchronized (this) {
                    if (words == null || completed) {
                        words = speech.trim().split("\\s+");
                        heard = 0;
                        lastSent = false;
                        completed = false;
                    }
                }
                break;
            case "asr.online.recognize":
                synchronized (this) {
                    if (words == null || lastSent || completed) {
                        return;
                    }
                    heard++;
                    post(part(heard));
                    if (heard >= words.length) {
                        lastSent = true;
                        post(event("asr.online.last.result", speech.trim()));
                    }
                }
                break;
            case "asr.online.stop":
                synchronized (this) {
                    if (words == null || completed) {
                        return;
                    }
                    if (!lastSent) {
                        lastSent = true;
                        post(event("asr.online.last.result", speech.trim()));
                    }
                    completed = true;
                    post(event("asr.online.completed", ""));
                }
                break;
            case "asr.online.destroy":
                handler.removeCallbacksAndMessages(null);
                break;
            default:
                break;
        }
    }

    private Runnable part(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count && i < words.length; i++) {
            text.append(i == 0 ? "" : " ").append(words[i]);
        }
        return event("asr.online.part.result", text.toString());
    }

    private Runnable event(final String name, final String param) {
        return () -> listener.onEvent(name, param, null, 0, 0, null);
    }

    private void post(final Runnable event) {
        handler.post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }
}
