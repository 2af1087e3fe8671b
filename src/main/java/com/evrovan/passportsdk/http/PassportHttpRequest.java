/*
 * Sends one form request and reports the JSON answer. The caller builds the request, fills the
 * insertion-ordered params map, then calls execute, which starts a new thread for perform. perform
 * encodes the map (into the query string or the POST body), checks for HTTP 200, reads the body
 * and passes it to deliver. deliver parses the status and picks postSuccess or postFail, and both
 * post to a main-looper Handler. Parameters should be complete before execute, since the worker
 * thread encodes the map only when it runs.
 */
package com.evrovan.passportsdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.ResourceUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the passport server: form parameters sent by POST (method 11) or GET, the JSON
 * answer {"status", "statusText", "data"} handed to the listener on the main thread: status 0
 * gives onSuccess with "data" (the whole answer when there is none), any other status onFail with
 * the server's text; a failed connection or answer fails with the library's own messages (as its
 * HttpRequestAsync words them), never with exception text.
 * The server's encrypted transport is not rebuilt: with encrypt set the request goes out plain
 * with the flag in the "encrypt" header.
 */
public class PassportHttpRequest {

    private static final String TAG = "PassportHttpRequest";

    /**
     * Only METHOD_POST changes behavior. Any other value, METHOD_GET included, sends a GET with
     * the parameters in the query string.
     */
    public static final int METHOD_GET = 10;
    public static final int METHOD_POST = 11;

    private static final int TIMEOUT_MS = 15000;

    private final Context context;
    private final String url;
    private final int method;
    private final int responseType;
    private final boolean encrypt;
    private final IResponseUIListener listener;
    /**
     * A LinkedHashMap keeps insertion order, so the encoded form lists parameters in the order
     * added. Re-adding a key replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Bound to the main looper when the request is built, so callbacks land on the main thread
     * whichever thread constructed the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PassportHttpRequest(Context context, String url, int method, int responseType, boolean encrypt,
            IResponseUIListener listener) {
        this.context = context;
        this.url = url;
        this.method = method;
        this.responseType = responseType;
        this.encrypt = encrypt;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addParams(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    /**
     * Replaces the parameters, keeping the map's order.
     */
    public void setParams(Map<String, String> map) {
        params.clear();
        addParams(map);
    }

    /**
     * Returns the live map, not a copy; edits through it change what is sent.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Sends the request on a worker thread.
     */
    public void execute() {
        // Each call starts a separate thread, so calling execute twice sends the request twice.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                perform();
            }
        }, "passport-http");
        thread.start();
    }

    private void perform() {
        HttpURLConnection conn = null;
        try {
            String body = encode(params);
            String target = url;
            if (method != METHOD_POST && !TextUtils.isEmpty(body)) {
                target = url + (url.contains("?") ? "&" : "?") + body;
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestProperty("encrypt", encrypt ? "1" : "0");
            if (method == METHOD_POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                // With no parameters the body is the empty string and zero bytes are written.
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status other than 200, other 2xx codes included, fails with the HTTP status
            // itself as the listener's code, e.g. onFail(500, ...).
            if (code != HttpURLConnection.HTTP_OK) {
                postFail(code, ResourceUtil.getString(context, "passport_error_net_rentarex_error", "请求错误"));
                return;
            }
            String text = read(conn.getInputStream());
            Logger.d(TAG, "[perform] url=" + url + ", response=" + text);
            deliver(text);
        } catch (SocketTimeoutException e) {
            Logger.e(TAG, "[perform] url=" + url + ", " + e);
            postFail(PassportConstant.ERR_CODE_HTTP_FAIL_CONNECTTIMEOUT,
                    ResourceUtil.getString(context, "passport_error_net_http_time_out", "服务器请求超时"));
        } catch (Exception e) {
            Logger.e(TAG, "[perform] url=" + url + ", " + e);
            postFail(PassportConstant.ERR_CODE_HTTP_FAIL_EXCEPTION_IO,
                    ResourceUtil.getString(context, "passport_error_net_rentarex_error", "请求错误"));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the server's answer and calls the listener (on the main thread).
     */
    void deliver(String text) {
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            postFail(PassportConstant.ERR_CODE_JSON_ERR, ResourceUtil.getString(context, "passport_error_json", "数据解析失败"));
            return;
        }
        // The default 0 means an answer without "status" counts as success. For example,
        // {"data":{"a":1}} reaches onSuccess with {"a":1}.
        int status = json.optInt("status", 0);
        if (status != 0) {
            // Uses "msg" when "statusText" is absent, and "" when neither exists. For example,
            // {"status":5,"msg":"x"} gives onFail(5, "x").
            postFail(status, json.optString("statusText", json.optString("msg")));
            return;
        }
        // optJSONObject yields null both when "data" is missing and when it is not an object (an
        // array or a string). In either case the whole answer goes to onSuccess.
        JSONObject data = json.optJSONObject("data");
        postSuccess(data != null ? data : json);
    }

    private void postSuccess(final JSONObject result) {
        // Without a listener nothing is posted.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }

    private void postFail(final int code, final String msg) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * A null value encodes as "key=" with nothing after it, e.g. {a="1", b=null} gives "a=1&b=".
     * Pairs are joined with '&' only between entries, so an empty map gives "".
     */
    static String encode(Map<String, String> params) throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            if (entry.getValue() != null) {
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 4096-byte chunks until -1 and buffers the whole body in memory.
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // Decodes as UTF-8 whatever charset the server declares. Decoding happens once, after
        // every chunk is collected, so a multi-byte character split across chunks still decodes
        // correctly.
        return out.toString("UTF-8");
    }
}
