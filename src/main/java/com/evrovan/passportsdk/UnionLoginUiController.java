package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.activity.AccountLoginV2Activity;
import com.evrovan.passportsdk.activity.LoginV2Activity;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONObject;

/**
 * The phone login page (LoginV2Activity: carrier one-tap or SMS code): opens it and hands its
 * outcome to the listener.
 */
public class UnionLoginUiController {

	/**
	 * Set once the check-code page has been preloaded in this process.
	 */
	public static boolean isPreLoadCheckCodePage = false;

	private static UnionLoginUiController instance;

	private final Context context;
	private final String clientId;
	private final String clientSecret;
	private IResponseUIListener mListener;

	/**
	 * The provider of a third-party login started from the page, for the stats.
	 */
	public int thirdLoginType = -1;

	private UnionLoginUiController(Context context, String clientId, String clientSecret) {
		this.context = context.getApplicationContext();
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	public static synchronized UnionLoginUiController getInstance(Context context, String clientId, String clientSecret) {
		if (instance == null) {
			instance = new UnionLoginUiController(context, clientId, clientSecret);
		}
		return instance;
	}

	/**
	 * The controller made last, or null.
	 */
	public static UnionLoginUiController get() {
		return instance;
	}

	public IResponseUIListener getmListener() {
		return mListener;
	}

	/**
	 * Opens the phone login page; the outcome goes to the listener.
	 */
	public void login(Activity activity, IResponseUIListener listener) {
		this.mListener = listener;
		Intent intent = new Intent();
		intent.setClassName(activity, "com.evrovan.passportsdk.activity.LoginV2Activity");
		intent.putExtra("clientId", clientId);
		intent.putExtra("clientSecret", clientSecret);
		activity.startActivity(intent);
	}

	/**
	 * Starts a provider's login from the page (one-tap phone or a third-party button); the outcome
	 * goes to listener. getThirdUser asks the provider for its user profile too.
	 */
	public void toThirdLogin(Activity activity, LoginManagerFactory.ProviderType type, IResponseUIListener listener,
							 boolean getThirdUser) {
		thirdLoginType = type.value();
		// The passport account's button opens the password page, whose result (11266) the page reads.
		if (type == LoginManagerFactory.ProviderType.SOGOU) {
			AccountLoginV2Activity.startLogin(activity, clientId, clientSecret);
			return;
		}
		UserEntity user = LoginManagerFactory.userEntity;
		if (user == null) {
			user = new UserEntity();
			user.setClientId(clientId);
			user.setClientSecret(clientSecret);
		}
		ILoginManager manager = LoginManagerFactory.getInstance(context).createLoginManager(context, user, type);
		manager.login(activity, null, listener, getThirdUser);
	}

	/**
	 * A login on the page succeeded with this provider: the user is kept and the listener told.
	 */
	public void doListenerOnSucc(LoginManagerFactory.ProviderType type, JSONObject result) {
		if (result != null) {
			UserInfoManager.getInstance(context).writeUserInfo(result, false);
			String sgid = result.optString("sgid");
			if (!TextUtils.isEmpty(sgid)) {
				PreferenceUtil.setSgid(context, sgid);
			}
			PreferenceUtil.setUserinfo(context, result.toString(), type == null ? null : type.toString());
		}
		doListenerOnSucc(result);
	}

	/**
	 * Hands a result (already kept by its login manager) to the listener; the login page closes.
	 */
	public void doListenerOnSucc(JSONObject result) {
		IResponseUIListener l = mListener;
		mListener = null;
		LoginV2Activity.finishInstance();
		if (l != null) {
			l.onSuccess(result);
		}
	}

	/**
	 * Hands a failure (the page's cancel, or a result it could not read) to the listener; the login
	 * page closes.
	 */
	public void doListenerOnFail(int code, String msg) {
		IResponseUIListener l = mListener;
		mListener = null;
		LoginV2Activity.finishInstance();
		if (l != null) {
			l.onFail(code, msg);
		}
	}
}
