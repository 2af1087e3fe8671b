/*
 * Runs a per-frame OCR pipeline over bitmaps and draws the results onto an overlay view.
 * handleGraphic turns each bitmap into RGB bytes and runs the subclass's detectTrack under
 * detectLock. It then either redraws cached lines through drawTrackedFrame, or clears the overlay
 * and runs recognizeText, grouping, translating and caching the new lines through onFirstDetect.
 * The constructor wires components through ManagerBuilder, but the cache, config and overlay exist
 * only after init2, which also hands engine loading to threadPool. release tears these down, and a
 * later init2 rebuilds threadPool and frameDrawer.
 */
package app.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ocr.graphic.GraphicHandler;
import ocr.graphic.GraphicListener;
import ocr.graphic.GraphicResult;
import ocr.graphic.OcrConfig;
import ocr.graphic.StringFilter;
import ocr.graphic.TimingListener;
import cert.verify.CertificateExpiredException;
import cert.verify.CertificateManager;
import app.ocr.draw.DrawManager;
import app.ocr.draw.TextDrawManager;
import app.graphic.ocr.OcrResultInfo;
import app.ocr.layout.GroupBuilder;
import ocr.recognize.DualOcrDetectHolder;
import ocr.recognize.GraphicRecognizeManager;
import ocr.recognize.OcrDetectHolder;
import ocr.recognize.RecognizeManager;
import text.translate.TranslateProcessor;
import app.graphics.util.BitmapUtils;
import ocr.translate.Logger2;
import com.evrovan.config.CacheTextureOverlayView;
import com.evrovan.ocr.OcrDetect;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Subclasses supply getResizedSize, detectTrack and recognizeText; the frame flow, the cache
 * handling and the teardown all live here.
 */
public abstract class BaseGraphicManager implements GraphicHandler {
    public DrawManager overlayRenderer;
    public RecognizeManager recognizeEngine;
    public OcrDetectHolder ocrEngine;
    public GraphicCache resultCache;
    public OcrConfig config;
    /**
     * Result of isTracked for the latest detection; handleGraphic picks the cached redraw or full
     * recognition from it.
     */
    public boolean tracking = false;
    public StringFilter textFilter;
    public GraphicManager threadPool;
    public TimingListener timingListener;
    public volatile long lastUpdateTime;
    public GraphicListener callback;
    public long lastSnapshotTime;
    public TranslateProcessor frameDrawer;
    /**
     * Makes repeated init2 calls do nothing; release clears it so the manager can be initialised
     * again.
     */
    public boolean initialized = false;
    public GroupBuilder modelConfig;
    /**
     * Start time of the current handleGraphic call, read at the start to log the gap since the
     * previous call and in its finally block to report the total duration.
     */
    public long lastDetectTime;
    public long lastDrawTime;
    /**
     * Set by release; init2 reads it to rebuild threadPool and frameDrawer, which release shuts
     * down or clears.
     */
    public boolean released = false;
    /**
     * Set through setDebugMode; while it is true isSkipping returns true.
     */
    public boolean forceSkip = false;
    /**
     * Held while handleGraphic checks the released state and runs the native detector, and while
     * release() frees the OCR engine, so the detector is never freed in between.
     */
    public final Object detectLock = new Object();

    /**
     * Uses a new DualOcrDetectHolder as the detector.
     */
    public BaseGraphicManager(GroupBuilder modelConfig, StringFilter stringFilter) {
        this(modelConfig, stringFilter, new DualOcrDetectHolder());
    }

    /**
     * All wiring goes through buildComponents and ManagerBuilder.apply. resultCache, config and
     * overlayRenderer stay null here and are only set by init2.
     */
    public BaseGraphicManager(GroupBuilder modelConfig, StringFilter stringFilter, DualOcrDetectHolder dualOcrDetectHolder) {
        this.buildComponents(modelConfig, stringFilter, dualOcrDetectHolder)
                .apply(this);
    }

    /**
     * Clears the overlay and sets the result's display mode to CLEAR; handleGraphic uses it on the
     * released, empty-detection, lost-tracking and skip paths.
     */
    public void clearDraw(GraphicResult graphicResult) {
        this.overlayRenderer.clearOverlay(true);
        graphicResult.setDisplayMode(GraphicHandler.DisplayMode.CLEAR);
    }

