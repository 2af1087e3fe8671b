/*
 * Adapts the GraphicHandler interface to an online recognition service: init2 stores the config
 * and creates one OnlineRequester, translate stores the pid and key pair, and recognize packs that
 * pair together with the config's app id and secret into a fresh ScanResult for the requester. The
 * requester sends the request and delivers the outcome to the OcrCallback. The fields are shared
 * across these calls and guarded by lock. init2 must run before recognize or release, because
 * until then config and requester are null. The deprecated local-engine methods return fixed
 * defaults, do nothing, or throw.
 */
package app.ocr.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.TextureView;

import com.evrovan.config.CacheTextureOverlayView;

import app.ocr.online.net.OnlineRequester;
import app.report.AbstractReporter;
import app.report.ReportManager;
import ocr.graphic.GraphicHandler;
import ocr.graphic.GraphicListener;
import ocr.graphic.GraphicResult;
import ocr.graphic.OcrCallback;
import ocr.graphic.OcrConfig;
import ocr.graphic.ScanResult;
import ocr.graphic.StringFilter;

import java.util.concurrent.ExecutorService;

/**
 * 在线OCR服务的实现类
 */

public class OnlineEngine implements GraphicHandler {

    /**
     * Every write to pid, key, config and requester, and the ScanResult built from them in
     * recognize, happens under this monitor, so a recognition never mixes values from two
     * concurrent init2 or translate calls.
     */
    public final Object lock = new Object();

    /**
     * Set by translate and copied into ScanResult.sourceLanguage, which the requester sends as the
     * from query parameter.
     */
    public String pid;

    /**
     * Set by translate and copied into ScanResult.targetLanguage, which the requester sends as the
     * to query parameter.
     */
    public String key;

    public OcrConfig config;

    public OnlineRequester requester;

    @Override
    @Deprecated
    public boolean isReady() {
        return false;
    }

    @Override
    @Deprecated
    public GraphicResult process(Context context, Bitmap bitmap, CacheTextureOverlayView textureView) {
        // The frame-based path is not served by this engine, so callers of process get an
        // IllegalStateException instead of a result.
        throw new IllegalStateException("OnlineEngine could not deal with this method");
    }

    @Override
    @Deprecated
    public void setTextFilter(StringFilter filter) {
        // no support
    }

    @Override
    @Deprecated
    public void setListener(GraphicListener listener) {
    }

    @Override
    @Deprecated
    public GraphicListener getListener() {
        return null;
    }

    @Override
    @Deprecated
    public ExecutorService getExecutor() {
        return null;
    }

    /**
     * Builds one ScanResult per call and passes it on while still holding lock; results or error
     * codes arrive later through callback.
     */
    @Override
    public void recognize(Bitmap bitmap, Context context, final OcrCallback callback) {
        // Must run off the main thread, because building the request compresses the bitmap to JPEG
        // on the calling thread before anything is sent.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            throw new IllegalStateException("please call init(Context context, GraphicHandleConfig config) in worker thread");
        }
        synchronized (lock) {
            final ScanResult scanResult = new ScanResult();
            scanResult.sourceLanguage = pid;
            scanResult.targetLanguage = key;
            scanResult.image = bitmap;
            // The config is validated and prepared on every call, before its app secret and id are
            // read below.
            config.checkValid();
            config.prepare();
            // The requester rejects the request if sourceText or imagePath is empty, sends
            // sourceText as the pid query parameter, and signs with both values.
            scanResult.sourceText = config.getAppSecret();
            scanResult.imagePath = config.getAppId();
            // With showOverlay false (and failed not set), resultTypeParam adds no result_type
            // parameter, and the report record marks the request with "1".
            scanResult.showOverlay = false;
            requestOnline(context, scanResult, callback);
        }
    }

    @Override
    public void setDebugMode(boolean enable) {
        // do nothing
    }

    @Override
    public OcrConfig getConfig() {
        return config;
    }

    /**
     * A later init2 call replaces config but keeps the existing requester, so only the first
     * context passed here is used to build it.
     */
    @Override
    public void init2(Context context, OcrConfig config, TextureView textureView) {
        synchronized (lock) {
            initSdk(context);
            this.config = config;
            if (requester == null) {
                requester = new OnlineRequester(context);
            }
            requester.logEvent("OnlineEngineProxy", config.isDebugLogging());
        }
    }

    @Override
    public void translate(String pid, String key, Context context) {
        synchronized (lock) {
            // Only stored here; the new pair takes effect on the next recognize call.
            this.pid = pid;
            this.key = key;
        }
    }

    //===================================
    // this method will request the service and deliver a GraphicResult to the callback
    //===================================
    public void requestOnline(Context context, ScanResult scanResult, final OcrCallback callback) {
        requester.recognizeBitmap(context, scanResult, callback);
    }

    public final void initSdk(final Context context) {
        ReportManager.init(context);
        AbstractReporter.initDeviceInfo(context);
    }

    //===================================
    // this method will request the service with a String containing the original response of the service.
    //===================================
    public void requestText(Context context, ScanResult scanResult, final OnlineRequester.StringCallback callback) {
        // Same signed request as requestOnline, but the callback receives the raw response body
        // instead of a parsed GraphicResult.
        requester.recognizeText(context, scanResult, callback);
    }

    @Override
    public void release() {
        // Cancels every HTTP call tagged by the requester; enqueued calls that are cancelled
        // report error 10009 through their callbacks. Needs init2 to have run first.
        requester.initHttp();
    }

}
