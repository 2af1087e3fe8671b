/*
 * Weixin share target built on AbsWeixinPlatform. It differs from WeixinPlatformPassport only in
 * its name and in getScene returning 1 instead of 0.
 */
package com.evrovan.sharelib.core;

import android.content.Context;

public class WeixinFriendPlatformPassport extends AbsWeixinPlatform {

	public WeixinFriendPlatformPassport(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return "朋友圈";
	}

	@Override
	protected int getScene() {
		return 1;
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
