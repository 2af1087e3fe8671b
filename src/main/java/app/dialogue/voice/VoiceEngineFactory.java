package app.dialogue.voice;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class VoiceEngineFactory {

    /**
     * The context is unused; every call returns a new SpeechRecognizerImpl.
     */
    @NotNull
    public static VoiceEngine createEngine(@NotNull Context applicationContext) {
        return new SpeechRecognizerImpl();
    }
}
