/*
 * Holds one speech synthesis result: audio bytes, per-syllable lengths and their characters;
 * sylLenf is never set by a constructor.
 */
package com.evrovan.tts;

public class SynthesizerData {
    public byte[] wavData;
    public short[] sylLen;

    public float[] sylLenf;
    public String[] curChars;

    public SynthesizerData(byte[] wav, short[] len, String[] curChars) {
        wavData = wav;
        sylLen = len;
        this.curChars = curChars;
    }

    public SynthesizerData() {
    }
}
