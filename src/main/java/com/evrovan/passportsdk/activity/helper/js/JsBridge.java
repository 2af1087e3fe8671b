package com.evrovan.passportsdk.activity.helper.js;

/**
 * What the page scripts' objects (PassportJs, AppealJs, UniformCancelJs) hand on to the web page
 * holder; each argument is the JSON text the script passed.
 */
public interface JsBridge {

    void account_bindThird(String data);

    void appeal_addPhoto(String data);

    void uniformCancel_callback(String data);
}
