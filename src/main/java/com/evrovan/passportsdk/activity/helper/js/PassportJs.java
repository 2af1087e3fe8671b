/*
 * Exposes bindThirdParty to page JavaScript. Its string argument goes as is to
 * JsBridge.account_bindThird, and a null bridge makes the call a no-op.
 */
package com.evrovan.passportsdk.activity.helper.js;

import android.webkit.JavascriptInterface;

public class PassportJs {
    public JsBridge bridge;
    public PassportJs(JsBridge server){
        bridge = server;
    }

    @JavascriptInterface
    public void bindThirdParty(String data) {
        if (bridge==null){
            return;
        }
        bridge.account_bindThird(data);
    }

}
