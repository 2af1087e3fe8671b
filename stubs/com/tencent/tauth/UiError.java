// Stand-in for the QQ open SDK's com.tencent.tauth.UiError (not served by any registry).
package com.tencent.tauth;

/**
 * An error reported by the QQ SDK.
 */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    public void printStackTrace() {
        System.err.println(this);
    }

    @Override
    public String toString() {
        return "UiError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", errorDetail=" + errorDetail + "}";
    }
}
