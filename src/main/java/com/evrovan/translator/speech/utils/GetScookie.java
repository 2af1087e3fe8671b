/*
 * Builds a query-style string "im=…&pt=…&pn=…&sv=…" from the subscriber id, device model, app
 * version name and SDK level. getScookie stores its Context and TelephonyManager in static fields
 * that getVersionName and getIMSI read. It must therefore run before either of those is called on
 * its own.
 */
package com.evrovan.translator.speech.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 收集需要放到scookie中的数据
 */
public class GetScookie {
	private static Context context = null;
	private static TelephonyManager telephonyManager = null;

	/**
	 * 生成scookie业务数据
	 * 
	 * @param c
	 *            context
	 * @param tm
	 *            电话管理的指针
	 * @return 一串scookie业务数据
	 */
	public static String getScookie(Context c, TelephonyManager tm) {
		context = c;
		telephonyManager = tm;
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("im=" + getIMSI());
		strBuilder.append("&pt=" + getPhoneType());
		// A failed version lookup yields null, which string concatenation turns into the text
		// "null".
		strBuilder.append("&pn=" + getVersionName());
		strBuilder.append("&sv=" + getSdkVersion());
		return strBuilder.toString();
	}

	/**
	 * 获取应用的版本
	 * 
	 * @return 应用的版本
	 */
	public static String getVersionName() {
		String versionName = null;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LOGD(e.toString());
		}
		return versionName;
	}

	/**
	 * 获取系统的sdk数值
	 * 
	 * @return 系统的sdk数值
	 */
	public static int getSdkVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK holds the level as a string; a non-numeric value gives 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			version = 0;
		}

		return version;
	}

	/**
	 * 获取手机型号
	 * 
	 * @return 手机型号
	 */
	public static String getPhoneType() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取国际移动用户识别码
	 * 
	 * @return 国际移动用户识别码
	 */
	public static String getIMSI() {
		String inmu = null;
		// From Android M on, the telephony manager is never queried, so the fixed fallback is
		// always used there.
		if(android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
			if (telephonyManager != null) {
				inmu = telephonyManager.getSubscriberId();
			}
		}
		if (inmu == null) {
			inmu = "310260000000000";
		}
		return inmu;
	}

	private static Class<?> reflectClass = null;

	private static Method reflectMethod = null;

	/**
	 * Empty body: every message passed here is discarded.
	 */
	public static void LOGD(String content) {
	}
}
