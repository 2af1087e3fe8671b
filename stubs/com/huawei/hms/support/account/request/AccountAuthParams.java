// Stand-in for Huawei HMS's AccountAuthParams (not served by any registry).
package com.huawei.hms.support.account.request;

/**
 * What a Huawei ID sign-in asks for.
 */
public class AccountAuthParams {

    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(false, false);

    final boolean accessToken;
    final boolean authorizationCode;

    AccountAuthParams(boolean accessToken, boolean authorizationCode) {
        this.accessToken = accessToken;
        this.authorizationCode = authorizationCode;
    }
}
