/*
 * Receives one yes-or-no outcome, such as whether a language switch succeeded.
 */
package app.translate.offline;

public interface BoolCallback {
   void onResult(boolean b);
}
