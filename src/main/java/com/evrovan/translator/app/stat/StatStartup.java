/*
 * Times app startup in a lazily created singleton. onApplicationOnCreate starts a cold-start
 * clock. onSplashToMain starts a warm clock only when no cold start is pending.
 * onEntryFragmentOnResume reports the elapsed time through SogouMTA once and then clears all
 * state.
 */
package com.evrovan.translator.app.stat;

import com.evrovan.translator.utils.Logger;

/**
 * app start
 */
public class StatStartup {

	private static StatStartup instance;
	private boolean coldStart;
	private boolean resumed;
	private long startTime = -1;
	
	public static StatStartup getInstance() {
		if(instance == null) {
			instance = new StatStartup();
		}
		return instance;
	}
	
	private StatStartup() {
		
	}
	
	public void onApplicationOnCreate() {
		resetState();
		startTime = System.currentTimeMillis();
		coldStart = true;
	}

	public void onSplashToMain() {
		if (!coldStart) {
			resetState();
			startTime = System.currentTimeMillis();
		}
		resumed = true;
	}

	public void onEntryFragmentOnResume() {
		// Reports only if onSplashToMain ran since the last reset. For example, a cold start at
		// 1000 ms resumed at 2500 ms sends app_start_time with cost 1500, which SogouMTA turns
		// into value 1.
		if (resumed && startTime != -1)
			reportStartCost();

		resetState();
	}
	
	private void reportStartCost() {
		long useTime = System.currentTimeMillis() - startTime;
		Logger.d("Stat!!! App " + (coldStart ? "cold ":"warm") + " start cost " + useTime + " ms");
		if(coldStart) {
			SogouMTA.trackCustomEvent("app_start_time", null, useTime);
		} else {
			SogouMTA.trackCustomEvent("app_launch_time", null, useTime);
		}
	}

	private void resetState() {
		// Resetting to 0 rather than -1 means the -1 check only catches a clock that was never
		// started; after a reset, resumed is false anyway.
		startTime = 0;
		resumed = false;
		coldStart = false;
	}
}
