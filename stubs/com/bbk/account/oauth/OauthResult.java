// Stand-in for the vivo account SDK's com.bbk.account.oauth.OauthResult (not served by any registry).
package com.bbk.account.oauth;

/**
 * Outcome of a vivo authorization: status 200 with a code, or another status and a message.
 */
public class OauthResult {

    private final int statusCode;
    private final String statusMsg;
    private final String code;

    public OauthResult(int statusCode, String statusMsg, String code) {
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
        this.code = code;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getCode() {
        return code;
    }
}