    /**
     * Handles newly recognised lines: groups them with modelConfig, hands them to frameDrawer for
     * translation and stores the grouped list in resultCache, which later tracked frames redraw
     * without recognition. A null list is logged and returned as is, and the cache is left
     * unchanged.
     */
    public List<OcrResultInfo> onFirstDetect(List<OcrResultInfo> recognizeFrame, GraphicResult ocrResult) {
        if (recognizeFrame == null) {
            Logger2.logError("GraphicManagers", "onFirstDetect recognize Frame is null");
            return recognizeFrame;
        }
        recognizeFrame = filterResults(recognizeFrame, ocrResult);
        drawResults(ocrResult, recognizeFrame, this.textFilter);
        this.resultCache.setFrames(recognizeFrame);
        return recognizeFrame;
    }

    /**
     * Subclass hook that recognises the lines found by detectTrack; a null or empty result makes
     * handleGraphic set error 20002 unless the result already carries an error.
     */
    public abstract List<OcrResultInfo> recognizeText(byte[] rgbBytes, Bitmap bitmap, OcrDetect.TextLineNative[] textLineNativeArr, GraphicResult graphicResult);

    /**
     * Returns whatever modelConfig.buildGroups gives back; callers use that list from then on, not
     * the input.
     */
    public List<OcrResultInfo> filterResults(@NonNull List<OcrResultInfo> list, GraphicResult graphicResult) {
        return this.modelConfig.buildGroups(list, graphicResult);
    }

    /**
     * Subclass hook; handleGraphic reads index 0 as the width and index 1 as the height passed to
     * detectTrack and drawTrackedFrame.
     */
    public abstract short[] getResizedSize();

    /**
     * Subclass hook for detection and tracking; handleGraphic calls it only while holding
     * detectLock after a released check, and a null return becomes error 50002.
     */
    public abstract OcrDetect.OcrDetectRes detectTrack(byte[] rgbBytes, Bitmap bitmap, short resizedWidth, short resizedHeight);

    /**
     * Skips null and already recycled bitmaps, so a second call on the same bitmap does nothing.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (!(bitmap == null || bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    /**
     * Turns crop mode off before translating. translate() turns it on to force a fresh
     * translation, and it stays on until a frame reaches this method.
     */
    public void drawResults(GraphicResult graphicResult, List<OcrResultInfo> recognizeFrame, StringFilter stringFilter) {
        this.config.setCropEnabled(false);
        this.frameDrawer.translateContent(this.config, graphicResult, recognizeFrame, stringFilter);
    }

    /**
     * Redraws from the cache after tracking succeeded. The cache is updated with this frame's
     * tracked lines and its ordered frames are drawn with iArr, which handleGraphic fills from
     * detectTrack's Screen_Ploy. If crop mode is still on, the frames are translated again first.
     * An empty cache clears the overlay. width and height are the resized size from
     * getResizedSize, not the bitmap's size.
     */
    public void drawTrackedFrame(boolean overlayHasContent, boolean isList, int width, int height, OcrDetect.TextLineNative[] textLineNativeArr, Bitmap bitmap, GraphicResult ocrResult, int... iArr) {
        // Only while the overlay has content: if every tracked line is still valid in
        // the cache, the movement is treated as shake: the drawing is kept and nothing is redrawn.
        if (overlayHasContent && this.resultCache.checkAllValid(textLineNativeArr)) {
            Logger2.logTrace("GraphicManagers", "is not graphic move but shake, so just return, not draw");
            ocrResult.setDisplayMode(GraphicHandler.DisplayMode.KEEP);
            ocrResult.setOrientation(4);
            return;
        }
        this.resultCache.updateFrames(textLineNativeArr);
        List<OcrResultInfo> list = this.resultCache.getOrderedFrames();
        if (list != null && list.size() > 0) {
            if (this.config.isCropEnabled()) {
                drawResults(ocrResult, list, this.textFilter);
            }
            renderFrame(false, list, iArr);
            Logger2.logDebug("GraphicManagers", "drawArFrame");
            // Each handleGraphic path sets its own orientation value: 4 when the drawing is kept,
            // 3 for a redrawn tracked frame, 2 after fresh recognition and 1 for a skipped frame.
            ocrResult.setOrientation(3);
            // isList comes from handleGraphic's isList. process() always passes false, so it never
            // attaches an image.
            if (isList) {
                ocrResult.setImage(this.overlayRenderer.getCachedBitmap(width, height, bitmap));
            }
        } else {
            Logger2.logError("GraphicManagers", "ocrResList empty, return clear");
            clearDraw(ocrResult);
        }
    }

