/*
 * Japanese recognizer built on OcrRecogWrapper: its model folder is model_Japan and its language
 * type is 2.
 */
package com.evrovan.ocr.recognize;

import com.evrovan.ocr.OcrRecogWrapper;
import com.evrovan.ocr.source.IGraphicFileSource;

public class RecogJapanese extends OcrRecogWrapper {
    @Override
    public String getRecognizeFileName() {
        return IGraphicFileSource.RECOGNIZE_JAPAN_DIR;
    }

    @Override
    public int getLanguageType() {
        return 2;
    }
}
