// Stand-in for the vivo account SDK's com.bbk.account.oauth.OauthCallback (not served by any registry).
package com.bbk.account.oauth;

/**
 * Receives the outcome of Oauth.requestCode.
 */
public interface OauthCallback {

    void onSuccess(OauthResult result);

    void onCancel(OauthResult result);
}
