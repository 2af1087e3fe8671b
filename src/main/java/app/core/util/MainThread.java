/*
 * Wraps one Handler bound to the main looper, created at class load, so runnables posted from any
 * thread run on the UI thread.
 */
package app.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main (UI) thread.
 */
public final class MainThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops only the pending posts of this same Runnable object.
     */
    public static void remove(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
