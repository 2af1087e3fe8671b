/*
 * Hosts the Tencent SDK's QQ login inside a helper activity, so the SDK's result comes back
 * through this activity's onActivityResult. On first creation it calls mTencent.login with
 * QQLoginManager's static listener, or finishes at once if either one is missing. Results go to
 * Tencent.onActivityResultData, except that null data with a non-OK result is reported as a
 * cancel. QQLoginManager's state is written into the saved-state bundle and rebuilt from it after
 * recreation, while the static helpers let other code set a result and finish the screen, or read
 * the returned "extraData" string.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.QQLoginManager;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQAssistActivity extends PassportActivity {

	private static QQAssistActivity activeInstance;
	
	public static void finishInstance() {
		if (null != activeInstance) {
			activeInstance.finish();
			activeInstance = null;
		}
	}

	/**
	 * The requestCode argument becomes this activity's result code, and handleUserResult reads the
	 * same "extraData" key from the returned Intent.
	 */
	public static void returnUserResult(int requestCode, String result) {
		if (null != activeInstance) {
			Intent i = new Intent();
			i.putExtra("extraData", result);
			activeInstance.setResult(requestCode, i);
			finishInstance();
		}
	}

	public static String handleUserResult(int requestCode, Intent data) {
		if (data == null || data.getExtras() == null) {
			return null;
		}
		String result = data.getExtras().getString("extraData");
		return result;
	}

	public static void startActivity(Activity cxt) {
		Intent i = new Intent(cxt, QQAssistActivity.class);
		cxt.startActivityForResult(i, 60000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Logger.i("QQAssistActivity", "[onActivityResult] [invoke QQ activity result data]");
			IUiListener qqListener = QQLoginManager.staticGetQQListener();
			// Null data with a non-OK result counts as the user leaving, so the listener gets
			// onCancel instead of the SDK parsing absent data.
			if (qqListener != null && data == null && resultCode != Activity.RESULT_OK) {
				qqListener.onCancel();
			} else {
				Tencent.onActivityResultData(requestCode, resultCode, data,
						QQLoginManager.staticGetQQListener());
			}
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
			Logger.e("QQAssistActivity", "[onActivityResult] error=" + e.toString(), true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeInstance = this;

		if (savedInstanceState == null) { // 首次启动
			if (QQLoginManager.mTencent != null && QQLoginManager.mQQListener != null) {
				Logger.i("QQAssistActivity", "[onCreate] [invoke qq login]");
				QQLoginManager.mTencent.login(this, "all", QQLoginManager.mQQListener);
			} else {
				finishInstance();
			}
		} else {
			// After recreation the static fields may be gone; getInstance rebuilds the manager
			// from the bundle, and a null return reports ERR_CODE_LOGIN_PARAM through the default
			// listener.
			if (QQLoginManager.mTencent == null) {
				Logger.i("QQAssistActivity", "[onCreate] [mTencent is null]");
				if (null == QQLoginManager.getInstance(getApplicationContext(), savedInstanceState)) {
					Logger.i("QQAssistActivity", "[onCreate] [get instance form saveInstanceState is null]");
					QQLoginManager.getDefaultListener().onFail(
							PassportConstant.ERR_CODE_LOGIN_PARAM,
							ResourceUtil.getString(this, "passport_error_login_fail", "登录失败"));
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Logger.i("QQAssistActivity", "[onSaveInstanceState]");
		QQLoginManager.saveInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (activeInstance == this) {
			activeInstance = null;
		}
		super.onDestroy();
	}
	
}
