/*
 * Runs a QQ or Qzone share through the Tencent SDK and hands the outcome to QQShareManager.
 * startShareAssistActivity packs the share type, app id, optional authorities and share bundle
 * into the Intent. onCreate checks them, creates the Tencent instance and starts the share, and
 * ShareListener turns the SDK callbacks into a result code. setShareResult wraps that code and any
 * error bundle, passes them to the QQShareManager for the app id, then finishes. Only the app id
 * survives recreation, and onActivityResult makes a fresh listener when needed so results after a
 * restart still reach setShareResult.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.passportsdk.share.manager.QQShareManager;
import com.evrovan.passportsdk.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareAssistActivity extends PassportActivity {
	private String appId;
	private String authorities;
	private Tencent tencent;
	private ShareListener shareListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i("QQShareAssistActivity", "[onCreate] this:" + this + ",savedInstanceState=" + savedInstanceState);
		// Read before the saved-state check but used only on first launch; a missing bundle ends
		// with result 5 before appId is read, so the manager is not notified.
		Bundle extraData = getIntent().getBundleExtra("qq.share.extra.data");
		if (savedInstanceState == null) { // 首次启动
			if (null == extraData) {
				Logger.i("QQShareAssistActivity", "[onCreate] [share bundle is null]," + "this=" + this);
				setShareResult(5, null);
				return;
			} else {
				appId = getIntent().getStringExtra("qq_share_id");
				authorities = getIntent().getStringExtra("authorities");
			}
			if (TextUtils.isEmpty(appId)) {
				Logger.e("QQShareAssistActivity", "[onCreate] [qq app id is null]"
						+ " from=" + getIntent().getStringExtra("start_from"));
				setShareResult(5, null);
				return;
			}
			try {
				// With no authorities given, the two-argument createInstance is used.
				if (TextUtils.isEmpty(authorities)) {
					tencent = Tencent.createInstance(appId, this);
				} else {
					tencent = Tencent.createInstance(appId, this, authorities);
				}
				shareListener = new ShareListener();
				Logger.i("QQShareAssistActivity", "[onCreate] appId=" + appId + ",shareListener=" + shareListener);
				// Types other than 1 and 2, including the default -1, start no share and set no
				// result.
				int type = getIntent().getIntExtra("share.type", -1);
				switch (type) {
					case 1: // QQ friends
						tencent.shareToQQ(this, extraData, shareListener);
						break;

					case 2: // Qzone
						tencent.shareToQzone(this, extraData, shareListener);
						break;
				}
			} catch (Exception e) {
				Logger.e("QQShareAssistActivity", "[onCreate] [start qq share fail] exception:" + e.toString(), true);
				Bundle sendBundle = new Bundle();
				sendBundle.putInt("error_code", -4002);
				sendBundle.putString("error_msg", e.getMessage());
				setShareResult(5, sendBundle);
			}
		} else {
			Logger.i("QQShareAssistActivity", "[onCreate] [QQShareAssistActivity is restart]," + "this=" + this);
			appId = savedInstanceState.getString("qq_share_id");
		}
	}

	public static void startShareAssistActivity(Activity activity, Intent intent, int type, String appId, String authorities, Bundle extraData) {
		intent.putExtra("share.type", type);
		intent.putExtra("qq_share_id", appId);
		intent.putExtra("qq.share.extra.data", extraData);
		intent.putExtra("authorities", authorities);
		// CLEAR_TOP removes activities above an existing instance in the task, and NEW_TASK lets
		// the start run from a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only appId is kept; tencent is not restored, and shareListener is rebuilt in
		// onActivityResult.
		outState.putString("qq_share_id", appId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("QQShareAssistActivity", "[onActivityResult] shareListener:" + shareListener + "this=" + this);
		// After recreation shareListener is null, so a new one is made; it reports through this
		// instance, which uses the restored appId.
		if (shareListener == null) {
			shareListener = new ShareListener();
		}
		Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
	}

	// result: 3 = cancel, 4 = success, 5 = failure
	private void setShareResult(int type, Bundle sendBundle) {
		Logger.i("QQShareAssistActivity", "[setShareResult] result:" + type + "this=" + this);
		Bundle resultBundle = new Bundle();
		// error_data is added only when a bundle is given, as from onError or the creation
		// failure.
		resultBundle.putInt("share.result", type);
		if (sendBundle != null) {
			resultBundle.putBundle("error_data", sendBundle);
		}
		// With an empty appId the manager is skipped, but the activity still finishes on every
		// call.
		if (!TextUtils.isEmpty(appId)) {
			((QQShareManager) QQShareManager.getInstance(this, appId)).handleShareResult(Activity.RESULT_OK, resultBundle);
		} else {
			Logger.i("QQShareAssistActivity", "[setShareResult] appId is null");
		}
		Logger.i("QQShareAssistActivity", "[setShareResult] finish this=" + this);
		finish();
	}

	public class ShareListener implements IUiListener {

		@Override
		public void onComplete(Object o) {
			setShareResult(4, null);
		}

		@Override
		public void onError(UiError error) {
			// The SDK's UiError code and message are copied under the same keys that the -4002
			// creation failure uses.
			Bundle sendBundle = new Bundle();
			sendBundle.putInt("error_code", error.errorCode);
			sendBundle.putString("error_msg", error.errorMessage);
			setShareResult(5, sendBundle);
		}

		@Override
		public void onCancel() {
			setShareResult(3, null);
		}

		@Override
		public void onWarning(int i) {

		}
	}
}
