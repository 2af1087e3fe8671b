package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.http.PassportHttpRequest;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The passport session of the phone login (LoginManagerFactory.ProviderType.SOGOUNION): binding a
 * phone number to the account in BindMobileActivity, which answers through doCallBack.
 */
public class UnionLoginManager extends BaseLoginManager {

	private static final String TAG = "UnionLoginManager";

	/**
	 * Third platforms an account can be bound to.
	 */
	public enum SGABindRelationType {
		QQ, WECHAT, SINA
	}

	private static UnionLoginManager instance;

	private IResponseUIListener bindListener;

	private UnionLoginManager(Context context, String clientId, String clientSecret) {
		super(clientId, clientSecret, context);
	}

	public static synchronized UnionLoginManager getInstance(Context context, String clientId, String clientSecret) {
		if (instance == null) {
			instance = new UnionLoginManager(context, clientId, clientSecret);
		}
		return instance;
	}

	/**
	 * Opens the bind-phone page for the account of sgid (the stored one when empty); the outcome
	 * goes to the listener.
	 */
	public void bindMobileOnUi(Context context, String mobile, String sgid, IResponseUIListener listener) {
		bindMobileOnUi(context, mobile, sgid, listener, 0);
	}

	/**
	 * The same, with intentFlags added to the intent that opens the page.
	 */
	public void bindMobileOnUi(Context context, String mobile, String sgid, IResponseUIListener listener,
							   int intentFlags) {
		Logger.i(TAG, "[bindMobileOnUi] [call]");
		bindListener = listener;
		Intent intent = new Intent();
		intent.setClassName(context, "com.evrovan.passportsdk.activity.BindMobileActivity");
		intent.putExtra("clientId", clientId);
		intent.putExtra("clientSecret", clientSecret);
		intent.putExtra("sgid", TextUtils.isEmpty(sgid) ? getSgid() : sgid);
		if (!TextUtils.isEmpty(mobile)) {
			intent.putExtra("mobile", mobile);
		}
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (intentFlags != 0) {
			intent.addFlags(intentFlags);
		}
		context.startActivity(intent);
	}

	/**
	 * The bind page's answer: code 0 with the result JSON, else the error code and message.
	 */
	public void doCallBack(int code, String result) {
		IResponseUIListener l = bindListener;
		bindListener = null;
		if (l == null) {
			return;
		}
		if (code != 0) {
			l.onFail(code, result);
			return;
		}
		try {
			l.onSuccess(TextUtils.isEmpty(result) ? new JSONObject() : new JSONObject(result));
		} catch (JSONException e) {
			l.onFail(PassportConstant.ERR_CODE_JSON_ERR, e.toString());
		}
	}

