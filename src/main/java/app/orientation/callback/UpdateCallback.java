/*
 * Declares a single no-argument notification callback, notifyUpdate.
 */
package app.orientation.callback;

public interface UpdateCallback {
    void notifyUpdate();
}
