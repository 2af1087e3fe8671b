/*
 * Adapts OcrRecog to the IOcrRecog interface; a subclass only names its recognition file and
 * language type. The LANG constants give the language type values from 0 to 11.
 */
package com.evrovan.ocr;

import android.content.Context;

import com.evrovan.ocr.recognize.IOcrRecog;

public abstract class OcrRecogWrapper implements IOcrRecog {

    public static final int LANG_CNEN = 0;
    public static final int LANG_EN = 1;
    public static final int LANG_JP = 2;
    public static final int LANG_KR = 3;
    public static final int LANG_Russian = 4;
    public static final int LANG_French = 5;
    public static final int LANG_German = 6;
    public static final int LANG_Spanish = 7;
    public static final int LANG_Portugal = 8;
    public static final int LANG_Vietnam = 9;
    public static final int LANG_Italian = 10;
    public static final int LANG_Thai = 11;

    /**
     * Each wrapper owns its own recognizer, which init sets up and releaseOcrRecog frees.
     */
    private OcrRecog ocrRecog = new OcrRecog();

    public abstract String getRecognizeFileName();

    public abstract int getLanguageType();

    @Override
    public void init(Context context){
        int type = getLanguageType();
        ocrRecog.init(context, getRecognizeFileName(), type);
    }

    @Override
    public void releaseOcrRecog() {
        ocrRecog.releaseOcrRecog();
    }

    @Override
    public String[] sogouOCR(OcrDetect.TextLineNative[] textLines) {
        return ocrRecog.sogouOCR(textLines);
    }

}
