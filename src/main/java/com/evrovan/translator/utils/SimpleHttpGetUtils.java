/*
 * Performs a blocking HTTP GET with optional headers and returns the response body as text, or
 * null on any failure.
 */
package com.evrovan.translator.utils;

import android.text.TextUtils;

import app.util2.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

@Deprecated
public class SimpleHttpGetUtils {
    @Deprecated
    public static String simpleGetRequest(String url) {
        return simpleGetRequest(url,
                null);
    }

    @Deprecated
    public static String simpleGetRequest(String url,
                                          Map<String, String> headerMap) {
        String text = null;
        try {
            URL getUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) getUrl
                    .openConnection();

            // A null map is allowed, and entries with an empty key or an empty value are skipped.
            if (headerMap != null) {
                for (String key : headerMap.keySet()) {
                    String value = headerMap.get(key);

                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        conn.setRequestProperty(key, value);
                    }
                }
            }

            // Set after the caller's headers, so it replaces any Content-type the map supplied.
            conn.setRequestProperty("Content-type",
                    "application/x-www-form-urlencode");
            conn.setRequestMethod("GET");
            // Any exception, including the one getInputStream throws for an error status, is
            // swallowed and leaves text null.
            InputStream ins = conn.getInputStream();
            text = StreamUtils.readToString(ins);
        } catch (Throwable e) {
        }

        return text;
    }
}
