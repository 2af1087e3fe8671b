/*
 * Holds query parameters in a map, plus a multipart body created with each instance, and turns the
 * map into a query string on a URL. Callers fill the map through getParams, or replace it with
 * setParams, before calling buildUrl.
 */
package com.evrovan.upd.alex.httprequest.body;

import java.net.URLEncoder;
import java.util.HashMap;

public class RequestParams {

    private boolean enabled = false;
    private MultipartBody body = new MultipartBody();
    private HashMap<String,String> params = new HashMap<String,String>();

    public boolean isEnabled() {
        return enabled;
    }

    public MultipartBody getBody() {
        return body;
    }

    public HashMap<String,String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    // Appends the non-empty params to the url as an encoded query string.
    public String buildUrl(String sourceUrl) {
        // An empty map returns the url as is, but a map whose values are all null or empty still
        // gets the trailing '?'.
        if (params.isEmpty()) {
            return sourceUrl;
        }
        String result = sourceUrl + "?";
        boolean firstParam = true;
        for (String key : params.keySet()) {
            String value = params.get(key);
            // The '&' is chosen per written pair, not per map entry, so {a:"", b:"x y"} gives
            // url?b=x+y with no leading '&'. Pair order follows HashMap iteration.
            if (firstParam) {
                if (value != null && !value.equals("")) {
                    result = result + key + "=" + URLEncoder.encode(value);
                    firstParam = false;
                }
            } else {
                if (value != null && !value.equals("")) {
                    result = result + "&" + key + "=" + URLEncoder.encode(value);
                }
            }
        }
        return result;
    }
}
