/*
 * Lazily creates one shared instance whose first creation loads a native library, then serves two
 * strings fetched from native methods and cached once non-empty.
 */
package com.evrovan.translator.components;

import android.text.TextUtils;

import com.evrovan.translator.app.SogouApplication;

public class JniBridge {

    private static boolean libraryLoaded = false;
    private String key = "";
    private String aesKey = "";

    public String getKey() {
        // While the library is not loaded, the native call is skipped and the empty default is
        // returned; an empty native result is fetched again on the next call.
        if (libraryLoaded && TextUtils.isEmpty(key)) {
            key = getKeyN();
        }
        return key;
    }

    public String getAesKey() {
        if (libraryLoaded && TextUtils.isEmpty(aesKey)) {
            aesKey = getAesKeyN();
        }
        return aesKey;
    }

    private static JniBridge instance = null;

    private JniBridge() {

    }

    public synchronized static JniBridge getInstance() {
        if (instance == null) {
            instance = new JniBridge();
            libraryLoaded = LibraryLoader.loadLibrarySafety(SogouApplication.getInstance(), "SogouSearch");
        }
        return instance;
    }

    public native String getKeyN();

    public native String getAesKeyN();

}
