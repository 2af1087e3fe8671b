/*
 * Starts a Renren login by storing the caller's listener in the static mListener and opening
 * WebViewLoginActivity for the RENREN provider, where the result is delivered. The manager is a
 * lazily created singleton. destroy clears both the listener and the instance, so the next
 * getInstance builds a fresh one.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;

import com.evrovan.passportsdk.activity.WebViewLoginActivity;
import com.evrovan.passportsdk.util.Logger;

/**
 * Renren login runs in WebViewLoginActivity; the result is delivered through the static mListener.
 */
public class RenLoginManager extends BaseLoginManager {

	public static IResponseUIListener mListener;

	private static RenLoginManager instance;

	private RenLoginManager(Context context, String extraInfo, String clientId, String clientSecret) {
		super(clientId, clientSecret, context);
	}

	public static synchronized ILoginManager getInstance(Context context, String extraInfo, String clientId,
			String clientSecret) {
		if (instance == null) {
			instance = new RenLoginManager(context, extraInfo, clientId, clientSecret);
		}
		return instance;
	}

	@Override
	public void destroy() {
		Logger.i("RenLoginManager", "[destroy] [call] mListener=" + mListener + ", mInstance=" + instance);
		mListener = null;
		instance = null;
	}

	@Override
	public void login(Activity activity, String type, IResponseUIListener listener, boolean thirdPartyLogin) {
		Logger.i("RenLoginManager", "##login## [login] [call] activity=" + activity.getLocalClassName());
		// This is set before the page opens so the listener is in place when the page reports. A
		// second login replaces the first listener.
		mListener = listener;
		WebViewLoginActivity.startActivity(activity, clientId, LoginManagerFactory.ProviderType.RENREN, thirdPartyLogin, null);
	}
}
