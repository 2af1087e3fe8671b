package com.evrovan.translator.app.stat;

import android.content.Context;

import com.b.b.b_2;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.utils.Logger;

import java.util.HashMap;

/**
 * Static wrappers around the statistics SDK calls.
 */
public class SogouMTA {
	
	/**
	 * Every wrapper here catches any Throwable and only prints it, so a statistics failure never
	 * reaches the caller. A null context skips initialisation silently.
	 */
	public static void init(Context ctx) {
		if(null != ctx) {
			try {
				b_2.c(true);
				b_2.b(false);
				b_2.a(true);
				b_2.a(new b_2.b_3(ctx, "YOUR_APP_KEY", "DebugState"));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void onResume(Context ctx) {
		if(null != ctx) {
			try {
				b_2.b(ctx);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void onPause(Context ctx) {
		if(null != ctx) {
			try {
				b_2.a(ctx);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void onPageStart(String page) {
		if(null != page) {
			Logger.d("onPageStart : " + page);
			try {
				b_2.a(page);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void onPageEnd(String page) {
		if(null != page) {
			Logger.d("onPageEnd : " + page);
			try {
				b_2.b(page);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses the application instance instead of a caller-supplied context, so callers need no
	 * context of their own.
	 */
	public static void trackCustomEvent(String eventID) {
		try {
			b_2.a(SogouApplication.getInstance(), eventID);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void trackCustomKVEvent(String eventID, HashMap<String, String> kv){
		try {
			b_2.a(SogouApplication.getInstance(), eventID, kv);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void trackCustomEvent(String eventID,
			HashMap<String, String> kv, long ts) {
		try {
			// Converts milliseconds to whole seconds, truncating: 1999 ms gives "1". A value above
			// Integer.MAX_VALUE seconds makes Integer.valueOf throw, and the catch drops the
			// event.
			String argS = String.valueOf(ts / 1000);
			b_2.a(SogouApplication.getInstance(), eventID, kv,
					Integer.valueOf(argS).intValue());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void reportError(Throwable e) {
		try {
			b_2.a(SogouApplication.getInstance(), e);
		} catch (Throwable err) {
			err.printStackTrace();
		}
	}
}
