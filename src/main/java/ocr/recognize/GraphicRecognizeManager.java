/*
 * Turns detected text-line images into OCR results through a recognizer that can be swapped,
 * keeping only lines whose result has non-blank content and keepFlag 1. setLanguagePair or
 * refreshRecognizer must build the recognizer before recognize can return anything, and release
 * drops it. Every use and replacement of the recognizer happens under lock, so a swap waits for a
 * running recognition to finish. recognize fills and returns the same shared list on each call, so
 * the next call clears the lines returned by the previous one.
 */
package ocr.recognize;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ocr.OcrDetect;
import com.evrovan.ocr.recognize.IOcrRecog;
import com.evrovan.ocr.recognize.RecognizeFactory;

import app.graphic.BaseGraphicManager;
import app.graphic.ocr.OcrResultInfo;
import ocr.graphic.OcrConfig;
import ocr.translate.Logger2;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class GraphicRecognizeManager implements RecognizeManager {
    // 识别相关
    public BaseGraphicManager settings;
    public IOcrRecog recognizer;

    /**
     * Reused across calls, it holds only the kept lines from the latest recognize call.
     */
    public CopyOnWriteArrayList<OcrResultInfo> recognizedLines;
    /**
     * Guards replacing, releasing and using the recognizer; recognize holds it while recognizing.
     */
    public final Object lock = new Object();
    public ExecutorService executor = Executors.newFixedThreadPool(4);

    public GraphicRecognizeManager(BaseGraphicManager settings) {
        new ConcurrentLinkedQueue<OcrDetect.TextLineNative>();
        recognizedLines = new CopyOnWriteArrayList<>();
        this.settings = settings;
    }

    @Override
    public List<OcrResultInfo> recognize(OcrDetect.TextLineNative[] frames, OcrConfig ocrConfig) {
        long millis = System.currentTimeMillis();
        long startTime = millis;
        try {
            // Clearing first means a null or failed return leaves the list empty instead of
            // holding stale lines.
            recognizedLines.clear();
            if (frames == null) {
                Log.e("GraphicManagers", "recognizeFrame: frames are null");
                return null;
            }

            String[] resultsJSON;
            synchronized (lock) {
                if (recognizer == null) {
                    Log.e("GraphicManagers", "recognizeFrame: mRecognizer is null");
                    return null;
                }

                if (settings.isReleased()) {
                    recognizedLines.clear();
                }
                resultsJSON = recognizer.sogouOCR(frames);
            }
            // Results are paired with frames by index, so any length mismatch returns null rather
            // than misaligned results.
            if (resultsJSON.length != frames.length) {
                Log.e("GraphicManagers", "recognizeFrame: 识别输入长度与输出长度不相等，发生错误");
                return null;
            }

            try {
                int i = 0;
                for (OcrDetect.TextLineNative frame : frames) {
                    String result = resultsJSON[i];
                    // A parse failure jumps to the catch below, which ends the loop but still
                    // returns the lines kept so far.
                    JSONObject jsonObject = new JSONObject(result);
                    OcrResultInfo ocrResultInfo = new OcrResultInfo(frame.width, frame.height, frame, jsonObject);

                    // 配置 OCR Result
                    ocrResultInfo.setSourceLanguage(ocrConfig.getTargetLanguage());
                    // The crossed getters match setLanguagePair, which stores the original-text
                    // language in the config's target field. The result's source language is
                    // therefore the original language, and its target is the translation language.
                    ocrResultInfo.setTargetLanguage(ocrConfig.getSourceLanguage());

                    // 跳过空内容与不保留的结果
                    if (TextUtils.isEmpty(ocrResultInfo.getContent().trim()) || ocrResultInfo.keepFlag != 1) {
                        // The index must advance on every path so that resultsJSON stays aligned
                        // with frames.
                        ++i;
                        continue;
                    }

                    // 保存有效结果
                    recognizedLines.add(ocrResultInfo);
                    ++i;
                }
            } catch (Exception e) {
                Log.e("GraphicManagers", "recognizeFrame: caught an exception : " + e.toString());
            }

            return recognizedLines;
        } finally {
            long cost = System.currentTimeMillis() - startTime;
            Logger2.logDebug("GraphicManagers_Shoot", "recognize cast: " + cost);
        }
    }

    @Override
    public void setLanguagePair(String source, String target, Context context, OcrConfig ocrConfig) {
        System.currentTimeMillis();
        Logger2.logDebug("GraphicManagers_Shoot", "识别语言方向设置 from: " + source + ", to: " + target);
        // The languages are stored crossed: the config's target field gets the source language and
        // its source field gets the target. recognize and refreshRecognizer read them back the
        // same way.
        ocrConfig.setTargetLanguage(source);    // 原文
        ocrConfig.setSourceLanguage(target);    // 译后
        ocrConfig.setCropEnabled(true);

        synchronized (lock) {
            // The factory picks the recognizer by source language alone, and the target is never
            // passed to it.
            recognizer = createRecognizer(source, target, context);
        }
    }

    @Override
    public void refreshRecognizer(OcrConfig ocrConfig, Context context) {
        synchronized (lock) {
            recognizer = createRecognizer(ocrConfig.getTargetLanguage(), ocrConfig.getSourceLanguage(), context);
        }
    }


    /**
     * Returns null when the factory or init throws, which makes recognize log and return null
     * until a later rebuild succeeds.
     */
    public final IOcrRecog createRecognizer(String source, String target, Context context) {
        IOcrRecog ocrRecog = null;
        try {
            ocrRecog = RecognizeFactory.getRecognizeInstance(source);
            ocrRecog.init(context);
        } catch (Exception e) {
            Log.e("GraphicManagers", "makeRecogByTranslateType: catch exception :" + e.getMessage());
            ocrRecog = null;
        } finally {
            return ocrRecog;
        }
    }

    @Override
    public void release() {
        synchronized (lock) {
            if (recognizer != null) {
                // Frees native resources under lock, so a running recognize finishes first.
                recognizer.releaseOcrRecog();
                recognizer = null;
            }
        }
    }

}
