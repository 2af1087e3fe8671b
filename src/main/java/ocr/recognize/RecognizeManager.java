/*
 * Contract for turning detected text lines into OCR results, and for choosing, rebuilding and
 * releasing the recognizer behind them for a language pair.
 */
package ocr.recognize;

import android.content.Context;

import com.evrovan.ocr.OcrDetect;

import app.graphic.ocr.OcrResultInfo;
import ocr.graphic.OcrConfig;

import java.util.List;

public interface RecognizeManager {

    List<OcrResultInfo> recognize(OcrDetect.TextLineNative[] frames, OcrConfig ocrConfig);

    void setLanguagePair(String sourceLanguage, String targetLanguage, Context context, OcrConfig ocrConfig);

    void refreshRecognizer(OcrConfig ocrConfig, Context context);

    void release();
}
