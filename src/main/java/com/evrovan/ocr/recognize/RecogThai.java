/*
 * Thai recognizer built on OcrRecogWrapper: its model folder is model_Thai and its language type
 * is 11.
 */
package com.evrovan.ocr.recognize;

import com.evrovan.ocr.OcrRecogWrapper;
import com.evrovan.ocr.source.IGraphicFileSource;

public class RecogThai extends OcrRecogWrapper {
    @Override
    public String getRecognizeFileName() {
        return IGraphicFileSource.RECOGNIZE_THAI_DIR;
    }

    @Override
    public int getLanguageType() {
        return 11;
    }
}
