/*
 * Single action a history screen can request: loading its entries.
 */
package app.camera.history;

public interface HistoryActions {
    void load();
}
