package app.dialogue.voice;

import com.evrovan.sogouspeech.SogoSpeech;

import org.jetbrains.annotations.Nullable;

public final class SpeechRecognizerImpl implements VoiceEngine {

    @Nullable
    public OnBeginListener listener;
    public SogoSpeech speechClient;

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

    @Override
    public void start() {
        // Start only notifies the listener. prepare clears it, so nothing is notified until
        // setBeginListener is called again.
        if (listener != null) {
            listener.onBegin();
        }

    }

    @Override
    public void stop() {
        if (speechClient != null) {
            // Stop recognition
            speechClient.send("asr.online.stop", null, null, 0, 0);
        }
    }
}
