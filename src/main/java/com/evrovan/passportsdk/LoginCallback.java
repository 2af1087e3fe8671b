package com.evrovan.passportsdk;

import org.json.JSONObject;

/**
 * Outcome of a provider's own login step (carrier one-tap, Facebook). Callers report it in
 * either of two vocabularies (onSuccess / onFail / onResult or onLoginSuccess / onLoginFail /
 * onLoginCancel) and implementers override either set (onLogin* or onComplete / onFail2 /
 * onCancel); the defaults route one to the other.
 */
public interface LoginCallback {

    default void onLoginSuccess(JSONObject result) {
        onComplete(result);
    }

    default void onLoginFail(int errorCode, String errorMessage) {
        onFail2(errorCode, errorMessage);
    }

    default void onLoginCancel() {
        onCancel();
    }

    default void onComplete(JSONObject result) {
    }

    default void onFail2(int errorCode, String errorMessage) {
    }

    default void onCancel() {
    }

    default void onSuccess(JSONObject result) {
        onLoginSuccess(result);
    }

    default void onFail(int errorCode, String errorMessage) {
        onLoginFail(errorCode, errorMessage);
    }

    /**
     * -1 is a cancel; any other code a failure.
     */
    default void onResult(int code, String message) {
        if (code == -1) {
            onLoginCancel();
        } else {
            onLoginFail(code, message);
        }
    }
}
