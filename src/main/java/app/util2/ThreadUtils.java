/*
 * Routes work to the main thread, either at once, queued or after a delay, or to the background
 * pool. Every main-thread call goes through MainThread, and most methods are aliases of one
 * another. runOnMainThread differs from the post variants: on the main thread it runs the task
 * before returning, while post always queues it behind pending messages.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import app.core.util.MainThread;
import thread.pool.BackgroundExecutor;

/**
 * Runs work on the main thread (now or after a delay) or on the background pool.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static Handler getMainHandler() {
        return MainThread.getHandler();
    }

    public static Handler getHandler() {
        return MainThread.getHandler();
    }

    /**
     * A thread that never prepared a looper has a null looper, so it counts as not main.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task at once when called on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        // Running inline keeps order with the caller's next statements; e.g. AsyncUtils' onResult
        // call is queued when it comes from a pool thread, but from the main thread it would run
        // before runOnMainThread returns.
        if (isMainThread()) {
            runnable.run();
        } else {
            MainThread.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /**
     * Queues even on the main thread, so the task runs after the current message finishes.
     */
    public static void post(Runnable runnable) {
        MainThread.post(runnable);
    }

    public static void postOnMain(Runnable runnable) {
        MainThread.post(runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        MainThread.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MainThread.postDelayed(runnable, delayMillis);
    }

    public static void postOnMainDelayed(Runnable runnable, long delayMillis) {
        MainThread.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        MainThread.postDelayed(runnable, delayMillis);
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        MainThread.postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        MainThread.postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        MainThread.postDelayed(runnable, delayMillis);
    }

    /** Removes a main-thread task that has not run yet. */
    public static void cancel(Runnable runnable) {
        MainThread.remove(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        MainThread.remove(runnable);
    }

    public static void removeMainThreadCallback(Runnable runnable) {
        MainThread.remove(runnable);
    }

    /** Runs the task on the background pool. */
    public static void execute(Runnable runnable) {
        // Returns at once and the task runs on a pool thread, so any view work inside it must go
        // back through runOnMainThread or post.
        BackgroundExecutor.getPool().execute(runnable);
    }
}
