/*
 * Runs NetworkRequests through per-request HttpTask objects and routes their outcomes back to each
 * request's RequestCallback. start records the request in the pending list and tags it with its
 * task. The task reports through onSuccess or onError, which look the request up by that tag,
 * remove it and notify its callback. Every access to pending holds the HttpExecutor class lock,
 * which all instances share. Callbacks run on the calling thread for ImmediateCallback and are
 * otherwise posted to the main looper.
 */
package app.net.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.net.client.HttpClient2;

import net.rentarex.ImmediateCallback;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import net.rentarex.NetworkTypeHelper;
import net.rentarex.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class HttpExecutor implements ResponseListener {

    /**
     * Used only by onSuccess, so response bodies are read on a pool thread.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();

    public HttpClient2 dispatcher;
    /**
     * Holds requests that have been started but not yet completed or cancelled; findByTag searches
     * it linearly. Guard every access with the HttpExecutor class lock.
     */
    public ArrayList<NetworkRequest> pending;
    /**
     * Shared headers passed to every task in start; null until setHeaders is called.
     */
    public Map<String,String> headers;

    public Handler mainHandler;

    public HttpExecutor(Context context) {
        dispatcher = HttpClient2.getInstance();
        pending = new ArrayList<>();
        NetworkTypeHelper.getInstance().setContext(context);
        // Bound to the main looper, so callbacks that are not immediate always run on the main
        // thread, whatever thread delivers the result.
        mainHandler = new Handler(Looper.getMainLooper());
    }



    @Override
    public void onSuccess(final HttpTask tag, final Object result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NetworkRequest request = null;
                // The request is removed under the lock before anyone is notified. A later onError
                // or cancelByCode for the same tag then finds nothing, so the request is completed
                // only once.
                synchronized (HttpExecutor.class) {
                    request = HttpExecutor.this.findByTag(tag);
                    if (request != null) {
                        pending.remove(request);
                    }
                }
                if (request != null) {
                    RequestCallback callback = request.getCallback();
                    if (callback != null) {
                        ResponseData data = new ResponseData();
                        Response response = (Response) result;
                        // Only a non-null 2xx response reaches the success path. Anything else
                        // becomes error -2 with network code -6.
                        if (response != null && response.isSuccessful()) {
                            try {
                                // bytes() reads the whole body into memory and closes it. An
                                // exception here or below is reported as error -2 carrying the
                                // exception's message.
                                data.setBody(response.body().bytes());
                                data.setCode(response.code());

                                Headers hs = response.headers();
                                Set<String> names = hs.names();
                                if (names.size() > 0) {
                                    Map<String,String> ents = new HashMap<String, String>(names.size());
                                    Iterator<String> itr = names.iterator();
                                    String name;
                                    while (itr.hasNext()) {
                                        name = itr.next();
                                        // Headers.get returns the last value of a repeated name,
                                        // so a multi-valued header keeps only one entry.
                                        ents.put(name,"" + hs.get(name));
                                    }
                                    data.setHeaders(ents);
                                }
                                request.setResponse(data);
                                notifyCallback(callback, null, request, true);
                            } catch (Exception e) {
                                NetworkError error = new NetworkError();
                                error.setNetworkCode(-6);
                                error.setExceptionMessage(e.getMessage());
                                error.setErrorCode(-2);
                                error.setErrorMessage("服务器错误，请稍候重试!");
                                notifyCallback(callback, error, request, false);
                            }
                        } else {
                            // The unread body is closed so its connection is released.
                            if (response != null && response.body() != null) {
                                response.body().close();
                            }
                            NetworkError error = new NetworkError();
                            error.setNetworkCode(-6);
                            error.setExceptionMessage("读取网络返回的数据错误");
                            error.setErrorCode(-2);
                            error.setErrorMessage("服务器错误，请稍候重试!");
                            notifyCallback(callback, error, request, false);
                        }
                    }
                }

            }
        });

    }

    @Override
    public void onError(NetworkError error, HttpTask tag) {
        // The callback is notified while the class lock is held. An ImmediateCallback therefore
        // runs inside the lock and must not wait on another thread that needs it.
        synchronized (HttpExecutor.class) {
            NetworkRequest request = findByTag(tag);
            if (request != null) {
                RequestCallback callback = request.getCallback();
                if (callback != null) {
                    notifyCallback(callback, error, request, false);
                }
                pending.remove(request);
            }
        }
    }


    /**
     * Null requests are ignored. The new HttpTask becomes the request's tag before sending, so
     * onSuccess and onError can find the request by it. A request code of zero or less goes
     * through send; a positive one, such as 3000, goes through post with that code.
     */
    public void start(NetworkRequest request) {
        synchronized (HttpExecutor.class) {
            if (request == null) {
                return;
            }
            pending.add(request);
            HttpTask tag = new HttpTask();
            request.setTag(tag);

            int requestCode = request.getRequestCode();
            if (requestCode <= 0) {
                tag.send(headers, request.getUrl(), request.getHeaders(), request.getBody(), request.getMethod(), this);
            } else {
                tag.post(headers, request.getUrl(), request.getHeaders(), request.getBody(), request.getMethod(), requestCode, this);
            }
        }
    }


    /**
     * Cancels every pending request whose method equals this request's method, reporting each one
     * as cancelled, then starts this request.
     */
    public void replaceRequest(NetworkRequest request) {
        cancelByCode(request.getMethod());
        start(request);
    }


    /**
     * Reports a user cancellation as error code -4 with the URL in rawResponse, without touching
     * the pending list. Does nothing when the request has no callback.
     */
    public final void cancelByUser(NetworkRequest request) {
        RequestCallback callback = request.getCallback();
        if (callback == null) {
            return;
        }
        NetworkError error = new NetworkError();
        error.setRawResponse(request.getUrl());
        error.setTimeoutMillis(5000);
        error.setErrorCode(-4);
        error.setErrorMessage("主动取消了请求");
        notifyCallback(callback, error, request, false);
    }


    /**
     * Matches on getMethod, not getRequestCode. i advances only when nothing is removed: for
     * methods [3, 3, 5] and code 3, both 3s are removed at index 0 and the loop ends after
     * checking the 5. Only active requests have their task cancelled, but every match is reported
     * as cancelled and dropped.
     */
    public void cancelByCode(int requestCode) {
        synchronized (HttpExecutor.class) {
            int i = 0;
            while (i < pending.size()) {
                NetworkRequest request = pending.get(i);
                if (request.getMethod() == requestCode) {
                    if (request.isActive()) {
                        HttpTask tag = (HttpTask) request.getTag();
                        tag.cancelByTag(request.getMethod());
                    }
                    cancelByUser(request);
                    pending.remove(i);
                } else {
                    i++;
                }
            }
        }
    }


    /**
     * Returns the first pending request whose tag equals the given task, or null. The lock is
     * reentrant, so callers that already hold it may call this.
     */
    public final NetworkRequest findByTag(HttpTask tag) {
        synchronized (HttpExecutor.class) {
            for (int i = 0; i < pending.size(); i++) {
                NetworkRequest r = pending.get(i);
                if (r.getTag().equals(tag)) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * An ImmediateCallback runs on the current thread before this returns. Any other callback is
     * posted to the main looper and runs later.
     */
    public final void notifyCallback(final RequestCallback callback, final NetworkError error, final NetworkRequest request, boolean success) {
        if (callback instanceof ImmediateCallback) {
            if (success) {
                callback.onSuccess(request);
            } else {
                callback.onError(error, request);
            }
        } else {
            if (success) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request);
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error, request);
                    }
                });
            }
        }
    }


    /**
     * Replaces the context held by the single shared NetworkTypeHelper, which affects every user
     * of that helper.
     */
    public void setContext(Context context) {
        NetworkTypeHelper.getInstance().setContext(context);
    }

    public void setHeaders(Map<String,String> headers) {
        this.headers = headers;
    }

	/**
	 * Bypasses the pending list and callbacks: the request and timeout value go unchanged to the
	 * shared client.
	 */
	public void submitWithTimeout(Request request, int timeoutInSeconds, Callback callback) {
		dispatcher.enqueueWithTimeout(request, timeoutInSeconds, callback);
	}

	public void submitRequest(Request request, Callback callback) {
		dispatcher.enqueue(request, callback);
	}
}
