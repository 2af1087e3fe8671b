package com.evrovan.passportsdk.i;

/**
 * A callback with no argument.
 */
public interface Action0 {
    void call();
}
