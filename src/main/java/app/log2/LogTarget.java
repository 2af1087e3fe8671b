/*
 * Marks a Logger as a sink that AsyncLogger's worker writes to and closes.
 */
package app.log2;

public interface LogTarget extends Logger{
 
}
