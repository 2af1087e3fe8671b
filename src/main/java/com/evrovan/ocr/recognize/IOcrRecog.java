/*
 * Recognizer contract: init with a Context, turn detected text lines into strings, then release.
 */
package com.evrovan.ocr.recognize;

import android.content.Context;

import com.evrovan.ocr.OcrDetect;

public interface IOcrRecog {
     void init(Context context);
     String[] sogouOCR(OcrDetect.TextLineNative[] textLines);
     void releaseOcrRecog();
}
