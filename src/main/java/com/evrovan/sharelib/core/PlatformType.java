/*
 * Non-instantiable holder for the platform name strings, which also serve as keys for ShareSDK's
 * registries and for settings lookup, plus a helper that folds each variant name into its parent
 * app's name.
 */
package com.evrovan.sharelib.core;

import android.text.TextUtils;

public class PlatformType {
	/**
	 * Changing any of these values changes registry and settings keys, so the factory's map must
	 * change with it.
	 */
	public static final String PLATFORM_WEIXIN = "微信";
	public static final String PLATFORM_WEIXIN_FRIEND = "朋友圈";
	public static final String PLATFORM_QQ = "QQ";
	public static final String PLATFORM_QZONE = "QQ空间";
	public static final String PLATFORM_SINAWEIBO = "新浪微博";
	public static final String PLATFORM_PHONE = "手机号";

	private PlatformType() {

	}

	/**
	 * QQ zone gives QQ, the WeChat friend name gives the WeChat name, and null, empty or unknown
	 * input gives an empty string.
	 */
	public static String getPlatformAppName(String type) {
		String appName = "";
		if (TextUtils.isEmpty(type)) {
			return appName;
		}
		if (type.equals(PlatformType.PLATFORM_WEIXIN)
			|| type.equals(PlatformType.PLATFORM_WEIXIN_FRIEND)) {
			appName = PlatformType.PLATFORM_WEIXIN;
		} else if (type.equals(PlatformType.PLATFORM_QQ)
			|| type.equals(PlatformType.PLATFORM_QZONE)) {
			appName = PlatformType.PLATFORM_QQ;
		} else if (type.equals(PlatformType.PLATFORM_SINAWEIBO)) {
			appName = PlatformType.PLATFORM_SINAWEIBO;
		} else if (type.equals(PlatformType.PLATFORM_PHONE)) {
			appName = PlatformType.PLATFORM_PHONE;
		}
		return appName;
	}

}
