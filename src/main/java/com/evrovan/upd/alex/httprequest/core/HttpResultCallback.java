package com.evrovan.upd.alex.httprequest.core;

/**
 * Receives the status code and body of one request. The request classes call onResult; a
 * listener may override either form (onResult passes on to onResponse).
 */
public interface HttpResultCallback {

    default void onResult(int responseCode, String result) {
        onResponse(responseCode, result);
    }

    default void onResponse(int responseCode, String result) {
    }
}
