// Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (not served by any registry).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay authorization. Without the real SDK there is no Alipay to ask: authV2 answers at once
 * with the general failure status "4000".
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay SDK not available");
        result.put("result", "");
        return result;
    }
}
