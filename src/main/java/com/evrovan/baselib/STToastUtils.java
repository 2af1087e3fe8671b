/*
 * Shows toasts through one shared slot. Each show call takes the given context, or else the one
 * kept by init, and reads resource text the same way. It then posts to the main thread, where the
 * previous toast is cancelled before a new short toast is made and kept. Every named wrapper
 * funnels into the four show overloads and from there into showInternal, so behaviour is the same
 * under any name. hideToast and cancelToast clear the slot on the main thread.
 */
package com.evrovan.baselib;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.util.MainThread;
import app.util2.ThreadUtils;

/**
 * Shows one short toast at a time (a new one replaces the one showing), from any thread. A duration
 * in milliseconds hides the toast early.
 */
public final class STToastUtils {

    /**
     * The toast last shown. It is read and written only inside runnables handed to
     * ThreadUtils.runOnMainThread, so the cancel-then-replace steps all run on that one thread.
     */
    private static Toast sToast;
    /**
     * Null until init runs; before that, a call with a null context shows nothing.
     */
    private static Context sAppContext;

    private STToastUtils() {
    }

    /** Keeps the application context for toasts shown with a context that has gone. */
    public static void init(Application application) {
        sAppContext = application;
    }

    public static void show(Context context, CharSequence text) {
        // A duration of 0 sets no early hide, so the toast stays for Toast.LENGTH_SHORT.
        showInternal(context, text, 0);
    }

    public static void show(Context context, int resId) {
        // The resource text is read on the caller's thread, before the post.
        showInternal(context, textOf(context, resId), 0);
    }

    public static void show(Context context, CharSequence text, int durationMillis) {
        showInternal(context, text, durationMillis);
    }

    public static void show(Context context, int resId, int durationMillis) {
        showInternal(context, textOf(context, resId), durationMillis);
    }

    // Text forms.
    public static void showToast(Context context, CharSequence text) { show(context, text); }
    public static void showShortToast(Context context, CharSequence text) { show(context, text); }
    public static void showText(Context context, CharSequence text) { show(context, text); }
    public static void showTextToast(Context context, CharSequence text) { show(context, text); }
    public static void showToastText(Context context, CharSequence text) { show(context, text); }
    public static void showMessage(Context context, CharSequence text) { show(context, text); }
    public static void showErrorToast(Context context, CharSequence text) { show(context, text); }
    public static void showFailToast(Context context, CharSequence text) { show(context, text); }
    public static void showFailure(Context context, CharSequence text) { show(context, text); }
    public static void showSuccess(Context context, CharSequence text) { show(context, text); }
    public static void toast(Context context, CharSequence text) { show(context, text); }

    // String-resource forms.
    public static void showToast(Context context, int resId) { show(context, resId); }
    public static void showErrorToast(Context context, int resId) { show(context, resId); }
    public static void showSuccess(Context context, int resId) { show(context, resId); }
    public static void showResToast(Context context, int resId) { show(context, resId); }
    public static void showTextRes(Context context, int resId) { show(context, resId); }
    public static void showToastById(Context context, int resId) { show(context, resId); }
    public static void showToastRes(Context context, int resId) { show(context, resId); }
    public static void showMessageById(Context context, int resId) { show(context, resId); }
    public static void showTip(Context context, int resId) { show(context, resId); }

    // Forms with a duration in milliseconds.
    public static void showTextToast(Context context, CharSequence text, int durationMillis) { show(context, text, durationMillis); }
    public static void showTextToastWithDuration(Context context, CharSequence text, int durationMillis) { show(context, text, durationMillis); }
    public static void showResToastWithDuration(Context context, int resId, int durationMillis) { show(context, resId, durationMillis); }
    public static void showTimedToast(Context context, int resId, int durationMillis) { show(context, resId, durationMillis); }
    public static void showToastWithDuration(Context context, int resId, int durationMillis) { show(context, resId, durationMillis); }

    /** Hides the toast that is showing, if any. */
    public static void hideToast(Context context) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    // Cleared so that a later show has no stale toast to cancel.
                    sToast = null;
                }
            }
        });
    }

    public static void cancelToast(Context context) {
        hideToast(context);
    }

    private static CharSequence textOf(Context context, int resId) {
        Context c = context != null ? context : sAppContext;
        // Gives null when neither context is available; showInternal then returns early, because
        // TextUtils.isEmpty treats null as empty.
        return c == null ? null : c.getText(resId);
    }

    private static void showInternal(Context context, final CharSequence text, final int durationMillis) {
        Context c = context != null ? context : sAppContext;
        // A null or empty text, or no context at all, is dropped without showing anything.
        if (c == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The toast is made from the application context, so it keeps no reference to the caller's
        // context; c is the fallback when c reports no application context.
        final Context appContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling first keeps at most one toast from this class on screen.
                if (sToast != null) {
                    sToast.cancel();
                }
                final Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
                sToast = toast;
                toast.show();
                if (durationMillis > 0) {
                    // The delayed cancel targets this toast, captured in a final local, not
                    // sToast, so it never hides a newer one. Example: show(ctx, "a", 800) hides
                    // "a" at 800 ms; if "b" was shown at 500 ms, that cancel hits the
                    // already-cancelled "a" and leaves "b" alone. A duration longer than
                    // LENGTH_SHORT only cancels a toast that is already gone.
                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, durationMillis);
                }
            }
        });
    }
}
