/*
 * Base for QQ-provider platforms: after the login manager is set up, it builds a QQ share manager
 * from the platform's app key and checks client presence through the QQ login manager.
 */
package com.evrovan.sharelib.core;

import android.app.Activity;
import android.content.Context;

import com.evrovan.passportsdk.QQLoginManager;
import com.evrovan.passportsdk.share.ShareManagerFactory;
import com.evrovan.passportsdk.share.entity.AppidObject;
import com.evrovan.passportsdk.share.manager.IShareManager;

/**
 * QQ平台登录+分享
 */
public abstract class AbsQQPlatform extends PassportPlatform {
	protected IShareManager iShareManager = null;
	
	public AbsQQPlatform(Context context) {
		super(context);
		
		initQQShareManager(context);
	}
	
	public void initQQShareManager(Context context) {
		try {
			AppidObject appidObject = new AppidObject();
			// getSettings needs an entry in ShareSDK.sPlatformSettings; a missing one throws here,
			// is caught below, and leaves iShareManager null.
			appidObject.appid = getSettings().getAppKey();
			iShareManager = ShareManagerFactory.getInstance(context)
					.createShareManager(appidObject,
							ShareManagerFactory.ProviderType.QQ);
		} catch (ExceptionInInitializerError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isClientValid(Activity activity) {
		// Returns false when the login manager is absent or comes from a different provider,
		// rather than failing on the cast.
		if (null == iLoginManager || !(iLoginManager instanceof QQLoginManager)) {
			return false;
		}
		
		return ((QQLoginManager)iLoginManager).isInstalled(activity);
	}
}
