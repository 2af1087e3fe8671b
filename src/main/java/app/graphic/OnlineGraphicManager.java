/*
 * Handles OCR through an online service and keeps the second detector's tracking in step with the
 * returned text lines. recognize hands the bitmap straight to OnlineEngine. recognizeText builds a
 * ScanResult from config and gets an OcrLayout from requestRecognition, which this class leaves
 * throwing for subclasses to supply. It then turns each line into a TranslatedLineInfo, maps its
 * corners by the layout angle into bitmap coordinates, and resets the track with those areas.
 * detectTrack then updates that track frame by frame. init2 requires an app secret and an app id,
 * and release drops the stored context.
 */
package app.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.evrovan.ocr.OcrDetect;

import ocr.graphic.GraphicResult;
import ocr.graphic.OcrCallback;
import ocr.graphic.OcrConfig;
import ocr.graphic.ScanResult;
import ocr.graphic.StringFilter;
import app.graphic.ocr.OcrResultInfo;
import app.graphic.ocr.TranslatedLineInfo;
import app.ocr.layout.GroupBuilder;
import app.graphics.util.ListUtils;
import app.graphics.util.MatrixUtils;
import ocr.translate.Logger2;
import app.ocr.online.OnlineEngine;
import app.ocr.online.model.OcrLayout;

import java.util.ArrayList;
import java.util.List;

public class OnlineGraphicManager extends BaseGraphicManager {
    /**
     * Set through setContext. recognizeText returns null while it is null, and release clears it.
     */
    public Context context;

    public OnlineEngine recognizer = new OnlineEngine();

    public OnlineGraphicManager(GroupBuilder groupBuilder, StringFilter textFilter) {
        super(groupBuilder, textFilter);
    }

    @Override
    public List<OcrResultInfo> recognizeText(byte[] nv21, Bitmap bitmap, OcrDetect.TextLineNative[] detectLines,
                                             GraphicResult result) {
        long recognizeTs = System.currentTimeMillis();
        List<OcrResultInfo> infoList = null;
        try {
            Logger2.logTrace("GraphicManagers", "recognizeFrame online");
            // These bitmap dimensions size every sogouResetTrack call and the coordinate mapping
            // below.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            infoList = new ArrayList<>();
            if (context == null) {
                Logger2.logError("GraphicManagers", "context is null");
                return null;
            }

            // The request carries the languages, app secret, app id, server URL and headers from
            // config, in the fields assigned here.
            ScanResult scanResult = new ScanResult();
            scanResult.image = bitmap;
            scanResult.showOverlay = false;
            config.getEnvironment();
            scanResult.sourceLanguage = config.getTargetLanguage();
            scanResult.targetLanguage = config.getSourceLanguage();
            scanResult.sourceText = config.getAppSecret();
            scanResult.imagePath = config.getAppId();
            scanResult.setRecognizedText(config.getServerUrl());
            scanResult.setTranslations(config.getHeaders());

            OcrLayout bean;
            // Any exception from the request yields error 20000 and null, without resetting the
            // track.
            try {
                bean = requestRecognition(result, scanResult);
            } catch (Exception e) {
                result.setErrorCode(20000);
                e.printStackTrace();
                return null;
            }
            // If the manager was released while the request ran, return before touching ocrEngine.
            if (isReleased()) {
                return null;
            }
            if (bean == null) {
                Logger2.logError("GraphicManagers", "online recognize ocrBean null ");
                ocrEngine.getSecondDetect().sogouResetTrack(nv21, (short) width, (short) height, null);
                return null;
            }
            List<OcrLayout.OcrLine> getImageDataList = bean.getLines();
            // A response with no lines, or one where isVertical is false, is treated like a
            // missing response: the track is reset with no areas and null is returned.
            if (ListUtils.isEmpty(getImageDataList) || !bean.isVertical()) {
                Logger2.logError("GraphicManagers", "online recognize ocrBean.Result null ");
                ocrEngine.getSecondDetect().sogouResetTrack(nv21, (short) width, (short) height, null);
                return null;
            }
            Logger2.logTrace("GraphicManagers", "online recognize ocrBean getImageData size: " + getImageDataList.size());

            // Goes false once any line has an empty translation; the call then sets error 30004
            // but still returns all lines.
            boolean isTranslated = true;
            // One row of 8 ints per line; a null line leaves its row all zeros.
            int[][] textAreas = new int[getImageDataList.size()][8];
            Logger2.logTrace("GraphicManagers", "direction： " + bean.getAngle() + " sogouResetTrackc" + width + " height=" + height);
            for (int m = 0; m < getImageDataList.size(); m++) {
                OcrLayout.OcrLine imageDatum = getImageDataList.get(m);
                if (imageDatum != null) {
                    if (isTranslated && TextUtils.isEmpty(imageDatum.getTranslation())) {
                        isTranslated = false;
                    }
                    OcrResultInfo info = new TranslatedLineInfo(m, imageDatum);
                    info.offset = bean.getAngle();
                    infoList.add(info);
                    // The raw coordinates are replaced by a rotated copy for the layout angle,
                    // then row m is clamped to the bitmap bounds, so rows stay index-aligned with
                    // infoList.
                    textAreas[m] = info.getTextLine().coordinates;
                    textAreas[m] = MatrixUtils.mapPoints2(bean.getAngle(), width, height, textAreas[m]);
                    MatrixUtils.clampIndices(m, width, height, textAreas);
                }
            }
            if (!isTranslated) {
                result.setErrorCode(30004);
            }
            // The tracker is seeded with every mapped area so detectTrack can follow these lines
            // in later frames.
            ocrEngine.getSecondDetect().sogouResetTrack(nv21, (short) width, (short) height, textAreas);
        } finally {
            Logger2.logTrace("GraphicManagers_Shoot", "recognize cast: " + (System.currentTimeMillis() - recognizeTs));
        }
        return infoList;
    }

