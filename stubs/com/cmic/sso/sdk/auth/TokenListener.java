// Stand-in for the China Mobile SSO SDK's com.cmic.sso.sdk.auth.TokenListener (not served by any registry).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/**
 * Receives the answer of a number prefetch or a one-tap login.
 */
public interface TokenListener {

    void onGetTokenComplete(JSONObject result);
}
