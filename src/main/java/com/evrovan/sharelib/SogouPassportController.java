/*
 * Wraps the SogouPlus calls, swallowing any Throwable, including errors such as a missing class,
 * and ignoring null contexts so callers never fail through them.
 */
package com.evrovan.sharelib;

import android.content.Context;

import com.evrovan.plus.SogouPlus;
import com.evrovan.sharelib.utils.ShareConstants;

/**
 * 对sogouPassport统计库的一个封装
 *
 */

public class SogouPassportController {

	public static void initAppId() {
		try {
			SogouPlus.setAppId(ShareConstants.clientId);
		} catch (Throwable e) {
		}
	}

	public static void onResume(Context context) {
		if (null == context) {
			return;
		}

		try {
			SogouPlus.onResume(context);
		} catch (Throwable e) {
		}
	}

	public static void onPause(Context context) {
		if (null == context) {
			return;
		}

		try {
			SogouPlus.onPause(context);
		} catch (Throwable e) {
		}
	}

}
