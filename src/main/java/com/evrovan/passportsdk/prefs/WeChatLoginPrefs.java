package com.evrovan.passportsdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What WXEntryActivity needs when WeChat returns: the app ids and whether a login (1) or a share
 * (2) was started.
 */
public class WeChatLoginPrefs {

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_SHARE = 2;

    private static final String PREFS = "passport_wechat";

    private final SharedPreferences sp;

    public WeChatLoginPrefs(Context context) {
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save(String appId, String clientId, String clientSecret) {
        sp.edit().putString("appId", appId).putString("clientId", clientId).putString("clientSecret", clientSecret)
                .apply();
    }

    /**
     * TYPE_LOGIN or TYPE_SHARE: what the next WeChat answer is for.
     */
    public void setLoginState(int type) {
        sp.edit().putInt("type", type).apply();
    }

    public int getType() {
        return sp.getInt("type", 0);
    }

    public String getAppId() {
        return sp.getString("appId", null);
    }

    public String getClientId() {
        return sp.getString("clientId", null);
    }

    public String getClientSecret() {
        return sp.getString("clientSecret", null);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
