/*
 * Speex decoder owning a native handle in mSpeexNative, created by createDecoder(1,7). Decoding
 * returns -1 once the handle is zero, destroy frees it then zeroes it so repeat calls are
 * harmless, and finalize calls destroy.
 */
package com.talsalio.speech.sogou.sogocompression.speex;

public class SpeexDecoder extends SpeexCodec {

    public SpeexDecoder(){
        setSpeexNative(createDecoder(1,7));
    }

    public int decode(byte[] in, short[] out) {
        if(mSpeexNative!=0)
            return decode(mSpeexNative,in,out);
        else
            return -1;
    }

    public void destroy() {
        if(mSpeexNative!=0)
            destroyDecoder(mSpeexNative);
        mSpeexNative = 0;
    }

    @Override
    public void finalize() throws Throwable {
        long pointer = mSpeexNative;
        boolean mClosed = pointer < 0? true : (pointer == 0? true : false);
        destroy();
        super.finalize();
    }

    public short[] decode(byte[] in){
        // The output array is sized by the native estimate for this input length; a value of zero
        // or less yields null instead of an array.
        int len = decodedSizeInSamples(mSpeexNative,in.length);
        if(len > 0) {
            short[] out = new short[len];
            decode(in, out);
            return out;
        }else
            return null;
    }
}
