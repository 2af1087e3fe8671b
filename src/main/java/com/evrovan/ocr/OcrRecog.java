/*
 * Recognizes the text in detected text lines through a native recognizer, whose handle is created
 * by init from four model and dictionary paths. The Context overload obtains those paths from
 * GraphicFileRepository and also sets up OcrUtil. releaseOcrRecog frees both.
 */
package com.evrovan.ocr;

import android.content.Context;

import com.evrovan.ocr.source.GraphicFileRepository;

public class OcrRecog {

    /**
     * Stays 0 until init runs; it is passed to every native call.
     */
    public long nativeOcrRecog;

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("tflite_gpu_gl");
        System.loadLibrary("opencv_java3");
        System.loadLibrary("OcrRecog");
    }

    private native long createNativeOcrRecogFile(String detectModel, String recogModel,
                                                 String dict, String offlineModel);

    private  native void releaseNativeOcrRecog(long pointer);

    private native String[] nativeOcr(long pointer, OcrDetect.TextLineNative[] textLines);

    private static native String nativeGetVersion();

    public static String getVersion() {
        return nativeGetVersion();
    }

    public void init(String detectModel, String recogModel, String dict, String offlineModel) {
        nativeOcrRecog = createNativeOcrRecogFile(detectModel, recogModel, dict, offlineModel);
    }

    public void init(Context context, String languageName, int languageType) {
        String[] paths = GraphicFileRepository.getInstance().initRecognizeFile(context, languageName);
        // The repository must return at least five paths: the first four build the native
        // recognizer, and the fifth goes to OcrUtil together with the language type.
        init(paths[0], paths[1], paths[2], paths[3]);
        OcrUtil.getInstance().create(paths[4], languageType);
    }

    public void releaseOcrRecog() {
        releaseNativeOcrRecog(nativeOcrRecog);

        OcrUtil.getInstance().release();
    }


    public String[] sogouOCR(OcrDetect.TextLineNative[] textLines) {
        return nativeOcr(nativeOcrRecog, textLines);
    }

}
