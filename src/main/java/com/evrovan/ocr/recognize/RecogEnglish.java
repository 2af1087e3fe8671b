/*
 * English recognizer: uses the same model_Chinese folder as the Chinese one, but its language type
 * is 1.
 */
package com.evrovan.ocr.recognize;

import com.evrovan.ocr.OcrRecogWrapper;
import com.evrovan.ocr.source.IGraphicFileSource;

public class RecogEnglish extends OcrRecogWrapper {
    @Override
    public String getRecognizeFileName() {
        return IGraphicFileSource.RECOGNIZE_ENGLISH_DIR;
    }

    @Override
    public int getLanguageType() {
        return 1;
    }
}
