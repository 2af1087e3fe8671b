package app.dialogue.voice;

/**
 * Callback that a VoiceEngine receives through setBeginListener: the begin of a recognition, then
 * the text recognized so far, the input volume and a failure.
 */
public interface OnBeginListener {
    void onBegin();

    default void onPartialResult(String text) {
    }

    default void onVolume(double volume) {
    }

    default void onError() {
    }
}
