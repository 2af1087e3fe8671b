/*
 * Speex encoder owning a native handle in mSpeexNative, created by createEncoder(1,7). Encoding
 * returns -1 once the handle is zero, destroy frees it then zeroes it so repeat calls are
 * harmless, and finalize calls destroy.
 */
package com.talsalio.speech.sogou.sogocompression.speex;

public class SpeexEncoder extends SpeexCodec {

    public SpeexEncoder(){
        setSpeexNative(createEncoder(1,7));
    }

    public void destroy() {
        if(mSpeexNative!=0)
            destroyEncoder(mSpeexNative);
        mSpeexNative = 0;
    }

    public int encode(short[] in, byte[] out) {
        if(mSpeexNative!=0)
            return encode(mSpeexNative,in, out);
        else
            return -1;
    }

    @Override
    public void finalize() throws Throwable {
        long pointer = mSpeexNative;
        boolean mClosed = pointer < 0? true : (pointer == 0? true : false);
        destroy();
        super.finalize();
    }

    public byte[] encode(short[] in){
        // The output buffer is sized by the native estimate for this sample count; a value of zero
        // or less yields null instead of an array.
        int len = encodedSizeInBytes(mSpeexNative,in.length);
        if(len > 0) {
            byte[] out = new byte[len];
            encode(in, out);
            return out;
        }else
            return null;
    }
}
