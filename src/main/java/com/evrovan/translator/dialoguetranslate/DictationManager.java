/*
 * Runs one voice recognition session at a time and relays its events to a BeginCallback.
 * startListening releases any previous engine, builds a new one from the application context and
 * attaches the shared listener. That listener posts each begin, partial text, volume and error
 * event through the anchor view, so the callback runs on that view's thread. The view is held
 * weakly, so events are dropped once it is gone, or if no anchor or callback was set.
 */
package com.evrovan.translator.dialoguetranslate;

import android.view.View;

import com.evrovan.translator.app.SogouApplication;

import app.dialogue.voice.VoiceEngineFactory;
import app.dialogue.voice.OnBeginListener;
import app.dialogue.voice.VoiceEngine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class DictationManager {
    public final OnBeginListener listener = new DictationBeginListener();
    /**
     * Current engine; null before the first startListening and after release.
     */
    public VoiceEngine recognizer;
    /**
     * Weak so that a session does not keep the anchor view alive.
     */
    public WeakReference<View> viewRef;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AREA {
    }

    public StringBuilder resultBuffer;
    public BeginCallback beginCallback;

    public void setAnchorView(View view) {
        viewRef = new WeakReference<>(view);
    }

    public void release() {
        // Calls prepare, stop and release in that order on the current engine and then drops it,
        // so calling again does nothing.
        if (recognizer != null) {
            recognizer.prepare();
            stopRecognizer();
            recognizer.release();
            recognizer = null;
        }
    }

    public final View getAnchorView() {
        // Null when no anchor was ever set or the view has been collected.
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    public void setBeginCallback(BeginCallback c) {
        beginCallback = c;
    }

    public void startListening(int sourceArea) {
        // Any previous recognizer is released first.
        release();
        // A new engine is made for each session from the application context, not from the anchor
        // view.
        recognizer = VoiceEngineFactory.createEngine(SogouApplication.Companion.getContext());
        recognizer.setBeginListener(listener);
        recognizer.start();
    }

    public void stopRecognizer() {
        // Exceptions from stop are swallowed so that release can still release the engine.
        try {
            if (recognizer != null) {
                recognizer.stop();
            }
        } catch (Exception e) {
        }

    }

    public void reset() {
    }

    public interface BeginCallback {
        void onBegin();

        void onPartialResult(String text);

        void onVolume(double volume);

        void onError();
    }


    public class DictationBeginListener implements OnBeginListener {

        @Override
        public void onBegin() {
            // The buffer is recreated at each session start, even when no event can be delivered.
            resultBuffer = new StringBuilder();
            View view = getAnchorView();
            if (view != null && beginCallback != null) {
                // deliver the callback on the view's UI thread
                view.post(this::notifyBegin);
            }
        }

        private void notifyBegin() {
            beginCallback.onBegin();
        }

        // The recognizer's text, volume and failure reach the anchor view's thread the same way.
        @Override
        public void onPartialResult(String text) {
            View view = getAnchorView();
            if (view != null && beginCallback != null) {
                view.post(() -> beginCallback.onPartialResult(text));
            }
        }

        @Override
        public void onVolume(double volume) {
            View view = getAnchorView();
            if (view != null && beginCallback != null) {
                view.post(() -> beginCallback.onVolume(volume));
            }
        }

        @Override
        public void onError() {
            View view = getAnchorView();
            if (view != null && beginCallback != null) {
                view.post(() -> beginCallback.onError());
            }
        }
    }
}
