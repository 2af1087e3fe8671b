/*
 * Exposes a callback method to page JavaScript that passes its string argument straight to
 * JsBridge.uniformCancel_callback. The call is ignored when the bridge is null.
 */
package com.evrovan.passportsdk.activity.helper.js;

import android.webkit.JavascriptInterface;

public class UniformCancelJs {
    public JsBridge bridge;

    public UniformCancelJs(JsBridge server) {
        bridge = server;
    }

    @JavascriptInterface
    public void callback(String data) {
        if (bridge == null) {
            return;
        }
        bridge.uniformCancel_callback(data);
    }
}
