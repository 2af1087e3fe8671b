/*
 * Italian recognizer: uses the model_Latin folder it shares with four other languages; its
 * language type is 10.
 */
package com.evrovan.ocr.recognize;

import com.evrovan.ocr.OcrRecogWrapper;
import com.evrovan.ocr.source.IGraphicFileSource;

public class RecogItalian extends OcrRecogWrapper {
    @Override
    public String getRecognizeFileName() {
        return IGraphicFileSource.RECOGNIZE_ITALIAN_DIR;
    }

    @Override
    public int getLanguageType() {
        return 10;
    }
}
