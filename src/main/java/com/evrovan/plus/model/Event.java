package com.evrovan.plus.model;

/**
 * One reported event: its kind, time (epoch milliseconds), name and data.
 */
public class Event<T> {

    public static final int TYPE_CUSTOM = 1;

    public int type;
    public long ts;
    public String id;
    public T data;

    public Event() {
    }

    public Event(int type, long ts, String id, T data) {
        this.type = type;
        this.ts = ts;
        this.id = id;
        this.data = data;
    }
}
