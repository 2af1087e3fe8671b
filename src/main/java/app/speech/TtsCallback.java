/*
 * Listener for a speech request's start, completion, error and progress-with-text events.
 */
package app.speech;

public interface TtsCallback {
    void onStart();

    void onComplete();

    void onError();

    void onProgress(int progress, String text);
}
