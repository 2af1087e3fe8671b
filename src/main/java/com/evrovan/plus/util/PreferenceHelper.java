/*
 * Every helper opens the private SOGOUPLUS file through Context.getSharedPreferences, which
 * Android caches by name, so repeated lookups are cheap. The put methods use apply(), which
 * updates memory at once and writes to disk in the background without reporting errors.
 */
package com.evrovan.plus.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plus reporting's own preference files.
 */
public final class PreferenceHelper {

    public static final String DEFAULT_NAME = "SOGOUPLUS";

    private PreferenceHelper() {
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, DEFAULT_NAME);
    }

    /**
     * MODE_PRIVATE limits the file to this app's user id.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSharedPreferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }
}
