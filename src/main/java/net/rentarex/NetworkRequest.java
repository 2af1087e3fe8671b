/*
 * Wraps a RequestSpec together with an active flag and the parsed response. RequestBuilder fills
 * in a spec and builds the request from it. Accessors delegate to the spec, and HttpExecutor
 * stores its task as the tag and, after a successful call, the response data. The callback must be
 * set after building, because the builder has no callback field.
 */
package net.rentarex;

import app.net.callback.RequestSpec;
import app.net.callback.ResponseData;

import java.util.Map;

public class NetworkRequest {

    /**
     * Set only through setResponse. getCode and getResponseBody throw NullPointerException until
     * it is set.
     */
    public ResponseData mResponseData;

    /**
     * A request made by RequestBuilder takes the builder's flag instead of this default. Only
     * active requests have their task cancelled by HttpExecutor.cancelByCode.
     */
    public boolean mActive = true;

    public static class RequestBuilder {
        public String url;
        public int method;
        public int requestCode;
        public byte[] body;

        public Map<String, String> headers;

        /**
         * Defaults to false, so built requests are inactive unless setActive or setEnabled is
         * called with true.
         */
        public boolean mActive = false;

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getUrl() {
           return url;
        }

        public RequestBuilder setActive(boolean active) {
            mActive = active;
            return this;
        }

        public RequestBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestBuilder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public RequestBuilder setMethod(int method) {
            this.method = method;
            return this;
        }

        public RequestBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * The request code is the per-request timeout: HttpExecutor posts with it when it is positive.
         */
        public RequestBuilder setTimeoutMillis(int timeoutMillis) {
            return setRequestCode(timeoutMillis);
        }

        public RequestBuilder setEnabled(boolean enabled) {
            return setActive(enabled);
        }

        /**
         * A non-null body sets priority 2 and is copied into the spec, while a null body sets
         * priority 1; RequestSpec discards the priority either way.
         */
        public NetworkRequest build() {
            RequestSpec spec = new RequestSpec();
            spec.setMethod(method);
            spec.setHeaders(headers);
            if (body != null) {
                spec.setPriority(2);
                spec.setBody(body);
            }else
                spec.setPriority(1);
            spec.setUrl(url);
            spec.setRequestCode(requestCode);

            NetworkRequest request = new NetworkRequest(spec);
            request.mActive = mActive;
            return request;
        }

    }


    public Map<String, String> getHeaders() {
        return spec.getHeaders();
    }

    public byte[] getBody() {
        return spec.getBody();
    }

    public int getMethod() {
        return spec.getMethod();
    }

    public int getRequestCode() {
        return spec.getRequestCode();
    }

    public RequestCallback getCallback() {
        return spec.getCallback();
    }

    public String getUrl() {
        return spec.getUrl();
    }

    public boolean isActive() {
        return mActive;
    }

    public final RequestSpec spec;

    public NetworkRequest(RequestSpec spec) {
        this.spec = spec;
    }

    public void setCallback(RequestCallback callback) {
        spec.setCallback(callback);

    }

    public void setResponse(ResponseData data) {
        mResponseData = data;
    }

    public int getCode() {
        return mResponseData.getCode();
    }

    public byte[] getResponseBody() {
        return mResponseData.getBody();
    }

    public void setTag(Object tag) {
        spec.setTag(tag);
    }

    public Object getTag() {
        return spec.getTag();
    }
}
