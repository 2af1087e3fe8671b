/*
 * Declares static native entry points backed by a shared library that the class initializer loads,
 * so a missing library makes class loading fail before any method runs.
 */
package com.evrovan.encryption;

import android.content.Context;

public class NativeEncryption {
    static {
        System.loadLibrary("sogou_encryption");
    }

    public native static void init(Context context);

    public native static String operateContent(String key, String data, boolean doEncrypt);

    public native static String getXFKey();

    public native static void setDebug(boolean debug);

    public native static void release();
}
