/*
 * Builds one OkHttp request from two header maps, an optional body and an integer tag, and gives
 * it to the shared HttpClient2 with either the default timeouts (send) or a timeout per call
 * (post). Both paths go through buildRequest and wrap the listener in a TaskCallback. The callback
 * turns a failure into a NetworkError and passes any received response on as success. The
 * cancelled flag set by cancelByTag can be read through the task that is handed back to the
 * listener.
 */
package app.net.callback;

import java.io.IOException;
import java.util.Map;

import app.net.client.HttpClient2;
import net.rentarex.NetworkError;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request sent for HttpExecutor: GET without a body, POST with one. The call is tagged with
 * the request's code so that cancelByTag can stop it; its end goes to the ResponseListener.
 */
public class HttpTask {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Volatile so that a write in cancelByTag is seen by isCancelled on another thread.
     */
    private volatile boolean cancelled;

    /** Sends with the client's default timeouts. */
    public void send(Map<String, String> commonHeaders, String url, Map<String, String> headers,
                     byte[] body, int code, ResponseListener listener) {
        HttpClient2.getInstance().enqueue(buildRequest(commonHeaders, url, headers, body, code),
                new TaskCallback(listener));
    }

    /** Sends with the given timeout in milliseconds. */
    public void post(Map<String, String> commonHeaders, String url, Map<String, String> headers,
                     byte[] body, int code, int timeoutMillis, ResponseListener listener) {
        HttpClient2.getInstance().enqueueWithTimeout(buildRequest(commonHeaders, url, headers, body, code),
                timeoutMillis, new TaskCallback(listener));
    }

    public void cancelByTag(int code) {
        cancelled = true;
        HttpClient2.getInstance().cancelByTag(code);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    Request buildRequest(Map<String, String> commonHeaders, String url, Map<String, String> headers,
                         byte[] body, int code) {
        Request.Builder builder = new Request.Builder().url(url).tag(code);
        addHeaders(builder, commonHeaders);
        // These are added after the common headers, and Builder.header replaces a header of the
        // same name, so a key present in both maps takes its value from headers.
        addHeaders(builder, headers);
        if (body != null) {
            // The lookup uses the exact key "Content-Type". Without it the body is sent as
            // application/octet-stream.
            String type = headers != null ? headers.get("Content-Type") : null;
            MediaType mediaType = type != null ? MediaType.parse(type) : OCTET_STREAM;
            builder.post(RequestBody.create(mediaType, body));
        }
        return builder.build();
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * An inner class, so that each callback can hand its own HttpTask back to the listener as the
     * tag.
     */
    private final class TaskCallback implements Callback {
        private final ResponseListener listener;

        TaskCallback(ResponseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (listener == null) {
                return;
            }
            NetworkError error = new NetworkError();
            error.setNetworkCode(-1);
            // A call that was canceled, for example by cancelByTag, reports error code -4. Any
            // other failure, such as a timeout or no connection, reports -1.
            error.setErrorCode(call.isCanceled() ? -4 : -1);
            error.setExceptionMessage(e.getMessage());
            error.setErrorMessage("网络错误，请稍候重试!");
            listener.onError(error, HttpTask.this);
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (listener != null) {
                // Every HTTP status, 4xx and 5xx included, arrives here as success. The Response
                // is not closed here, so the listener must consume or close its body.
                listener.onSuccess(HttpTask.this, response);
            }
        }
    }
}
