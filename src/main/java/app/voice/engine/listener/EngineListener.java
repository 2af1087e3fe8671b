package app.voice.engine.listener;

import app.voice.engine.base.VoiceEngine;

/**
 * Receives the events of a VoiceEngine. The id names the utterance or file that ended; the engine
 * lets the receiver drop events from an engine it no longer uses.
 */
public interface EngineListener {
    void onReady();

    void onStart();

    void onPause();

    /** Sent repeatedly while the engine plays. */
    void onCancel();

    void onPrepare();

    void onStop(String id, VoiceEngine engine);

    void onSuccess(String id, VoiceEngine engine);

    void onError(String id, VoiceEngine engine);
}
