package app.voice.event;

import app.media.audio.player.bean.AudioBean;

/** Posted on EventBus by VoiceManager; audioBean is the task it concerns. */
public class AudioStopEvent {
    public final AudioBean audioBean;

    public AudioStopEvent(AudioBean audioBean) {
        this.audioBean = audioBean;
    }
}
