/*
 * Describes one request failure: a code, a user message, an optional attached object, a
 * network-level code and exception text, plus network type, a timeout value and a raw response
 * string. HttpExecutor fills in errorCode -2 with networkCode -6 for failed responses, and -4 for
 * cancellations.
 */
package net.rentarex;

import androidx.annotation.NonNull;

public class NetworkError {

    /**
     * 网络类型
     * 未知网络：0，wifi：2，2g：3，3g：4，4g：5
     */
    public int networkType;
    /**
     * 错误码
     * <p>
     * -2: HTTP错误
     * -4：用户取消
     */
    public int errorCode;
    /**
     * 错误信息
     */
    public String errorMessage;
    /**
     * 错误的附带对象
     */
    public Object errorObject;

    /**
     * HttpExecutor.cancelByUser sets this to 5000.
     */
    public int timeoutMillis;

    /**
     * 网抛出的异常码
     */
    public int networkCode;

    /**
     * 网络异常的错误消息
     */
    public String exceptionMessage;

    /**
     * For cancellations, HttpExecutor stores the request URL here.
     */
    public String rawResponse;

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    /**
     * Codes 0 and 1, and any value not listed, map to unknown; 5, for example, gives 4g.
     */
    public String getNetworkTypeName() {
        switch (networkType) {
            case 2:
                return "wifi";
            case 3:
                return "2g";
            case 4:
                return "3g";
            case 5:
                return "4g";
            default:
                return "unknown";
        }
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorObject(Object errorObject) {
        this.errorObject = errorObject;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setNetworkCode(int networkCode) {
        this.networkCode = networkCode;
    }

    public int getNetworkCode() {
        return networkCode;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    @NonNull
    public String getExceptionMessage() {
        // Never returns null: a missing message becomes an empty string.
        return exceptionMessage != null ? exceptionMessage : "";
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        // Leaves out the network type, timeout, exception message and raw response.
        return "SGNetworkError{" +
                "mErrorCode=" + errorCode +
                ", mErrorMessage='" + errorMessage + '\'' +
                ", mErrorObject=" + errorObject + "'" +
                ", mNetWorkCode=" + networkCode +
                '}';
    }
}
