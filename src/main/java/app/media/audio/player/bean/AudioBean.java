package app.media.audio.player.bean;

import android.text.TextUtils;

/**
 * One thing to play: a recorded file at audioUrl, or, without one (or in textMode), the text
 * spoken by the speech engine. VoiceManager sends a bean that isRecognize() to the speech engine
 * and any other bean to the media player. The views compare beans by reference, so a bean is
 * changed in place and never copied.
 */
public class AudioBean {
    public String audioUrl;
    public String text;
    /** The text is spoken by the speech engine instead of playing audioUrl. */
    public boolean textMode;
    public boolean chinese;
    /** Speak with the offline synthesizer. */
    public boolean offline;
    /** A named voice for the speech engine; empty uses the default voice. */
    public String voice;
    public String locale;
    public String languageType;
    public String ttsType;
    public AudioItemListener itemListener;

    public AudioBean(String audioUrl, String text) {
        this(audioUrl, text, false, null);
    }

    public AudioBean(String audioUrl, String text, boolean textMode, String locale) {
        this.audioUrl = audioUrl;
        this.text = text;
        this.textMode = textMode || TextUtils.isEmpty(audioUrl);
        this.locale = locale;
    }

    public AudioBean(String audioUrl, String text, boolean chinese, boolean offline, String locale) {
        this(audioUrl, text, false, locale);
        this.chinese = chinese;
        this.offline = offline;
    }

    public boolean isRecognize() {
        return textMode;
    }

    public AudioItemListener getCallback() {
        return itemListener;
    }

    public void setItemListener(AudioItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setAudioItemListener(AudioItemListener itemListener) {
        setItemListener(itemListener);
    }

    /** Told when the bean has played to its end. */
    public interface AudioItemListener {
        void onCompleted();
    }
}
