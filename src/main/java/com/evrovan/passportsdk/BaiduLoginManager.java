/*
 * Keeps one lazily created manager that starts the BAIDU-provider login by opening
 * WebViewLoginActivity with the client id and the third-party flag. The caller's listener is kept
 * in the public static mListener, where code outside this class can reach it. destroy clears the
 * context, the listener and the singleton, so the next getInstance builds a new manager.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.activity.WebViewLoginActivity;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;

public class BaiduLoginManager extends BaseLoginManager {
	private Context context;

	public static IResponseUIListener mListener;

	private static BaiduLoginManager instance;

	private String clientId2;

	private String clientSecret2;

	private String instanceId;

	private BaiduLoginManager(Context context, String extraInfo,
			String clientId, String clientSecret) {
		super(clientId, clientSecret, context);
		// Only the application context is kept, so the singleton does not hold on to the activity
		// that created it.
		this.context = context.getApplicationContext();
		this.clientId2 = clientId;
		this.clientSecret2 = clientSecret;
		this.instanceId = MobileUtil.getInstanceId(this.context);
		Logger.d(
				"BaiduLoginManager",
				String.format(
						"[BaiduLoginManager] mContext=%s, mClientId=%s, mClientSecret=%s, mInstanceId=%s",
						this.context, clientId2, "***", instanceId));
	}


	/**
	 * Synchronized creation; the arguments of later calls are ignored once an instance exists.
	 */
	public static synchronized ILoginManager getInstance(Context context,
			String extraInfo, String clientId, String clientSecret) {
		if (instance == null) {
			instance = new BaiduLoginManager(context, extraInfo, clientId,clientSecret);
		}
		return instance;

	}

	public static LoginManagerFactory.ProviderType getProviderType() {
		return LoginManagerFactory.ProviderType.BAIDU;
	}

	/**
	 * 清理界面资源及全局变量
	 */
	@Override
	public void destroy() {
		Logger.i("BaiduLoginManager", "[destroy] [call] mContext=" + context
				+ ", mListener=" + mListener + ", mInstance=" + instance);
		context = null;
		mListener = null;
		instance = null;

	}

	@Override
	public void login(final Activity activity, String type, IResponseUIListener listener,boolean thirdPartyLogin) {
		Logger.i("BaiduLoginManager", "##login## [login] [call] activity="+ activity.getLocalClassName());
		mListener = listener;
		// The last argument is passed as null for this provider.
		WebViewLoginActivity.startActivity(activity, clientId2, LoginManagerFactory.ProviderType.BAIDU, thirdPartyLogin, null);
	}

	public void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener) {
	}

}
