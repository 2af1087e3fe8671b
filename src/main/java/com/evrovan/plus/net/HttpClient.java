/*
 * Sends one blocking OkHttp call through the shared client from HttpClient2 and turns the reply
 * into an object. request builds the URL from the base plus each non-null query pair, attaches a
 * body only for POST, and parses the response text into the given Type with JsonHelper. Bad URLs,
 * non-2xx statuses, missing bodies, exceptions and unparsable JSON all return null, so callers
 * need only a null check. Because execute() blocks, these methods cannot run on Android's main
 * thread.
 */
package com.evrovan.plus.net;

import android.content.Context;

import com.evrovan.plus.util.DeviceHelper;
import com.evrovan.plus.util.JsonHelper;
import com.evrovan.plus.util.LogUtils;

import java.lang.reflect.Type;
import java.util.Map;

import app.net.client.HttpClient2;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking requests of the plus reporting: the params go into the query, the body (zlib-compressed
 * when zipped) is posted as is, the JSON reply is parsed into the given type. Any failure gives null.
 */
public class HttpClient {

    private static final String TAG = "PlusHttpClient";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Context context;

    public HttpClient(Context context) {
        // Keeps the application context when there is one, so this client does not hold an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isNetworkOK() {
        return DeviceHelper.isNetworkConnected(context);
    }

    public <T> T post(String url, Map<String, String> params, byte[] data, Type type, boolean useHttpDNS,
                      boolean zipped) {
        return request(url, params, data, type, "POST", useHttpDNS, zipped);
    }

    public <T> T request(String url, Map<String, String> params, byte[] data, Type type, String method,
                         boolean useHttpDNS, boolean zipped) {
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) {
            LogUtils.e(TAG, "bad url " + url);
            return null;
        }
        HttpUrl.Builder urlBuilder = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Pairs with a null key or a null value are skipped, not added as empty
                // parameters.
                if (e.getKey() != null && e.getValue() != null) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if ("POST".equalsIgnoreCase(method)) {
            // A null body is sent as zero bytes, and the content type is always octet-stream.
            builder.post(RequestBody.create(OCTET_STREAM, data != null ? data : new byte[0]));
            if (zipped) {
                // The header only tells the server the bytes are deflate-encoded; the caller has
                // to compress the body before passing it in.
                builder.header("Content-Encoding", "deflate");
            }
        } else {
            // Any method other than POST, compared case-insensitively, becomes a GET with no body.
            builder.get();
        }
        Response response = null;
        try {
            response = HttpClient2.getInstance().getClient().newCall(builder.build()).execute();
            // isSuccessful is true only for status codes 200 to 299.
            if (!response.isSuccessful() || response.body() == null) {
                LogUtils.e(TAG, "http status " + response.code());
                return null;
            }
            return JsonHelper.fromJson(response.body().string(), type);
        } catch (Exception e) {
            LogUtils.e(TAG, "request failed: " + e.getMessage());
            return null;
        } finally {
            // Closing in finally releases the connection on every path, including after the body
            // has been read.
            if (response != null) {
                response.close();
            }
        }
    }
}
