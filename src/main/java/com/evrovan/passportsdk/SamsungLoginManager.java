/*
 * Starts a Samsung account login by keeping the caller's listener in the static ISamsungListener
 * and launching SamsungAssistActivity, which reads that field to report the outcome. The instance
 * is a lazily created singleton holding the Samsung app id, and destroy nulls both statics.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrovan.passportsdk.util.Logger;

/**
 * Samsung account login, hosted by SamsungAssistActivity. The result goes to the static
 * ISamsungListener, which the assist page reads.
 */
public class SamsungLoginManager extends BaseLoginManager {

	public static IResponseUIListener ISamsungListener;

	private static SamsungLoginManager instance;

	private final String samsungAppId;

	private SamsungLoginManager(Context context, String clientId, String clientSecret, String samsungAppId) {
		super(clientId, clientSecret, context);
		this.samsungAppId = samsungAppId;
	}

	public static synchronized ILoginManager getInstance(Context context, String clientId, String clientSecret,
			String samsungAppId) {
		if (instance == null) {
			// samsungAppId is fixed by the first call. Later calls with another id still get the
			// first instance until destroy.
			instance = new SamsungLoginManager(context, clientId, clientSecret, samsungAppId);
		}
		return instance;
	}

	@Override
	public void login(Activity activity, String userid, IResponseUIListener listener, boolean getThirdPartToken,
			boolean incognito) {
		Logger.i("SamsungLoginManager", "##login## [login] [call] activity=" + activity.getLocalClassName());
		ISamsungListener = listener;
		Intent intent = new Intent();
		intent.setClassName(activity, "com.evrovan.passportsdk.activity.SamsungAssistActivity");
		// The page receives the Samsung app id under the clientId key, not the passport clientId
		// held by the base class.
		intent.putExtra("clientId", samsungAppId);
		intent.putExtra("requestType", 0);
		activity.startActivity(intent);
	}

	@Override
	public void destroy() {
		ISamsungListener = null;
		instance = null;
	}
}
