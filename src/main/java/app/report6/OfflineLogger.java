/*
 * Contract for offline report storage: writeOffline keeps a record, readOfflineLogs hands stored
 * text to a LogCallback, and upload sends it.
 */
package app.report6;

/**
 * 接口声明了离线数据的操作.上报、写入、读出
 */
public interface OfflineLogger {

    // 上报离线日志数据
    void upload(String content);

    // 写入离线数据
    void writeOffline(String content);

    // 读出离线数据
    void readOfflineLogs(LogCallback callback);

    interface LogCallback {

        void onLogsLoaded(String content);

    }
}
