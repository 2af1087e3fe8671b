package app.net.client;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's shared OkHttp client. Calls may carry an Integer tag (the request's code) so that
 * they can be cancelled together with cancelByTag.
 */
public final class HttpClient2 {

    private static final int DEFAULT_TIMEOUT_MILLIS = 15000;

    private static volatile HttpClient2 instance;

    private final OkHttpClient client;

    private HttpClient2() {
        client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .build();
    }

    public static HttpClient2 getInstance() {
        if (instance == null) {
            synchronized (HttpClient2.class) {
                if (instance == null) {
                    instance = new HttpClient2();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** Sends the request with the default timeouts; the callback runs on OkHttp's thread. */
    public Call enqueue(Request request, Callback callback) {
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /** Sends the request with the given timeout (milliseconds) for connect, read and write. */
    public Call enqueueWithTimeout(Request request, int timeoutMillis, Callback callback) {
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        Call call = timed.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /** Cancels every queued or running call whose tag is the given code. */
    public void cancelByTag(int code) {
        Integer tag = code;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Sends the request on the calling thread. */
    public Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    /** Cancels every queued or running call whose tag equals the given one. */
    public void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
