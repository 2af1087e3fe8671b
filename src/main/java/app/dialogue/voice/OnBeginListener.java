package app.dialogue.voice;

/**
 * Callback that a VoiceEngine receives through setBeginListener.
 */
public interface OnBeginListener {
    void onBegin();
}
