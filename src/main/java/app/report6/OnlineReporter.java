/*
 * Posts each report record immediately through TranslateApi. On success it only logs the server's
 * reply. On failure it passes the same content to the injected OfflineLogger, so the record is
 * kept for a later offline upload.
 */
package app.report6;

import androidx.annotation.NonNull;

import app.network.ResponseCallback;
import app.network.TranslateApi;
import ocr.translate.Logger2;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

/**
 * @discription 日志实时上报的策略，如果失败的话，写入离线日志。
 * 此类的主要作用在于定义失败时数据存储的方案交由外部决定。
 * 目前是存储到本地日志中
 */
public class OnlineReporter implements ReportSink {

    public OfflineLogger logger;

    public OnlineReporter(OfflineLogger logger) {
        this.logger = logger;
    }

    // 数据上报实现
    @Override
    public void report(String content) {
        TranslateApi.postFormData(new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull String s, NetworkRequest networkRequest) {
                Logger2.logDebugWithTag("DataReport", "上报成功,上报的内容为:" + content + " \n返回的内容为：" + s);
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {
                // Only the failing record is stored, and nothing is retried here.
                logger.writeOffline(content);
                Logger2.logDebugWithTag("DataReport", "上报失败,写入离线内容为:" + content);
            }
        }, content);
    }

}
