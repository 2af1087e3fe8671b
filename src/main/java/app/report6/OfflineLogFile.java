/*
 * Keeps report records that failed to send in log files under the app's external files directory
 * and later reads them back for upload. Appends and reads run on one single-thread executor, so
 * they execute in submission order and a read queued after a write sees that write. A successful
 * upload deletes both files.
 */
package app.report6;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.util4.FileUtils2;
import ocr.translate.Logger2;

import com.evrovan.translator.app.SogouApplication;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @category 数据仓库
 * @items 被放在本地SD卡中的日志文件
 */
public class OfflineLogFile implements OfflineLogger {

    // 单线程执行日志文件的读写
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Both paths are resolved once, in the constructor, from the application's external files
     * directory.
     */
    public final File logFile;
    public final File photoLogFile;

    public OfflineLogFile() {
        logFile = new File(FileUtils2.getExternalFilesPath(SogouApplication.Companion.getAppInstance(), null) + File.separator + "sogou_translate_offline.log");
        photoLogFile = new File(FileUtils2.getExternalFilesPath(SogouApplication.Companion.getAppInstance(), null) + File.separator + "sogou_photo_time.log");
    }

    @Override
    public void upload(final String content) {
        TranslateApi.postFormData(new ResponseCallback<String>() {
            @Override
            public void onSuccess(@NonNull String s, NetworkRequest networkRequest) {
                // Files are deleted only on success. On error nothing is done, and both files stay
                // for a later upload.
                OfflineLogFile.this.deleteLogFiles();
                Logger2.logErrorWithTag("DataReport", "上报成功,上报的内容为:" + content);
            }

            @Override
            public void onError(NetworkError error, NetworkRequest request) {

            }
        }, content);
    }

    @Override
    @WorkerThread
    public void writeOffline(final String content) {
        // Returns at once; the append runs later on the executor, after any work already queued.
        executor.execute(() -> appendLog(content));
    }

    @Override
    @WorkerThread
    public void readOfflineLogs(LogCallback callback) {
        readFiles(callback, logFile, photoLogFile);
    }

    // 删除日志文件
    public final void deleteLogFiles() {
        if (logFile.exists()) {
            logFile.delete();
        }
        if (photoLogFile.exists()) {
            photoLogFile.delete();
        }
    }

    // 读出本地文件内容
    public final void readFiles(LogCallback callback, File... files) {
        executor.execute(() -> {
            synchronized (files) {
                List<String> logs = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    // Missing files are skipped. A file that fails to read is also skipped, after
                    // its stack trace is printed. An existing empty file still adds an empty
                    // entry.
                    if (files[i].exists()) {
                        try {
                            FileInputStream is = new FileInputStream(files[i]);
                            int available = is.available();
                            byte[] buffer = new byte[available];
                            is.read(buffer);
                            is.close();
                            logs.add(new String(buffer, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The callback runs on the executor thread, and only when at least one file was
                // read.
                if (null != callback && logs.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < logs.size(); i++) {
                        // With one entry, no separator is added. With two, each entry, the last
                        // one included, is followed by a newline.
                        if (logs.size() - 1 == 0) {
                            builder.append(logs.get(i));
                        } else {
                            builder.append(logs.get(i));
                            builder.append("\n");
                        }
                    }
                    callback.onLogsLoaded(builder.toString());
                }
            }
        });
    }

    // 写入本地文件
    private void appendLog(String content) {
        synchronized (logFile) {
            if (logFile.exists()) {
                // 文件已存在时，去掉内容的第一行后再追加
                String withoutFirstLine = content.indexOf("\n") == -1 ? content :
                        content.substring(content.indexOf("\n") + 1, content.length());
                appendToFile(withoutFirstLine, logFile);
            } else {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // FileOutputStream in append mode also creates a missing file when its directory
                // exists, so a failed createNewFile does not by itself stop the write.
                appendToFile(content, logFile);
            }
        }
    }

    public final void appendToFile(String content, File file) {
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            fos.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
