/*
 * Common contract for logging one message and releasing resources.
 */
package app.log2;

public interface Logger {
    void close();
    void log(String message);
}
