/*
 * Sends usage records to a fixed endpoint as plain-text POSTs. Records that are deferred or that
 * fail are kept in one offline file in the app's files directory. Sends and file writes queued by
 * this class run on one single-thread executor, so they happen one at a time and in the order they
 * were queued. init must set a context first; until then reportWithFlag drops records.
 * uploadOffline later sends the whole file as one body and deletes it only after a 2xx answer.
 */
package app.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the OCR engine's usage records. Records that are kept for later, or that fail to send,
 * are appended to a file and sent together by uploadOffline.
 */
public class ReportManager {

    public static final String REPORT_URL = "https://ocr-report.example/report";
    public static final String OFFLINE_FILE = "ocr_report_offline.log";
    /**
     * The offline file is dropped rather than grown past this size.
     */
    public static final long MAX_OFFLINE_BYTES = 256 * 1024;

    /**
     * Double-checked locking: volatile makes the fully built instance visible to other threads.
     */
    private static volatile ReportManager instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final OkHttpClient client = new OkHttpClient();
    public Context context;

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

    /**
     * Keeps the application context; needed before any record is sent or kept.
     */
    public static void init(Context context) {
        if (context != null) {
            // Only the application context is kept, so the singleton holds no activity.
            getInstance().context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }

    public void report(String log) {
        reportWithFlag(log, false);
    }

    /**
     * offline true keeps the record for the next uploadOffline; false sends it now and keeps it
     * only if sending fails.
     */
    public void reportWithFlag(final String log, final boolean offline) {
        // Empty records are ignored, and so is every record while no context is set.
        if (TextUtils.isEmpty(log) || context == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // send is skipped when offline is true, and a failed send falls back to the file.
                if (offline || !send(log)) {
                    appendOffline(log);
                }
            }
        });
    }

    /**
     * Sends the kept records when the device is online; they are removed once the server took them.
     */
    public void uploadOffline(Context context) {
        init(context);
        // The connectivity check runs on the caller's thread. A device without a connection leaves
        // the file for a later call.
        if (this.context == null || !isConnected(this.context)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = offlineFile();
                if (!file.exists() || file.length() == 0) {
                    return;
                }
                try {
                    String content = new String(readAll(file), StandardCharsets.UTF_8);
                    // The whole file goes as one body. If the send fails, the file stays for the
                    // next call.
                    if (send(content)) {
                        file.delete();
                    }
                } catch (IOException e) {
                    // A file that cannot be read is deleted, so its records are lost.
                    file.delete();
                }
            }
        });
    }

    public boolean send(String content) {
        Request request = new Request.Builder()
                .url(REPORT_URL)
                .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), content))
                .build();
        // execute blocks until the server answers, which is why it is called from the executor.
        // try-with-resources closes the response, and only a 2xx code counts as sent.
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }

    public File offlineFile() {
        return new File(context.getFilesDir(), OFFLINE_FILE);
    }

    public synchronized void appendOffline(String log) {
        File file = offlineFile();
        // If adding the record would take the file past MAX_OFFLINE_BYTES, the file is overwritten
        // instead. Example: a file of 260,000 plus a record of 3,000 characters gives 263,000 >
        // 262,144, so the file restarts with that record alone.
        boolean append = file.length() + log.length() <= MAX_OFFLINE_BYTES;
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(log.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] readAll(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
        }
        return data;
    }

    private static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No network info, or any exception during the lookup, counts as offline.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
