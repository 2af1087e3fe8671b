/*
 * Receives a success flag for connecting, initializing or engine setup.
 */
package app.translate.offline;

public interface ResultCallback {
  void onResult(boolean success);
}
