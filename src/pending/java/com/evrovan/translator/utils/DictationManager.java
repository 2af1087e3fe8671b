/*
 * Wraps a speech dictation process manager and relays its listener events to a DictationCallback
 * on the thread of a weakly held View by posting runnables to it. If no view is set, or the view
 * has been collected, events are dropped. Final result texts are collected in textBuffer, joined
 * with ", ", and partial results are reported with that buffer as a prefix. Callers set the view
 * and callback before start, which builds a new process manager. Errors, an end without result,
 * the last result and a silent event asking to close all lead to release, which unregisters, stops
 * and frees the manager.
 */
package com.evrovan.translator.utils;

import android.text.TextUtils;
import android.view.View;

import com.evrovan.speech.longasr.main.IDictationProcessListener;
import com.evrovan.speech.longasr.main.IDictationProcessManager;
import com.evrovan.speech.longasr.main.imple.DictationProcessManager;
import com.evrovan.translator.app.SogouApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class DictationManager {

    private IDictationProcessManager processManager;
    private final IDictationProcessListener listener = new DictationListener();
    private DictationCallback callback;
    /**
     * Held weakly so this manager does not keep the view alive.
     */
    private WeakReference<View> viewRef;
    /**
     * Cleared on every onBegin and by resetBuffer, and read by onPartialResult.
     */
    private StringBuilder textBuffer;
    /**
     * Time of the last silent event passed on. Events within 5000 ms of it are dropped.
     */
    private long lastSilentTime;

    public void setView(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    private View getView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    public void resetBuffer() {
        textBuffer = new StringBuilder();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AREA {
    }

    public void setCallback(DictationCallback callback) {
        this.callback = callback;
    }

    /**
     * Each call builds and registers a fresh process manager with the given area before starting
     * it.
     */
    public void start(int area) {
        processManager = DictationProcessManager.newBuilder(System.currentTimeMillis(), SogouApplication.getInstance(), "123")
                .setArea(area)
                .setApiVersion(6040)
                .build();
        processManager.registerDictationProcessListener(listener);
        processManager.start();
    }

    /**
     * Exceptions from stop are swallowed so release can go on to free the manager.
     */
    public void stopDictation() {
        try {
            if (processManager != null) {
                processManager.stop();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Does nothing once processManager is null, so several ending events in a row are harmless.
     * The listener is unregistered first so no events arrive while stopping.
     */
    public void release() {
        if (processManager != null) {
            processManager.unRegisterDictationProcessListener(listener);
            stopDictation();
            processManager.release();
            processManager = null;
        }
    }

    private class DictationListener implements IDictationProcessListener {
        @Override
        public void onBegin() {
            // The buffer is reset on the listener's thread, not through a post.
            textBuffer = new StringBuilder();
            View view = getView();
            if (view != null && callback != null) {
                view.post(() -> callback.onBegin());
            }
        }

        @Override
        public void onSilent(boolean closeRecord) {
            // Example: if the last silent event passed at 10000 ms, one at 14000 is dropped (gap
            // 4000 ≤ 5000) and one at 15001 passes. The first event passes because lastSilentTime
            // starts at 0.
            if (System.currentTimeMillis() - lastSilentTime <= 5000) {
                return;
            }
            lastSilentTime = System.currentTimeMillis();

            View view = getView();
            if (view != null && callback != null) {
                view.post(() -> {
                    callback.onSilent();
                    // Releasing after silence happens only inside this post, which runs only when
                    // both a view and a callback exist.
                    if (closeRecord && processManager != null) {
                        release();
                    }
                });
            }
        }

        @Override
        public void onEndWithoutResult() {
            View view = getView();
            if (view != null) {
                // Releases without telling the callback.
                view.post(DictationManager.this::release);
            }
        }

        @Override
        public void onError(String errorMsg, int remoteErrorCode, int localErrorCode, Exception e, boolean selfStopQuited) {
            View view = getView();
            if (view != null) {
                view.post(() -> {
                    if (callback != null) {
                        callback.onError();
                    }
                    release();
                });
            }
        }

        @Override
        public void onResult(String text, long sliceIndex, long subIndex, boolean isLast) {
            View view = getView();
            if (view != null) {
                view.post(() -> {
                    // An empty text adds nothing, but if it is the last one it still releases.
                    if (TextUtils.isEmpty(text)) {
                        if (isLast) {
                            release();
                        }
                        return;
                    }
                    // Example: results "hello" then "world" leave "hello, world" in the buffer.
                    if (textBuffer.length() > 0) {
                        textBuffer.append(", ");
                    }
                    textBuffer.append(text);
                    if (isLast) {
                        release();
                    }
                });
            }
        }

        @Override
        public void onPartialResult(String partialResult, long partialIndex, int source) {
            if (TextUtils.isEmpty(partialResult)) {
                return;
            }
            View view = getView();
            if (view != null) {
                view.post(() -> {
                    if (callback != null) {
                        // No separator is inserted: buffer "hello" with partial "wor" reports
                        // "hellowor".
                        callback.onPartialResult(textBuffer + partialResult);
                    }
                });
            }
        }

        @Override
        public void onVolume(final double volume) {
            View view = getView();
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onVolume(volume);
                        }
                    }
                });
            }
        }

        /**
         * End and raw-audio events are ignored.
         */
        @Override
        public void onEnd(int code, Exception e, long time) {
        }

        @Override
        public void onRawAudio(short[] audio, long index) {
        }
    }

    /**
     * Every method here is called from a runnable posted to the view, never directly from the
     * listener thread.
     */
    public interface DictationCallback {
        void onBegin();

        void onSilent();

        void onError();

        void onPartialResult(String result);

        void onVolume(double volume);
    }
}
