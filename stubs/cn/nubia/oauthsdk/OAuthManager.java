// Stand-in for the Nubia OAuth SDK's cn.nubia.oauthsdk.OAuthManager (not served by any registry).
package cn.nubia.oauthsdk;

import android.app.Activity;

import cn.nubia.oauthsdk.response.OAuthTokenCallBack;

/**
 * Nubia account authorization. Without the real SDK there is no Nubia account: ssOAuthCode fails
 * at once through onError with status -1.
 */
public class OAuthManager {

    public OAuthManager(Activity activity, OAuthInfo info) {
    }

    public void ssOAuthCode(OAuthTokenCallBack callBack, Activity activity) {
        if (callBack != null) {
            callBack.onError(-1, "Nubia OAuth SDK not available");
        }
    }
}
