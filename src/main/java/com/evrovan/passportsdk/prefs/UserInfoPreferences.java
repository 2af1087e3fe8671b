/*
 * Stores the user's fields as separate keys in one private SharedPreferences file behind a
 * process-wide instance. writeMap writes them together, and each read method fetches one key, with
 * a default of empty text, 0 or 0L. Writing only adds or replaces keys, so clearPrefs is the way
 * here to drop them all.
 */
package com.evrovan.passportsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The logged-in passport user kept on the device (written by UserInfoManager).
 */
public class UserInfoPreferences {

    private static final String PREFS = "passport_userinfo";

    private static UserInfoPreferences instance;
    private final SharedPreferences sp;

    private UserInfoPreferences(Context context) {
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Writes every entry; values are kept as String, Integer, Long or Boolean (others as text).
     */
    public void writeMap(Map<String, Object> map) {
        // One editor is used for all entries, so they are applied together by a single apply.
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                // Any other type is stored as text, e.g. a Double 1.5 becomes "1.5"; a null value
                // removes the key.
                editor.putString(entry.getKey(), value == null ? null : value.toString());
            }
        }
        editor.apply();
    }

    public void clearPrefs() {
        sp.edit().clear().apply();
    }

    public String readSGid() {
        return sp.getString("sgid", "");
    }

    public String readUserId() {
        return sp.getString("userid", "");
    }

    public String readUniqName() {
        return sp.getString("uniqname", "");
    }

    public String readAvataUrl() {
        return sp.getString("avataurl", "");
    }

    /**
     * Stored as an int; 0 when it has never been written.
     */
    public int readGender() {
        return sp.getInt("gender", 0);
    }

    public String readAccountType() {
        return sp.getString("accouttype", "");
    }

    /**
     * Stored as a long; 0 when it has never been written.
     */
    public long readInfoTime() {
        return sp.getLong("infotime", 0L);
    }
}
