/*
 * Declares one no-argument callback, jumpEnter, for implementers.
 */
package app.core.translate.welcome;

public interface JumpListener {
    void jumpEnter();
}
