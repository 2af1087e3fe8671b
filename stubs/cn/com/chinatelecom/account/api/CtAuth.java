// Stand-in for the China Telecom account SDK's cn.com.chinatelecom.account.api.CtAuth (not served by any registry).
package cn.com.chinatelecom.account.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * China Telecom one-tap login. Without the real SDK every prefetch answers at once with result
 * -1 and no data.
 */
public class CtAuth {

    private static CtAuth instance;

    public static synchronized CtAuth getInstance() {
        if (instance == null) {
            instance = new CtAuth();
        }
        return instance;
    }

    public void init(Context context, String appKey, String appSecret, TraceLogger logger) {
        if (logger != null) {
            logger.info("CtAuth", "China Telecom SDK not available");
        }
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("result", -1);
            result.put("msg", "China Telecom SDK not available");
        } catch (JSONException e) {
            // keys and values are fixed strings
        }
        listener.onResult(result.toString());
    }
}
