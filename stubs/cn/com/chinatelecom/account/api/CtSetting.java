// Stand-in for the China Telecom account SDK's cn.com.chinatelecom.account.api.CtSetting (not served by any registry).
package cn.com.chinatelecom.account.api;

/**
 * Time limits of a request (connect, read, total), in milliseconds.
 */
public class CtSetting {

    private final int connTimeout;
    private final int readTimeout;
    private final int totalTimeout;

    public CtSetting(int connTimeout, int readTimeout, int totalTimeout) {
        this.connTimeout = connTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }

    public int getTotalTimeout() {
        return totalTimeout;
    }
}
