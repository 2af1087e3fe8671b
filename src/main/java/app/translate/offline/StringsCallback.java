/*
 * Receives batch translations, or null when the request is refused or unsupported.
 */
package app.translate.offline;

import androidx.annotation.Nullable;

public interface StringsCallback {
    void onResults(@Nullable String[] translations);
}
