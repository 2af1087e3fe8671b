/*
 * Runs file downloads on a background executor and reports their state to registered observers on
 * the main thread, through one lazily created instance. start records a DownloadInfo and its
 * DownloadTask under the info's taskKey and queues the task. The task streams the HTTP body into a
 * file under info.saveDir and notifies after each state or progress change. cancel shares that
 * info object with the task: it writes state 11 from another thread, and the copy loop stops once
 * state leaves 2. Static helpers build file names, storage folders and download URLs, and open
 * saved files in another app.
 */
package g.l.p.x.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.util4.FileUtils2;
import ocr.translate.Logger2;
import app.util2.StreamUtils;
import app.util2.ThreadUtils;
import thread.pool.BackgroundExecutor;
import security.crypto.FileHashUtil;
import app.net.client.HttpClient2;
import app.modules.translator.doclist.selection.request.RequestFactory;
import app.network.ApiUrls;
import g.l.p.startup.StoragePaths;
import download.DownloadInfo;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class DownloadManager {

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * manager published by another thread.
     */
    public static volatile DownloadManager instance;
    /**
     * Copy-on-write list, so notifyState and notifyProgress iterate a snapshot; registering or
     * unregistering during a notification neither throws nor changes that round.
     */
    public List<DownloadObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Both maps are keyed by taskKey. start adds to each and remove deletes from each, and cancel
     * reads runningTasks to find the task to stop.
     */
    public ConcurrentHashMap<String, DownloadInfo> downloadInfos = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, DownloadTask> runningTasks = new ConcurrentHashMap<>();
    /**
     * Every observer callback is posted through this handler, so observers run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps language codes to the one-character labels put into export names; a code missing from
     * the map is concatenated as the text null in buildExportName.
     */
    public static Map<String, String> languageNames = new HashMap<>();

    static {
        languageNames.put("zh-CHS", "中");
        languageNames.put("en", "英");
        languageNames.put("ja", "日");
        languageNames.put("ko", "韩");
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two managers.
     */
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
     * Null and already registered observers are ignored; synchronized so that the contains check
     * and the add act as one step.
     */
    public synchronized void registerObserver(DownloadManager.DownloadObserver downloadObserver) {
        if (downloadObserver != null && !this.observers.contains(downloadObserver)) {
            Logger2.logDebug("registerObserver:" + downloadObserver);
            this.observers.add(downloadObserver);
        }
    }

    /**
     * Same check-then-act under the lock; null or unknown observers are ignored.
     */
    public synchronized void unregisterObserver(DownloadManager.DownloadObserver downloadObserver) {
        if (downloadObserver != null && this.observers.contains(downloadObserver)) {
            Logger2.logDebug("unregisterObserver:" + downloadObserver);
            this.observers.remove(downloadObserver);
        }
    }

    /**
     * 启动下载
     */
    public synchronized void start(DownloadInfo downloadInfo) {
        // The task and the maps use the object returned by DownloadInfo.copy, not the caller's
        // argument. State 1 is announced before the task is queued, and the task itself moves it
        // to 2 when it begins.
        final DownloadInfo newDownInfo = DownloadInfo.copy(downloadInfo);
        newDownInfo.state = 1;
        notifyState(newDownInfo);
        downloadInfos.put(newDownInfo.taskKey, newDownInfo);
        DownloadTask downloadTask = new DownloadTask(newDownInfo);
        BackgroundExecutor.getInstance().execute(downloadTask);
        // The task is stored under taskKey after it is queued; this entry is what cancel looks up.
        runningTasks.put(newDownInfo.taskKey, downloadTask);
    }

    /**
     * 取消下载
     * @param downloadInfoKey
     */
    public static void cancel(final String downloadInfoKey) {
        // Lookup and file deletion run on the background executor, so cancel returns at once; an
        // unknown key does nothing.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DownloadTask downloadTask = DownloadManager.getInstance().runningTasks.get(downloadInfoKey);
                if (downloadTask != null) {
                    // The running task reads this same info object, and any state other than 2
                    // breaks its copy loop at the next chunk. The task then returns without a
                    // further notification.
                    downloadTask.info.state = 11;
                    try {
                        // The path is rebuilt from saveDir and getFullFileName the same way run
                        // builds it, so this deletes the partly written file.
                        File saveFile = new File(downloadTask.info.saveDir, downloadTask.info.getFullFileName());
                        saveFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 清除文档
     * @param fileId docId
     * @param fileName 文档名
     */
    public static void deleteCache(final String fileId, final String fileName) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // getFileDir also tries to create the folder. listFiles returns null when the
                    // path is not a readable directory, and the resulting exception is swallowed
                    // by the outer catch.
                    File[] files = DownloadManager.getFileDir(fileId, fileName).listFiles();
                    for (int i = 0; i < files.length; i++) {
                        try {
                            files[i].delete();
                        } catch (Exception e) {

                        }
                    }
                    // Only the direct children were deleted, and File.delete removes a directory
                    // only when it is empty, so a folder that still holds subfolders stays.
                    DownloadManager.getFileDir(fileId, fileName).delete();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Each observer receives its own DownloadInfo.copy result, taken at call time, so the task's
     * later writes to info come after that snapshot. Delivery is posted to the main thread and so
     * arrives after this method returns.
     */
    public final void notifyState(DownloadInfo downloadInfo) {
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            DownloadObserver downloadObserver = (DownloadObserver) it.next();
            Logger2.logDebug("notifyDownloadStateChanged:" + downloadInfo.state + "-" + downloadObserver);
            final DownloadInfo copy = DownloadInfo.copy(downloadInfo);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadObserver.onDownloadStateChanged(copy);
                }
            });
        }
    }

    /**
     * Unlike notifyState, every observer receives the same info object, so it sees the values
     * present when the posted Runnable runs, not those at the time of this call.
     */
    public final void notifyProgress(final DownloadInfo downloadInfo) {
        Iterator it = observers.iterator();
        while (it.hasNext()) {
            final DownloadObserver downloadObserver = (DownloadObserver) it.next();
            Logger2.logDebug("notifyDownloadProgressChanged:" + downloadObserver);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadObserver.onDownloadProgressChanged(downloadInfo);
                }
            });
        }
    }

    /**
     * Non-bilingual name under buildFileName's rules.
     */
    public static String getFileName(String title, String fileId, String type) {
        return buildFileName(title, fileId, type, false);
    }

    /**
     * An extension in title is replaced by an underscore before fileId and type are appended:
     * title report.pdf, fileId abc, type docx gives report_abc.docx, or 双语_report_abc.docx when
     * bilingual. A title with no dot, or whose last dot is at index 0, is kept whole, so notes
     * gives notesabc.docx. An empty or null fileId returns an empty string.
     */
    public static String buildFileName(String title, String fileId, String type, boolean bilingual) {
        if (TextUtils.isEmpty(fileId)) {
            return "";
        }
        if (!TextUtils.isEmpty(title) && title.lastIndexOf(".") > 0) {
            title = title.substring(0, title.lastIndexOf(".")) + "_";
        }
        String fileName = title + fileId + "." + type;
        if (bilingual) {
            fileName = "双语_" + fileName;
        }
        return fileName;
    }

    /**
     *
     * @param title 文件名
     * @param type 文件类型
     * @param bilingual 是否是双语
     */
    public static String buildExportName(String title, String type, boolean bilingual, String source, String target) {
        // Uses the same extension handling as buildFileName, then adds a bracketed suffix naming
        // the mode and both language labels. Title report.pdf, type docx, bilingual, source en,
        // target zh-CHS gives report_【示例文档翻译_双语对照_英译中】.docx. An empty title returns an empty
        // string.
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        if (!TextUtils.isEmpty(title) && title.lastIndexOf(".") > 0) {
            title = title.substring(0, title.lastIndexOf(".")) + "_";
        }
        String fileName = "";
        if (bilingual) {
            fileName = title + "【示例文档翻译_双语对照_" + languageNames.get(source) + "译" + languageNames.get(target) + "】";
        } else {
            fileName = title + "【示例文档翻译_译文_" + languageNames.get(source) + "译" + languageNames.get(target) + "】";
        }
        return fileName + "." + type;
    }

    /**
     * Prefers the external storage path and falls back to StoragePaths' download folder when that
     * path is empty. Both use the same relative subfolder, and the folder is not created here.
     */
    public static File getDownloadDir() {
        String storagePath = FileUtils2.getExternalStoragePath(SogouApplication.application);
        if (TextUtils.isEmpty(storagePath)) {
            return new File(StoragePaths.getInstance().downloadDir, "示例翻译/文档翻译");
        }
        return new File(storagePath, "示例翻译/文档翻译");
    }

    /**
     * Builds the per-document folder under the download dir. Its name is fileName without the last
     * extension, followed by at most the first five characters of fileId: report.pdf with abcdefgh
     * gives reportabcde, and with ab gives reportab.
     */
    public static File getFileDir(String fileId, String fileName) {
        File fileDir = getDownloadDir();
        String noExtensionName = fileName;
        if (fileName.contains(".")) {
            noExtensionName = fileName.substring(0, fileName.lastIndexOf("."));
        }
        int subIndex = 5;
        if (fileId.length() < 5) {
            subIndex = fileId.length();
        }
        File tempFile = new File(fileDir, noExtensionName + fileId.substring(0, subIndex));
        try {
            // mkdir creates only the last level, so it succeeds only when the download dir already
            // exists; its result is not checked and the File is returned either way.
            tempFile.mkdir();
        } catch (Exception e) {

        }
        return tempFile;
    }

    /**
     * fid is appended as given after the base URL. Type pdf adds &pdf= and a true doubles adds
     * &dbl=, so fid 42, pdf and true give base?fid=42&pdf=&dbl=. doubles is unboxed, so a null
     * value throws.
     */
    public static String buildUrl(String fid, String type, Boolean doubles) {
        String url = ApiUrls.docDownloadUrl() + "?fid=" + fid;
        if ("pdf".equals(type)) {
            url = url + "&pdf=";
        }
        if (doubles) {
            url = url + "&dbl=";
        }
        return url;
    }

    /**
     * Downloads one DownloadInfo. As an inner class it reports through the enclosing manager's
     * notifyState and remove.
     */
    public class DownloadTask implements Runnable {

        /** 下载信息对象 */
        public DownloadInfo info;

        /**
         * 建造一个新实例
         *
         * @param info 下载信息对象
         */
        public DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        /**
         * Makes one request, copies the body into saveDir/getFullFileName, then checks size and
         * MD5. It ends with state 5 on success or 4 on each failure path; if something else
         * changes state during the copy, it returns and leaves that state as it is.
         */
        @Override
        public void run() {
            // 已请求文件长度
            long fileLength = 0;
            InputStream is = null;
            BufferedOutputStream bos = null;
            File saveFile;// 文件对象
            byte[] buffer;// 缓冲区
            int len = 0;// 缓冲区字节数

            // State 2 is both the announced running state and the condition tested by the outer
            // loop and by the per-chunk check.
            info.state = 2;
            notifyState(info);

            try {
                // 创建文件目录
                File fileDir = new File(info.saveDir);
                // mkdirs creates every missing level of saveDir and its result is ignored. A
                // failure surfaces as an IOException from createNewFile below, which the outer
                // catch turns into state 4.
                fileDir.mkdirs();

                // 初始化文件对象
                saveFile = new File(info.saveDir, info.getFullFileName());

                // 如果文件存在则删除
                if (saveFile.exists()) {
                    // Removing and recreating the file leaves it empty, which matters because the
                    // stream below opens in append mode and would otherwise add to old bytes.
                    saveFile.delete();
                }

                // 创建新文件
                saveFile.createNewFile();

                // Every path through the body returns or sets state to 4 or 5, so the loop body
                // runs once per task.
                while (info.state == 2) {
                    // buildRequest's checked crypto and JSON exceptions reach the outer catch and
                    // end as state 4, as do IOExceptions from execute.
                    Request request = buildRequest();
                    Response response = HttpClient2.getInstance().newCall(request).execute();
                    if (response == null) {
                        Logger2.logDebug("run: httpResult == null");
                        saveFile.delete();
                        info.state = 4;
                        DownloadManager.this.notifyState(info);
                        return;
                    } else {
                        try {
                            fileLength = parseFileLength(response);
                        } catch (RuntimeException e) {
                            // The response is closed before rethrowing so its connection is
                            // released; the outer catch then records the failure.
                            response.close();
                            throw e;
                        }
                        // Zero means a non-200 status or a content-length of 0; both end as
                        // failure without reading the body.
                        if (fileLength == 0) {
                            response.close();
                            saveFile.delete();
                            info.state = 4;
                            DownloadManager.this.notifyState(info);
                            return;
                        }
                    }

                    // 下载信息对象中设置文件大小
                    info.size = fileLength;

                    is = response.body().byteStream();

                    if (is != null) {
                        bos = null;
                        try {
                            // 初始化文件输出流，追加方式写入
                            bos = new BufferedOutputStream(new FileOutputStream(saveFile, true));

                            // 初始化缓冲区
                            buffer = new byte[1024 * 8];
                            // Counts the bytes written in this pass; progress is derived from it
                            // and fileLength.
                            int downloaded = 0;
                            // 开始读取
                            while ((len = is.read(buffer)) != -1) {

                                // Checked before writing, so a chunk read after state leaves 2,
                                // including cancel's 11, is discarded and the copy stops.
                                if (info.state != 2) {
                                    // 循环期间暂停则跳出
                                    break;
                                } else if (info.state == 11) {
                                    // 取消则删除文件
                                    saveFile.delete();
                                    break;
                                }

                                // 缓冲区内容写入
                                bos.write(buffer, 0, len);
                                // Flushing each 8 KB chunk keeps the file on disk in step with
                                // downloaded.
                                bos.flush();

                                // 已下载大小累加
                                downloaded += len;

                                // Progress uses long arithmetic (100L) because downloaded * 100 in
                                // int overflows past about 21 MB; for example, 4096 of 16384 bytes
                                // gives 25. Each chunk calls notifyState, so observers get one
                                // posted copy per 8 KB read.
                                if (fileLength > 0) {
                                    // 进度
                                    info.progress = (int) (downloaded * 100L / fileLength);
                                    notifyState(info);
                                }
                            }
                        } catch (IOException e) {
                            // A read or write error deletes the partial file and drops the task
                            // from both maps; finally still closes both streams.
                            e.printStackTrace();
                            Logger2.logDebug(e.toString());
                            info.state = 4;
                            info.progress = 0;
                            notifyState(info);
                            saveFile.delete();
                            remove(info);
                            return;
                        } finally {
                            // Runs on every exit from the copy, including the break and the return
                            // in the catch.
                            StreamUtils.closeQuietly(is);
                            StreamUtils.closeQuietly(bos);
                        }
                    } else {
                        // A missing body stream is handled like a read failure.
                        info.state = 4;
                        info.progress = 0;
                        notifyState(info);
                        saveFile.delete();
                        remove(info);
                        return;
                    }
                    // Reached when the copy loop broke because state left 2; returns with no
                    // further notification.
                    if (info.state != 2) {
                        return;
                    }
                    Logger2.logDebug("file length = " + saveFile.length());
                    Logger2.logDebug("downloadInfo.size = " + info.size);
                    // MD5 is checked only when info.md5 is set. With no MD5 the download counts as
                    // finished (state 5) and the task stays in both maps; both MD5 outcomes below
                    // remove it.
                    if (!TextUtils.isEmpty(info.md5)) {
                        // The file must match content-length exactly; for example, 16000 bytes
                        // written against 16384 expected fails and resets progress to 0.
                        if (saveFile.length() == info.size) {
                            info.progress = 100;
                            // String equals is case-sensitive, so info.md5 must use the same
                            // letter case and format as computeMd5's output; a null hash counts as
                            // a mismatch.
                            String md5 = FileHashUtil.computeMd5(saveFile);
                            Logger2.logDebug("file md5 = " + md5 + " info md5 = " + info.md5);
                            if (md5 != null && md5.equals(info.md5)) {
                                info.state = 5;
                                notifyState(info);
                            } else {
                                info.state = 4;
                                notifyState(info);
                                saveFile.delete();
                            }
                            remove(info);
                        } else {
                           info.state = 4;
                           info.progress = 0;
                           saveFile.delete();
                           notifyState(info);
                           remove(info);
                        }
                    } else {
                        info.state = 5;
                        notifyState(info);
                    }

                }
            } catch (Exception e) {
                // Any exception ends with state 4 and progress 0, including a missing
                // content-length header, which Long.parseLong rejects. Observers hear of it
                // through onDownloadStateChanged.
                Logger2.logError(e.getMessage());
                info.state = 4;
                info.progress = 0;
                notifyState(info);
            }
        }

        /**
         * Uses the signed request built from taskKey and fileExtension only when extraFlags is 1.
         * Any other flag, or a null signed request, falls back to a plain request on info.url.
         */
        public final Request buildRequest()
                throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
                BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
            Request request = null;
            if (info.extraFlags == 1) {
                request = RequestFactory.factory.buildSignedRequest(info.taskKey, info.fileExtension);
            }
            if (request == null) {
                request = RequestFactory.factory.buildPlainRequest(info.url);
            }
            return request;
        }

        /**
         * Only a 200 response reads content-length; any other status returns 0, which run treats
         * as failure. OkHttp matches header names case-insensitively, and a parse error propagates
         * to the caller.
         */
        public final long parseFileLength(Response response) {
            long fileLength = 0;
            if (response != null) {
                Logger2.logDebug("parseFileLength: code = " + response.code());
                if (response.code() == 200) {
                    String contentLength = response.header("content-length");
                    fileLength = Long.parseLong(contentLength);
                }
            }
            return fileLength;
        }

    }

    /**
     * Removes the task's entry under its taskKey from both maps; it does not stop a task that is
     * still running.
     */
    public final void remove(DownloadInfo downloadInfo) {
        this.runningTasks.remove(downloadInfo.taskKey);
        this.downloadInfos.remove(downloadInfo.taskKey);
    }

    /**
     * 以文档翻译ID为locator,打开翻译过后的文档
     */
    public static boolean openCachedFile(Context mContext, String taskKey, String title, String type, boolean show, boolean bilingual, String source, String target) {
        // Looks in the per-document folder from getFileDir, which also creates that folder, for
        // the name from buildExportName. Returns true as soon as opening is scheduled, since
        // openFile opens the file 100 ms later. Only type docx gets the Word MIME type; every
        // other type opens as PDF.
        if (TextUtils.isEmpty(taskKey)) {
            STToastUtils.showToast(mContext, "参数异常");
            return false;
        }
        File file = new File(getFileDir(taskKey, title), buildExportName(title, type, bilingual, source, target));
        if (file.exists()) {
            String mimeType = "application/pdf";
            if ("docx".equals(type)) {
                mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            }
            openFile(mContext, file, mimeType);
            return true;
        }
        // show only controls the missing-file message; the return value is false either way.
        if (show) {
            STToastUtils.showMessage(mContext, SogouApplication.application.getResources().getString(R.string.no_corresponding_file));
        }
        return false;
    }

    /**
     * 以原文档ID打开文档：优先pdf，其次docx
     */
    public static void openDocument(Context mContext, String taskKey, String title) {
        // Unlike openCachedFile, this looks directly in the download dir using getFileName, trying
        // pdf first and then docx; if neither exists, openFile shows the missing-file message.
        if (TextUtils.isEmpty(taskKey)) {
            STToastUtils.showToast(mContext, "参数异常");
            return;
        }
        File file = new File(getDownloadDir(), getFileName(title, taskKey, "pdf"));
        String mimeType = "application/pdf";
        if (!file.exists()) {
            file = new File(getDownloadDir(), getFileName(title, taskKey, "docx"));
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        }
        openFile(mContext, file, mimeType);
    }

    public static void openFile(final Context mContext, final File file, final String mimeType) {
        // Posted with a 100 ms delay, and existence is checked again when it runs, so a file
        // removed in the meantime gives the missing-file message.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (file.exists()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // 由非 activity 打开必须加这个
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Lets the receiving app read the content URI passed in this intent.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(SogouApplication.application, mContext.getApplicationContext().getPackageName() + ".fileProvider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        intent.setDataAndType(uri, mimeType);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        // Any failure, including no app able to view this MIME type, shows the
                        // cannot-open message.
                        STToastUtils.showMessage(mContext, SogouApplication.application.getResources().getString(R.string.doc_cant_open));
                    }
                } else {
                    STToastUtils.showMessage(mContext, SogouApplication.application.getResources().getString(R.string.no_corresponding_file));
                }
            }
        }, 100);
    }

    /**
     * 是否存在对应的SAVE
     */
    public static boolean hasLocalFile(String fileId, String fileName) {
        // Checks the same two paths openDocument tries, pdf then docx, directly in the download
        // dir rather than in a per-document folder.
        File file = new File(getDownloadDir(), getFileName(fileName, fileId, "pdf"));
        if (file.exists()) {
            return true;
        }
        file = new File(getDownloadDir(), getFileName(fileName, fileId, "docx"));
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Both callbacks are posted through mainHandler, so they run on the main thread.
     */
    public interface DownloadObserver {

        /**
         * 下载状态改变
         */
        void onDownloadStateChanged(DownloadInfo info);

        /**
         * 下载进度改变
         */
        void onDownloadProgressChanged(DownloadInfo info);
    };
}
