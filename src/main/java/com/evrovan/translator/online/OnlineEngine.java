/*
 * Keeps one shared set of OCR engines keyed by an integer type, creates each engine the first time
 * its type is selected, and hands translation requests to whichever engine is current. Callers
 * pick an engine with selectType, which also clears the cancelled flag, then call startTranslate.
 * If nothing was picked, startTranslate falls back to type 1001. cancel sets the shared flag and
 * forwards to the current engine, while resume only clears the flag. Results reach the caller
 * through TranslateCallback, which is passed straight to the engine.
 */
package com.evrovan.translator.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import camera.translate.model.ImageData;
import app.translate.ocr.BitmapOcrEngine;
import app.translate.ocr.OcrEngine;
import app.translate.ocr.OnlineOcrEngine;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Set;

/**
 * Engine types: 1001 online, 1002 bitmap, 1000 none selected.
 */
public class OnlineEngine {


    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    public volatile static OnlineEngine instance;

    public boolean cancelled;
    public OcrEngine currentEngine;
    /**
     * Only selectType adds entries, and only for 1001 or 1002, so the map holds at most two
     * engines.
     */
    public ArrayMap<Integer, OcrEngine> engines;

    public interface TranslateCallback {
        void onSuccess(@Nullable List<WordBean> result);

        void onImageResult(@Nullable Bitmap bitmap, @Nullable List<WordBean> result);

        void onError(int code);
    }

    @Retention(RetentionPolicy.SOURCE)
    public static @interface StrategyType {
    }

    public OnlineEngine() {
        cancelled = false;
        engines = new ArrayMap<>(2);
    }

    public static OnlineEngine getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (OnlineEngine.class) {
                if (instance == null) {
                    instance = new OnlineEngine();
                }
            }
        }
        return instance;
    }

    synchronized public void cancel() {
        cancelled = true;
        if (currentEngine != null) {
            currentEngine.cancel();
        }
    }

    public final synchronized boolean isSupportedType(int type) {
        return type == 1001
                || type == 1002;
    }

    public void resetEngines() {
        try {
            // Each engine is released and then cancelled. An exception from one engine ends the
            // loop for the rest and is only logged; the entries stay in the map, so a later
            // selectType reuses the same objects.
            for (int i : engines.keySet()) {
                engines.get(i).release();
                engines.get(i).cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    synchronized public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Reverse lookup from the current engine to its key. Example: after selectType(1002) this
     * returns 1002; with no engine selected it returns 1000.
     */
    synchronized public int getCurrentType() {
        if (currentEngine != null && engines.containsValue(currentEngine)) {
            Set<Integer> integers = engines.keySet();
            for (int key : integers) {
                if (engines.get(key).equals(currentEngine)) {
                    return key;
                }
            }
            return 1000;
        } else {
            return 1000;
        }
    }

    public void resume() {
        cancelled = false;
    }

    synchronized public OnlineEngine selectType(int type) {
        boolean supportedType = isSupportedType(type);
        // Cleared before the type check, so even a call that goes on to throw leaves cancelled
        // false.
        cancelled = false;

        if (supportedType) {
            OcrEngine en = engines.get(type);
            // Lazy creation: each type gets its engine on its first selection only.
            if (en == null) {
                if (type == 1002) {
                    en = new BitmapOcrEngine();
                } else if (type == 1001) {
                    en = new OnlineOcrEngine();
                }
                if (en != null) {
                    engines.put(type, en);
                }
            }
            if (en != null) {
                currentEngine = en;
            }
        } else {
            throw new IllegalStateException("could find the type on OnlineEngine");
        }
        return this;
    }

    synchronized public void startTranslate(Context ctx, ImageData bean, TranslateCallback callback) {
        if (ctx == null) {
            // A null context is replaced with the application-wide context.
            ctx = SogouApplication.Companion.getAppContext();
        }

        if (bean == null || callback == null) {
            return;
        } else if (getCurrentType() == 1000) {
            selectType(1001);
        }
        currentEngine.start(ctx, bean, callback);
    }
}
