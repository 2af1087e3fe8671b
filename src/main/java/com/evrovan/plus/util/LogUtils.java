package com.evrovan.plus.util;

import android.util.Log;

/**
 * Logcat output of the plus reporting, filtered by a level: messages below it are dropped.
 * Levels are those of android.util.Log; Log.ASSERT + 1 turns logging off.
 */
public final class LogUtils {

    private static volatile int level = Log.INFO;

    private LogUtils() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    /** True when debug messages are written. */
    public static boolean debugAble() {
        return level <= Log.DEBUG;
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (level <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (level <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
