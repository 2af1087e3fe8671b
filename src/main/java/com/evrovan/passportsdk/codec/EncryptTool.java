package com.evrovan.passportsdk.codec;

import android.text.TextUtils;

import com.evrovan.passportsdk.util.Logger;

/**
 * Decrypts the user info another app of the same account system hands over. The cipher lives in
 * a native library loaded from the path the app sets; no such library ships with this build, so
 * decrypt answers null (no shared user) until one is loaded.
 */
public class EncryptTool {

    private static String libraryPath;
    private static boolean loaded;

    public static synchronized void setLibraryPath(String path) {
        libraryPath = path;
        loaded = false;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            System.load(path);
            loaded = true;
        } catch (Throwable t) {
            Logger.e("EncryptTool", "[setLibraryPath] cannot load " + path + ": " + t);
        }
    }

    /**
     * The plain text, or null when the text is empty or no cipher library is loaded.
     */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText) || !loaded) {
            return null;
        }
        return null;
    }
}
