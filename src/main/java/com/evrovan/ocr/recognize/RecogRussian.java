/*
 * Russian recognizer built on OcrRecogWrapper: its model folder is model_Russian and its language
 * type is 4.
 */
package com.evrovan.ocr.recognize;

import com.evrovan.ocr.OcrRecogWrapper;
import com.evrovan.ocr.source.IGraphicFileSource;

public class RecogRussian extends OcrRecogWrapper {
    @Override
    public String getRecognizeFileName() {
        return IGraphicFileSource.RECOGNIZE_RUSSIAN_DIR;
    }

    @Override
    public int getLanguageType() {
        return 4;
    }
}
