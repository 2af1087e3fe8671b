/*
 * Receives the chosen language as a non-null string through onLanguageSelected.
 */
package translate.language2;

import org.jetbrains.annotations.NotNull;

public interface LanguageSelectListener {
    void onLanguageSelected(@NotNull String language);
}
