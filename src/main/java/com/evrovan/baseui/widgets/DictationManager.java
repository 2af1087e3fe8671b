/*
 * Owns at most one voice recognizer at a time. startRecognition releases any old engine, creates a
 * new one and registers a shared callback. When the engine begins, the callback starts an empty
 * result buffer and posts the BeginListener's onBegin to the UI thread through the view held by
 * weak reference. releaseRecognizer prepares, stops, releases and drops the engine.
 */
package com.evrovan.baseui.widgets;

import android.view.View;

import com.evrovan.translator.app.SogouApplication;

import app.dialogue.voice.OnBeginListener;
import app.dialogue.voice.VoiceEngine;
import app.dialogue.voice.VoiceEngineFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class DictationManager {

    public VoiceEngine recognizer;
    /**
     * Weak, so the manager does not keep the view alive. Once the view is collected, onBegin is no
     * longer delivered.
     */
    public WeakReference<View> viewRef;
    public BeginListener beginListener;
    public StringBuilder resultBuffer;


    public final OnBeginListener recognizerCallback = new DictationCallback();

    public class DictationCallback implements OnBeginListener {

        @Override
        public void onBegin() {
            resultBuffer = new StringBuilder();
            View view = getView();
            // Skipped when no view or no listener is set.
            if (view != null && beginListener != null) {
                view.post(() -> beginListener.onBegin());
            }
        }

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AREA {
    }

    public final View getView() {
        return viewRef == null ? null : viewRef.get();
    }



    public void onVoiceEnd() {

    }

    public void stopRecognition() {
        // Exceptions from stop are swallowed, so release can proceed.
        try {
            if (recognizer != null) {
                recognizer.stop();
            }
        } catch (Exception ignored) {

        }
    }

    public void releaseRecognizer() {
        if (recognizer != null) {
            recognizer.prepare();
            stopRecognition();
            recognizer.release();
            // Nulling the field makes repeated calls no-ops.
            recognizer = null;
        }
    }

    public void setView(View view) {
        viewRef = new WeakReference<>(view);
    }

    public void setBeginListener(BeginListener beginListener) {
        this.beginListener = beginListener;
    }


    public interface BeginListener {
        void onBegin();
    }

    public void startRecognition(@AREA int area) {
        // Each call creates a fresh recognizer from the application instance. The shared callback
        // is set before start() so onBegin is delivered. Any previous recognizer is released first.
        releaseRecognizer();
        recognizer = VoiceEngineFactory.createEngine(SogouApplication.Companion.getAppInstance());
        recognizer.setBeginListener(recognizerCallback);
        recognizer.start();
    }


}
