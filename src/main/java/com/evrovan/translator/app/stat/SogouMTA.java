/*
 * Forwards app lifecycle, page and custom-event calls to the MobclickAgent analytics SDK through
 * static methods. Every SDK call sits in a try block that catches Throwable and only prints the
 * stack trace, so an analytics failure never reaches the caller. init configures the SDK with a
 * caller's context. The event and error methods take their context from
 * SogouApplication.getInstance() rather than from the caller.
 */
package com.evrovan.translator.app.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.utils.Logger;

import java.util.HashMap;

/**
 * Static wrappers around the statistics SDK calls.
 */
public class SogouMTA {
	
	/**
	 * A null context skips configuration silently, and the other methods still call the SDK.
	 */
	public static void init(Context ctx) {
		if(null != ctx) {
			try {
				MobclickAgent.setDebugMode(true);
				// Tells the SDK not to capture uncaught exceptions itself.
				MobclickAgent.setCatchUncaughtExceptions(false);
				MobclickAgent.openActivityDurationTrack(true);
				MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(ctx, "YOUR_APP_KEY", "DebugState"));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void onResume(Context ctx) {
		if(null != ctx) {
			try {
				MobclickAgent.onResume(ctx);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void onPause(Context ctx) {
		if(null != ctx) {
			try {
				MobclickAgent.onPause(ctx);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A null page name is neither logged nor sent.
	 */
	public static void onPageStart(String page) {
		if(null != page) {
			Logger.d("onPageStart : " + page);
			try {
				MobclickAgent.onPageStart(page);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void onPageEnd(String page) {
		if(null != page) {
			Logger.d("onPageEnd : " + page);
			try {
				MobclickAgent.onPageEnd(page);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void trackCustomEvent(String eventID) {
		try {
			MobclickAgent.onEvent(SogouApplication.getInstance(), eventID);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void trackCustomKVEvent(String eventID, HashMap<String, String> kv){
		try {
			MobclickAgent.onEvent(SogouApplication.getInstance(), eventID, kv);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The millisecond cost is cut to whole seconds before it becomes the event value: ts 2500
	 * gives "2" and value 2. If ts / 1000 lies outside the int range, Integer.valueOf throws, the
	 * catch swallows it and no event is sent.
	 */
	public static void trackCustomEvent(String eventID,
			HashMap<String, String> kv, long ts) {
		try {
			String argS = String.valueOf(ts / 1000);
			MobclickAgent.onEventValue(SogouApplication.getInstance(), eventID, kv,
					Integer.valueOf(argS).intValue());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void reportError(Throwable e) {
		try {
			MobclickAgent.reportError(SogouApplication.getInstance(), e);
		} catch (Throwable err) {
			err.printStackTrace();
		}
	}

	/**
	 * The value goes to the SDK unchanged, unlike the millisecond overload above.
	 */
	public static void onEventWithValue(String eventID, HashMap<String, String> kv, int value) {
		try {
			MobclickAgent.onEventValue(SogouApplication.getInstance(), eventID, kv, value);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
