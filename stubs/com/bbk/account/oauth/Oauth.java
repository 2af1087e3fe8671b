// Stand-in for the vivo account SDK's com.bbk.account.oauth.Oauth (not served by any registry).
package com.bbk.account.oauth;

import android.app.Activity;

/**
 * vivo account authorization. Without the real SDK there is no vivo account: requestCode answers
 * at once through onCancel with status -1.
 */
public class Oauth {

    private OauthCallback callback;

    private Oauth() {
    }

    public void requestCode(OauthCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.onCancel(new OauthResult(-1, "vivo account SDK not available", null));
        }
    }

    public void unRegisterOauthCallback() {
        callback = null;
    }

    /**
     * Options of the authorization.
     */
    public static class Builder {

        public Builder(Activity activity) {
        }

        public Builder setAppID(String appId) {
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            return this;
        }

        public Builder setSilentAuth(boolean silentAuth) {
            return this;
        }

        public Oauth build() {
            return new Oauth();
        }
    }
}
