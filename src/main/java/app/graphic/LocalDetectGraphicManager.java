/*
 * Runs offline OCR on a single bitmap and delivers the outcome through an OcrCallback. recognize
 * first checks the local certificate. It then fits the bitmap to ScreenConfig bounds and runs the
 * first detector on the RGB bytes of the fitted bitmap. The detected lines go to recognizeEngine,
 * and the results are filtered, drawn and rendered. Finally the overlay bitmap from
 * overlayRenderer is returned in a GraphicResult. It relies on config, ocrEngine, recognizeEngine,
 * overlayRenderer and timingListener from BaseGraphicManager, and recognize is synchronized, so
 * each instance handles one frame at a time. Track-based detection always throws.
 */
package app.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.evrovan.ocr.OcrDetect;

import cert.verify.CertificateExpiredException;
import cert.verify.CertificateManager;
import ocr.graphic.GraphicHandler;
import ocr.graphic.GraphicResult;
import ocr.graphic.OcrCallback;
import ocr.graphic.ScreenConfig;
import ocr.graphic.StringFilter;
import app.graphic.ocr.OcrResultInfo;
import app.ocr.layout.GroupBuilder;
import app.graphics.util.BitmapFitter;
import app.graphics.util.BitmapUtils;
import ocr.translate.Logger2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LocalDetectGraphicManager extends BaseGraphicManager {


    public LocalDetectGraphicManager(GroupBuilder groupBuilder, StringFilter textFilter) {
        super(groupBuilder, textFilter);
    }

    @Override
    public List<OcrResultInfo> recognizeText(byte[] nv21, Bitmap bitmap, OcrDetect.TextLineNative[] detectLines,
                                             GraphicResult result) {
        // Only the detected lines and the current config reach the recognizer; nv21, bitmap and
        // result are not read here.
        return recognizeEngine.recognize(detectLines, getConfig());
    }


    /**
     * Does nothing unless openLog is true; otherwise writes three JPEGs sharing one curTime
     * prefix. Paths are plain concatenation with no separators added, e.g. sdcardPath "/sd", model
     * "/dbg/", curTime "T" gives "/sd/dbg/T_source_img.jpg", so model must carry its own slashes.
     */
    public final void saveDebugImages(Bitmap bitmap, List<OcrResultInfo> infoList, String curTime, String sdcardPath, String model, boolean openLog) {
        if (openLog) {
            File folder = new File(sdcardPath + model);
            if (!folder.isDirectory()) {
                // mkdir creates only the last path level, not missing parents.
                folder.mkdir();
            }
            File file = new File(sdcardPath + model + curTime + "_source_img.jpg");
            BitmapUtils.saveBitmap(file, bitmap);
            // A mutable copy keeps the drawing off the caller's bitmap, and the second image takes
            // a fresh copy so it does not include the first image's drawing.
            Bitmap foreground = bitmap.copy(bitmap.getConfig(), true);
            drawBitmap(foreground, infoList);
            File detectFile = new File(sdcardPath + model + curTime + "_ocrdetect_result.jpg");
            BitmapUtils.saveBitmap(detectFile, foreground);
            foreground = bitmap.copy(bitmap.getConfig(), true);
            drawOverlay(foreground, infoList);
            detectFile = new File(sdcardPath + model + curTime + "_ocrrecog_result.jpg");
            BitmapUtils.saveBitmap(detectFile, foreground);
        }
    }

    @Override
    @Nullable
    public synchronized void recognize(Bitmap srcBitmap, Context context, OcrCallback callback) throws CertificateExpiredException {
        // Expiry throws before any result or callback is touched, so callers see a thrown
        // exception rather than an onError call.
        if (CertificateManager.isLocalExpired(context)) {
            Logger2.logError("GraphicManagers", "Certificate expire");
            throw CertificateExpiredException.forCode(CertificateExpiredException.AUTH_EXPIRED);
        }
        GraphicResult result = new GraphicResult();
        // config can be null at this point; the guard below then reports 20001.
        if (config != null) {
            result.setText(config.getTargetLanguage());
            result.setLanguage(config.getSourceLanguage());
        }

        long recognizeTs = System.currentTimeMillis();
        Bitmap paddedBitmap = null;
        try {
            // Any missing dependency or a null source ends the call with 20001. On this exit
            // callback is called directly, without the null check used on the later exits.
            if (!isReady() || srcBitmap == null || ocrEngine.isEmpty() || config == null || overlayRenderer == null) {
                result.setErrorCode(20001);
                callback.onError(20001);
                return;
            }
            // 1. resize image
            Bitmap sourceImage = srcBitmap;
            // In async mode sourceImage is a mutable copy, which is later used for the debug
            // images and the final overlay; openLog below also follows isAsyncMode.
            if (config.isAsyncMode()) {
                sourceImage = srcBitmap.copy(srcBitmap.getConfig(), true);
            }
            // The original size, not the fitted one, is reported in result and later passed to
            // getCachedBitmap.
            int width = srcBitmap.getWidth();
            int height = srcBitmap.getHeight();
            result.setWidth(width);
            result.setHeight(height);

            long resizeTs = System.currentTimeMillis();
            // Detection gets both the padded bitmap and the RGB bytes of the output bitmap, along
            // with each one's width and height.
            BitmapFitter fitter = new BitmapFitter(srcBitmap, ScreenConfig.getSmallWidth(), ScreenConfig.getMaxHeight());
            paddedBitmap = fitter.getPaddedBitmap();
            Bitmap outputBitmap = fitter.getOutputBitmap();
            byte[] rgbBytes = BitmapUtils.getRgbBytes(outputBitmap, outputBitmap.getWidth(), outputBitmap.getHeight());
            Logger2.logTrace("GraphicManagers_Shoot", "resize cast: " + (System.currentTimeMillis() - resizeTs));

            // 2.调用ocr  detect接口
            long detectTs = System.currentTimeMillis();

            List<OcrResultInfo> infoList;

            // Dimensions are narrowed to short, so any side above 32767 wraps, e.g. 40000 becomes
            // 40000 - 65536 = -25536.
            OcrDetect.TextLineNative[] textLinesNative = ocrEngine.getFirstDetect()
                    .sogouOCRDetectWithCrop(rgbBytes,
                            paddedBitmap,
                            (short) outputBitmap.getWidth(),
                            (short) outputBitmap.getHeight(),
                            (short) paddedBitmap.getWidth(),
                            (short) paddedBitmap.getHeight());
            Logger2.logTrace("GraphicManagers_Shoot", "detect cast: " + (System.currentTimeMillis() - detectTs));
            if (timingListener != null) {
                timingListener.onDetect((System.currentTimeMillis() - detectTs));
            }
            // Every detected line is flagged keep before recognition. A null or empty detection is
            // not an error: the result goes out with DisplayMode.CLEAR.
            if (textLinesNative != null && textLinesNative.length > 0) {
                Logger2.logTrace("GraphicManagers_Shoot", "detect frame length: " + textLinesNative.length);
                // keep detect frame
                for (int i = 0; i < textLinesNative.length; i++) {
                    textLinesNative[i].keep = true;
                }
            } else {
                Logger2.logError("GraphicManagers_Shoot", "detect frame is empty");
                result.setDisplayMode(GraphicHandler.DisplayMode.CLEAR);
                if (null != callback) {
                    callback.onResult(result);
                }
                return;
            }

            // 3. 识别detect到的文字
            long recognizeCast = System.currentTimeMillis();
            // A null list from the recognizer ends the call with 20002; an empty list continues.
            infoList = recognizeEngine.recognize(textLinesNative, getConfig());
            if (timingListener != null) {
                timingListener.onRecognize(System.currentTimeMillis() - recognizeCast);
                // onOcr is measured from detectTs, so it covers detection plus recognition.
                timingListener.onOcr(System.currentTimeMillis() - detectTs);
            }
            if (infoList == null) {
                result.setErrorCode(20002);
                if (null != callback) {
                    callback.onError(20002);
                }
                return;
            }

            // 4. result save to sdcard
            if (config != null && config.isAutoRecycle()) {
                for (OcrResultInfo info : infoList) {
                    Logger2.logInfo("ocr_test", "textline: " + info.getTranslation());
                }
                Logger2.logInfo("ocr_test", "\n");
            }
            // A single timestamp is shared by every debug file of this call so the files group
            // together.
            String curTime = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS").format(new Date());
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            String model = config.getApiPath();
            boolean openLog = config.isAsyncMode();
            saveDebugImages(sourceImage, infoList, curTime, sdcardPath, model, openLog);

            // 6 绘制结果
            infoList = filterResults(infoList, result);
            long drawTs = System.currentTimeMillis();
            drawResults(result, infoList, textFilter);
            if (timingListener != null) {
                timingListener.onRender(System.currentTimeMillis() - drawTs);
            }
            if (result.hasError()) {
                // draw frame error
                if (null != callback) {
                    callback.onError(result.getErrorCode());
                }
                return;
            }

            long saveTs = System.currentTimeMillis();
            // renderList is what timingListener reports as onSave.
            renderList(true, infoList);
            if (timingListener != null) {
                timingListener.onSave(System.currentTimeMillis() - saveTs);
            }

            Bitmap transImg;
            // With logging on, the overlay is composed over the copied sourceImage and also saved
            // as _trans_result.jpg; otherwise it is composed over srcBitmap.
            if (openLog) {
                transImg = overlayRenderer.getCachedBitmap(width, height, sourceImage);
                File sdFile = new File(sdcardPath + model + curTime + "_trans_result.jpg");
                BitmapUtils.saveBitmap(sdFile, transImg);
            } else {
                transImg = overlayRenderer.getCachedBitmap(width, height, srcBitmap);
            }
            result.setImage(transImg);
            Logger2.logTrace("GraphicManagers_Shoot", "handle Graphic success return");
            if (null != callback) {
                callback.onResult(result);
            }
        } catch (Exception e) {
            Logger2.logError("GraphicManagers", "handleGraphic exception  was occur; exception: " + e.getLocalizedMessage());
            e.printStackTrace();
            if (null != callback) {
                // result keeps any earlier error code, but the callback always receives 20000.
                result.setErrorCode(result.hasError() ? result.getErrorCode() : 20000);
                callback.onError(20000);
            }
        } finally {
            Logger2.logTrace("GraphicManagers_Shoot", "Total cast " + (System.currentTimeMillis() - recognizeTs));
            // paddedBitmap is recycled only with autoRecycle; it is still null if the exception
            // came before fitting.
            if (config != null && config.isAutoRecycle()) {
                recycleBitmap(paddedBitmap);
            }
            if (timingListener != null) {
                timingListener.onComplete(System.currentTimeMillis() - recognizeTs);
            }
        }
    }

    @Override
    public OcrDetect.OcrDetectRes detectTrack(byte[] nv21, Bitmap bitmap, short width, short height) {
        // The offline manager has no track mode; any call throws.
        throw new IllegalStateException("暂不支持离线AR");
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
