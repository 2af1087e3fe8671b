/*
 * Keeps the cloud config in a private SharedPreferences file as JSON text, with the fetch time
 * stored as a string, behind one process-wide instance built on the application context. Readers
 * always get a JSONObject back, never null.
 */
package com.evrovan.passportsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The library's cloud config: the last one fetched and when it was fetched.
 */
public class PassportPrefs {

    private static final String PREFS = "passport_config";
    private static final String KEY_LAST_CONFIG_TIME = "last_config_time";
    private static final String KEY_DYNAMIC_CONFIG = "dynamic_config";

    private static PassportPrefs instance;
    private final SharedPreferences sp;

    private PassportPrefs(Context context) {
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PassportPrefs getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the singleton does not hold on to the caller's
            // activity.
            instance = new PassportPrefs(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Epoch milliseconds as text; "0" before the first fetch.
     */
    public String getLastConfigTime() {
        return sp.getString(KEY_LAST_CONFIG_TIME, "0");
    }

    public void setLastConfigTime(String time) {
        sp.edit().putString(KEY_LAST_CONFIG_TIME, time).apply();
    }

    public void saveDynamicConfig(JSONObject config) {
        // A null config stores null, which SharedPreferences treats as removing the key;
        // getDynamicConfig then returns an empty object.
        sp.edit().putString(KEY_DYNAMIC_CONFIG, config == null ? null : config.toString()).apply();
    }

    /**
     * Parses the stored text on every call, so each caller gets a fresh object, and changes made
     * to it are not saved.
     */
    public JSONObject getDynamicConfig() {
        String text = sp.getString(KEY_DYNAMIC_CONFIG, null);
        if (text == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The find-password page named by the cloud config ("find_password_url"), or "".
     */
    public String getFindPasswordUrl() {
        // Also returns empty text when the stored config fails to parse, since that yields an
        // empty object.
        return getDynamicConfig().optString("find_password_url", "");
    }
}
