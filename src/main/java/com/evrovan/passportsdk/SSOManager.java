package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.MobileUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Single sign-on with a user another app of the same account system has logged in (shown by
 * SSOActivity): trades that user's sgid for one of this app.
 */
public class SSOManager {

	private static SSOManager instance;

	private final Context context;
	private final String clientId;
	private final String clientSecret;
	private IResponseUIListener listener;

	private SSOManager(Context context, String clientId, String clientSecret) {
		this.context = context.getApplicationContext();
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	public static synchronized SSOManager getInstance(Context context, String clientId, String clientSecret) {
		if (instance == null) {
			instance = new SSOManager(context, clientId, clientSecret);
		}
		return instance;
	}

	/**
	 * Opens SSOActivity with the other app's user; the outcome goes to the listener.
	 */
	public void login(Activity activity, String userJson, IResponseUIListener listener) {
		this.listener = listener;
		Intent intent = new Intent();
		intent.setClassName(activity, "com.evrovan.passportsdk.activity.SSOActivity");
		intent.putExtra("clientId", clientId);
		intent.putExtra("clientSecret", clientSecret);
		intent.putExtra("userJson", userJson);
		activity.startActivity(intent);
	}

	public void doListenerOnSucc(JSONObject result) {
		IResponseUIListener l = listener;
		listener = null;
		if (l != null) {
			l.onSuccess(result);
		}
	}

	public void doListenerOnFail(int code, String msg) {
		IResponseUIListener l = listener;
		listener = null;
		if (l != null) {
			l.onFail(code, msg);
		}
	}

	/**
	 * Asks the server for a one-time SSO token of this client.
	 */
	public void obtainToken(IResponseUIListener responseListener) {
		Map<String, String> params = signedParams();
		send(PassportInternalConstant.PASSPORT_URL_SSO_TOKEN, params, responseListener);
	}

	/**
	 * Trades the other app's sgid (with the old sgid of this app and the key of the voucher) for
	 * a new sgid of this app.
	 */
	public void obtainNewSgid(String sgid, String oldSgid, String secretKey, IResponseUIListener responseListener) {
		Map<String, String> params = signedParams();
		params.put("sgid", sgid);
		params.put("oldsgid", oldSgid == null ? "" : oldSgid);
		params.put("key", secretKey == null ? "" : secretKey);
		send(PassportInternalConstant.PASSPORT_URL_SSO_SGID, params, responseListener);
	}

	private Map<String, String> signedParams() {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("client_id", clientId);
		params.put("instance_id", MobileUtil.getInstanceId(context));
		params.put("ct", String.valueOf(System.currentTimeMillis()));
		params.put("code", CommonUtil.getParamsMD5(params, clientSecret));
		return params;
	}

	private void send(String url, Map<String, String> params, IResponseUIListener responseListener) {
		PassportHttpRequest request = new PassportHttpRequest(context, url, PassportHttpRequest.METHOD_POST, 0,
				Configs.isEncrypt(), responseListener);
		request.setParams(params);
		request.execute();
	}
}