	/**
	 * Sends the SMS code of the phone login. A picture-code answer (captcha, with its token or
	 * randstr as tokenType 0 or other) goes along when the server asked for one.
	 */
	public void sendSmsLoginSmsCode(Context context, int nationCode, String mobile, String captcha, String token,
									int tokenType, IResponseUIListener listener) {
		PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_SEND_SMSCODE_LOGIN,
				PassportHttpRequest.METHOD_POST, 0, Configs.isEncrypt(), listener);
		addPhoneParams(request, nationCode, mobile, captcha, token, tokenType);
		request.execute();
	}

	/**
	 * Sends the SMS code that binds mobile to the account of sgid.
	 */
	public void sendBindMobileSmsCode(Context context, String sgid, int nationCode, String mobile, String captcha,
									  String token, int tokenType, IResponseUIListener listener) {
		PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_BIND_MOBILE_SMSCODE,
				PassportHttpRequest.METHOD_POST, 0, Configs.isEncrypt(), listener);
		addPhoneParams(request, nationCode, mobile, captcha, token, tokenType);
		request.addParam("sgid", TextUtils.isEmpty(sgid) ? getSgid() : sgid);
		request.execute();
	}

	/**
	 * Logs in with the SMS code sent to mobile; on success the user is kept as a Sogou login.
	 */
	public void loginWithSmsCode(final Context context, int nationCode, String mobile, String smsCode,
								 final IResponseUIListener listener) {
		PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_SMSCODE_LOGIN,
				PassportHttpRequest.METHOD_POST, 0, Configs.isEncrypt(), new IResponseUIListener() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					UserInfoManager.getInstance(context).writeUserInfo(result, false);
					if (result.has("sgid")) {
						PreferenceUtil.setSgid(context, result.getString("sgid"));
					}
					PreferenceUtil.setUserinfo(context, result.toString(), LoginManagerFactory.ProviderType.SOGOU.toString());
				} catch (Exception e) {
					Logger.e(TAG, e);
					if (listener != null) {
						listener.onFail(PassportConstant.ERR_CODE_JSON_ERR, e.getMessage());
					}
					return;
				}
				if (listener != null) {
					listener.onSuccess(result);
				}
			}

			@Override
			public void onFail(int code, String msg) {
				if (listener != null) {
					listener.onFail(code, msg);
				}
			}
		});
		addPhoneParams(request, nationCode, mobile, null, null, 0);
		request.addParam("smsCode", smsCode);
		request.execute();
	}

	/**
	 * Binds mobile to the account of sgid with the SMS code sent to it.
	 */
	public void bindMobile(Context context, String sgid, int nationCode, String mobile, String smsCode,
						   IResponseUIListener listener) {
		PassportHttpRequest request = new PassportHttpRequest(context, PassportInternalConstant.PASSPORT_URL_BIND_MOBILE,
				PassportHttpRequest.METHOD_POST, 0, Configs.isEncrypt(), listener);
		addPhoneParams(request, nationCode, mobile, null, null, 0);
		request.addParam("sgid", TextUtils.isEmpty(sgid) ? getSgid() : sgid);
		request.addParam("smsCode", smsCode);
		request.execute();
	}

	private void addPhoneParams(PassportHttpRequest request, int nationCode, String mobile, String captcha,
								String token, int tokenType) {
		request.addParam("mobile", mobile);
		request.addParam("client_id", clientId);
		if (!TextUtils.isEmpty(captcha)) {
			request.addParam("captcha", captcha);
		}
		if (!TextUtils.isEmpty(token)) {
			request.addParam(tokenType == 0 ? "token" : "randstr", token);
		}
		if (nationCode > 0) {
			request.addParam("nationCode", String.valueOf(nationCode));
		}
	}

	/**
	 * Binds a third platform to the passport account userid: logs in with the platform first, then
	 * hands its answer (token or code) to the passport server. sgid: the account's, the stored one
	 * when empty.
	 */
	public void bindThirdAccount(final Activity activity, final String userid, final String sgid, UserEntity entity,
								 final SGABindRelationType type, final IResponseUIListener listener) {
		LoginManagerFactory.ProviderType providerType = type == SGABindRelationType.QQ ? LoginManagerFactory.ProviderType.QQ
				: type == SGABindRelationType.WECHAT ? LoginManagerFactory.ProviderType.WECHAT
				: LoginManagerFactory.ProviderType.WEIBO;
		final ILoginManager manager = LoginManagerFactory.getInstance(activity).createLoginManager(activity, entity, providerType);
		manager.login(activity, null, new IResponseUIListener() {
			@Override
			public void onSuccess(JSONObject result) {
				PassportHttpRequest request = new PassportHttpRequest(activity, PassportInternalConstant.PASSPORT_URL_BIND_THIRD,
						PassportHttpRequest.METHOD_POST, 0, Configs.isEncrypt(), listener);
				request.addParam("client_id", clientId);
				request.addParam("userid", userid);
				request.addParam("sgid", TextUtils.isEmpty(sgid) ? getSgid() : sgid);
				request.addParam("provider", type.name().toLowerCase());
				request.addParam("third_result", result == null ? "" : result.toString());
				request.execute();
			}

			@Override
			public void onFail(int code, String msg) {
				if (listener != null) {
					listener.onFail(code, msg);
				}
			}
		}, true);
	}

	@Override
	public void destroy() {
		bindListener = null;
		instance = null;
	}
}
