package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.activity.LoginActivity;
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
	 * Logs in with the account and password typed on the login page. Success ends the page; a
	 * failure shows its message there, and a request for a picture code opens the check-code
	 * dialog, which logs in again with the code.
	 */
	public void toLogin(final String account, final String password) {
		PassportLoginManager.getInstance(appContext, clientId, clientSecret).login(account, password, null, null,
				new IResponseUIListener() {
					@Override
					public void onSuccess(JSONObject result) {
						LoginActivity page = LoginActivity.getInstance();
						if (page != null) {
							page.hideLoading();
						}
						doListenerOnSucc(LoginManagerFactory.ProviderType.SOGOU, result);
						LoginActivity.finishInstance();
					}

					@Override
					public void onFail(int errCode, String errMsg) {
						LoginActivity page = LoginActivity.getInstance();
						if (page == null) {
							return;
						}
						page.hideLoading();
						if (errCode == PassportConstant.ERR_CODE_LOGIN_CHECKCODE) {
							page.loadCheckCodeDialog(null, this);
						} else {
							page.setToastTv(errMsg);
						}
					}
				});
	}

	/**
	 * The forgot-password entry of the login page.
	 */
	public void toFindPassword(Activity activity) {
		FindPasswordManager.getInstance(clientId, clientSecret).findPswOnUI(activity, null);
	}

	/**
	 * The register entry of the login page; the page's result (request 5000) comes back to
	 * LoginActivity.onActivityResult.
	 */
	public void toRegist() {
		LoginActivity page = LoginActivity.getInstance();
		if (page == null) {
			return;
		}
		RegistManager.getInstance(appContext, clientId, clientSecret).registOnUI(RegistManager.AccountType.PHONE,
				page, null);
	}

	/**
	 * Logs in with a third party (QQ, Weibo, WeChat) from the login page; success is reported as
	 * a login of that provider and ends the page.
	 */
	public void toThirdLogin(final LoginManagerFactory.ProviderType type) {
		LoginActivity page = LoginActivity.getInstance();
		if (page == null) {
			return;
		}
		ILoginManager manager = LoginManagerFactory.getInstance(appContext).createLoginManager(page,
				LoginManagerFactory.userEntity, type);
		if (manager == null) {
			return;
		}
		manager.login(page, null, new IResponseUIListener() {
			@Override
			public void onSuccess(JSONObject result) {
				doListenerOnSucc(type, result);
				LoginActivity.finishInstance();
			}

			@Override
			public void onFail(int errCode, String errMsg) {
				LoginActivity page = LoginActivity.getInstance();
				if (page != null && errCode != PassportConstant.ERR_CODE_LOGIN_CANCEL) {
					page.setToastTv(errMsg);
				}
			}
		}, true);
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
