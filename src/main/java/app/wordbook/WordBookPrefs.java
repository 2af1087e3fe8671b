/*
 * Thin string wrapper over the PreferenceManager singleton that never passes null on: null keys
 * and values become empty strings, and reading a null or missing key gives an empty string.
 */
package app.wordbook;

import folder.cache.PreferenceManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordBookPrefs {
    public static final WordBookPrefs instance = new WordBookPrefs();

    public final void savePreference(@Nullable String key, @Nullable String value) {
        PreferenceManager preferences = PreferenceManager.getInstance();
        if (key == null) {
            key = "";
        }
        if (value == null) {
            value = "";
        }
        preferences.putString(key, value);
    }

    public final void clearPreference(@Nullable String key) {
        PreferenceManager preferences = PreferenceManager.getInstance();
        if (key == null) {
            key = "";
        }
        // Clearing writes an empty value under the key rather than removing it, so a later read
        // gives the same result as for a missing key.
        preferences.putString(key, "");
    }

    @NotNull
    public final String getPreference(@Nullable String wordBookId) {
        if (wordBookId == null) {
            return "";
        }
        String value = PreferenceManager.getInstance().getString(wordBookId, "");
        return value;
    }
}
