/*
 * Loads three native libraries and keeps one process-wide instance that owns a native correction
 * object. create() builds that object, mergeLine() uses it to merge text lines, and release()
 * frees it. The handle lives in nativeOcrCorrect, where -1 means none exists, so calls must go
 * create, then mergeLine, then release. The static similarity and YUV helpers call native code
 * directly and need no handle.
 */
package com.evrovan.ocr;

import android.util.Log;

public class OcrUtil {
    private static final String TAG = "OcrUtil";
    private static final int INVALID_NATIVE_OCR_POINTER = -1;

    private static volatile OcrUtil instance;
    public long nativeOcrCorrect = INVALID_NATIVE_OCR_POINTER;

    static {
        try {
            System.loadLibrary("OcrUtil");
            System.loadLibrary("OcrMerge");
            System.loadLibrary("opencv_java3");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        instance = new OcrUtil();
    }

    /**
     * Rebuilds the instance after release() has cleared it; the new one has no native handle, so
     * create() must run again.
     */
    public static synchronized OcrUtil getInstance() {
        if (instance == null) {
            instance = new OcrUtil();
        }
        return instance;
    }

    public synchronized void create(String modelPath, int threadCount) {
        // Repeated calls are ignored while a handle exists, so a different model path or thread
        // count has no effect until release().
        if (nativeOcrCorrect == INVALID_NATIVE_OCR_POINTER) {
            nativeOcrCorrect = createNativeOcrCorrect(modelPath, threadCount);
        }
    }

    private native long createNativeOcrCorrect(String modelPath, int threadCount);

    public int mergeLine(Object[] textLines, int thres_Num, int thres_GoodWord) {
        if (nativeOcrCorrect != INVALID_NATIVE_OCR_POINTER) {
            return nativeMergeLine(nativeOcrCorrect, textLines, thres_Num, thres_GoodWord);
        } else {
            Log.e(TAG, "merge line nativeOcrCorrect is 0, please init OcrUtil");
            // -1 tells the caller that no native object exists yet.
            return -1;
        }
    }

    public synchronized void release() {
        if (nativeOcrCorrect != INVALID_NATIVE_OCR_POINTER) {
            releaseNativeOcrCorrect(nativeOcrCorrect);
            nativeOcrCorrect = INVALID_NATIVE_OCR_POINTER;
        }
        // Clearing the singleton makes the next getInstance() build a fresh object.
        instance = null;
    }

    private static final double enlargedSize = 0.2;
    private static final int thres_Num_GRAY = 0;
    private static final int thres_Num_RGB = 1;

    public static float similarityMeasure(byte[] input1, byte[] input2, short width, short height,
                                          short offsetX, short offsetY) {
        // Always passes thresNum 0 (the gray constant); the last two shorts are forwarded
        // unchanged as offsetX and offsetY.
        return similarityMeasure(input1, input2, width, height, offsetX, offsetY, thres_Num_GRAY);
    }

    private static float similarityMeasure(byte[] input1, byte[] input2, short width, short height,
                                           short offsetX, short offsetY, int thresNum) {
        return OcrUtil.nativeSimilarityMeasure(
                input1,
                input2,
                width,
                height,
                offsetX,
                offsetY,
                thresNum
        );
    }

    public static native byte[] CropYUV4P(
            byte[] src, int src_width, int src_height,
            int x, int y, int dst_width, int dst_height
    );
    private native void releaseNativeOcrCorrect(long pointer);

    private static native int nativeMergeLine(long pointer, Object[] textLines, int thres_Num, int thres_GoodWord);

    private static native float nativeSimilarityMeasure(byte[] input1, byte[] input2, short width, short height,
                                                        short offsetX, short offsetY, int thresNum);
}