    @Nullable
    @Override
    public GraphicResult process(Context context, Bitmap bitmap, CacheTextureOverlayView cacheTextureOverlayView) throws CertificateExpiredException {
        // isList is false here, so no cached image is attached. A failure inside the pipeline
        // comes back as error 20000 instead of being thrown; only certificate expiry throws.
        return handleGraphic(context, false, bitmap, cacheTextureOverlayView);
    }

    @Override
    public void setTextFilter(StringFilter stringFilter) {
        this.textFilter = stringFilter;
    }

    @Override
    public void setListener(GraphicListener graphicListener) {
        this.callback = graphicListener;
    }

    @Override
    public void setDebugMode(boolean forceSkip) {
        this.forceSkip = forceSkip;
    }

    /**
     * @return resource ready for usage
     */
    @Override
    public boolean isReady() {
        return this.threadPool != null && this.threadPool.isReady();
    }

    @Override
    public GraphicListener getListener() {
        return this.callback;
    }

    @Override
    public OcrConfig getConfig() {
        return this.config;
    }

    @Override
    public void init2(Context context, OcrConfig ocrConfig, TextureView textureView) {
        // Only the first call after construction or release does any work. After release,
        // threadPool and frameDrawer were shut down or cleared, so new ones are built; a new cache
        // and the given config are installed on every effective call. initEngines runs last
        // because the recognizer refresh reads getConfig().
        if (!this.initialized) {
            if (this.released) {
                this.threadPool = new GraphicManager();
                this.frameDrawer = new TranslateProcessor();
                this.released = false;
            }
            this.resultCache = new GraphicCache();
            this.config = ocrConfig;
            initOverlay(context, textureView, new CacheTextureOverlayView(context));
            initEngines(context);
            this.initialized = true;
        }
    }

    @Override
    public void translate(String targetLanguage , String sourceLanguage, Context context) {
        // Config changes only when either language differs. Crop mode is also turned on, which
        // makes isTracked false and isSkipping true until drawResults turns it off, so frames take
        // full recognition instead of the cached redraw. Both languages must be non-null, because
        // equals is called on them, and config must already be set by init2.
        if(!targetLanguage.equals(this.config.getTargetLanguage())
                || !sourceLanguage.equals(this.config.getSourceLanguage())){
            this.config.setTargetLanguage(targetLanguage);
            this.config.setSourceLanguage(sourceLanguage);

            this.config.setCropEnabled(true);
            this.recognizeEngine.setLanguagePair(targetLanguage, sourceLanguage, context, this.config);
        }
    }

    @Override
    public ExecutorService getExecutor() {
        return this.threadPool.getExecutor();
    }

    /**
     * Forwards to the overlay; handleGraphic passes clear as true after fresh recognition and
     * drawTrackedFrame passes false for tracked redraws.
     */
    public void renderFrame(boolean clear, List<OcrResultInfo> results, int... iArr) {
        this.overlayRenderer.drawFrame(clear, results, iArr);
    }

    public void drawBitmap(Bitmap bitmap, List<OcrResultInfo> results) {
        this.overlayRenderer.drawBitmapFrame(bitmap, results);
    }

    public void drawOverlay(Bitmap bitmap, List<OcrResultInfo> results) {
        this.overlayRenderer.drawTextFrame(bitmap, results);
    }

    public void renderList(boolean clear, List<OcrResultInfo> results) {
        this.overlayRenderer.drawFrame(clear, results);
    }

    @Override
    public void release() {
        if (!isReady()) {
            this.threadPool.awaitReady();
        }
        this.initialized = false;
        // Also true when ocrEngine reports empty, so a second release returns here.
        if (isReleased()) {
            Logger2.logTrace("GraphicManagers_Shoot", "is already release return");
            return;
        }
        this.resultCache.release();
        synchronized (this.detectLock) {
            this.ocrEngine.release();
        }
        this.threadPool.shutdown();
        this.recognizeEngine.release();
        if (this.callback != null) {
            this.callback.onCancel();
            this.callback = null;
        }
        this.overlayRenderer = null;
        this.textFilter = null;
        this.timingListener = null;
        this.config = null;
        this.frameDrawer = null;
        this.released = true;
        Logger2.logTrace("GraphicManagers_Shoot", "is release return");
    }

