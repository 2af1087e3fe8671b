/*
 * Reads and writes two boolean preferences through the shared PreferenceManager instance, a
 * first-TTS flag and an auto flag, and each defaults to true when it was never stored.
 */
package g.l.p.v.dialogue.model;

import folder.cache.PreferenceManager;

public final class DialogueSettingsKt {
    public static final boolean isFirstTts() {
        return PreferenceManager.getInstance().getBoolean("key_is_first_tts", true);
    }

    public static final boolean isAuto() {
        return PreferenceManager.getInstance().getBoolean("isAuto", true);
    }

    public static final void setFirstTts(boolean value) {
        PreferenceManager.getInstance().putBoolean("key_is_first_tts", value);
    }

    public static final void setAuto(boolean value) {
        PreferenceManager.getInstance().putBoolean("isAuto", value);
    }
}
