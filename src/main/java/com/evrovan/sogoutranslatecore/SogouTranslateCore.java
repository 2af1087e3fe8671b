/*
 * Loads its native library when the class is initialized and exposes one instance-level native
 * call taking data and an assets path.
 */
package com.evrovan.sogoutranslatecore;

/**
 * @warning JNI方法在build之前，要查看本java类的方法是否有变化，如果有变化，需要改JNI的函数定义
 */
public class SogouTranslateCore {
    static {
        System.loadLibrary("sogou_translate_sdk_core");
    }

    public native String getEntireKey(String data, String keyPathInAssets);
}
