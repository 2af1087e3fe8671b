/*
 * Declares one callback, clearSelectState, which takes no arguments and returns nothing.
 */
package translate.language.state;

public interface SelectStateClearer {
    void clearSelectState();
}
