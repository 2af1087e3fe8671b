/*
 * Korean recognizer built on OcrRecogWrapper: its model folder is model_Korea and its language
 * type is 3.
 */
package com.evrovan.ocr.recognize;

import com.evrovan.ocr.OcrRecogWrapper;
import com.evrovan.ocr.source.IGraphicFileSource;

public class RecogKorean extends OcrRecogWrapper {
    @Override
    public String getRecognizeFileName() {
        return IGraphicFileSource.RECOGNIZE_KOREAN_DIR;
    }

    @Override
    public int getLanguageType() {
        return 3;
    }
}
