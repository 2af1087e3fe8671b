/*
 * JavaScript interface whose addPhoto passes its string payload unchanged to
 * JsBridge.appeal_addPhoto, and does nothing when no bridge was given.
 */
package com.evrovan.passportsdk.activity.helper.js;

import android.webkit.JavascriptInterface;

public class AppealJs {
    public JsBridge bridge;
    public AppealJs(JsBridge server){
        bridge = server;
    }
    @JavascriptInterface
    public void addPhoto(String data) {
        if(bridge==null){
            return;
        }
        bridge.appeal_addPhoto(data);
    }
}
