package app.prefs.data.reader;

import android.content.Context;

/**
 * Reads the debug channel value that a tester has stored in the app's preferences; null when
 * none is stored.
 */
public final class PreferenceReader {

    public static final String PREFS_NAME = "sogou_translate";
    public static final String KEY_DEBUG_CHANNEL = "translate_debug";

    private PreferenceReader() {
    }

    public static String read(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_DEBUG_CHANNEL, null);
    }
}
