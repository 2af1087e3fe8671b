/*
 * Holds the status code, full body bytes and flattened headers of a successful response; the
 * headers have no getter.
 */
package app.net.callback;

import java.util.Map;

public class ResponseData {

    public int code;
    public byte[] body;
    public Map<String, String> headers;

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
