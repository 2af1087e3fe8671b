/*
 * Receives a single success-or-failure flag when an asynchronous book operation finishes.
 */
package app.wordbook;

public interface BooleanCallback {
    void onResult(boolean isSuccess);
}
