/*
 * Mirrors MediaPlayer's lifecycle in an EngineState field, set after each overridden call and
 * inside wrapped completion and error callbacks, so VoiceEngine subclasses can read getState
 * instead of tracking it themselves.
 */
package app.voice.engine.player;

import android.media.MediaPlayer;

import app.voice.engine.base.VoiceEngine.EngineState;

/**
 * A MediaPlayer that keeps track of its own state, which MediaPlayer does not expose.
 */
public class MediaPlayerWrapper extends MediaPlayer {
    public EngineState state = EngineState.IDLE;

    public EngineState getState() {
        return state;
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        // The wrapper is installed even for a null listener, so completion still moves the state
        // to COMPLETED.
        super.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = EngineState.COMPLETED;
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        super.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = EngineState.STOPPED;
                // Returning false, which also happens when no listener is set, makes MediaPlayer
                // call the completion callback next, so the state then ends as COMPLETED.
                return listener != null && listener.onError(mp, what, extra);
            }
        });
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        super.prepareAsync();
        // Set after super returns, so if super throws IllegalStateException the state stays as it
        // was; INITIALIZED means preparation has started, not finished.
        state = EngineState.INITIALIZED;
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        state = EngineState.STARTED;
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
        state = EngineState.STOPPED;
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
        state = EngineState.STOPPED;
    }

    @Override
    public void reset() {
        super.reset();
        state = EngineState.IDLE;
    }

    @Override
    public void release() {
        super.release();
        state = EngineState.STOPPED;
    }
}
