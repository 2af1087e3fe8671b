/*
 * Wraps HttpClientManager in a lazily created singleton and turns raw network results into typed
 * ResponseCallback calls posted on the main-thread Handler. Each send method first reads the
 * "privacy_protocol_shown_v2" preference and silently drops the request if it is false. It then
 * appends fixed query parameters to the URL, builds the request and registers an
 * ImmediateCallback. That callback runs the converter before posting, so parsing happens on
 * whichever thread the client reports on, while the ResponseCallback runs on the main handler. A
 * converter result of null is reported as error code -5 rather than as success.
 */
package app.network;

import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.evrovan.translator.app.SogouApplication;

import ocr.translate.Logger2;
import app.util2.ThreadUtils;
import data.convert.ResponseConverter;
import folder.cache.PreferenceManager;

import net.rentarex.ImmediateCallback;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

public class HttpManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    public static volatile HttpManager instance = null;
    /**
     * Main-thread handler to which every ResponseCallback call is posted.
     */
    public Handler handler = ThreadUtils.getMainHandler();
    public HttpClientManager client;

    /**
     * Calls HttpClientManager.init with the application instance first, because getInstance throws
     * until init has run.
     */
    public HttpManager() {
        HttpClientManager.init(SogouApplication.Companion.getAppInstance());
        client = HttpClientManager.getInstance();
    }

    /**
     * Static accessor that the anonymous callbacks use to reach the enclosing instance's handler.
     */
    public static Handler handlerOf(HttpManager manager) {
        return manager.handler;
    }

    /**
     * The outer check avoids locking once the instance exists; the inner check inside the lock
     * stops two threads from both constructing one.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public <T> void sendRequest(NetworkRequest.RequestBuilder requestBuilder,
                                @NonNull ResponseConverter<T> responseConverter,
                                ResponseCallback<T> responseCallback){
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        boolean privacy_protocol_shown = preferenceManager.getBoolean("privacy_protocol_shown_v2", false);
        // When the flag is false, the method returns without sending and without calling either
        // callback method, so a caller waiting for a result receives nothing.
        if (!privacy_protocol_shown) {
            return;
        }
        // Must run before build so that the query parameters are part of the built request's URL.
        appendCommonParams(requestBuilder);
        NetworkRequest networkRequest = requestBuilder.build();
        Logger2.logDebugWithTag("SogouHttpManager", "url = " + networkRequest.getUrl());
        ImmediateCallback immediateCallback = new ImmediateCallback() {
            @Override
            public void onSuccess(final NetworkRequest request) {
                T converted = responseConverter.convertData(request.getResponseBody());
                // A null from the converter becomes an error with code -5, so onSuccess only ever
                // receives non-null data.
                if (converted == null) {
                    final NetworkError networkError = new NetworkError();

                    networkError.setErrorCode(-5);
                    networkError.setErrorMessage("json解析失败");

                    handlerOf(HttpManager.this).post(() -> responseCallback.onError(networkError, request));
                }
                else {
                    handlerOf(HttpManager.this).post(() -> responseCallback.onSuccess(converted, request));
                }
            }

            @Override
            public void onError(final NetworkError error, final NetworkRequest request) {
                handlerOf(HttpManager.this).post(() -> responseCallback.onError(error, request));
            }
        };
        networkRequest.setCallback(immediateCallback);
        // Sent with replaceAndExecute, whereas the other two send methods use execute.
        client.replaceAndExecute(networkRequest);
    }


    /**
     * Reports the request's code as the success value, with no converter and no null check.
     */
    public void sendRequestInt(NetworkRequest.RequestBuilder requestBuilder,
                               ResponseCallback<Integer> responseCallback){
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        boolean privacy_protocol_shown = preferenceManager.getBoolean("privacy_protocol_shown_v2", false);
        if (!privacy_protocol_shown) {
            return;
        }
        appendCommonParams(requestBuilder);
        NetworkRequest networkRequest = requestBuilder.build();
        ImmediateCallback immediateCallback = new ImmediateCallback() {
            @Override
            public void onSuccess(final NetworkRequest request) {
                handlerOf(HttpManager.this).post(() -> responseCallback.onSuccess(request.getCode(), request));
            }

            @Override
            public void onError(final NetworkError error, final NetworkRequest request) {
                handlerOf(HttpManager.this).post(() -> responseCallback.onError(error, request));
            }
        };
        networkRequest.setCallback(immediateCallback);
        client.execute(networkRequest);
    }

    /**
     * Same flow as sendRequest, but a failed conversion produces a fuller NetworkError, and the
     * request goes through execute.
     */
    public <T> void sendRequestWithConverter(NetworkRequest.RequestBuilder requestBuilder,
                                             @NonNull ResponseConverter<T> responseConverter,
                                             ResponseCallback<T> responseCallback){
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        boolean privacy_protocol_shown = preferenceManager.getBoolean("privacy_protocol_shown_v2", false);
        if (!privacy_protocol_shown) {
            return;
        }
        appendCommonParams(requestBuilder);
        NetworkRequest networkRequest = requestBuilder.build();
        ImmediateCallback immediateCallback = new ImmediateCallback() {
            @Override
            public void onSuccess(final NetworkRequest request) {
                T converted = responseConverter.convertData(request.getResponseBody());
                if (converted == null) {
                    final NetworkError networkError = new NetworkError();

                    // Besides code -5, the error carries the request URL as its raw response, a
                    // read-error exception message and a timeout value of 3000 ms for the error
                    // handler.
                    networkError.setRawResponse(request.getUrl());
                    networkError.setExceptionMessage("读取网络返回的数据错误");
                    networkError.setTimeoutMillis(3000);
                    networkError.setErrorCode(-5);
                    networkError.setErrorMessage("json解析失败");
                    handlerOf(HttpManager.this).post(() -> responseCallback.onError(networkError, request));
                }
                else {
                    handlerOf(HttpManager.this).post(() -> responseCallback.onSuccess(converted, request));
                }
            }

            @Override
            public void onError(final NetworkError error, final NetworkRequest request) {
                handlerOf(HttpManager.this).post(() -> responseCallback.onError(error, request));
            }
        };
        networkRequest.setCallback(immediateCallback);
        client.execute(networkRequest);
    }

    public void cancelRequest(int requestTag) {
        client.cancelRequest(requestTag);
    }

    /**
     * Appends osVersion, appVersion, deviceModel and os to the builder's URL. It starts with "?"
     * when the URL has no "?" yet and with "&" otherwise. Example on SDK 33: ".../list" becomes
     * ".../list?osVersion=33&appVersion=5.2.1&deviceModel=<brand>&os=android", and ".../list?id=7"
     * gets the same text after "&". appVersion here is the fixed literal and deviceModel is
     * Build.BRAND, unlike the body fields that CommonRequest adds. Each call appends again, so a
     * builder should pass through here only once.
     */
    public final void appendCommonParams(NetworkRequest.RequestBuilder builder) {
        final String currentUrl = builder.getUrl();

        if (!currentUrl.contains("?")) {
            final StringBuilder sb = new StringBuilder(currentUrl);
            sb.append("?osVersion=");
            sb.append(Build.VERSION.SDK_INT);
            sb.append("&appVersion=");
            sb.append("5.2.1");

            //model
            sb.append("&deviceModel=");
            sb.append(Build.BRAND);

            sb.append("&os=");
            sb.append("android");

            builder.setUrl(sb.toString());
        }
        else {
            final StringBuilder sb = new StringBuilder(currentUrl);
            sb.append("&osVersion=");
            sb.append(Build.VERSION.SDK_INT);

            sb.append("&appVersion=");
            sb.append("5.2.1");

            //model
            sb.append("&deviceModel=");
            sb.append(Build.BRAND);

            sb.append("&os=");
            sb.append("android");

            builder.setUrl(sb.toString());
        }
    }
}
