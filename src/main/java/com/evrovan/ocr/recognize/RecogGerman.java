/*
 * German recognizer: uses the model_Latin folder it shares with four other languages; its language
 * type is 6.
 */
package com.evrovan.ocr.recognize;

import com.evrovan.ocr.OcrRecogWrapper;
import com.evrovan.ocr.source.IGraphicFileSource;

public class RecogGerman extends OcrRecogWrapper {

    @Override
    public String getRecognizeFileName() {
        return IGraphicFileSource.RECOGNIZE_GERMAN_DIR;
    }

    @Override
    public int getLanguageType() {
        return 6;
    }
}
