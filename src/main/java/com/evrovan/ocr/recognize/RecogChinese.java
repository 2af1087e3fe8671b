/*
 * Chinese recognizer built on OcrRecogWrapper: its model folder is model_Chinese and its language
 * type is 0.
 */
package com.evrovan.ocr.recognize;

import com.evrovan.ocr.OcrRecogWrapper;
import com.evrovan.ocr.source.IGraphicFileSource;

public class RecogChinese extends OcrRecogWrapper {
    @Override
    public String getRecognizeFileName() {
        return IGraphicFileSource.RECOGNIZE_CHINESE_DIR;
    }

    @Override
    public int getLanguageType() {
        return 0;
    }
}
