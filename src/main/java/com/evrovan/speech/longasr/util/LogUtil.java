/*
 * Static logging switch: each method returns early on a null or empty message, then writes to the
 * platform log under one fixed tag with a changeable prefix, but only while debugging is enabled,
 * which is off at start.
 */
package com.evrovan.speech.longasr.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    private static String filter = "-->";

    private static boolean debugEnabled = false;

    public static void log(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (debugEnabled) {
            Log.d("Sogou Speech", filter + str);
        }
    }

    public static void loge(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (debugEnabled) {
            Log.e("Sogou Speech", filter + str);
        }
    }

    public static void logw(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (debugEnabled) {
            Log.w("Sogou Speech", filter + str);
        }
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static String getFileter() {
        return filter;
    }

    public static void setDebug(boolean bDebug) {
        debugEnabled = bDebug;
    }

    /**
     * A null prefix is accepted, and string concatenation then prints it as the text null.
     */
    public static void setFileter(String filterStr) {
        filter = filterStr;
    }

}
