/*
 * Receives from a recognize call either a GraphicResult or an integer error code.
 */
package ocr.graphic;

/**
 *
 * ocr callback
 */
public interface OcrCallback {

    void onResult(GraphicResult result);

    void onError(int errorCode);
}
