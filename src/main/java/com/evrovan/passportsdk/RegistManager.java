package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration of a new passport account. The register page answers request 5000 with the new
 * user's JSON under "resultData".
 */
public class RegistManager {

	public static final int REQUEST_CODE_REGIST = 5000;

	private static RegistManager instance;

	private final Context context;
	private final String clientId;
	private final String clientSecret;

	private RegistManager(Context context, String clientId, String clientSecret) {
		this.context = context.getApplicationContext();
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	public static synchronized RegistManager getInstance(Context context, String clientId, String clientSecret) {
		if (instance == null) {
			instance = new RegistManager(context, clientId, clientSecret);
		}
		return instance;
	}

	/**
	 * RESULT_OK with a user JSON succeeds; anything else is a cancel.
	 */
	public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
		if (requestCode != REQUEST_CODE_REGIST || listener == null) {
			return;
		}
		String result = data == null ? null : data.getStringExtra("resultData");
		if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(result)) {
			listener.onFail(PassportConstant.ERR_CODE_LOGIN_CANCEL, "regist cancel");
			return;
		}
		try {
			listener.onSuccess(new JSONObject(result));
		} catch (JSONException e) {
			listener.onFail(PassportConstant.ERR_CODE_JSON_ERR, e.toString());
		}
	}
}
