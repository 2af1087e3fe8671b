package com.evrovan.sharelib.core;

import org.json.JSONObject;

/**
 * Result of a platform login (Platform.login): the passport's answer, or its error code and message.
 */
public interface ILoginCallback {

	void onSuccess(JSONObject result);

	void onFail(int code, String message);
}
