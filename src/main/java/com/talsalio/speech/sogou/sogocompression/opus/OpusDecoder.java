/*
 * Thin Java wrapper over a native Opus decoder: loading the class loads the "opus" library, and
 * init, decode and close forward straight to native methods, discarding the boolean results of
 * init and release.
 */
package com.talsalio.speech.sogou.sogocompression.opus;

public class OpusDecoder {
    static {
        System.loadLibrary("opus");
    }

    /**
     * Returns the native decode result unchanged.
     */
    public int decode(byte[] in, short[] out) {
        return nativeDecodeBytes(in, out);
    }

    public void init(int channels, int sampleRate, int frameSize) {
        nativeInitDecoder(channels,sampleRate,frameSize);
    }

    public void close(){
        nativeReleaseDecoder();
    }

    public native boolean nativeReleaseDecoder();

    public native int nativeDecodeBytes(byte[] in, short[] out);

    public native boolean nativeInitDecoder(int channels, int sampleRate, int frameSize);
}
