/*
 * Receives elapsed milliseconds for each stage, from preprocessing through saving, then for
 * completion.
 */
package ocr.graphic;

public interface TimingListener {
    void onPreprocess(long millis);

    void onDetect(long millis);

    void onOcr(long millis);

    void onRecognize(long millis);

    void onTranslate(long millis);

    void onRender(long millis);

    void onSave(long millis);

    void onComplete(long millis);
}
