package app.translate.ocr;

import android.content.Context;

import camera.translate.model.ImageData;

import com.evrovan.translator.online.OnlineEngine;

import org.jetbrains.annotations.NotNull;

/**
 * BitmapOcrEngine implements this and posts every callback through a main-looper Handler.
 */
public interface OcrEngine {

    // result callback will be posted into handler ui thread
    void start(@NotNull Context context, @NotNull ImageData config, @NotNull OnlineEngine.TranslateCallback callback);

    // cancel running task
    void cancel();

    // release config
    void release();
}
