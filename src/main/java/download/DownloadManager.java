/*
 * Downloads archives on a background executor, resuming partial files with HTTP Range requests,
 * then verifies the MD5 and unzips the archive into the target directory. startDownload records
 * the task's DownloadInfo in downloadInfos and its runnable in runningTasks, and the worker thread
 * then changes that same DownloadInfo. pauseDownload and the worker coordinate only through its
 * state field, which the read loop checks before each chunk it writes. Each state or progress
 * change is posted to every registered observer on the main looper, and a task leaves both maps
 * only after a complete file has gone through the md5 check.
 */
package download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.network.HttpClientManager;
import app.net.client.HttpClient2;
import app.core.translator.profile2.setting.SettingReporter;
import app.util4.FileUtils2;
import ocr.translate.Logger2;
import app.util2.StreamUtils;
import app.util2.ZipUtils;
import security.crypto.FileHashUtil;
import thread.pool.BackgroundExecutor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Describe: 下载管理器
 */
public class DownloadManager {
    /**
     * volatile so the double-checked lock in getInstance cannot publish a partly constructed
     * manager to another thread.
     */
    private static volatile DownloadManager instance;
    private List<DownloadObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Latest DownloadInfo per taskKey; entries stay after a pause or failure, which lets
     * startDownload and resumeUnfinished reuse them.
     */
    private ConcurrentHashMap<String, DownloadInfo> downloadInfos = new ConcurrentHashMap<>();
    /**
     * Runnable per taskKey; like downloadInfos it is cleared only by removeTask, so isDownloading
     * must also look at the state.
     */
    private ConcurrentHashMap<String, DownloadTask> runningTasks = new ConcurrentHashMap<>();
    /**
     * Observer callbacks posted here run on the main thread, whichever thread changed the state.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadManager() {
    }

    //Double Check
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called by the worker only after a complete file has been through the md5 branch; pauses and
     * failures leave both entries in place.
     */
    private void removeTask(DownloadInfo info){
        runningTasks.remove(info.taskKey);
        downloadInfos.remove(info.taskKey);
    }


    /**
     * A null info or source only logs an error. The method is synchronized, so two calls for the
     * same key cannot both pass the isDownloading check and start two workers.
     */
    public synchronized void startDownload(DownloadInfo info,  String source) {
        if (info == null || source == null) {
            Logger2.logErrorWithTag("DownloadManager", "info or source is null, please check");
            return;
        }
        // Returns without action when the stored task is in state 1, 2, 6 or 8.
        if (isDownloading(info)) {
            return;
        }
        String trsType = info.taskKey != null ? info.taskKey : "";
        SettingReporter.Companion.putSource(trsType, source);
        SettingReporter.Companion.getInstance().reportGlobalDownloadRequest(trsType, source);

        // A stored entry takes precedence over the argument, so an earlier paused run's object,
        // with its progress, is reused. Otherwise a copy is stored, so the worker never updates
        // the caller's instance and observers must read the info they are handed.
        DownloadInfo downloadInfo = downloadInfos.get(info.taskKey);
        if (downloadInfo == null) {
            downloadInfo = info;
            downloadInfo = DownloadInfo.copy(downloadInfo);
        }
        // State 1 marks the task as queued until the worker switches it to 2 on its first step.
        downloadInfo.state = 1;
        notifyStateChanged(downloadInfo);
        downloadInfos.put(downloadInfo.taskKey, downloadInfo);
        DownloadTask task = new DownloadTask(downloadInfo);
        BackgroundExecutor.getInstance().execute(task);
        runningTasks.put(downloadInfo.taskKey, task);
    }

    /**
     * Restarts each stored task that has autoResume set and is not active, reporting source "3".
     * The nested startDownload call re-enters the same monitor, which Java allows, and a
     * ConcurrentHashMap tolerates the put made during this iteration.
     */
    public synchronized void resumeUnfinished() {
        Logger2.logDebug("继续之前未完成的下载任务");
        for (DownloadInfo info : downloadInfos.values()) {
            // 只恢复autoResume为true的下载任务
            if (info.autoResume && !isDownloading(info)) {
                startDownload(info, "3");
            }
        }
    }

