// Stand-in for the Xiaomi OAuth SDK's XiaomiOAuthResults (not served by any registry).
package com.xiaomi.account.openauth;

/**
 * Outcome of a Xiaomi authorization: a code, or an error code and message.
 */
public class XiaomiOAuthResults {

    private final String code;
    private final int errorCode;
    private final String errorMessage;

    XiaomiOAuthResults(String code, int errorCode, String errorMessage) {
        this.code = code;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean hasError() {
        return code == null;
    }

    public String getCode() {
        return code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
