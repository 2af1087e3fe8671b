/*
 * Static logging front end gated by one global enabled flag, true by default. When tagFilterOn is
 * set, the tag "GraphicManagers_Shoot" is diverted: error, debug and trace messages for it go to
 * LogManager, while info messages go to LogManager only for other tags. The one-argument overloads
 * use the tag "Logger2", which is never filtered.
 */
package ocr.translate;

import android.util.Log;

import app.log2.LogManager;

public class Logger2 {

    private static final String LOG_TAG = "GraphicManagers_Shoot";

    private static final String DEFAULT_TAG = "Logger2";

    public static boolean enabled = true;
    public static boolean tagFilterOn;

    /**
     * Example with tagFilterOn true: logError("GraphicManagers_Shoot", "x") sends "error tag:
     * GraphicManagers_Shoot msg: x" to LogManager, while logError("Other", "x") calls Log.e with
     * the thread name prepended to "x".
     */
    public static void logError(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        if (isFiltered(tag)) {
            LogManager.getInstance().log("error tag: " + tag + " msg: " + msg);
            return;
        }
        String msg2 = Thread.currentThread().getName() + " " + msg;
        Log.e(tag, msg2);
    }

    public static void logDebug(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        if (isFiltered(tag)) {
            LogManager.getInstance().log("debug tag: " + tag + " msg: " + msg);
            return;
        }
        String msg2 = Thread.currentThread().getName() + " " + msg;
    }

    public static void logTrace(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        // Uses the "infor" prefix, the same one logInfo writes.
        if (isFiltered(tag)) {
            LogManager.getInstance().log("infor tag: " + tag + " msg: " + msg);
            return;
        }
        String msg2 = Thread.currentThread().getName() + " " + msg;
    }

    // Only logs tags that are not filtered.
    public static void logInfo(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        if (!isFiltered(tag)) {
            LogManager.getInstance().log("infor tag: " + tag + " msg: " + msg);
        }
    }

    /**
     * Both conditions are needed: with tagFilterOn false no tag is filtered, and with it true only
     * the exact string LOG_TAG matches.
     */
    public static boolean isFiltered(String tag) {
        return tagFilterOn && LOG_TAG.equals(tag);
    }

    /**
     * Returns its argument; with false every method here, errors and warnings included, returns at
     * once.
     */
    public static boolean setEnabled(boolean enable) {
        enabled = enable;
        return enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }


    public static void logDebugWithTag(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logErrorWithTag(String tag, String msg) {
        logError(tag, msg);
    }

    public static void logInfoWithTag(String tag, String msg) {
        logInfo(tag, msg);
    }

    /**
     * Ignores the tag filter; only the enabled flag stops it.
     */
    public static void logWarn(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }
        Log.w(tag, Thread.currentThread().getName() + " " + msg);
    }

    public static void logWarn(String msg) {
        logWarn(DEFAULT_TAG, msg);
    }

    public static void logInfo(String msg) {
        logInfo(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void d(String msg) {
        logDebug(DEFAULT_TAG, msg);
    }

    public static void log(String msg) {
        logDebug(DEFAULT_TAG, msg);
    }

    public static void logDebug(String msg) {
        logDebug(DEFAULT_TAG, msg);
    }

    public static void logError(String msg) {
        logError(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void verbose(String msg) {
        logTrace(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    /**
     * Sets the same global flag as setEnabled, so false silences all levels.
     */
    public static void setDebug(boolean debug) {
        setEnabled(debug);
    }

}
