// Stand-in for the Nubia OAuth SDK's cn.nubia.oauthsdk.response.OAuthTokenCallBack (not served by any registry).
package cn.nubia.oauthsdk.response;

/**
 * Outcome of a Nubia authorization: a code/token, or a status and message.
 */
public interface OAuthTokenCallBack {

    void onFinish(String accessToken);

    void onError(int statusCode, String message);
}
