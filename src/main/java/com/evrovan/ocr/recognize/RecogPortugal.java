/*
 * Portuguese recognizer: uses the model_Latin folder it shares with four other languages; its
 * language type is 8.
 */
package com.evrovan.ocr.recognize;

import com.evrovan.ocr.OcrRecogWrapper;
import com.evrovan.ocr.source.IGraphicFileSource;

public class RecogPortugal extends OcrRecogWrapper {
    @Override
    public String getRecognizeFileName() {
        return IGraphicFileSource.RECOGNIZE_PORTUGAL_DIR;
    }

    @Override
    public int getLanguageType() {
        return 8;
    }
}
