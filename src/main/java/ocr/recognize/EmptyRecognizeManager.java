/*
 * Placeholder RecognizeManager: recognize always throws, and the language and release calls do
 * nothing, so it can fill a slot that needs a manager but must never run.
 */
package ocr.recognize;

import android.content.Context;

import com.evrovan.ocr.OcrDetect;

import app.graphic.ocr.OcrResultInfo;
import ocr.graphic.OcrConfig;

import java.util.List;

public class EmptyRecognizeManager implements RecognizeManager {
    @Override
    public List<OcrResultInfo> recognize(OcrDetect.TextLineNative[] frames, OcrConfig ocrConfig) {
        // Fails at once instead of returning an empty list.
        throw new IllegalStateException("This is empty recognize manager, can't directly use, just for compile pass");
    }

    @Override
    public void setLanguagePair(String from, String to, Context context, OcrConfig ocrConfig) {
    }

    @Override
    public void refreshRecognizer(OcrConfig ocrConfig, Context context) {
    }

    @Override
    public void release() {
    }
}
