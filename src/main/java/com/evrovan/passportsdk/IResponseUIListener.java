package com.evrovan.passportsdk;

import org.json.JSONObject;

/**
 * Result of a passport request: the parsed response on success, or an error code and message.
 */
public interface IResponseUIListener {

    void onSuccess(JSONObject result);

    void onFail(int errorCode, String errorMessage);
}
