/*
 * Shared base for login providers: it keeps the application context and client credentials, and
 * answers the common queries (last login type, sgid, third-party open id, cached or remote user
 * info, sgid verification, logout) by passing those credentials to PassportInternalUtils and
 * PreferenceUtil. The methods that take a listener and go through PassportInternalUtils first
 * check appContext, and report code -9 to the listener when it is null. Subclasses supply the real
 * login flow and read noLocalSave. getActivity unwraps activityRef and returns null when it was
 * never set or the activity is gone.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.lang.ref.WeakReference;

/**
 * Description: 登录类 缓存了一些常用的数据
 */
public abstract class BaseLoginManager implements ILoginManager {
	
	public Context			appContext;								// 上下文
	public String			clientId;
	public String			clientSecret;
	/**
	 * When true, a subclass hands the server result to the caller without writing it to local
	 * storage; WeiboLoginManager sets it on each login.
	 */
	public boolean			noLocalSave		= false;
	/**
	 * Held weakly so the manager does not keep a finished Activity alive.
	 */
	public WeakReference<Activity> activityRef = null;

	public BaseLoginManager(String clientId, String clientSecret,
			Context applicationContext) {
		this.clientId 	= clientId;
		this.clientSecret = clientSecret;
		// Stores the application context rather than the one passed in, so a caller that passes an
		// Activity does not have it retained; a null argument throws here.
		this.appContext = applicationContext.getApplicationContext();
	}

	@Override
	public String getLastLoginType() {
		String type = PreferenceUtil.getLastLoginType(this.appContext);
		Logger.i("LoginManagerImpl", "[getLastLoginType] [call] type=" + type);
		return type;
	}

	@Override
	public String getSgid() {
		String sgId = PassportInternalUtils.getSgid(appContext);
		Logger.d("LoginManagerImpl", "[getSgid] [call] sgId=" + sgId);
		return sgId;
	}

	@Override
	public String getThirdPartOpenId() {
		String openId = PreferenceUtil.getThirdPartOpenId(this.appContext);
		Logger.d("LoginManagerImpl", "[getThirdPartOpenId] [call] openId="
				+ openId);
		// Turns null or empty into "", so callers never receive null from this method.
		if(TextUtils.isEmpty(openId))openId = "";
		return openId;
	}

	/**
	 * 这个直接从缓存中读取就好
	 */
	@Override
	public void getUserInfo(IResponseUIListener listener) {
		// 从缓存中拿到这个userinfo即可
		if (null == this.appContext) {
			Logger.i("LoginManagerImpl", "[getUserInfo] [call] [fail, because context is null]");
			listener.onFail(-9,
					"context is null");
			return;
		}
		PassportInternalUtils.getUserInfo(this.appContext, listener);
	}

	@Override
	public void login(Activity activity, String userid,
			IResponseUIListener listener, boolean getThirdPartToken) {
		// Delegates with incognito set to false; the five-argument overload is the one
		// WeiboLoginManager overrides.
		this.login(activity, userid, listener, getThirdPartToken, false);
	}

	@Override
	public void login(Activity activity, String userid,
			IResponseUIListener listener, boolean getThirdPartToken,
			boolean incognito) {
	}

	/**
	 * 退出登录
	 */
	@Override
	public void logout() {
		Logger.i("LoginManagerImpl", "##logout## [logout] [call] this="
				+ this);
		// Both trailing arguments are passed as null, so logout reports nothing back to the
		// caller.
		PassportInternalUtils.logout(this.appContext, clientId,
				clientSecret, null, null);
	}

	@Override
	public void requestUserByUserId(String userid, IResponseUIListener listener) {

		if (null == this.appContext) {
			Logger.i("LoginManagerImpl", "[requestUserByUserId] [call] [fail, because context is null]");
			listener.onFail(-9,
					"context is null");
			return;
		}
		// An empty userid means the current user: fall back to the id held in the cached user
		// info.
		if (TextUtils.isEmpty(userid)) {
			String mUserid = UserInfoManager.getInstance(appContext)
					.getUserInfo().getUserid();
			userid = mUserid;
		}
		// Still empty means nobody is logged in, so it reports 10002 with the localized "please
		// log in" text and sends no request.
		if (TextUtils.isEmpty(userid)) {
			if (listener != null) {
				listener.onFail(10002,
						ResourceUtil.getString(appContext,
								"passport_error_no_userid", "请先登录"));
			}
			return;
		}
		PassportInternalUtils.getUserInfoByUserId(this.appContext, clientId,
				clientSecret, userid, listener);
	}

	@Override
	public void requestUserInfo(String[] mfields,
			final IResponseUIListener listener) {
		if (null == appContext) {
			Logger.i("LoginManagerImpl", "[requestUserInfo] [call] [fail, because context is null]");
			listener.onFail(-9,
					"context is null");
			return;
		}
		PassportInternalUtils.requestUserInfo(this.appContext, clientId,
				clientSecret, mfields, listener);
	}

	@Override
	public void requestUserWithSgUnionId(final IResponseUIListener listener) {

		if (null == appContext) {
			Logger.i("LoginManagerImpl", "[requestUserWithSgUnionId] [call] [fail, because context is null]");
			listener.onFail(-9,
					"context is null");
			return;
		}
		// Uses the locally stored sgid instead of taking one from the caller, unlike verifySgid.
		PassportInternalUtils.getUserInfoBySgidNew(this.appContext, clientId,
				clientSecret, this.getSgid(), listener);
	}

	@Override
	public void verifySgid(String sgid, IResponseUIListener listener) {
		if (null == appContext) {
			Logger.i("LoginManagerImpl", "[verifySgid] [call] [fail, because context is null]");
			listener.onFail(-9,
					"context is null");
			return;
		}
		PassportInternalUtils.verifySgid(this.appContext, clientId,
				clientSecret, sgid, listener);
	}
	public Activity getActivity() {
		Activity mActivity = null;
		if (null != activityRef) {
			mActivity = activityRef.get();
		}
		return mActivity;
	}
}
