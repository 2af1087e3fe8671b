/*
 * Keeps the static state of the plus reporting. init stores the application context and the
 * Configs, takes the appId from them when it is non-empty, and reloads the user id and sg id from
 * the SOGOUPLUS preferences. onEvent accepts events only while a context is held and the Configs
 * have work set; it copies each one into an Event and queues it on the ReportManager. onPause asks
 * that manager to check the queue with the current time. The user id and sg id setters write
 * memory and preferences together, so an init after a restart sees the same values.
 */
package com.evrovan.plus;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrovan.plus.manager.ReportManager;
import com.evrovan.plus.model.Event;
import com.evrovan.plus.util.LogUtils;
import com.evrovan.plus.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Entry of the plus reporting: holds the settings and the user's ids, queues events for
 * ReportManager and sends them when a page is left.
 */
public final class SogouPlus {

    private static final String TAG = "SogouPlus";
    private static final String KEY_USER_ID = "sogouplus_user_id";
    private static final String KEY_SG_ID = "sogouplus_sg_id";
    private static final String KEY_QIMEI = "sogouplus_qimei";

    public static volatile Configs configs;

    private static volatile Context appContext;
    private static volatile String appId;
    private static volatile String userId;
    private static volatile String sgId;
    private static volatile String qimei;

    private SogouPlus() {
    }

    public static void init(Context context, Configs newConfigs) {
        // Falls back to the given context when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        configs = newConfigs;
        // A null or empty appId in the configs keeps any appId set earlier through setAppId.
        if (newConfigs != null && !TextUtils.isEmpty(newConfigs.appId)) {
            appId = newConfigs.appId;
        }
        SharedPreferences prefs = PreferenceHelper.getSharedPreferences(appContext);
        userId = prefs.getString(KEY_USER_ID, null);
        // An absent user id reads as null, while an absent sg id reads as an empty string.
        sgId = prefs.getString(KEY_SG_ID, "");
        LogUtils.d(TAG, "init appId:" + appId + ", channel:" + getChannel());
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return configs != null ? configs.channel : null;
    }

    public static boolean zipAble() {
        // With no configs at all, compression counts as on.
        return configs == null || configs.isZipAble();
    }

    public static void setUserId(Context context, String id) {
        userId = id;
        // The field changes at once; apply() writes the preference in the background.
        PreferenceHelper.getSharedPreferences(context).edit().putString(KEY_USER_ID, id).apply();
    }

    public static String getUserId() {
        return userId;
    }

    public static void setSgId(Context context, String id) {
        sgId = id;
        PreferenceHelper.getSharedPreferences(context).edit().putString(KEY_SG_ID, id).apply();
    }

    public static String getSgId() {
        return sgId;
    }

    /** This install's reporting id: made once at random and kept; empty before init. */
    public static String getQimei() {
        // Double-checked: the outer check skips the lock once qimei is set, and the inner one
        // keeps two threads from both creating an id. Before init, appContext is null, so nothing
        // is stored and an empty string is returned.
        if (qimei == null && appContext != null) {
            synchronized (SogouPlus.class) {
                if (qimei == null) {
                    SharedPreferences prefs = PreferenceHelper.getSharedPreferences(appContext);
                    String id = prefs.getString(KEY_QIMEI, "");
                    if (TextUtils.isEmpty(id)) {
                        // A random UUID of 36 characters becomes 32 hex characters once its four
                        // dashes are removed.
                        id = UUID.randomUUID().toString().replace("-", "");
                        prefs.edit().putString(KEY_QIMEI, id).apply();
                    }
                    qimei = id;
                }
            }
        }
        return qimei == null ? "" : qimei;
    }

    private static boolean isWorking() {
        return appContext != null && configs != null && configs.work;
    }

    /** Queues an event with its properties; nothing is queued before init or when switched off. */
    public static void onEvent(Context context, String eventId, Map<String, String> properties) {
        if (!isWorking() || TextUtils.isEmpty(eventId)) {
            return;
        }
        // Copying the map means later changes by the caller do not reach the queued event; a null
        // map becomes an empty one.
        Map<String, String> props = properties == null
                ? new HashMap<String, String>() : new HashMap<String, String>(properties);
        // The queue is reached through the application context kept by init.
        ReportManager.getInstance(appContext)
                .addEvent(new Event<Map<String, String>>(Event.TYPE_CUSTOM, System.currentTimeMillis(), eventId, props));
    }

    public static void onResume(Context context) {
        if (isWorking()) {
            // Only logs, and only when the log level allows debug output.
            LogUtils.d(TAG, "resume " + context.getClass().getSimpleName());
        }
    }

    /** Leaving a page sends what is queued, at most once per report interval. */
    public static void onPause(Context context) {
        if (isWorking()) {
            ReportManager.getInstance(appContext).checkEvent(System.currentTimeMillis());
        }
    }
}