    /**
     * Returns true only when both maps hold the key and the stored state is 1, 2, 6 or 8. A task
     * still in the maps with state 0, 3 or 4 counts as not downloading, and a null taskKey gives
     * false.
     */
    public boolean isDownloading(DownloadInfo info) {
        if (info.taskKey == null) {
            return false;
        }
        DownloadInfo downloadInfo = downloadInfos.get(info.taskKey);
        if (downloadInfo == null) {
            return false;
        }
        DownloadTask downloadTask = runningTasks.get(downloadInfo.taskKey);
        if (downloadTask == null) {
            return false;
        } else {
            // 1等待、2下载中、6解压中、8校验md5中
            int downloadInfoState = downloadInfo.state;
            return downloadInfoState == 1
                    || downloadInfoState == 2
                    || downloadInfoState == 6
                    || downloadInfoState == 8;
        }
    }

    /**
     * Posts one runnable per observer with the live object, so when the callback runs, the fields
     * may already hold later values.
     */
    private void notifyProgressChanged(final DownloadInfo info) {
        for (final DownloadObserver observer : observers) {
            Logger2.logDebug("notifyDownloadProgressChanged:" + observer);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    observer.onDownloadProgressChanged(info);
                }
            });
        }
    }

    private void notifyStateChanged(final DownloadInfo info) {
        for (final DownloadObserver observer : observers) {
            Logger2.logDebug("notifyDownloadStateChanged:" + info.state + "-" + observer);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    observer.onDownloadStateChanged(info);
                }
            });
        }
    }

    /**
     * For a stored task in state 1, 2 or 4 that has a runnable, this sets state 0 when delete is
     * true or 3 otherwise, cancels through the executor and notifies. The worker sees the new
     * state before its next write and stops. Deleting a task already paused in state 3 removes its
     * partial file.
     */
    public synchronized void pauseDownload(DownloadInfo info, boolean delete) {

        if (info == null) {
            return;
        }
        Logger2.logDebug("pause info:" + info.title);

        DownloadInfo dInfo = downloadInfos.get(info.taskKey);
        if (dInfo != null) {
            if (dInfo.state == 2
                    || dInfo.state == 1
                    || dInfo.state == 4) {
                DownloadTask task = runningTasks.get(dInfo.taskKey);
                if (task != null) {
                    if (delete) {
                        dInfo.state = 0;
                    } else {
                        dInfo.state = 3;
                    }
                    BackgroundExecutor.getInstance().cancel(task);
                    notifyStateChanged(dInfo);
                }
            } else if (dInfo.state == 3 && delete) {
                File file = new File(info.saveDir, info.getFullFileName());
                if (file.exists()) {
                    file.delete();
                    info.state = 0;
                    notifyStateChanged(info);
                }
            }
        }else{
            // With no stored entry, the file named by the argument is removed if it exists and
            // state 0 is reported.
            File file = new File(info.saveDir, info.getFullFileName());
            if (file.exists()) {
                file.delete();
                info.state = 0;
                notifyStateChanged(info);
            }
        }
    }


    /**
     * Pauses each stored task without deleting files; entries whose state is not 1, 2 or 4 are
     * left unchanged.
     */
    public synchronized void pauseAll() {
        Set<Map.Entry<String, DownloadInfo>> entrySet = downloadInfos.entrySet();
        if (entrySet != null && entrySet.size() > 0) {
            for (Map.Entry<String, DownloadInfo> entry : entrySet) {
                pauseDownload(entry.getValue(), false);
            }
        }
    }


    /**
     * One instance per startDownload call; it holds the same DownloadInfo that is stored in
     * downloadInfos.
     */
    class DownloadTask implements Runnable {

        private DownloadInfo info;

        DownloadTask(DownloadInfo info) {
            this.info = info;
        }


        /**
         * Returns the total file length. For 200 it reads Content-Length; for 206 it reads the
         * text after the slash in Content-Range, so "bytes 1000-4999/5000" gives 5000. Any other
         * code is reported and yields 0, as does a missing or unparsable header through the catch,
         * and the caller treats 0 as failure.
         */
        private long parseFileLength(Response response, long offet, long maxBuffer) {
            long fileLength = 0;
            try {
                if (response != null) {
                    Logger2.logDebug("parseFileLength: code = " + response.code());
                    if (response.code() == 200) {
                        fileLength = Long.parseLong(response.header("content-length"));
                    } else if (response.code() == 206) {
                        String range = response.header("content-range");
                        fileLength =
                                Long.parseLong(range.substring(range.indexOf('/') + 1)); //取文件总长度
                    } else {

                        SettingReporter.Companion.getInstance().reportError("下载请求返回码是：" + response.code());
                        if (response.code() == 302) {
                            String header = response.header("location");
                            SettingReporter.Companion.getInstance().reportError("被重定向到地址：" + header);
                        }
                        if (response.code() == 416) {
                            SettingReporter.Companion.getInstance().reportError("请求的字节范围是从" + offet + " 到 " + (offet + maxBuffer));
                        }

                    }
                }
            } catch (Exception e) {
                Logger2.logDebug(e.getMessage());
            }

            return fileLength;
        }


        @Override
        public void run() {
            try {
                info.state = 2;
                notifyStateChanged(info);
                File outputFile = new File(info.saveDir, info.getFullFileName());
                long fileLength;
                // 3 MiB, which is 3,145,728 bytes. It only sets the upper end shown in the 416
                // error report and later shrinks to the remaining byte count.
                long buffer = 3 * 1024 * 1024;
                if (!outputFile.exists()) { //确保重新下载的的情况下，进度重置为0
                    info.progress = 0;
                }

                // Start of the current speed-measuring window; it persists across retries of the
                // outer loop.
                long lastTime = System.currentTimeMillis();
                // Each pass sends one request for the bytes still missing; the loop ends once
                // state is anything other than 2.
                while (true) {
                    if (info.state == 2) {
                        fileLength = outputFile.length();
                        Request request;
                        // A missing or empty file gets a plain request. Otherwise the Range starts
                        // at the current length, so 1,048,576 bytes on disk give "bytes=1048576-"
                        // and the response is appended.
                        if (fileLength == 0) {
                            Request.Builder builder = new Request.Builder();
                            HttpClientManager.addUserAgentHeader(builder);
                             request = builder.url(info.url).build();
                        } else {
                            String rangeStr = "bytes=" + fileLength + "-";
                            Request.Builder builder = new Request.Builder().addHeader("RANGE", rangeStr);
                            HttpClientManager.addUserAgentHeader(builder);
                            request = builder.url(info.url).build();
                        }

                        Logger2.logDebugWithTag("DownloadManager", request.headers().toString());

                        Response response = HttpClient2.getInstance().newCall(request).execute();
                        if (response == null) {

                            //response为空时，已下载部分数据则暂停，否则认定为下载失败
                            Logger2.logDebug("run: response == null");
                            if (outputFile.length() > 0) {
                                info.state = 3;
                            } else {
                                info.state = 4;
                                SettingReporter.Companion.getInstance().reportError("下载请求返回空");
                            }
                            notifyStateChanged(info);
                            return;
                        }
                        // The file's current length is passed only for the 416 report.
                        fileLength = parseFileLength(response, outputFile.length(), buffer);
                        // A zero length means the response is unusable: the partial file is
                        // deleted and state 4 ends the loop at its next check.
                        if (fileLength == 0) {
                            response.close();
                            outputFile.delete();
                            info.state = 4;
                            SettingReporter.Companion.getInstance().reportError("解析文件长度为0");
                            notifyStateChanged(info);
                        } else {
                            info.size = fileLength;
                            int currentProgress = 0;
                            long fileLen = outputFile.length();
                            // For example, 1,500,000 of 3,000,000 bytes gives 50; the
                            // multiplication is done in long before the int cast.
                            currentProgress = (int) (fileLen * 100 / info.size);
                            int lastProgress = currentProgress;
                            InputStream inputStream = response.body().byteStream();
                            if (inputStream != null) {
                                BufferedOutputStream outputStream = null;
                                try {
                                    // Append mode continues the partial file instead of
                                    // overwriting it.
                                    outputStream = new BufferedOutputStream(new
                                            FileOutputStream(outputFile, true));
                                    byte[] bytes = new byte[8192];
                                    int read;
                                    long lastSize = 0;
                                    long lastSpeed = 0;
                                    // The state check comes before each write, so a pause or
                                    // delete stops the download within one 8,192-byte read.
                                    while ((read = inputStream.read(bytes)) != -1) {
                                        if (info.state == 2) {
                                            outputStream.write(bytes, 0, read);
                                            outputStream.flush();
                                            fileLen += read;
                                            lastSize += read;
                                            long curTime = System.currentTimeMillis() - lastTime;
                                            // Progress and speed update only once 500 ms have
                                            // passed since lastTime; bytes keep accumulating in
                                            // lastSize meanwhile.
                                            if (curTime < 500) {
                                                continue;
                                            }
                                            // For example, 1,048,576 bytes over 512 ms gives
                                            // 2,048,000 bytes per second.
                                            long curSpeed = lastSize * 1000 / curTime; //换算为每秒字节数
                                            if (fileLength != 0) {
                                                currentProgress = (int) (fileLen * 100 / fileLength);
                                                // lastTime and lastSize reset only when the
                                                // percentage or the speed changed; otherwise the
                                                // measuring window keeps growing.
                                                if (currentProgress != lastProgress || curSpeed != lastSpeed) {
                                                    lastTime = System.currentTimeMillis();
                                                    info.progress = currentProgress;
                                                    info.speed = curSpeed;
                                                    lastProgress = currentProgress;
                                                    lastSpeed = curSpeed;
                                                    lastSize = 0;
                                                    Logger2.logDebug("currentProgress = " + currentProgress);
                                                    Logger2.logDebug("speed = " + curSpeed);
                                                }
                                            } else {
                                                //服务器端并没有返回文件长度情况；这里只能一直发消息
                                                if (lastSpeed == curSpeed) {
                                                    lastSpeed = curSpeed;
                                                    info.progress = currentProgress;
                                                    info.speed = curSpeed;
                                                    lastTime = System.currentTimeMillis();
                                                    Logger2.logDebug("currentProgress = " + currentProgress);
                                                    Logger2.logDebug("speed = " + curSpeed);
                                                } else {
                                                    info.progress = currentProgress;
                                                    info.speed = curSpeed;
                                                    lastTime = System.currentTimeMillis();
                                                    lastSpeed = curSpeed;
                                                    lastSize = 0;
                                                }
                                            }
                                            // Reached for each chunk read once the 500 ms window
                                            // has elapsed.
                                            DownloadManager.this.notifyProgressChanged(info);
                                        } else {
                                            break;
                                        }
                                    }

                                } catch (IOException e) {
                                    String errMsg = e.getMessage();
                                    if (errMsg == null) {
                                        errMsg = "msg is null";
                                    }
                                    SettingReporter.Companion.getInstance().reportError("内部IO异常：" + errMsg);
                                    e.printStackTrace();
                                    Logger2.logDebug(e.toString());
                                } finally {
                                    StreamUtils.closeQuietly(inputStream);
                                    StreamUtils.closeQuietly(outputStream);
                                }
                            } else {
                                info.state = 4;
                                info.progress = 0;
                                notifyStateChanged(info);
                                SettingReporter.Companion.getInstance().reportError("获取InputStream异常");
                                // Re-enters the loop, which ends at once because state is now 4.
                                continue;
                            }

                            Logger2.logDebug("file length = " + outputFile.length());
                            Logger2.logDebug("downloadInfo.size = " + info.size);

                            // An exact length match is the only test for completion; a shorter
                            // file with state still 2 reaches the retry branch.
                            if (outputFile.length() == info.size) {
                                info.progress = 100;
                                info.state = 8;
                                DownloadManager.this.notifyProgressChanged(info);
                                DownloadManager.this.notifyStateChanged(info);

                                String fileMd5 = FileHashUtil.getFileMd5(outputFile);
                                Logger2.logDebug("file md5 = " + fileMd5 + " info md5 = " + info.md5);

                                // A null computed hash or a null info.md5 takes the mismatch
                                // branch and sets state 9.
                                if (fileMd5 != null && fileMd5.equals(info.md5)) {
                                    info.state = 6;
                                    DownloadManager.this.notifyStateChanged(info);
                                    // The target directory is cleared before unzipping, so no
                                    // files from an earlier extraction remain.
                                    FileUtils2.deleteRecursively(new File(info.targetPath));
                                    ZipUtils.unzip(outputFile.getAbsolutePath(), info.targetPath, 1048576);
                                    info.state = 5;
                                    DownloadManager.this.notifyStateChanged(info);
                                    // The archive is deleted only after unzip returns; an unzip
                                    // exception reaches the outer catch, which turns state 6 into
                                    // 4 and keeps the archive.
                                    outputFile.delete();
                                } else {
                                    info.state = 9;
                                    DownloadManager.this.notifyStateChanged(info);
                                    //md5校验不通过，删除文件
                                    outputFile.delete();
                                }
                                //处理完成
                                DownloadManager.this.removeTask(info);
                                // Both md5 outcomes end the task here, after removeTask has
                                // dropped it from both maps.
                                break;
                            } else if (info.state == 3) {
                                // Paused: the partial file is kept, so the next startDownload
                                // resumes it with a Range request.
                                DownloadManager.this.notifyStateChanged(info);
                                break;
                            } else if (info.state == 0) {
                                // Delete requested: the partial file is removed before state 0 is
                                // reported.
                                if (outputFile.exists()) {
                                    outputFile.delete();
                                }
                                DownloadManager.this.notifyStateChanged(info);
                                break;
                            } else {
                                // The stream ended short while the task was still active; state
                                // goes back to 2 and the next pass requests the rest.
                                Logger2.logDebug("继续下载");
                                info.state = 2;
                                DownloadManager.this.notifyStateChanged(info);
                                // For example, a size of 10,000,000 with 9,000,000 bytes on disk
                                // leaves 1,000,000, which is below 3,145,728, so buffer becomes
                                // 1,000,000.
                                if (info.size - outputFile.length() < buffer) {
                                    Logger2.logDebug("修改buffer大小");
                                    buffer = info.size - outputFile.length();
                                }

                            }
                        }
                    } else {
                        break;
                    }

                }
            } catch (Exception e) {
                String errMsg = e.getMessage();
                if (errMsg == null) {
                    errMsg = "msg is null";
                }
                SettingReporter.Companion.getInstance().reportError("最外层异常：" + errMsg);
                Log.e("testDownload", errMsg);
                // Only states 2, 6 and 8 become 4; a pause (3) or delete (0) set before the
                // exception is kept.
                if (info.state == 2 || info.state == 6 || info.state == 8) {
                    info.state = 4;
                    notifyStateChanged(info);
                }
            }

        }
    }

    /**
     * Ignores null and any observer already present by equals; CopyOnWriteArrayList lets the
     * notify loops keep iterating while this adds.
     */
    public synchronized void registerObserver(DownloadObserver observer) {
        if (observer == null) {
            return;
        }
        if (observers.contains(observer)) {
            return;
        }
        Logger2.logDebug("registerObserver:" + observer);
        observers.add(observer);
    }

    /**
     * Ignores null and observers that are not registered; removal is safe during a notify loop for
     * the same reason as in registerObserver.
     */
    public synchronized void unregisterObserver(DownloadObserver observer) {
        if (observer == null) {
            return;
        }
        if (!observers.contains(observer)) {
            return;
        }
        Logger2.logDebug("unregisterObserver:" + observer);
        observers.remove(observer);
    }

    /**
     * Both callbacks are invoked on the main thread through mainHandler and receive the live
     * DownloadInfo.
     */
    public interface DownloadObserver {
        void onDownloadProgressChanged(DownloadInfo info);

        void onDownloadStateChanged(DownloadInfo info);

    }
}
