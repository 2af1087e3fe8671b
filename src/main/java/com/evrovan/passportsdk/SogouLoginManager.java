package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;

import org.json.JSONObject;

/**
 * Passport account login (account and password, in LoginActivity). The page reports back
 * through doListenerOnSucc / doListenerOnFail.
 */
public class SogouLoginManager extends BaseLoginManager {

	private static SogouLoginManager instance;

	private IResponseUIListener listener;

	private SogouLoginManager(Context context, String clientId, String clientSecret) {
		super(clientId, clientSecret, context);
	}

	public static synchronized SogouLoginManager getInstance(Context context, String clientId, String clientSecret) {
		if (instance == null) {
			instance = new SogouLoginManager(context, clientId, clientSecret);
		}
		return instance;
	}

	@Override
	public void login(Activity activity, String userid, IResponseUIListener listener, boolean getThirdPartToken,
			boolean incognito) {
		Logger.i("SogouLoginManager", "##login## [login] [call] activity=" + activity.getLocalClassName());
		this.listener = listener;
		this.noLocalSave = incognito;
		Intent intent = new Intent();
		intent.setClassName(activity, "com.evrovan.passportsdk.activity.LoginActivity");
		intent.putExtra("clientId", clientId);
		intent.putExtra("clientSecret", clientSecret);
		activity.startActivity(intent);
	}

	/**
	 * A login on the page succeeded: the user is kept (unless incognito) and the listener told.
	 */
	public void doListenerOnSucc(LoginManagerFactory.ProviderType type, JSONObject result) {
		if (!noLocalSave && result != null) {
			UserInfoManager.getInstance(appContext).writeUserInfo(result, false);
			String sgid = result.optString("sgid");
			if (!TextUtils.isEmpty(sgid)) {
				PreferenceUtil.setSgid(appContext, sgid);
			}
			PreferenceUtil.setUserinfo(appContext, result.toString(), type == null ? null : type.toString());
		}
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

	@Override
	public void destroy() {
		listener = null;
		instance = null;
	}
}
