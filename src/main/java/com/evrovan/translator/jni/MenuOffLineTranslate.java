/*
 * Loads the menu-offline native library on class initialization and exposes three native
 * translation calls.
 */
package com.evrovan.translator.jni;

public class MenuOffLineTranslate {
    static {
        System.loadLibrary("menu-offline");
    }

    public native int SetTargetLanguage(int targetLanguage);

    public native int Translate(String[] menuItem, String[] menuTrans);

    public native int DetectedLanguage(String[] menuItem);
}
