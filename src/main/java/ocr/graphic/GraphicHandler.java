/*
 * Contract for an image handler: init2 binds it to a Context, OcrConfig and TextureView, then
 * process turns a Bitmap into a GraphicResult, or recognize hands the outcome to an OcrCallback.
 * Both may throw CertificateExpiredException. InvalidGraphicHandler implements it with methods
 * that do nothing.
 */
package ocr.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

import com.evrovan.config.CacheTextureOverlayView;

import java.util.concurrent.ExecutorService;

import cert.verify.CertificateExpiredException;

public interface GraphicHandler {

    /**
     * Passed to GraphicResult.setDisplayMode.
     */
    enum DisplayMode {
        DRAW, CLEAR, KEEP
    }

    boolean isReady();

    void init2(Context context, OcrConfig config, TextureView textureView);

    void setListener(GraphicListener listener);

    GraphicListener getListener();

    OcrConfig getConfig();

    void translate(String word, String from_lang, Context context);

    void release();

    ExecutorService getExecutor();

    void setDebugMode(boolean debug);

    GraphicResult process(Context context, Bitmap bitmap, CacheTextureOverlayView overlayView) throws CertificateExpiredException;

    void recognize(Bitmap bitmap, Context context, OcrCallback callback) throws CertificateExpiredException;

    void setTextFilter(StringFilter stringFilter);
}
