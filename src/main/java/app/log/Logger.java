/*
 * Declares one logging call taking a priority, tag and message object.
 */
package app.log;

public interface Logger {
    void log(int priority, String tag, Object message);
}
