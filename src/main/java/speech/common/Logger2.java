package speech.common;

import android.util.Log;

/**
 * Log of the speech engines. verbose and debug lines show only once debug is on; log and info
 * always show.
 */
public final class Logger2 {
    private static final String TAG = "speech";
    private static volatile boolean debug;

    private Logger2() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void verbose(String msg) {
        if (debug) {
            Log.v(TAG, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
