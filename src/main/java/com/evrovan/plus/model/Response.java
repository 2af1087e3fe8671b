package com.evrovan.plus.model;

/**
 * A reply of the plus server: code 0 is success; opaque is the token it hands back. status is the
 * sender's own outcome (RequestManager.SEND_*), never read from or written to JSON.
 */
public class Response<T> {

    public int code = -1;
    public String msg;
    public String opaque;
    public T data;

    private transient int status;

    public boolean isOK() {
        return code == 0;
    }

    public String getOpaque() {
        return opaque;
    }

    public T getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
