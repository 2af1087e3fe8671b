// Stand-in for the speech recognition SDK's init info (not served by any registry).
package com.evrovan.sogouspeech;

/** The server address and credentials handed to the recognition SDK. */
public class ZhiyinInitInfo {
    public String baseUrl;
    public String uuid;
    public String token;
    public String appid;
    public String appkey;

    public static class Builder {
        private final ZhiyinInitInfo info = new ZhiyinInitInfo();

        public Builder setBaseUrl(String baseUrl) {
            info.baseUrl = baseUrl;
            return this;
        }

        public Builder setUuid(String uuid) {
            info.uuid = uuid;
            return this;
        }

        public Builder setToken(String token) {
            info.token = token;
            return this;
        }

        public Builder setAppid(String appid) {
            info.appid = appid;
            return this;
        }

        public Builder setAppkey(String appkey) {
            info.appkey = appkey;
            return this;
        }

        public ZhiyinInitInfo create() {
            return info;
        }
    }
}
