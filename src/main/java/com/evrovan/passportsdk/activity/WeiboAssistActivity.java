/*
 * Hosts the Weibo SDK authorization flow for login. A caller starts it for a result with request
 * code 60010. onCreate registers an IWBAPI with WeiboLoginManager.authInfo and calls authorize
 * with the manager's static auth listener, and onActivityResult passes the SDK's reply back
 * through authorizeCallback. Outside code hands back a token with returnUserResult, which stores
 * it under extraData as the activity result and finishes the current instance; the caller reads it
 * with handleUserResult. When rebuilt from saved state, the activity restores the manager from the
 * bundle written in onSaveInstanceState and re-attaches the listener to a new IWBAPI instead of
 * authorizing again.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.a;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.WeiboLoginManager;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.lang.reflect.Field;

/**
 * 微博登录的辅助Activity，承载授权流程与授权回调。
 */
public class WeiboAssistActivity extends PassportActivity {

	private static final String TAG = "WeiboAssistActivity";

	/**
	 * Set in onCreate and cleared by finishInstance. onDestroy clears it only while it still
	 * points at the activity being destroyed, so an older instance going away does not clear a
	 * newer one.
	 */
	private static WeiboAssistActivity currentInstance;

	private IWBAPI wbApi;
	
	/**
	 * Must run before authorize or authorizeCallback. onActivityResult checks wbApi for null
	 * because it stays unset when onCreate finishes early.
	 */
	private void initWeiboApi(Activity activity) {
        wbApi = WBAPIFactory.createWBAPI(activity);
        wbApi.registerApp(activity, WeiboLoginManager.authInfo);
    }

	/**
	 * A no-op when no instance is current, so repeated calls do nothing.
	 */
	public static void finishInstance() {
		WeiboAssistActivity activity = currentInstance;
		if (activity != null) {
			activity.finish();
			currentInstance = null;
		}
	}

	/**
	 * 从onActivityResult返回的数据中取出extraData
	 *
	 * @return extraData 失败时返回null
	 */
	public static String handleUserResult(int requestCode, Intent data) {
		if (data != null && data.getExtras() != null) {
			return data.getExtras().getString("extraData");
		} else {
			return null;
		}
	}

	/**
	 * 设置WeiboAssistActivity的返回结果并结束当前实例
	 */
	public static void returnUserResult(int resultCode, String accessToken) {
		// With no current instance the token is dropped and no result is set.
		WeiboAssistActivity current = currentInstance;
		if (current != null) {
			final Intent data = new Intent();
			data.putExtra("extraData", accessToken);
			current.setResult(resultCode, data);
			finishInstance();
		}
	}

	public static void startActivity(Activity activity) {
		activity.startActivityForResult(new Intent(activity, WeiboAssistActivity.class), 60010);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i(TAG, "[onActivityResult] requestCode=" + requestCode + ",resultCode=" + resultCode+",mWBAPI="+wbApi);
		// SSO 授权回调
		if (wbApi != null) {
		    wbApi.authorizeCallback(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiboAssistActivity.currentInstance = this;

		// A null bundle means a fresh launch. Both static listeners on WeiboLoginManager must
		// already be set; otherwise the activity finishes without setting a result.
		if (savedInstanceState == null) {
			if (WeiboLoginManager.mListener == null
					|| WeiboLoginManager.mAuthListener == null) {
				finishInstance();
			} else {
				Logger.i(TAG, "[onCreate] [start weibo login]");
				initWeiboApi(this);
		        wbApi.authorize(this, WeiboLoginManager.mAuthListener);
			}

		} else {
			Logger.i(TAG, "[onCreate] [app crashed and reCreated]");
			// Rebuilds the login manager from the bundle saved by onSaveInstanceState. On null,
			// the default listener gets ERR_CODE_LOGIN_PARAM with the login-failed text, and
			// onCreate returns before any IWBAPI is created.
			WeiboLoginManager manager = (WeiboLoginManager) WeiboLoginManager.getInstance(getApplicationContext(), savedInstanceState);
			if (manager == null) {
				Logger.i(TAG, "[onCreate] [get instance from saveInstanceState is null]");
				WeiboLoginManager.getDefaultListener().onFail(PassportConstant.ERR_CODE_LOGIN_PARAM,
						ResourceUtil.getString(this, "passport_error_login_fail", "登录失败"));
				return;
			}
			initWeiboApi(this);
			// Only when isInstalled returns true is the callback re-attached; otherwise the same
			// login failure goes to the default listener.
			if (WeiboLoginManager.mInstance.isInstalled(this)) {
			    Logger.i(TAG, "[reCreated  isInstalled]");
			    // 通过反射取得IWBAPI内部的授权对象，重新设置授权回调
                try {
                	// This reads the private field s, casts it to a and sets its e to the
                	// manager's listener. Any reflection or cast failure lands in the catch and is
                	// reported as a login failure.
                	Field field = wbApi.getClass().getDeclaredField("s");
                	field.setAccessible(true);
                	com.sina.weibo.sdk.auth.a base = (a) field.get(wbApi);
                	base.e = WeiboLoginManager.staticGetWeiboListener();
                   
                } catch (Exception e) {
                	Logger.i(TAG, "[reCreated  reInit fail]");
                  WeiboLoginManager.getDefaultListener().onFail(PassportConstant.ERR_CODE_LOGIN_PARAM,
                        ResourceUtil.getString(this, "passport_error_login_fail", "登录失败"));
                  e.printStackTrace();
              }
            } else {
			    Logger.i(TAG, "[reCreated not install]");
                WeiboLoginManager.getDefaultListener().onFail(PassportConstant.ERR_CODE_LOGIN_PARAM,
                        ResourceUtil.getString(this, "passport_error_login_fail", "登录失败"));
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (WeiboAssistActivity.currentInstance == this) {
			WeiboAssistActivity.currentInstance = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.i(TAG, "[onPause]");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i(TAG, "[onResume]");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.i(TAG, "[onSaveInstanceState]");
		// Lets the restored branch of onCreate rebuild the login manager after the process is
		// recreated.
		WeiboLoginManager.saveInstanceState(outState);
	}
}
