/*
 * Login-only platform for phone-number sign-in: it reports the client as always valid, supports
 * login but not sharing, and leaves doShare empty.
 */
package com.evrovan.sharelib.core;

import android.app.Activity;
import android.content.Context;

/**
 * 手机号登陆平台配置
 */
public class PhonePlatformPassport extends Platform {

	public PhonePlatformPassport(Context context) {
		super(context);
	}

	@Override
	public boolean isClientValid(Activity activity) {
		return true;
	}

	@Override
	public boolean needCheckClientValid() {
		return true;	
	}

	@Override
	protected void doShare(Activity activity, ShareParams params) {
		//手机号不实现该方法
	}

	@Override
	public String getName() {
		return PlatformType.PLATFORM_PHONE;
	}
	
	@Override
	public boolean supportShare() {
		// Returning false keeps this platform out of ShareSDK's share map and its sorted share
		// list.
		return false;
	}

	@Override
	public boolean supportLogin() {
		return true;
	}
	

}
