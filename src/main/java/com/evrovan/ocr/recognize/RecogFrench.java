/*
 * French recognizer: uses the model_Latin folder it shares with four other languages; its language
 * type is 5.
 */
package com.evrovan.ocr.recognize;

import com.evrovan.ocr.OcrRecogWrapper;
import com.evrovan.ocr.source.IGraphicFileSource;

public class RecogFrench extends OcrRecogWrapper {
    @Override
    public String getRecognizeFileName() {
        return IGraphicFileSource.RECOGNIZE_FRENCH_DIR;
    }

    @Override
    public int getLanguageType() {
        return 5;
    }
}
