/*
 * Wraps android.util.Log so that each call prints only when the shared static logLevel is at or
 * below that call's priority; setLogLevel changes it for all later calls.
 */
package com.evrovan.passportsdk.util;

import android.util.Log;

/**
 * Log output of the passport library, filtered by a level (android.util.Log priorities).
 */
public class Logger {

    private static int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        // Log.DEBUG is below Log.INFO, so with the default level debug lines are dropped until
        // setLogLevel lowers it to DEBUG or VERBOSE.
        if (logLevel <= Log.DEBUG) {
            // String.valueOf prints a null message as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(tr), tr);
        }
    }

    /**
     * An error that, when force is set, is logged whatever the level.
     */
    public static void e(String tag, String msg, boolean force) {
        // force skips the level check, so this prints even with a level above ERROR.
        if (force || logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
