/*
 * Implements GraphicHandler with no working behavior: it reports not ready, ignores setup,
 * translation, debug and filter calls, and returns null from process. Only the listener, a default
 * OcrConfig and a cached thread pool are kept and handed back by the getters.
 */
package ocr.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.TextureView;

import com.evrovan.config.CacheTextureOverlayView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cert.verify.CertificateExpiredException;

/**
 * Graphic handler whose methods have no effect.
 */

public class InvalidGraphicHandler implements GraphicHandler {

    public GraphicResult result;
    public GraphicListener listener;

    public ExecutorService executor;
    public OcrConfig config;

    /**
     * Each instance logs an error once, builds its own cached thread pool and holds a result
     * already marked with error code 1, so result.hasError() is true from the start.
     */
    public InvalidGraphicHandler() {
        result = new GraphicResult();
        result.setErrorCode(1);

        config = new OcrConfig();

        executor = Executors.newCachedThreadPool();

        String message = "This is invalid graphic handler, method is no effect at all";
        Log.e("InvalidGraphicHandler", message);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void init2(Context context, OcrConfig config, TextureView textureView) {

    }

    @Override
    public void setListener(GraphicListener screenShooter) {
        this.listener = screenShooter;
    }

    @Override
    public GraphicListener getListener() {
        return listener;
    }

    @Override
    public OcrConfig getConfig() {
        return config;
    }

    @Override
    public void translate(String word, String from_lang, Context context) {

    }

    @Override
    public void release() {

    }

    @Override
    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public GraphicResult process(Context context, Bitmap bitmap, CacheTextureOverlayView overlayView)
        throws CertificateExpiredException {
        // Callers get null, not the stored result, so they must check before use.
        return null;
    }

    @Override
    public void recognize(Bitmap bitmap, Context context, OcrCallback callback) throws CertificateExpiredException {

    }

    @Override
    public void setTextFilter(StringFilter stringFilter) {

    }
}
