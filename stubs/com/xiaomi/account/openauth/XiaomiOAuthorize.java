// Stand-in for the Xiaomi OAuth SDK's XiaomiOAuthorize (not served by any registry).
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;
import android.app.Activity;

import java.io.IOException;

/**
 * Asks the Xiaomi account for an authorization code. Without the real SDK there is no Xiaomi
 * account: the result is always an error.
 */
public class XiaomiOAuthorize {

    public static final int ERROR_NOT_AVAILABLE = -1;

    public XiaomiOAuthorize setAppId(long appId) {
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        return this;
    }

    public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
        return this;
    }

    public XiaomiOAuthFuture startGetOAuthCode(Activity activity) {
        return new XiaomiOAuthFuture();
    }

    /**
     * The pending authorization.
     */
    public static class XiaomiOAuthFuture {

        public XiaomiOAuthResults getResult()
                throws OperationCanceledException, IOException, XMAuthericationException {
            return new XiaomiOAuthResults(null, ERROR_NOT_AVAILABLE, "Xiaomi account SDK not available");
        }
    }
}
