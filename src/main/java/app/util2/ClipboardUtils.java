/*
 * Copies plain text to the system clipboard; a null context is ignored, and any failure is printed
 * rather than thrown.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.Objects;

public class ClipboardUtils {
    public static void copyText(Context CXT, String text) {
        if (CXT == null) return;
        try {
            android.content.ClipboardManager cm = (ClipboardManager) CXT.getSystemService(Context.CLIPBOARD_SERVICE);
            // The app's package name serves as the clip label.
            ClipData clipData = ClipData.newPlainText(CXT.getPackageName(), text);
            // requireNonNull turns a missing clipboard service into an exception that the catch
            // below absorbs.
            Objects.requireNonNull(cm).setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyTextWithLabel(Context CXT, String text, String label) {
        if (CXT == null) return;
        try {
            android.content.ClipboardManager cm = (ClipboardManager) CXT.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(label, text);
            Objects.requireNonNull(cm).setPrimaryClip(clipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
