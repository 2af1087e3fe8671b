package com.evrovan.passportsdk.i;

/**
 * A callback with one argument.
 */
public interface Action1<T> {
    void call(T t);
}
