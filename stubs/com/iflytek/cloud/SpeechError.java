// Stand-in for the iFlytek MSC SDK (not served by any registry).
package com.iflytek.cloud;

/** An error reported by the synthesizer. */
public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
