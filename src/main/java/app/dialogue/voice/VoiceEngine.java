/*
 * Recognition engine contract: prepare, start, stop and release, with progress reported to an
 * OnBeginListener.
 */
package app.dialogue.voice;

public interface VoiceEngine {

    void prepare();

    void setBeginListener(OnBeginListener listener);

    void start();

    void stop();

    void release();
}
