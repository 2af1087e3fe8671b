/*
 * Single entry point for event reporting. Its constructor wires one OfflineLogFile into an
 * OnlineReporter, so records that fail to send land in the same store that uploadOfflineLogs later
 * reads. Both sending and uploading are skipped until the privacy flag in preferences is true.
 */
package app.report6;

import android.text.TextUtils;

import app.util2.NetworkUtils;
import folder.cache.PreferenceManager;

import com.evrovan.translator.app.SogouApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportManager {

    public static volatile ReportManager instance;

    /**
     * Double-checked locking on a volatile field creates the singleton once, even with concurrent
     * first calls.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public ReportSink sink; // 默认实现为OnlineReporter
    public OfflineLogger logger; // 默认实现为OfflineLogFile

    public ReportManager() {
        logger = new OfflineLogFile();
        sink = new OnlineReporter(logger);
    }

    // 已同意隐私协议时上报埋点数据
    public void reportEvent(String data) {
        if (!PreferenceManager.getInstance().getBoolean("privacy_protocol_shown_v2", false)) {
            return;
        }
        // TextUtils.isEmpty is true for null as well as for empty text, so neither is sent.
        if (!TextUtils.isEmpty(data)) {
            sink.report(data);
        }
    }

    /**
     * The reporters' forms of reportEvent.
     */
    public void report(String data) {
        reportEvent(data);
    }

    public void send(String data) {
        reportEvent(data);
    }

    public void sendLog(String data) {
        reportEvent(data);
    }

    public void addLog(String data) {
        reportEvent(data);
    }

    // 上报离线数据
    public void uploadOfflineLogs() {
        if (!PreferenceManager.getInstance().getBoolean("privacy_protocol_shown_v2", false)) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
            return;
        }
        // Reading runs on the logger's executor. The callback fires only when some stored text
        // exists, and upload deletes the files once the post succeeds.
        logger.readOfflineLogs(new OfflineLogger.LogCallback() {
            @Override
            public void onLogsLoaded(String content) {
                logger.upload(content);
            }
        });
    }

}
