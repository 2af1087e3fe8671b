package com.evrovan.passportsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.util.Logger;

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

	@Override
	public void destroy() {
		bindListener = null;
		instance = null;
	}
}
