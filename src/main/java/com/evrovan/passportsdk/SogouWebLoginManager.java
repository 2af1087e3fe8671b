/*
 * Runs a passport login inside a web page and turns the page's numeric answer into one listener
 * callback. login keeps the listener and the incognito flag, then starts SgWebViewLoginActivity
 * with the client credentials and the third-party flag. The page later calls result, which takes
 * the pending listener and either reports a failure or parses the user JSON. Unless incognito, it
 * stores that user before onSuccess. The singleton keeps the context and credentials of its first
 * getInstance call until destroy clears it.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passport login in the web page of SgWebViewLoginActivity. The page reports back through
 * result: 1 with the user JSON, 2 when the user cancels, 3 on an error.
 */
public class SogouWebLoginManager extends BaseLoginManager {

	private static final String TAG = "SogouWebLoginManager";

	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_CANCEL = 2;
	public static final int RESULT_ERROR = 3;

	/**
	 * Later getInstance calls return this object whatever arguments they pass.
	 */
	private static SogouWebLoginManager instance;

	/**
	 * Set by login and consumed by the first result call; a second login before the page answers
	 * replaces it.
	 */
	private IResponseUIListener listener;

	private SogouWebLoginManager(Context context, String clientId, String clientSecret) {
		super(clientId, clientSecret, context);
	}

	public static synchronized SogouWebLoginManager getInstance(Context context, String clientId, String clientSecret) {
		if (instance == null) {
			instance = new SogouWebLoginManager(context, clientId, clientSecret);
		}
		return instance;
	}

	@Override
	public void login(Activity activity, String userid, IResponseUIListener listener, boolean getThirdPartToken,
			boolean incognito) {
		this.listener = listener;
		this.noLocalSave = incognito;
		Intent intent = new Intent();
		intent.setClassName(activity, "com.evrovan.passportsdk.activity.SgWebViewLoginActivity");
		intent.putExtra("clientId", clientId);
		intent.putExtra("clientSecret", clientSecret);
		intent.putExtra("showThird", getThirdPartToken);
		activity.startActivity(intent);
	}

	/**
	 * The page's answer; on success the user is kept as the passport session.
	 */
	public void result(int code, String message) {
		Logger.d(TAG, "[result] code=" + code);
		// Taking and clearing the listener first means each login gets at most one answer; a
		// repeated or late result with nothing pending returns silently.
		IResponseUIListener l = listener;
		listener = null;
		if (l == null) {
			return;
		}
		if (code != RESULT_SUCCESS) {
			// Cancel (2) becomes ERR_CODE_LOGIN_CANCEL; error (3) or any other non-success code
			// becomes ERR_CODE_UNKNOWN_ERR, and message is passed through.
			l.onFail(code == RESULT_CANCEL ? PassportConstant.ERR_CODE_LOGIN_CANCEL : PassportConstant.ERR_CODE_UNKNOWN_ERR,
					message);
			return;
		}
		try {
			JSONObject result = new JSONObject(message);
			if (!noLocalSave) {
				UserInfoManager.getInstance(appContext).writeUserInfo(result, false);
				// An answer without an sgid leaves the stored sgid as it was.
				if (!TextUtils.isEmpty(result.optString("sgid"))) {
					PreferenceUtil.setSgid(appContext, result.optString("sgid"));
				}
				PreferenceUtil.setUserinfo(appContext, message, LoginManagerFactory.ProviderType.SOGOUWEB.toString());
			}
			l.onSuccess(result);
		} catch (JSONException e) {
			// Parsing comes before any write, so a message that is not a JSON object stores
			// nothing.
			l.onFail(PassportConstant.ERR_CODE_JSON_ERR, ResourceUtil.getString(appContext, "passport_error_json", "JSON解析异常"));
		}
	}

	@Override
	public void destroy() {
		listener = null;
		instance = null;
	}
}