    public OnlineGraphicManager setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * The base version throws a NullPointerException, which recognizeText catches as error 20000,
     * so a subclass must override it.
     */
    public OcrLayout requestRecognition(GraphicResult result,
                                        ScanResult scanResult) {
        throw null;
    }

    @Nullable
    @Override
    public void recognize(Bitmap bitmap, Context context, OcrCallback callback) {
        // Bypasses recognizeText entirely. The bitmap is recycled after recognizer.recognize
        // returns, so callers must not reuse it.
        recognizer.translate(config.getTargetLanguage(), config.getSourceLanguage(), context);
        recognizer.recognize(bitmap, context, callback);
        recycleBitmap(bitmap);
    }

    @Override
    public void init2(Context context, OcrConfig engineConfig, TextureView textureView) {
        super.init2(context, engineConfig, textureView);
        // The check runs after super.init2, so base setup has already happened when it throws.
        if (TextUtils.isEmpty(engineConfig.getAppSecret())
                || TextUtils.isEmpty(engineConfig.getAppId())) {
            throw new IllegalArgumentException("Config error: GraphicHandleConfig onlinePid or onlineKey is empty, please set that");
        }
        config.setDebugLogging(false);
        recognizer.init2(context, config, textureView);
    }

    @Override
    public OcrDetect.OcrDetectRes detectTrack(byte[] nv21, Bitmap bitmap, short width, short height) {
        // The size comes from the bitmap, not from the width and height arguments.
        return ocrEngine.getSecondDetect().sogouUpdateTrack(nv21, (short) bitmap.getWidth(), (short) bitmap.getHeight(), isSkipping());
    }

    @Override
    public void release() {
        // Base state is released first, then the online engine, and the context is dropped last.
        super.release();
        recognizer.release();
        context = null;
    }

    @Override
    public short[] getResizedSize() {
        // Order is {height, width}, each narrowed to short.
        return new short[]{
                (short) config.getHeight(),
                (short) config.getWidth()
        };
    }


}
