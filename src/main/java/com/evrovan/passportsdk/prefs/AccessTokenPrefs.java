package com.evrovan.passportsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tokens a third-party login keeps between logins: the Samsung account access token, sent back
 * as "expired_access_token" when a new one is asked for.
 */
public class AccessTokenPrefs {

    private static final String PREFS = "passport_prefs2";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private static AccessTokenPrefs instance;
    private final SharedPreferences sp;

    private AccessTokenPrefs(Context context) {
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AccessTokenPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AccessTokenPrefs(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The last access token stored, or null.
     */
    public String getAccessToken() {
        return sp.getString(KEY_ACCESS_TOKEN, null);
    }

    public void setAccessToken(String accessToken) {
        sp.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }
}
