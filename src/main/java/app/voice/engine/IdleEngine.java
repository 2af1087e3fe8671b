/*
 * Serves as the engine when no task is selected: it always reports IDLE and ignores start,
 * restart, startWith and cancel, so VoiceManager can call it like any other engine.
 */
package app.voice.engine;

import app.voice.engine.base.VoiceEngine;
import app.voice.engine.listener.EngineListener;
import app.media.audio.player.bean.AudioBean;

public class IdleEngine extends VoiceEngine {

    @Override
    public EngineState getState() {
        return EngineState.IDLE;
    }

    @Override
    public void start(AudioBean task, EngineListener listener) {

    }

    @Override
    public void restart(AudioBean task, EngineListener listener) {

    }

    @Override
    public void startWith(AudioBean task, EngineListener listener, boolean willNotify) {

    }

    @Override
    public void cancel() {

    }
}
