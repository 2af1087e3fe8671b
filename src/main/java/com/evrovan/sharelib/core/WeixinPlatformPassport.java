/*
 * Weixin share target built on AbsWeixinPlatform. It differs from WeixinFriendPlatformPassport
 * only in its name and in getScene returning 0 instead of 1.
 */
package com.evrovan.sharelib.core;

import android.content.Context;

public class WeixinPlatformPassport extends AbsWeixinPlatform {

	public WeixinPlatformPassport(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return "微信";
	}

	@Override
	protected int getScene() {
		return 0;
	}

	@Override
	public boolean supportShare() {
		return true;
	}
	@Override
	public boolean supportLogin() {
		return true;
	}
}
