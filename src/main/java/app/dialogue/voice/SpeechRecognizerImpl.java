package app.dialogue.voice;

import android.content.Context;

import com.evrovan.sogouspeech.SogoSpeech;

import org.jetbrains.annotations.Nullable;

import speech.online.OnlineRecEngine;

/**
 * Dictation on the online recognizer (OnlineRecEngine): start records and recognizes, and the
 * listener hears the begin, the text recognized so far, the volume and a failure; speechClient is
 * the engine's SDK client.
 */
public final class SpeechRecognizerImpl implements VoiceEngine {

    @Nullable
    public OnBeginListener listener;
    public SogoSpeech speechClient;
    public final OnlineRecEngine engine = new OnlineRecEngine();
    private final Context context;

    public SpeechRecognizerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void prepare() {
        this.listener = null;
    }

    @Override
    public void setBeginListener(@Nullable OnBeginListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // Only sends the destroy command once a client has been assigned; with none, release does
        // nothing.
        if (speechClient != null) {
            // Release
            speechClient.send("asr.online.destroy", null, null, 0, 0);
        }
    }

    /**
     * Without the voice token the engine has no server and throws; the listener then hears a
     * failure. prepare clears the listener, so a released recognizer reports nothing.
     */
    @Override
    public void start() {
        try {
            engine.startRecognizing(null, context, new OnlineRecEngine.RecognizeListener() {
                @Override
                public void start() {
                    if (listener != null) {
                        listener.onBegin();
                    }
                }

                @Override
                public void onResult(String result) {
                    // A final result ends with a line break.
                    if (listener != null) {
                        listener.onPartialResult(result.trim());
                    }
                }

                @Override
                public void onVolume(double db) {
                    if (listener != null) {
                        listener.onVolume(db);
                    }
                }

                @Override
                public void onError(int errorCode, String domain, String detailMsg) {
                    if (listener != null) {
                        listener.onError();
                    }
                }

                @Override
                public void onEnd() {
                }

                @Override
                public void onEvent(String domain, String param, byte[] data, int length, int status, Object extra) {
                }
            });
        } catch (IllegalStateException e) {
            if (listener != null) {
                listener.onError();
            }
        }
        speechClient = engine.speech;
    }

    @Override
    public void stop() {
        engine.stopRecording();
        if (speechClient != null) {
            // Stop recognition
            speechClient.send("asr.online.stop", null, null, 0, 0);
        }
    }
}
