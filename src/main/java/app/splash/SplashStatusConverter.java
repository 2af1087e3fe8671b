/*
 * Turns the exposure-check reply body into a SplashStatus; any parse failure returns the defaults,
 * code -1 and not valid.
 */
package app.splash;

import org.json.JSONObject;

import java.nio.charset.Charset;

import data.convert.ResponseConverter;

/**
 * Parses {"code":0,"valid":true}; a body that isn't JSON gives code -1.
 */
public class SplashStatusConverter extends ResponseConverter<SplashStatus> {
    @Override
    public SplashStatus convertInternal(byte[] data) {
        SplashStatus status = new SplashStatus();
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("utf-8")));
            status.setCode(json.optInt("code", -1));
            // A missing valid key reads as false, so with code 0 it makes reportExposure clear the
            // stored image.
            status.setValid(json.optBoolean("valid"));
        } catch (Exception e) {
        }
        return status;
    }
}
