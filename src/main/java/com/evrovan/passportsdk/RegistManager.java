package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration of a new passport account. The register page answers request 5000 with the new
 * user's JSON under "resultData".
 */
public class RegistManager {

	public static final int REQUEST_CODE_REGIST = 5000;

	/**
	 * What a new account is registered with: a phone number or a mail address.
	 */
	public enum AccountType {
		PHONE, EMAIL
	}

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
	 * Opens the register page for request 5000 (the page registers a phone account, whatever the
	 * type). Its result comes back to the activity's
	 * onActivityResult, which hands it to LoginManagerFactory.onActivityResultData; the listener
	 * is the caller's for that answer.
	 */
	public void registOnUI(AccountType type, Activity activity, IResponseUIListener listener) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.evrovan.passportsdk.activity.RegisterV2Activity");
		intent.putExtra("clientId", clientId);
		intent.putExtra("clientSecret", clientSecret);
		activity.startActivityForResult(intent, REQUEST_CODE_REGIST);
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

	/**
	 * Sends the code that proves the phone (PHONE) or mail (EMAIL) account is the user's. A
	 * picture-code answer (checkCode with its token, tokenType 0, or randstr, other) goes along when
	 * the server asked for one.
	 */
	public void sendSmsCode(AccountType type, int country, String account, String checkCode, String checkToken,
							int tokenType, IResponseUIListener listener) {
		String url = type == AccountType.EMAIL ? PassportInternalConstant.PASSPORT_URL_SEND_EMAIL
				: PassportInternalConstant.PASSPORT_URL_SEND_SMSCODE_REGIST;
		PassportHttpRequest request = new PassportHttpRequest(context, url, PassportHttpRequest.METHOD_POST, 0,
				Configs.isEncrypt(), listener);
		addAccountParams(request, type, country, account);
		if (!TextUtils.isEmpty(checkCode)) {
			request.addParam("captcha", checkCode);
		}
		if (!TextUtils.isEmpty(checkToken)) {
			request.addParam(tokenType == 0 ? "token" : "randstr", checkToken);
		}
		request.execute();
	}

	/**
	 * Checks the code the user typed for the account.
	 */
	public void verifySmsCode(AccountType type, int country, String account, String code, IResponseUIListener listener) {
		String url = type == AccountType.EMAIL ? PassportInternalConstant.PASSPORT_URL_MAIL_CODE
				: PassportInternalConstant.PASSPORT_URL_CHECK_SMSCODE_REGIST;
		PassportHttpRequest request = new PassportHttpRequest(context, url, PassportHttpRequest.METHOD_POST, 0,
				Configs.isEncrypt(), listener);
		addAccountParams(request, type, country, account);
		request.addParam(type == AccountType.EMAIL ? "mailCode" : "smsCode", code);
		request.execute();
	}

	/**
	 * Registers the account with its password and checked code; the answer is the new user, stored
	 * as a passport login (user info, sgid) before the listener is told, as the login managers do.
	 */
	public void regist(AccountType type, int country, String account, String password, String code,
					   final IResponseUIListener listener) {
		PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_REGIST,
				PassportHttpRequest.METHOD_POST, 0, Configs.isEncrypt(), new IResponseUIListener() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					UserInfoManager.getInstance(context).writeUserInfo(result, true);
					if (result.has("sgid")) {
						PreferenceUtil.setSgid(context, result.getString("sgid"));
					}
					PreferenceUtil.setUserinfo(context, result.toString(), LoginManagerFactory.ProviderType.SOGOU.toString());
				} catch (JSONException e) {
					listener.onFail(PassportConstant.ERR_CODE_JSON_ERR, e.toString());
					return;
				}
				listener.onSuccess(result);
			}

			@Override
			public void onFail(int errCode, String errMsg) {
				listener.onFail(errCode, errMsg);
			}
		});
		addAccountParams(request, type, country, account);
		request.addParam("password", password);
		request.addParam(type == AccountType.EMAIL ? "mailCode" : "smsCode", code);
		request.execute();
	}

	private void addAccountParams(PassportHttpRequest request, AccountType type, int country, String account) {
		request.addParam("client_id", clientId);
		if (type == AccountType.EMAIL) {
			request.addParam("mail", account);
		} else {
			request.addParam("mobile", account);
			if (country > 0) {
				request.addParam("nationCode", String.valueOf(country));
			}
		}
	}
}
