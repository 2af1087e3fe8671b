/*
 * Facade that forwards request start, replacement, cancellation, the context and shared headers to
 * its own HttpExecutor. Each instance builds a separate executor, but all executors share one
 * class-wide lock.
 */
package net.rentarex;

import android.content.Context;

import app.net.callback.HttpExecutor;

import java.util.Map;

public class HttpClient {

    public final HttpExecutor executor;

    public HttpClient(Context context) {
        executor = new HttpExecutor(context);
    }

    public void execute(NetworkRequest request) {
        executor.start(request);
    }

    public void replaceAndExecute(NetworkRequest request) {
        executor.replaceRequest(request);
    }

    /**
     * Pending requests are matched by their method value, not by their request code.
     */
    public void cancelRequest(int requestCode) {
        executor.cancelByCode(requestCode);
    }

    public void setContext(Context context) {
        if (executor != null) {
            executor.setContext(context);
        }
    }

    public void setHeaders(Map<String,String>  headers){
        executor.setHeaders(headers);
    }
}
