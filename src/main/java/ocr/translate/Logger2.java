package ocr.translate;

import android.util.Log;

import app.log2.LogManager;

public class Logger2 {

    private static final String LOG_TAG = "GraphicManagers_Shoot";

    /**
     * These static switches are shared by every caller. When enabled is false, every log method
     * returns before writing anything.
     */
    public static boolean enabled = true;
    public static boolean tagFilterOn;

    public static void logError(String tag, String msg) {
        if (!isEnabled()) {
            return;
        }

        // Filtered tags go to LogManager instead of logcat. Only GraphicManagers_Shoot can be
        // filtered, and only while tagFilterOn is set.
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
     * True only when tagFilterOn is set and the tag equals LOG_TAG. A null tag gives false.
     */
    public static boolean isFiltered(String tag) {
        return tagFilterOn && LOG_TAG.equals(tag);
    }

    /**
     * Returns its argument so the call can be used inline.
     */
    public static boolean setEnabled(boolean enable) {
        enabled = enable;
        return enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