    /**
     * Called from the constructor, before any subclass field initialisers run. The
     * TranslateProcessor passed to setResultCache ends up in frameDrawer, not resultCache, when
     * apply runs. Recognition goes through a GraphicRecognizeManager given this manager.
     */
    public ManagerBuilder buildComponents(GroupBuilder modelConfig, StringFilter stringFilter, OcrDetectHolder ocrDetectHolder) {
        return new ManagerBuilder()
                .setTextFilter(stringFilter)
                .setModelConfig(modelConfig)
                .setRecognizeEngine(new GraphicRecognizeManager(this))
                .setOcrEngine(ocrDetectHolder)
                .setThreadPool(new GraphicManager())
                .setResultCache(new TranslateProcessor());
    }

    /**
     * True once released or whenever ocrEngine reports empty; handleGraphic stops on either.
     */
    public boolean isReleased() {
        return this.released || this.ocrEngine.isEmpty();
    }

    /**
     * Tracking counts only when crop mode is off, the detector marks the frame as tracked and the
     * cache holds frames to redraw; otherwise handleGraphic runs full recognition.
     */
    public boolean isTracked(OcrDetect.OcrDetectRes ocrDetectRes) {
        return !this.config.isCropEnabled() && ocrDetectRes.isTracked && this.resultCache.hasFrames();
    }

    /**
     * True while debug skipping is on or while crop mode set by translate() is still on.
     */
    public boolean isSkipping() {
        return this.forceSkip || this.config.isCropEnabled();
    }

