/*
 * Maps a short language code to the speech locale of the first Language constant with that code,
 * and returns null for an unknown code.
 */
package app.language.picker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LanguageLookup {

    @Nullable
    public static String findSpeechLocale(@NotNull String code) {
        Language lang = null;
        Language[] langs = Language.values();
        for (Language lng : langs) {
            if (lng.getCode() != null) {
                if (lng.getCode().equals(code)) {
                    lang = lng;
                    break;
                }
            } else {
                break;
            }
        }
        // For example, "yue" yields "zh-yue-Hant-HK".
        return lang != null ? lang.getSpeechLocale() : null;
    }

}
