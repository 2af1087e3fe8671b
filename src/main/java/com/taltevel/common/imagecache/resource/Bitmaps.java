package com.taltevel.common.imagecache.resource;

import android.graphics.Bitmap;

public class Bitmaps {
    static {
        System.loadLibrary("imagecache");
    }

    /**
     * Pin the bitmap pixels in memory.
     *
     * @param bitmap the bitmap to pin
     */
    public static void pinBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and never reaches native code.
        if (bitmap == null) return;
        nativePinBitmap(bitmap);
    }

    private static native void nativePinBitmap(Bitmap bitmap);
}