    /**
     * Synchronized, so one frame is handled at a time per manager. release() is not synchronized,
     * which is why the released state is checked again at several steps; the check before
     * detection and the detection itself hold detectLock, which release() takes to free the OCR
     * engine. An expired local
     * certificate throws before any work. Every other failure is reported through the error code
     * on the returned result.
     */
    public final synchronized GraphicResult handleGraphic(Context context, boolean isList, Bitmap bitmap, @NonNull CacheTextureOverlayView cacheTextureOverlayView) throws CertificateExpiredException {
        // Checked before the try block, so the exception reaches the caller instead of becoming
        // error 20000.
        if(CertificateManager.isLocalExpired(context)){
            Logger2.logError("GraphicManagers", "Certificate expire");
            throw CertificateExpiredException.forCode(CertificateExpiredException.AUTH_EXPIRED);
        }
        GraphicResult graphicResult = new GraphicResult();
        Logger2.logTrace("GraphicManagers", "Detect interval: " + (System.currentTimeMillis() - this.lastDetectTime));
        this.lastDetectTime = System.currentTimeMillis();
        try {
            Logger2.logTrace("GraphicManagers", "handleGraphic start ");
            // All preconditions are checked at once; if any fails, control falls through to error
            // 20001 below.
            if (this.isReady() && bitmap != null && !this.ocrEngine.isEmpty() && this.config != null && this.overlayRenderer != null && !this.released) {
                if (cacheTextureOverlayView != null) {
                    this.overlayRenderer.setOverlayView(cacheTextureOverlayView);
                }
                // Detection runs at the subclass's resized size, while the result, the clip and
                // the overlay frame use the bitmap's own size.
                short[] resizeS = this.getResizedSize();
                short resizedWidth, resizedHeight;
                resizedWidth = resizeS[0];
                resizedHeight = resizeS[1];
                Logger2.logTrace("GraphicManagers", "resizedWidth: " + resizedWidth + " resizedHeight: " + resizedHeight);
                final int originalWidth = bitmap.getWidth();
                final int originalHeight = bitmap.getHeight();
                Logger2.logTrace("GraphicManagers", "originalWidth: " + originalWidth + " originalHeight: " + originalHeight);
                cacheTextureOverlayView.setClipDimension(originalWidth, originalHeight);
                graphicResult.setWidth(originalWidth);
                graphicResult.setHeight(originalHeight);
                this.overlayRenderer.setFrameSize(originalWidth, originalHeight);
                // Converted once and reused for both detection and recognition.
                byte[] rgbBytes = BitmapUtils.getRgbBytes(bitmap, originalWidth, originalHeight);
                long tracTime = System.currentTimeMillis();
                OcrDetect.OcrDetectRes detectTrack;
                synchronized (this.detectLock) {
                    if (this.isReleased()) {
                        Logger2.logError("GraphicManagers", "isReleased Stop handleGraphic before detection");
                        graphicResult.setErrorCode(50001);
                        return graphicResult;
                    }
                    try {
                        Logger2.logDebug("GraphicManagers", "---------begin track---------");
                        detectTrack = this.detectTrack(rgbBytes, bitmap, resizedWidth, resizedHeight);
                        if (detectTrack == null) {
                            Logger2.logError("GraphicManagers", "detect track result is null");
                            graphicResult.setErrorCode(50002);
                            return graphicResult;
                        }
                        this.tracking = isTracked(detectTrack);
                    } finally {
                        String trackingInfo = "is tracking: " + tracking + " tracking trace cast: " + (System.currentTimeMillis() - tracTime);
                    }
                }
                // Checked again after leaving the lock, because release can run on another thread
                // between detection and drawing.
                if (isReleased()) {
                    clearDraw(graphicResult);
                    Logger2.logError("GraphicManagers", "Stop handleGraphic after detection, isReleased: " + this.released + " isSkip: " + detectTrack.isSkip);
                    graphicResult.setErrorCode(50001);
                    return graphicResult;
                }
                // A frame the detector marks as skipped bypasses both drawing paths and goes to
                // the skip branch below.
                if (!detectTrack.isSkip) {
                    OcrDetect.TextLineNative[] detect = detectTrack.textLineNative;
                    if (this.tracking) {
                        Logger2.logError("GraphicManagers", "Track success");
                        // Tracked but with no lines: the drawing is cleared only if the cache has
                        // frames, and the result returns with no error code.
                        if (detect == null || detect.length <= 0) {
                            if (this.resultCache.hasFrames()) {
                                this.clearDraw(graphicResult);
                            }
                            Logger2.logError("GraphicManagers", "detect frame is null");
                            return graphicResult;
                        }
                        Logger2.logTrace("GraphicManagers", "trace result：" + detectTrack.isTracked + " frames size:" + detect.length);
                        // overlayHasContent is true only when the view is non-null and not empty.
                        drawTrackedFrame(cacheTextureOverlayView == null ? false : !cacheTextureOverlayView.isDrawEmpty() ? true : false, isList,
                                resizedWidth, resizedHeight, detect, bitmap, graphicResult, detectTrack.Screen_Ploy);
                    } else {
                        Logger2.logDebug("GraphicManagers", "tracking fail clean draw");
                        // Tracking was lost, so the old drawing is wiped before recognition
                        // starts.
                        this.overlayRenderer.clearOverlay(true);
                        clearDraw(graphicResult);
                        tracTime = System.currentTimeMillis();
                        // detect may be null or empty here; recognizeText receives it as is.
                        List<OcrResultInfo> frames = recognizeText(rgbBytes, bitmap, detect, graphicResult);
                        if (frames == null || frames.size() == 0) {
                            Logger2.logDebug("GraphicManagers", "ocr没有识别结果");
                            // An error already set by recognizeText takes precedence over 20002.
                            if (!graphicResult.hasError()) {
                                graphicResult.setErrorCode(20002);
                            }
                        } else {
                            Logger2.logDebug("GraphicManagers", "tracking fail clean draw");
                            frames = onFirstDetect(frames, graphicResult);
                            graphicResult.setOrientation(2);
                            renderFrame(true, frames);
                            this.overlayRenderer.prepareCache(originalWidth, originalHeight);
                        }
                        Logger2.logTrace("GraphicManagers_Shoot", "recognize finish time: " + (System.currentTimeMillis() - tracTime));
                    }
                    Logger2.logTrace("GraphicManagers", "handle Graphic success return");
                    return graphicResult;
                }
                Logger2.logDebug("GraphicManagers", "is Skip true");
                // A skipped frame drops the cached lines as well as the drawing; since isTracked
                // needs a non-empty cache, the next frames take full recognition.
                if (this.resultCache.hasFrames()) {
                    clearDraw(graphicResult);
                    this.resultCache.clear();
                    Logger2.logError("GraphicManagers", "is Skip true and cache not empty, clear draw");
                }
                graphicResult.setOrientation(1);
                return graphicResult;
            }
            // Reached only when the precondition check above fails.
            Log.e("GraphicManagers", "handle graphic not init right");
            graphicResult.setErrorCode(20001);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GraphicManagers", "handleGraphic: 捕获异常:" + e.getMessage());
            graphicResult.setErrorCode(20000);
            return graphicResult;
        } finally {
            // Runs on every return, early ones included, reporting the time since lastDetectTime
            // to timingListener when one is set.
            Logger2.logTrace("cast tag", "total cast: " + (System.currentTimeMillis() - this.lastDetectTime));
            if (this.timingListener != null) {
                this.timingListener.onPreprocess(System.currentTimeMillis() - this.lastDetectTime);
            }
        }
        return graphicResult;
    }

