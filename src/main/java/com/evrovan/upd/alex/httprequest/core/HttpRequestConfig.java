package com.evrovan.upd.alex.httprequest.core;

import android.content.Context;
import android.util.Pair;

import com.evrovan.upd.alex.httprequest.impl.HttpRequestAsync;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Describes one plain HTTP request (method 10 = GET, 11 = POST, as in the passport requests) and
 * opens its connection; execute() runs it through HttpRequestAsync and hands code and body to the
 * callback on the main thread. No encrypted transport: the request always goes out plain.
 */
public class HttpRequestConfig {

    public static final int METHOD_GET = 10;
    public static final int METHOD_POST = 11;

    private static final int TIMEOUT_MS = 15000;

    private final Context context;
    private final int requestId;
    private final int method;
    private final String url;
    private final HttpResultCallback callback;
    private String charset = "UTF-8";

    public HttpRequestConfig(Context context, int requestId, int method, String url, HttpResultCallback callback) {
        this.context = context == null ? null : context.getApplicationContext();
        this.requestId = requestId;
        this.method = method;
        this.url = url;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public String getCharset() {
        return charset;
    }

    /**
     * Called once before the first request.
     */
    public void prepare() {
        if (charset == null) {
            charset = "UTF-8";
        }
    }

    public boolean needEncryptWall() {
        return false;
    }

    /**
     * There is no encrypt wall here: null lets the caller fall through to a plain connection.
     */
    public Pair<Integer, String> doWithEncryptWall() {
        return null;
    }

    public HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(method == METHOD_POST ? "POST" : "GET");
        return connection;
    }

    public void execute() {
        new HttpRequestAsync(this, callback).execute();
    }
}
