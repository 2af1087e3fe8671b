/*
 * Thin Java wrapper over a native Opus encoder: loading the class loads the "opus" library, and
 * init, encode and close forward straight to native methods, discarding the boolean results of
 * init and release.
 */
package com.talsalio.speech.sogou.sogocompression.opus;

public class OpusEncoder {
    static {
        System.loadLibrary("opus");
    }

    /**
     * Returns the native encode result unchanged.
     */
    public int encode(short[] in, byte[] out) {
        return nativeEncodeBytes(in, out);
    }

    public void init(int channels, int sampleRate, int frameSize) {
        nativeInitEncoder(channels, sampleRate, frameSize);
    }

    public void close(){
        nativeReleaseEncoder();
    }

    public native boolean nativeReleaseEncoder();

    public native int nativeEncodeBytes(short[] in, byte[] out);

    public native boolean nativeInitEncoder(int channels, int sampleRate, int frameSize);
}
