/*
 * Every call ends in one of the four two-argument level methods, which check enabled before
 * writing through android.util.Log. The one-argument forms and debug, info and logDebug only
 * forward to them.
 */
package com.evrovan.translator.utils;

import android.util.Log;

/**
 * Log helper: writes to logcat while logging is on; each level has a form with a tag and one
 * without (the default tag).
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Translator";

    /**
     * volatile, so a change made on one thread is seen by logging on the others; both setEnabled
     * and direct writes change it.
     */
    public static volatile boolean enabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Uses DEFAULT_TAG, as do the other one-argument forms and logDebug(String).
     */
    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logDebug(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }
}
