// Stand-in for the China Unicom one-tap SDK's com.unicom.xiaowo.account.shield.UniAccountHelper (not served by any registry).
package com.unicom.xiaowo.account.shield;

import android.content.Context;

import com.unicom.xiaowo.account.shield.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * China Unicom one-tap login. Without the real SDK init fails and login answers at once with
 * resultCode "1" (failure).
 */
public class UniAccountHelper {

    private static UniAccountHelper instance;

    public static synchronized UniAccountHelper getInstance() {
        if (instance == null) {
            instance = new UniAccountHelper();
        }
        return instance;
    }

    public boolean init(Context context, String appId, String appSecret) {
        return false;
    }

    public void setLogEnable(boolean enable) {
        Logger2.setEnabled(enable);
    }

    public void login(int timeoutMs, ResultListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "1");
            result.put("resultMsg", "China Unicom SDK not available");
        } catch (JSONException e) {
            // keys and values are fixed strings
        }
        listener.onResult(result.toString());
    }
}
