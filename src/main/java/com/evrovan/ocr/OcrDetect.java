/*
 * Detects text lines in images by running a TensorFlow Lite model over an RGB float copy of a
 * bitmap, then handing the resulting score map and the raw frame bytes to a native detector. The
 * native detector returns either text line records or a tracking result. A native handle is
 * created with the object and passed to every native call until releaseOcrDetect frees it. One of
 * the initOcrDetect overloads must run before detection: it configures the interpreter options,
 * builds the interpreter, and sizes the input, score map and pixel buffers for a fixed width and
 * height. The update and reset track calls use only the native detector, not the model.
 */
package com.evrovan.ocr;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import ocr.translate.Logger2;

import org.tensorflow.lite.Delegate;
import org.tensorflow.lite.Interpreter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class OcrDetect {
    /**
     * Runs on construction, after the static block has loaded the native libraries, so the handle
     * exists before any other call.
     */
    private long nativeOcrDetect = nativeCreate();
    private static final int DIM_BATCH_SIZE = 1;
    public static final int channel_reserve = 3;
    /**
     * imgData is the model input, intValues the ARGB pixel scratch array, and scoremapData the
     * model output; all three are sized by initOcrDetect and stay null until then.
     */
    private ByteBuffer imgData = null;
    private int[] intValues;
    private ByteBuffer scoremapData = null;
    /**
     * Added to the interpreter options at most once, by useGpu.
     */
    public Delegate gpuDelegate = null;

    private MappedByteBuffer tfliteModel;
    private Interpreter tflite;
    private final Interpreter.Options tfliteOptions = new Interpreter.Options();

    /**
     * Record type for text lines returned by the native detect calls; its toString leaves out rgb
     * and lineProb.
     */
    public static class TextLineNative {
        public ByteBuffer textLine = null;
        public int width = -1;
        public int height = -1;
        public int[] coordinates = null;
        public int[] scaledCoordinates = null;
        public int id = -1;
        public boolean keep = false;
        public String content;
        public int[] rgb;
        public int groupId = -1;
        public float lineProb = 1.0f;
        @Override
        public String toString() {
            return "TextLineNative{" +
                    "textLine.length=" + (textLine == null ? "null" : textLine.toString()) +
                    ", width=" + width +
                    ", height=" + height +
                    ", coordinates=" + Arrays.toString(coordinates) +
                    ", scalecoordinates=" + Arrays.toString(scaledCoordinates) +
                    ", id=" + id +
                    ", keep=" + keep +
                    ", content=" + content +
                    ", groupId=" + groupId +
                    '}';
        }
    }

    /**
     * Result type of the update and track calls, cast from the native return value.
     */
    public static class OcrDetectRes {
        public TextLineNative[] textLineNative = null;
        public int[] Screen_Ploy = null;
        public boolean isTracked = false;
        public boolean isSkip = false;
    };

    static {
        // Loaded once per class load, before any instance exists and so before nativeCreate runs.
        System.loadLibrary("OcrTFDetect");
        System.loadLibrary("opencv_java3");
    }

    private native void nativeRelease(long pointer);

    private native void nativeInit(long pointer, int width, int height, int channel);

    private native void nativeInitFile(long pointer, int width, int height, int channel,
                                       String detectModel, String offlineModel);

    private native void nativeIsDebug(int debug);

    private native Object nativeUpdateTrack(long pointer, byte[] offlineByte, short width, short height, boolean isSkip);

    private native Object nativeDetectWithTrack(long pointer,
                                                byte[] offlineByte, byte[] alphaByte,
                                                ByteBuffer scoremapByte,
                                                short width, short height,
                                                short angle, short deviceWidth, short textLineHeight, short isLowLight,
                                                int useErode);

    private native Object nativeDetectWithCrop(long pointer,
                                               byte[] offlineByte,
                                               ByteBuffer scoremapByte,
                                               short width, short height,
                                               short angle, short deviceWidth, int crop_mode);

    private native void nativeResetTrack(long pointer, byte[] offlineByte, short width, short height, int[][] coordinate);

    private native long nativeCreate();

    private static native String nativeGetVersion();

    public static String getVersion() {
        return nativeGetVersion();
    }

    /*
     * efficiently copy all data from Bitmap into a ByteBuffer, converting uint32 color values in the
     * process. The only conversion that actually requires work is scaling down from ARBG8888 to RGB888.
     */
    private void convertBitmapToByteBuffer(Bitmap bitmap) {
        // Skips conversion entirely if initOcrDetect has not sized the buffers.
        if (imgData == null) {
            return;
        }

        ((Buffer) imgData).rewind();
        // The bitmap must have at most the width times height pixels given to initOcrDetect, or
        // intValues is too short.
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int pixel = 0;
        for (int i = 0; i < bitmap.getHeight(); ++i) {
            for (int j = 0; j < bitmap.getWidth(); ++j) {
                final int val = intValues[pixel++];
                // Writes red, green and blue as unnormalized floats and drops alpha; for example,
                // 0xFF336699 becomes 51, 102, 153, which is 12 bytes per pixel and exactly fills
                // imgData when channel is 3.
                imgData.putFloat(((val >> 16) & 0xFF));
                imgData.putFloat(((val >> 8) & 0xFF));
                imgData.putFloat((val & 0xFF));
            }
        }
    }

    private MappedByteBuffer loadModelFile(Activity activity) throws IOException {
        // Maps only the asset's region of its file descriptor, from the start offset for the
        // declared length.
        AssetFileDescriptor fileDescriptor = activity.getAssets().openFd("mobilenet_v1_1.0_224.tflite");
        try {
            FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
            try {
                FileChannel fileChannel = inputStream.getChannel();
                long startOffset = fileDescriptor.getStartOffset();
                long declaredLength = fileDescriptor.getDeclaredLength();
                // A read-only mapping stays valid after the channel and descriptor are closed in
                // the finally blocks.
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
            } finally {
                inputStream.close();
            }
        } finally {
            fileDescriptor.close();
        }
    }

    public void close_tflite() {
        if (tflite != null) {
            tflite.close();
        }
        // Both references are cleared even when no interpreter existed.
        tflite = null;
        tfliteModel = null;
    }

    public void useGpu() {
        // The null check keeps a second call from adding another delegate to the options.
        if (gpuDelegate == null && GpuDelegateHelper.isGpuDelegateAvailable()) {
            gpuDelegate = GpuDelegateHelper.createGpuDelegate();
            tfliteOptions.addDelegate(gpuDelegate);
        }
    }

    public void useCPU() {
        // Interpreter options are read when the Interpreter is built, so this and the other option
        // setters only affect interpreters created afterwards.
        tfliteOptions.setUseNNAPI(false);
    }

    public void useNNAPI() {
        tfliteOptions.setUseNNAPI(true);
    }

    public void setNumThreads(int num_threads) {
        tfliteOptions.setNumThreads(num_threads);
    }

    public void initOcrDetect(Activity activity, int width, int height, int channel) throws IOException {
        useGpu();
        setNumThreads(4);
        tfliteModel = loadModelFile(activity);
        // The options are set by the two calls above before this line, so the GPU delegate and 4
        // threads take effect.
        tflite = new Interpreter(tfliteModel, tfliteOptions);

        imgData =
                ByteBuffer.allocateDirect(DIM_BATCH_SIZE * height * width * channel * 4);
        imgData.order(ByteOrder.nativeOrder());
        // The score map is a quarter of the width and height at one float each; for 640 by 480,
        // 1*480/4*640/4*4 evaluates left to right to 76,800 bytes, or 120 by 160 floats.
        scoremapData = ByteBuffer.allocateDirect(DIM_BATCH_SIZE * height / 4 * width / 4 * 1 * 4);
        scoremapData.order(ByteOrder.nativeOrder());
        intValues = new int[height * width];
    }

    public void initOcrDetect(int width, int height, int channel, String modelPath) {
        useGpu();
        setNumThreads(4);
        File file = new File(modelPath);
        // Loads the model from a file path, so tfliteModel stays unset, but the buffers are sized
        // exactly as in the asset overload.
        tflite = new Interpreter(file, tfliteOptions);

        imgData =
                ByteBuffer.allocateDirect(DIM_BATCH_SIZE * height * width * channel * 4);
        imgData.order(ByteOrder.nativeOrder());
        scoremapData = ByteBuffer.allocateDirect(DIM_BATCH_SIZE * height / 4 * width / 4 * 1 * 4);
        scoremapData.order(ByteOrder.nativeOrder());
        intValues = new int[height * width];
    }

    public void isDebug(int debug) {
        nativeIsDebug(debug);
    }

    public void releaseOcrDetect() {
        close_tflite();
        nativeRelease(nativeOcrDetect);
    }

    public OcrDetectRes sogouUpdateTrack(byte[] grayByte, short width, short height) {
        return sogouUpdateTrack(grayByte, width, height, false);
    }

    public OcrDetectRes sogouUpdateTrack(byte[] grayByte, short width, short height, boolean isSkip) {
        return (OcrDetectRes)nativeUpdateTrack(nativeOcrDetect, grayByte, width, height, isSkip);
    }

    public TextLineNative[] sogouOCRDetectWithCrop(byte[] offlineByte, Bitmap img,
                                                   short width, short height, short angle, short deviceWidth, int crop_mode) {
        convertBitmapToByteBuffer(img);
        ((Buffer) scoremapData).rewind();
        tflite.run(imgData, scoremapData);

        // The filled score map and the raw frame bytes go to the native detector with the caller's
        // crop_mode.
        return (TextLineNative[])nativeDetectWithCrop(nativeOcrDetect, offlineByte, scoremapData, width, height, angle, deviceWidth, crop_mode);
    }

    public TextLineNative[] sogouOCRDetectWithCrop(byte[] offlineByte, Bitmap img,
                                                   short width, short height, short angle, short deviceWidth) {
        long startTime = System.currentTimeMillis();
        try {
            // Uses crop mode 1; the finally block logs the elapsed time even if detection throws.
            return sogouOCRDetectWithCrop(offlineByte, img, width, height, angle, deviceWidth, 1);
        } finally {
            Logger2.logTrace("GraphicManagers_Shoot", "detect cast: "
                    + (System.currentTimeMillis() - startTime));
        }
    }

    public OcrDetectRes sogouOCRDetectWithTrack(byte[] offlineByte, byte[] alphaByte, Bitmap img,
                                                short width, short height, short angle, short deviceWidth, short textLineHeight, short isLowLight) {
        convertBitmapToByteBuffer(img);
        ((Buffer) scoremapData).rewind();
        tflite.run(imgData, scoremapData);
        // Same model pass as the crop path, but the native track call returns an OcrDetectRes and
        // always passes 1 for useErode.
        return (OcrDetectRes)nativeDetectWithTrack(nativeOcrDetect, offlineByte, alphaByte, scoremapData, width, height, angle, deviceWidth, textLineHeight, isLowLight, 1);
    }

    public void sogouResetTrack(byte[] offlineByte, short width, short height, int[][] coordinate) {
        nativeResetTrack(nativeOcrDetect, offlineByte, width, height, coordinate);
    }

}
