// Stand-in for the iFlytek MSC SDK's synthesizer, whose work needs the iFlytek service
// (not served by any registry).
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Speaks nothing: every request ends at once with a SpeechError and returns ERROR_ENGINE.
 */
public class SpeechSynthesizer {
    public static final int ERROR_ENGINE = 20999;

    private final Map<String, String> parameters = new HashMap<>();

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(ERROR_ENGINE);
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        return fail(listener);
    }

    public int synthesizeToUri(String text, String uri, SynthesizerListener listener) {
        return fail(listener);
    }

    private int fail(SynthesizerListener listener) {
        if (listener != null) {
            listener.onCompleted(new SpeechError(ERROR_ENGINE, "no synthesis service"));
        }
        return ERROR_ENGINE;
    }

    public boolean isSpeaking() {
        return false;
    }

    public void stopSpeaking() {
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public boolean destroy() {
        return true;
    }
}
