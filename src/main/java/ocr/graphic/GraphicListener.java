package ocr.graphic;

/**
 * Listener for graphic events.
 */
public interface GraphicListener {

    void onStart();

    void onFinish();

    /**
     * None of these callbacks carries arguments, so listeners get no result or error code.
     */
    void onCancel();
}
