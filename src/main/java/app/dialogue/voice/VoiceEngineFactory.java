package app.dialogue.voice;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class VoiceEngineFactory {

    /**
     * Every call returns a new SpeechRecognizerImpl, recording with the given context.
     */
    @NotNull
    public static VoiceEngine createEngine(@NotNull Context applicationContext) {
        return new SpeechRecognizerImpl(applicationContext);
    }
}
