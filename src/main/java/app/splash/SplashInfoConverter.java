/*
 * Turns a response body into a SplashInfo and returns one for any body, so the start-page fetch
 * always gets an object to check.
 */
package app.splash;

import org.json.JSONObject;

import java.nio.charset.Charset;

import data.convert.ResponseConverter;

/**
 * Parses {"code":0,"imgId":"...","md5":"...","imgUrl":"..."}; a body that isn't JSON gives code -1.
 */
public class SplashInfoConverter extends ResponseConverter<SplashInfo> {
    @Override
    public SplashInfo convertInternal(byte[] data) {
        SplashInfo info = new SplashInfo();
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("utf-8")));
            // Each key is optional: a missing code stays -1 and a missing string becomes empty, so
            // fetchSplash's code and empty-URL checks reject the reply.
            info.setCode(json.optInt("code", -1));
            info.setImgId(json.optString("imgId"));
            info.setMd5(json.optString("md5"));
            info.setImgUrl(json.optString("imgUrl"));
        } catch (Exception e) {
        }
        return info;
    }
}
