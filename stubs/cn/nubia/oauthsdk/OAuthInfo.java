// Stand-in for the Nubia OAuth SDK's cn.nubia.oauthsdk.OAuthInfo (not served by any registry).
package cn.nubia.oauthsdk;

/**
 * What the app asks the Nubia account for.
 */
public class OAuthInfo {

    private String clientId;
    private String redirectUri;

    public String getClientId() {
        return clientId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    /**
     * Builds an OAuthInfo.
     */
    public static class Builder {

        private final OAuthInfo info = new OAuthInfo();

        public Builder setClientId(String clientId) {
            info.clientId = clientId;
            return this;
        }

        public Builder setClientKey(String clientKey) {
            return this;
        }

        public Builder setRedirectUri(String redirectUri) {
            info.redirectUri = redirectUri;
            return this;
        }

        public Builder setResponseType(String responseType) {
            return this;
        }

        public Builder setScope(String scope) {
            return this;
        }

        public Builder setState(String state) {
            return this;
        }

        public Builder setSkipConfirm(boolean skipConfirm) {
            return this;
        }

        public OAuthInfo build() {
            return info;
        }
    }
}
