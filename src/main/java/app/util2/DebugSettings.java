/*
 * Reads a debug value through PreferenceReader and keeps it in a static field shared by all
 * callers.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import app.prefs.data.reader.PreferenceReader;

public class DebugSettings {
    public static String cachedValue;

    public static String getTranslateDebugValue(Context context) {
        return getValueOrDefault(context, "translate_debug");
    }

    /**
     * The second argument is only a fallback. A non-empty read is cached for the process; an empty
     * one is read again on each call, and the fallback is returned.
     */
    public static String getValueOrDefault(Context context, String defaultValue) {
        if (!TextUtils.isEmpty(cachedValue)) return cachedValue;
        cachedValue = PreferenceReader.read(context);
        if (!TextUtils.isEmpty(cachedValue)) return cachedValue;
        return defaultValue;
    }
}
