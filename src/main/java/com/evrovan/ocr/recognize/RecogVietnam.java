/*
 * Vietnamese recognizer built on OcrRecogWrapper: its model folder is model_Vietnam and its
 * language type is 9.
 */
package com.evrovan.ocr.recognize;

import com.evrovan.ocr.OcrRecogWrapper;
import com.evrovan.ocr.source.IGraphicFileSource;

public class RecogVietnam extends OcrRecogWrapper {
    @Override
    public String getRecognizeFileName() {
        return IGraphicFileSource.RECOGNIZE_VIETNAM_DIR;
    }

    @Override
    public int getLanguageType() {
        return 9;
    }
}
