// Stand-in for the China Telecom account SDK's cn.com.chinatelecom.account.api.TraceLogger (not served by any registry).
package cn.com.chinatelecom.account.api;

/**
 * Receives the SDK's log messages.
 */
public interface TraceLogger {

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable throwable);
}
