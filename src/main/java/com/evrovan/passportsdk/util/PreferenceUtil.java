package com.evrovan.passportsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

/**
 * The passport session kept on the device: sgid, the last user info and login type, the
 * third-party open id, the chosen phone country.
 */
public class PreferenceUtil {

    private static final String PREFS = "passport_sdk";
    private static final String KEY_SGID = "sgid";
    private static final String KEY_USERINFO = "userinfo";
    private static final String KEY_LAST_LOGIN_TYPE = "last_login_type";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_OPEN_ID = "third_part_open_id";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_COUNTRY_NAME = "country_name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setSgid(Context context, String sgid) {
        prefs(context).edit().putString(KEY_SGID, sgid).apply();
    }

    public static String getSgid(Context context) {
        return prefs(context).getString(KEY_SGID, "");
    }

    /**
     * Keeps the user info JSON and the provider it came from (the last login type).
     */
    public static void setUserinfo(Context context, String userinfo, String loginType) {
        prefs(context).edit().putString(KEY_USERINFO, userinfo).putString(KEY_LAST_LOGIN_TYPE, loginType).apply();
    }

    public static String getUserinfo(Context context) {
        return prefs(context).getString(KEY_USERINFO, "");
    }

    public static String getLastLoginType(Context context) {
        return prefs(context).getString(KEY_LAST_LOGIN_TYPE, "");
    }

    public static void setLoginType(Context context, String loginType) {
        prefs(context).edit().putString(KEY_LOGIN_TYPE, loginType).apply();
    }

    public static String getLoginType(Context context) {
        return prefs(context).getString(KEY_LOGIN_TYPE, "");
    }

    public static void setThirdPartOpenId(Context context, String openId) {
        prefs(context).edit().putString(KEY_OPEN_ID, openId).apply();
    }

    public static String getThirdPartOpenId(Context context) {
        return prefs(context).getString(KEY_OPEN_ID, "");
    }

    public static void writeCountryCountry(Context context, int code, String name) {
        prefs(context).edit().putInt(KEY_COUNTRY_CODE, code).putString(KEY_COUNTRY_NAME, name).apply();
    }

    /**
     * The saved phone country (code, name), or null when none was saved.
     */
    public static Pair<Integer, String> getCountryCountry(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(KEY_COUNTRY_CODE)) {
            return null;
        }
        return new Pair<>(sp.getInt(KEY_COUNTRY_CODE, 86), sp.getString(KEY_COUNTRY_NAME, ""));
    }

    /**
     * Drops the session (sgid, user info, open id); the last login type stays.
     */
    public static void clearSession(Context context) {
        prefs(context).edit().remove(KEY_SGID).remove(KEY_USERINFO).remove(KEY_OPEN_ID).remove(KEY_LOGIN_TYPE).apply();
    }
}
