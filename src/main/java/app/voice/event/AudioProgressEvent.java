package app.voice.event;

import app.media.audio.player.bean.AudioBean;

/** Posted on EventBus by VoiceManager; audioBean is the task it concerns. */
public class AudioProgressEvent {
    public final AudioBean audioBean;

    public AudioProgressEvent(AudioBean audioBean) {
        this.audioBean = audioBean;
    }
}
