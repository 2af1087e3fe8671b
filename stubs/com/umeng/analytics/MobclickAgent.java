/*
 * Configuration, debug and session calls have empty bodies here, so setCatchUncaughtExceptions
 * installs no crash handler and onResume/onPause record no sessions, unlike Umeng.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry): the members
 * that the app calls. It sends nothing anywhere; events only go to the debug log.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appKey, String channel) {
        }
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.d(TAG, "event " + eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        Log.d(TAG, "event " + eventId + " " + params + " = " + value);
    }

    public static void reportError(Context context, Throwable error) {
        Log.d(TAG, "error", error);
    }
}