    public void initOverlay(Context context, TextureView textureView, CacheTextureOverlayView cacheTextureOverlayView) {
        this.overlayRenderer = new TextDrawManager(context, cacheTextureOverlayView, textureView);
    }

    /**
     * Hands two loaders and the callback to threadPool.runTasks: one initialises the OCR detector,
     * the other refreshes the recognizer with the current config. Each loader prints and swallows
     * its own exceptions, so a failed load is not thrown from here.
     */
    public final void initEngines(final Context context) {
        this.threadPool.runTasks(context, this.callback, new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                Logger2.logTrace("GraphicManagers", "init detect start");
                try {
                    BaseGraphicManager.this.ocrEngine.init(context);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Logger2.logTrace("GraphicManagers", "initOcrDetect: " + (System.currentTimeMillis() - startTime));
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    Logger2.logTrace("GraphicManagers", "init recognize start");
                    BaseGraphicManager.this.recognizeEngine.refreshRecognizer(BaseGraphicManager.this.getConfig(), context);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Logger2.logTrace("GraphicManagers", "initRecognize: " + (System.currentTimeMillis() - startTime));
                }
            }
        });
    }

    /**
     * Static setters used by ManagerBuilder.apply; each returns the value it stored.
     */
    public static GraphicManager setThreadPool(BaseGraphicManager baseGraphicManager, GraphicManager graphicManager) {
        baseGraphicManager.threadPool = graphicManager;
        return graphicManager;
    }

    public static TranslateProcessor setFrameDrawer(BaseGraphicManager baseGraphicManager, TranslateProcessor frameDrawer) {
        baseGraphicManager.frameDrawer = frameDrawer;
        return frameDrawer;
    }

    public static GroupBuilder setModelConfig(BaseGraphicManager baseGraphicManager, GroupBuilder groupBuilder) {
        baseGraphicManager.modelConfig = groupBuilder;
        return groupBuilder;
    }

    /**
     * Collects components and copies them onto a manager in apply; its resultCache is the
     * TranslateProcessor that becomes the manager's frameDrawer.
     */
    public static class ManagerBuilder {
        public GroupBuilder modelConfig;
        public TranslateProcessor resultCache;
        public OcrDetectHolder ocrEngine;
        public RecognizeManager recognizeEngine;
        public GraphicManager threadPool;
        public StringFilter textFilter;

        public ManagerBuilder setOcrEngine(OcrDetectHolder ocrEngine) {
            this.ocrEngine = ocrEngine;
            return this;
        }

        public ManagerBuilder setModelConfig(GroupBuilder modelConfig) {
            this.modelConfig = modelConfig;
            return this;
        }

        public ManagerBuilder setRecognizeEngine(RecognizeManager recognizeEngine) {
            this.recognizeEngine = recognizeEngine;
            return this;
        }

        public ManagerBuilder setThreadPool(GraphicManager threadPool) {
            this.threadPool = threadPool;
            return this;
        }

        public ManagerBuilder setTextFilter(StringFilter textFilter) {
            this.textFilter = textFilter;
            return this;
        }

        public ManagerBuilder setResultCache(TranslateProcessor resultCache) {
            this.resultCache = resultCache;
            return this;
        }

        /**
         * Fills gaps before copying: a new GraphicManager, a new TranslateProcessor and a filter
         * that returns an empty array for any input. recognizeEngine, ocrEngine and modelConfig
         * get no default and are copied even when null.
         */
        public void apply(BaseGraphicManager baseGraphicManager) {
            if (this.threadPool == null) {
                this.threadPool = new GraphicManager();
            }
            if (this.resultCache == null) {
                this.resultCache = new TranslateProcessor();
            }
            if (this.textFilter == null) {
                this.textFilter = new StringFilter() {
                    @Override
                    public String[] filter(String[] strArr) {
                        return new String[0];
                    }
                };
            }
            BaseGraphicManager.setThreadPool(baseGraphicManager, this.threadPool);
            BaseGraphicManager.setFrameDrawer(baseGraphicManager, this.resultCache);
            baseGraphicManager.textFilter = this.textFilter;
            baseGraphicManager.recognizeEngine = this.recognizeEngine;
            baseGraphicManager.ocrEngine = this.ocrEngine;
            BaseGraphicManager.setModelConfig(baseGraphicManager, this.modelConfig);
        }
    }
}
