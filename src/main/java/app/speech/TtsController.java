/*
 * Declares what a text-to-speech engine offers: speaking text in several modes (plain, styled,
 * offline, with a flush flag), each returning a String, playback control, status queries, speed
 * and silence settings, and saved voice choices. TtsInitializer hands out the shared engine
 * through this type, so callers depend on this contract rather than on the engine class.
 */
package app.speech;

public interface TtsController {
    void release();

    boolean isPlaying();

    void setPaused(boolean paused);

    void setAutoPlay(boolean autoPlay);

    boolean isReady();

    String speakWithStyle(String text, TtsCallback callback, String style);

    void pause();

    void setSilent(boolean isSilent);

    boolean isSpeaking();

    void resume();

    void stop();

    /**
     * Returns a controller so calls can be chained.
     */
    TtsController setSpeed(int speed);

    String speakText(String text, TtsCallback callback);

    String speakOffline(String text, TtsCallback callback, boolean flush);

    boolean isInitialized();

    String speakWithFlush(String text, TtsCallback callback, boolean flush);

    void setCallback(TtsCallback callback);

    /** Voice choices, kept in preferences: Cantonese for Chinese, male voices for Chinese / English. */
    boolean isCantonese();

    void setCantonese(boolean cantonese);

    boolean isZhMale();

    void setZhMale(boolean zhMale);

    boolean isEnMale();

    void setEnMale(boolean enMale);
}
