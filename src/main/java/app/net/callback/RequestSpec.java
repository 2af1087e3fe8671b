/*
 * Plain holder for one request's URL, headers, body, method, request code, callback and tag, read
 * through NetworkRequest's accessors.
 */
package app.net.callback;

import net.rentarex.RequestCallback;

import java.util.Map;

 public class RequestSpec {
    /**
     * 请求URL
     */
    public String url;
    /**
     * HTTP请求头
     */
    public Map<String,String> headers;
    /**
     * HTTP请求体(byte)
     */
    public byte[] body;
    /**
     * HTTP请求方式
     */
    public int method;

    /**
     * 请求码
     */
    public int requestCode;

    /**
     * 回调
     */
    public RequestCallback callback;

    /**
     * 请求标记
     */
    public Object tag;

    public RequestCallback getCallback() {
        return callback;
    }

    public Map<String,String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * HttpExecutor also uses this value as the match key for cancelByCode and replaceRequest.
     */
    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * HttpExecutor sends directly when this is zero or less and posts with it when it is positive.
     */
    public int getRequestCode() {
        return requestCode;
    }

    public Object getTag() {
        return tag;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setPriority(int priority) {
        // Priority is not used.
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * HttpExecutor.start stores the request's HttpTask here, and findByTag matches against it with
     * equals.
     */
    public void setTag(Object tag){
        this.tag = tag;
    }

}
