// Stand-in for Huawei HMS's AccountAuthParamsHelper (not served by any registry).
package com.huawei.hms.support.account.request;

/**
 * Builds AccountAuthParams.
 */
public class AccountAuthParamsHelper {

    private boolean accessToken;
    private boolean authorizationCode;

    public AccountAuthParamsHelper(AccountAuthParams base) {
        this.accessToken = base.accessToken;
        this.authorizationCode = base.authorizationCode;
    }

    public AccountAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        authorizationCode = true;
        return this;
    }

    /**
     * Builds params from just these two flags; the HMS helper also carries requests such as email
     * and ID token.
     */
    public AccountAuthParams createParams() {
        return new AccountAuthParams(accessToken, authorizationCode);
    }
}
