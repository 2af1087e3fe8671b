// Stand-in for Huawei HMS's com.huawei.hms.common.ApiException (not served by any registry).
package com.huawei.hms.common;

/**
 * A failed HMS call with its status code.
 */
public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
