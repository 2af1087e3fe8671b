package app.wordbook.sync2;

import org.jetbrains.annotations.NotNull;

/**
 * One language of the word list's language filter: its code ("en", "zh-CHS", ...) and whether the
 * filter keeps words of that language.
 */
public final class TranslateLanguage {
    @NotNull
    private String languageCode = "";
    private boolean enabled;

    @NotNull
    public final String getLanguageCode() {
        return languageCode;
    }

    public final void setLanguageCode(@NotNull String languageCode) {
        this.languageCode = languageCode;
    }

    /** The language code, as the filter list shows it. */
    @NotNull
    public final String getLanguage() {
        return languageCode;
    }

    public final boolean getEnabled() {
        return enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
