/*
 * Supplies the online request for the online OCR path and draws its results with a
 * translation-aware renderer. requestRecognition sends the scan through OnlineEngine.requestText,
 * parses a successful response into a fresh OcrResponseParser and returns that parser's result.
 * renderFrame then draws with the parser's backgrounds. recogHolder is the state shared between
 * the two, so drawing through a TransDrawManager needs a prior request. buildComponents wires an
 * EmptyRecognizeManager and a TranslateProcessor cache, and initOverlay installs a
 * TransDrawManager.
 */
package app.graphic;

import android.content.Context;
import android.view.TextureView;

import com.evrovan.config.CacheTextureOverlayView;

import ocr.graphic.GraphicResult;
import ocr.graphic.ScanResult;
import ocr.graphic.StringFilter;
import app.ocr.draw.TransDrawManager;
import app.graphic.ocr.OcrResponseParser;
import app.graphic.ocr.OcrResultInfo;
import app.ocr.layout.GroupBuilder;
import ocr.recognize.EmptyRecognizeManager;
import ocr.recognize.OcrDetectHolder;
import text.translate.TranslateProcessor;
import ocr.translate.Logger2;
import app.ocr.online.model.OcrLayout;
import app.ocr.online.net.OnlineRequester;

import java.util.List;

public class OnlineRecogTransGraphicManager extends OnlineGraphicManager {
    /**
     * Replaced on every request; renderFrame reads its backgrounds.
     */
    public OcrResponseParser recogHolder;

    public OnlineRecogTransGraphicManager(GroupBuilder groupBuilder, StringFilter textFilter) {
        super(groupBuilder, textFilter);
    }

    /**
     * Static accessor that the anonymous callback uses to reach the current parser.
     */
    public static OcrResponseParser getRecogHolder(OnlineRecogTransGraphicManager onlineRecogTransGraphicManager) {
        return onlineRecogTransGraphicManager.recogHolder;
    }

    @Override
    public List<OcrResultInfo> onFirstDetect(List<OcrResultInfo> infoList, GraphicResult result) {
        // A null list is logged and passed through without touching resultCache.
        if (infoList == null) {
            Logger2.logError("OnlineRecogTransGraphicManager", "onFirstDetect recognize Frame is null");
            return infoList;
        }
        resultCache.setFrames(infoList);
        return infoList;
    }

    @Override
    public OcrLayout requestRecognition(GraphicResult result,
                                        ScanResult scanResult) {
        // Both flags are set before sending, and lastSnapshotTime starts the network timing logged
        // in the callbacks.
        scanResult.translated = true;
        scanResult.failed = true;
        lastSnapshotTime = System.currentTimeMillis();
        // A new parser is created per call, and its result is read as soon as requestText returns.
        recogHolder = new OcrResponseParser();
        recognizer.requestText(context, scanResult, new OnlineRequester.StringCallback() {

            @Override
            public void onError(int statusCode) {
                // Any failure maps to error 20008 regardless of statusCode.
                result.setErrorCode(20008);
                lastUpdateTime = System.currentTimeMillis();
                Logger2.logTrace("cast tag", "net: " + (lastUpdateTime - lastSnapshotTime));
            }

            @Override
            public void onSuccess(String responseData) {
                getRecogHolder(OnlineRecogTransGraphicManager.this).parse(responseData);
                // A successful response also turns off cropping in the shared config.
                config.setCropEnabled(false);
                lastUpdateTime = System.currentTimeMillis();
                Logger2.logTrace("cast tag", "net: " + (lastUpdateTime - lastSnapshotTime));
            }
        });
        return recogHolder.getResult();
    }

    @Override
    public void renderFrame(boolean drawTrack, List<OcrResultInfo> infoList, int... params) {
        lastDrawTime = System.currentTimeMillis();
        // initOverlay installs a TransDrawManager; any other renderer falls back to the base
        // drawing without backgrounds.
        if (overlayRenderer instanceof TransDrawManager) {
            ((TransDrawManager) overlayRenderer)
                    .drawTransFrame(drawTrack, infoList, recogHolder.getBackgrounds(), params);
        } else {
            super.renderFrame(drawTrack, infoList, params);
        }
        Logger2.logTrace("cast tag", "drawCast: " + (System.currentTimeMillis() - lastDrawTime));
    }

    @Override
    public ManagerBuilder buildComponents(GroupBuilder groupBuilder, StringFilter textFilter, OcrDetectHolder ocrDetectHolder) {
        // Recognition is an EmptyRecognizeManager here, so text comes from the online response
        // rather than a local recognizer.
        ManagerBuilder builder = new ManagerBuilder();
        builder.setTextFilter(textFilter);
        builder.setModelConfig(groupBuilder);
        builder.setRecognizeEngine(new EmptyRecognizeManager());
        builder.setOcrEngine(ocrDetectHolder);
        builder.setThreadPool(new GraphicManager());
        builder.setResultCache(new TranslateProcessor());
        return builder;
    }

    @Override
    public void initOverlay(Context context, TextureView textureView, CacheTextureOverlayView overlayView) {
        overlayRenderer = new TransDrawManager(context, overlayView, textureView);
    }
}
