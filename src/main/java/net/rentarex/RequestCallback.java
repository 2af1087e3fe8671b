/*
 * Receives a request's result. HttpExecutor posts it to the main thread unless it is an
 * ImmediateCallback.
 */
package net.rentarex;

public interface RequestCallback {

    void onSuccess(NetworkRequest request);

    void onError(NetworkError error, NetworkRequest request);
}
