/*
 * Log tag shared by the preview presenter's debug messages.
 */
package doc.preview.bottom;

import org.jetbrains.annotations.NotNull;

public final class RenbeTecTag {
    @NotNull
    public static final String TAG = "DocPre";

    @NotNull
    public static final String getTag() {
        return TAG;
    }
}
