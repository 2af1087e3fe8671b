package com.evrovan.ocr;

import org.tensorflow.lite.Delegate;

/**
 * Looks up the TensorFlow Lite GPU delegate at run time, so that the detector runs on the CPU
 * where the GPU delegate library is not packaged.
 */
public class GpuDelegateHelper {

    private static final String GPU_DELEGATE_CLASS = "org.tensorflow.lite.gpu.GpuDelegate";

    private GpuDelegateHelper() {
    }

    public static boolean isGpuDelegateAvailable() {
        try {
            Class.forName(GPU_DELEGATE_CLASS);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static Delegate createGpuDelegate() {
        try {
            return (Delegate) Class.forName(GPU_DELEGATE_CLASS).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("GPU delegate not available", e);
        }
    }
}
