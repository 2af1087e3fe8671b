// Stand-in for the China Mobile SSO SDK's com.cmic.sso.sdk.auth.AuthnHelper (not served by any registry).
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * China Mobile one-tap login. Without the real SDK no carrier is detected (operator type "0") and
 * every request answers at once with the failure code "200025".
 */
public class AuthnHelper {

    private static AuthnHelper instance;
    private static boolean debugMode;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * {"operatortype": "0", "networktype": "0"}: no carrier, no network known.
     */
    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("operatortype", "0");
            result.put("networktype", "0");
        } catch (JSONException e) {
            // keys and values are fixed strings
        }
        return result;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    private static void fail(TokenListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200025");
            result.put("desc", "China Mobile SDK not available");
        } catch (JSONException e) {
            // keys and values are fixed strings
        }
        listener.onGetTokenComplete(result);
    }
}
