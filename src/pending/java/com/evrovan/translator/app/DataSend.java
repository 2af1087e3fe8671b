/*
 * Buffers app-log, crash, ANR and native-crash records in per-type files in app-private storage
 * and uploads them as URL-encoded form POSTs. Each file is named from the mid plus a numeric log
 * type. It starts with a device-info header from getEncodedInfo, and URL-encoded records are then
 * appended to it. The file writers are all synchronized on the class, and uploadLogs takes the
 * same lock to rename the live file to a numbered _ok file before posting and deleting it, so
 * writes and the rename do not interleave. Some paths first try to post a record straight away and
 * fall back to the file only when offline or when the request throws. An active counter tracks a
 * session and, when it returns to zero, triggers a duration record and an upload sweep.
 */
package com.evrovan.translator.app;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.evrovan.translator.components.JniBridge;
import com.evrovan.translator.utils.BackgroundThread;
import com.evrovan.translator.utils.DelayExecutorServices;
import com.evrovan.translator.utils.DelayExecutors;
import com.evrovan.translator.utils.Logger;
import com.evrovan.translator.utils.MidUtils;
import com.taltevel.common.imagecache.ImageCacheManager;
import com.taltevel.common.util.AesUtils;
import com.taltevel.common.util.FileUtils;
import app.util2.NetworkUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataSend {

  /**
   * Log type for native crash records; it selects the nativecrashlog= header prefix and the native
   * crash endpoint.
   */
  public final static int TARGET_NATIVE_CRASH_LOG = 6;
  /**
   * Types swept by uploadLogAll: 1 is the app log, 4 crash, 5 ANR and 6 native crash, matching the
   * branches in getEncodedInfo and uploadFile.
   */
  private final static int[] logTypes = {1, 4, 5, TARGET_NATIVE_CRASH_LOG};
  /**
   * Sent as a field of every info header, right after the fixed normal field.
   */
  private static final String versionTag =
      SogouApplication.VERSION_NAME + "_20170414.1";
  /**
   * Upper bound for the numbered _ok suffix in renameToOk; suffixes 1 to 499 are tried.
   */
  private static final int MAX_FILE_NUM = 500;
  /**
   * Record separator; it is URL-encoded along with each record, so it reaches the file as %0D%0A.
   */
  public static final String END_LINE = "\r\n";
  /**
   * Guards active and activeStartTime; it is separate from the class lock used by the file
   * writers.
   */
  private static Object lock = new Object();
  private static int active;
  private static long activeStartTime;
  /**
   * Background executor for the file writes, direct sends and upload scheduling requested by the
   * public methods; its threads are BackgroundThread instances named after this class.
   */
  private static ExecutorService sendExecutor =
      DelayExecutors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          return new BackgroundThread(r, DataSend.class.getSimpleName()
              + " Thread");
        }
      });
  /**
   * Runs the upload sweep built in uploadLogs; it is set up in the static block below.
   */
  private static final ExecutorService uploadExecutor;

  static {
    // One thread and a queue of one: at most one sweep runs and one waits, and a third submission
    // is rejected.
    ThreadPoolExecutor executor =
        new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(1));
    // Lets the single thread end after 60 idle seconds instead of staying alive between sweeps.
    executor.allowCoreThreadTimeOut(true);
    // silently drop uploads while one is already queued
    executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
          @Override
          public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {

          }
        });
    uploadExecutor = DelayExecutorServices.wrap(executor);
  }

  /**
   * Name is the mid, an underscore and the target, so a mid of abc with target 4 gives abc_4; the
   * context is not used.
   */
  private static String getLogFileName(Context context, int target) {
    return MidUtils.getMid() + "_" + target;
  }

  private static String getInfo(Context context) {
    return getInfoByType(context, false);
  }

  /**
   * Maps the crash flag to type 4 and otherwise to type 1, so the header gets crashlog= or
   * applog=.
   */
  private static String getInfoByType(Context context, boolean isCrash) {
    return getEncodedInfo(context, isCrash ? 4 : 1);
  }

  /**
   * Builds a semicolon-separated device and app info line ending in END_LINE, URL-encodes it and
   * prefixes a form field name chosen by target. Returns the empty string if any lookup throws, so
   * callers then write or send a record with no header.
   */
  public static String getEncodedInfo(Context context, int target) {
    String encodedInfo = "";

    try {
      // Only type 4 counts as a crash; type 6 still gets the network type in that field.
      boolean isCrash = target == 4;
      StringBuilder sb = new StringBuilder();
      String mid = MidUtils.getMid();
      String appInfo = NetworkUtils.getNetworkType(context);
      DisplayMetrics dm = context.getResources().getDisplayMetrics();

      int width = dm.widthPixels;
      int height = dm.heightPixels;

      String channel = MidUtils.getChannelId(context);
      String imsi = MidUtils.getIMSI();
      String sourceChannel = MidUtils.getSourceChannelId(context);

      String extraInfo = MidUtils.getSigContent(context);
      String xid = MidUtils.getXid();
      String androidId = MidUtils.getAndroidId(context);

      // Field order is fixed: a constant, version name, brand, model, device, product, SDK,
      // release, mid, network type or exception.log, channel, width, height, IMSI, source channel,
      // signature content, xid, normal, versionTag, a UUID and the Android ID.
      sb.append("info:").append("appsearch").append(";")
          .append(SogouApplication.VERSION_NAME).append(";")
          .append(Build.BRAND).append(";").append(Build.MODEL).append(";")
          .append(Build.DEVICE).append(";").append(Build.PRODUCT).append(";")
          .append(Build.VERSION.SDK).append(";").append(Build.VERSION.RELEASE)
          .append(";").append(mid).append(";")
          .append(isCrash ? "exception.log" : appInfo)
          .append(";").append(channel).append(";").append(width).append(";")
          .append(height).append(";").append(imsi).append(";")
          .append(sourceChannel).append(";").append(extraInfo).append(";")
          .append(xid).append(";").append("normal").append(";")
          .append(versionTag).append(";").append(MidUtils.getAliOSUUID())
          .append(";");
      sb.append(androidId);
      sb.append(END_LINE);

      Logger.d("DataSend", sb.toString());
      // Example: target 5 yields anrlog=, 6 yields nativecrashlog= and 4 yields crashlog=, while 1
      // or any unknown type yields applog=.
      switch (target) {
        case 5:
          encodedInfo = "anrlog=" + urlEncode(sb.toString());
          break;
        case TARGET_NATIVE_CRASH_LOG:
          encodedInfo = "nativecrashlog=" + urlEncode(sb.toString());
          break;
        case 4:
          encodedInfo = "crashlog=" + urlEncode(sb.toString());
          break;
        default:
          encodedInfo = "applog=" + urlEncode(sb.toString());
          break;
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return encodedInfo;
  }

  /**
   * Queues a record with no what or msg under the given type.
   */
  public static void sendData(String logContent, int logType) {

    sendData(null, logContent, null, logType);
  }

  public static void sendData(String what, String logContent) {
    sendData(what, logContent, null);
  }

  /**
   * Defaults to type 1, the app log.
   */
  public static void sendData(String what, String content, String msg) {
    sendData(what, content, msg, 1);
  }

  /**
   * 写入日志
   *
   * @param what 消息类型
   * @param content 消息内容
   * @param msg 消息附加内容
   * @param target 日志类型
   */
  public static void sendData(final String what, final String content,
                              final String msg, final int target) {

    Logger.d("DataSend", "parentId : " + what + " content : " + content
        + " extra : " + msg);
    // Without the application instance nothing can be written, so the record is dropped.
    final Context context = SogouApplication.getInstance();
    if (context == null) {
      Logger.d("DataSend", "contextInternal is null.");
      return;
    }

      // The file write runs off the caller's thread; the arguments are captured as finals.
      sendExecutor.execute(new Runnable() {
        @Override
        public void run() {
          appendLog(context, what, content, msg, target);
        }
      });

  }

  /**
   * 立即存入文件，会耗IO
   *
   * @param parentId 消息类型
   * @param content 消息具体内容
   */
  public static void sendDataSync(String parentId, String content) {
    // Writes on the calling thread and blocks on file IO, waiting on the class lock if another
    // write or a rename is in progress.
    appendLog(SogouApplication.getInstance(), parentId, content, null, 1);
  }

  /**
   * Synchronized on the class, so appends, saveToFile, writeLogHeader and the rename in uploadLogs
   * do not interleave. A new file gets the info header first; an existing one is opened in append
   * mode so its header is kept.
   */
  private static synchronized void appendLog(Context context, String what, String content,
                                String msg, int target) {
    OutputStream os = null;
    try {
      String fileName = getLogFileName(context, target);

      boolean isExist = FileUtils.exists(context, fileName);
      if (!isExist) {
        os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        String info = getEncodedInfo(context, target);
        os.write(info.getBytes());
      } else {
        os = context.openFileOutput(fileName, Context.MODE_APPEND);
      }
      // The record is URL-encoded, so the file holds one encoded header followed by encoded
      // records.
      String log = buildLogRecord(what, content, msg);
      os.write(log.getBytes());

      // Size is checked after this write: once the file passes 512,000 bytes (4000 * 128), every
      // type is swept, which renames and uploads this file.
      long logFileSize = FileUtils.getFileSize(context, fileName);
      if (logFileSize > 4000 * 128) {
        uploadLogAll();
      }

    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 上报日志
   *
   * @param target 日志类型
   */
  public static void uploadLogByType(final int... target) {
    // Null or empty varargs do nothing.
    if (target == null || target.length == 0) {
      return;
    }

      // Only schedules the sweep from sendExecutor; the upload itself still goes through
      // uploadExecutor and is dropped if one is already waiting there.
      sendExecutor.execute(new Runnable() {
        @Override
        public void run() {
          try {
            uploadLogs(SogouApplication.getInstance(), target);
          } catch (RuntimeException re) {
            re.printStackTrace();
          }
        }
      });

  }

  /**
   * Posts the exception text as a type 4 crash report and falls back to the crash file.
   */
  public static void sendException(final String err) {
      sendExecutor.execute(new Runnable() {
        @Override
        public void run() {
          try {
            doSendException(SogouApplication.getInstance(), err, 4);

          } catch (RuntimeException re) {
            re.printStackTrace();
          }
        }
      });

  }

  /**
   * Sweeps all four types; any Throwable raised while scheduling is swallowed.
   */
  public static void uploadLogAll() {
    try {
      uploadLogs(SogouApplication.getInstance(), logTypes);
    } catch (Throwable e) {
    }
  }

  /**
   * Returns without renaming anything when offline, so the files keep growing until a later sweep.
   */
  private static void uploadLogs(final Context context, final int[] logTypes) {
    //如果没有连接网络，就不去处理
    if (!NetworkUtils.isNetworkAvailable(context)) {
      return;
    }

    uploadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // For each type, the live file is first renamed to the next free _ok name. Then every
          // _ok file of that type is posted, including any left behind by earlier failed sweeps.
          for (int type : logTypes) {
            String logFileName = getLogFileName(context, type);
            // rename current
            if (FileUtils.exists(context, logFileName)) {
              // Same lock as the synchronized writers, so no append is in flight during the
              // rename; later writes create a fresh file with a new header.
              synchronized (DataSend.class) {
                renameToOk(context, logFileName);
              }
            }
            // Example: for abc_1 the prefix abc_1_ok matches abc_1_ok1 and abc_1_ok2.
            File[] fileLists = listFilesStartingWith(context, logFileName + "_ok");
            if (fileLists != null) {
              for (File file : fileLists) {
                uploadFile(context.getApplicationContext(), file.getName(), type);
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Returns the files in the app files directory whose names start with the prefix, or null if
   * that directory is missing or the listing fails.
   */
  private static File[] listFilesStartingWith(Context context, final String perfix
  ) {

    File dir = context.getFilesDir();
    File[] fileLists = null;
    if (dir.exists() && dir.isDirectory()) {
        fileLists = dir.listFiles(new FileFilter() {
        public boolean accept(File file) {
          if (file.getName().startsWith(perfix)) {
            return true;
          }

          return false;

        }
      });
    }

    return fileLists;
  }

  /**
   * Renames the file to the lowest unused suffix from _ok1 upwards; for example, with _ok1 taken
   * it becomes _ok2. If 1 to 499 are all taken, the file stays under its live name.
   */
  private static void renameToOk(Context context, String logFileName
  ) {

    File dir = context.getFilesDir();

    File file = new File(dir, logFileName);

    for (int i = 1; i < MAX_FILE_NUM; i++) {
      File logFile = new File(dir, logFileName + "_ok" + i);
      if (logFile.exists()) {
        continue;
      }

      file.renameTo(logFile);
      break;
    } // for

  }

  /**
   * Builds log:1;what;content;current time in ms;msg followed by CRLF, using -1 when msg is null
   * and the text null for a null what or content, then URL-encodes the result.
   */
  private static String buildLogRecord(String what, String content, String msg
  ) {
    StringBuilder sb = new StringBuilder();

    sb.append("log:").append("1").append(";").append(what).append(";")
        .append(content).append(";").append(System.currentTimeMillis())
        .append(";").append(msg == null ? "-1" : msg).append(END_LINE);

    Logger.d("DataSend", sb.toString());

    return urlEncode(sb.toString());
  }

  /**
   * 上传文件
   *
   * @param logType 日志类型
   */
  private static void uploadFile(Context context, String logFileName,
      int logType) {
    // Chooses the endpoint by type; an unknown type leaves the URL null and returns without a
    // request.
    try {
      String logServerUrl = null;
      if (logType == 1) {
        logServerUrl = "https://203.0.113.10/applog.php";
      } else if (logType == 4) {
        logServerUrl = "https://203.0.113.10/crash.php";
      } else if (logType == 5) {
        logServerUrl = "https://203.0.113.10/anr.php";
      } else if (logType == TARGET_NATIVE_CRASH_LOG) {
        logServerUrl = "https://203.0.113.10/nativecrash.php";
      }

      if (TextUtils.isEmpty(logServerUrl)) {
        return;
      }

      HttpURLConnection conn =
          (HttpURLConnection) new URL(logServerUrl).openConnection();
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Connection", "Keep-Alive");
      conn.setRequestProperty("Charset", "UTF-8");
      conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
      // The file bytes become the POST body unchanged, since the file already holds form-encoded
      // text.
      DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
      try {
      // If the file is gone by now, no body is written and nothing is deleted.
      if (FileUtils.exists(context, logFileName)) {
        InputStream inputStream = context.openFileInput(logFileName);
        try {
        byte[] buffer = new byte[4096];
        int len;

        while ((len = inputStream.read(buffer)) != -1) {
          dos.write(buffer, 0, len);
        }
        } finally {
          inputStream.close();
        }
        dos.flush();

        // Reading the response completes the exchange; an HTTP error status makes getInputStream
        // throw, so the delete below is skipped and the file is retried on a later sweep.
        conn.getInputStream().close();

        context.deleteFile(logFileName);
      }
      } finally {
        dos.close();
        conn.disconnect();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Tries to post the app-log header plus one record directly; the target only matters for the
   * file fallback.
   */
  private static void doSendLog(Context context, String what, String content,
      String msg, int target) {
    DataOutputStream os2 = null;
    InputStream im = null;
    try {
      if (NetworkUtils.isNetworkAvailable(context)) {
        // The header always uses type 1 (applog=), whatever the target.
        String send = getInfo(context) + buildLogRecord(what, content, msg);
        try {
          HttpURLConnection conn =
              (HttpURLConnection) new URL("https://203.0.113.10/applog.php")
                  .openConnection();
          conn.setDoInput(true);
          conn.setDoOutput(true);
          conn.setUseCaches(false);
          conn.setRequestMethod("POST");
          conn.setRequestProperty("Connection", "Kepp-Alive");
          conn.setRequestProperty("Charset", "UTF-8");
          conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
          os2 = new DataOutputStream(conn.getOutputStream());
          os2.write(send.getBytes());
          os2.flush();
          im = conn.getInputStream();
          im.close();
          return;
        } catch (Throwable e) {
          // fall back to the local log file when sending fails
        }
      }

      // Reached when offline or when the request threw, so the record goes to the type's file
      // instead.
      appendLog(context, what, content, msg, target);
    } finally {
      if (os2 != null) {
        try {
          os2.close();
        } catch (Exception e) {
        }
      }

      if (im != null) {
        try {
          im.close();
        } catch (Exception e) {
        }
      }

    }
  }

  /**
   * Synchronized like the file writers, so a network send here holds the class lock and blocks
   * appends and renames until it finishes. A null exception text is neither sent nor saved.
   */
  private static synchronized void doSendException(Context context,
      String exception, int target) {
    InputStream in2 = null;
    DataOutputStream os2 = null;
    try {
      Logger.d("DataSend", "doSendException exception = " + exception);
      if (exception != null) {
        if (NetworkUtils.isNetworkAvailable(context)) {
          // The body is the typed header followed by the URL-encoded exception text.
          String send = getEncodedInfo(context, target) + urlEncode(exception);
          HttpURLConnection conn = null;
          try {
            // Type 5 goes to the ANR endpoint; every other type, including 6, goes to the crash
            // endpoint.
            String logURl = target == 5 ? "https://203.0.113.10/anr.php"
                : "https://203.0.113.10/crash.php";
            conn = (HttpURLConnection) new URL(logURl).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Kepp-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
            os2 = new DataOutputStream(conn.getOutputStream());
            os2.write(send.getBytes());
            os2.flush();
            in2 = conn.getInputStream();
            in2.close();
            return;
          } catch (Throwable e) {
            // fall back to the local log file when sending fails
          }

        }

        // Offline or failed send: save to the type's file, then sweep if the file has grown large.
        saveAndUpload(context, exception, target);
      }
    } finally {
      if (os2 != null) {
        try {
          os2.close();
        } catch (Exception e) {
        }
      }

      if (in2 != null) {
        try {
          in2.close();
        } catch (Exception e) {
        }
      }

    }
  }

    private static void saveAndUpload(Context context, String exception, int target) {
        String fileName = saveToFile(context, exception, target, null);
        checkLogSize(context, fileName);
    }

  /**
   * Each call writes a full header before the exception, so every stored exception carries its own
   * device info; a caller-supplied logInfo replaces the computed header. Returns the file name
   * even if writing failed.
   */
  public static synchronized String saveToFile(Context context, String exception, int target, @Nullable String logInfo) {
    OutputStream os = null;
    String fileName = getLogFileName(context, target);
    try {
      boolean isExist = FileUtils.exists(context, fileName);
      if (!isExist) {
        os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      } else {
        os = context.openFileOutput(fileName, Context.MODE_APPEND);
      }

      String encodeInfo = logInfo == null ? getEncodedInfo(context, target) : logInfo;
      os.write((encodeInfo + urlEncode(exception)).getBytes());
    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return fileName;
  }

  /**
   * 500 * 1024 is 512,000 bytes, the same limit appendLog uses.
   */
  private static void checkLogSize(Context context, String fileName) {
    long logSize = FileUtils.getFileSize(context, fileName);
    if (logSize > 500 * 1024) {
      uploadLogAll();
    }
  }

  /**
   * Writes a marker record and a record carrying the mid and IMSI, encrypted with the key from
   * JniBridge, into the app log, then sweeps all types.
   */
  private static synchronized void writeLogHeader() {
    Context context = SogouApplication.getInstance();
    String logFileName = getLogFileName(context, 1);
    OutputStream os = null;
    try {
      String info;
      boolean isExist = FileUtils.exists(context, logFileName);
      if (!isExist) {
        os = context.openFileOutput(logFileName, Context.MODE_PRIVATE);
        info = getInfo(context);
        os.write(info.getBytes());
      } else {
        os = context.openFileOutput(logFileName, Context.MODE_APPEND);
      }
      // The marker has no trailing separator; the encoded END_LINE written next ends it.
      os.write(urlEncode("log:0;0;0;0;0").getBytes());
      StringBuilder sb = new StringBuilder();

      String mid = MidUtils.getMid();
      String imsi = MidUtils.getIMSI();

      // The plaintext is 0#mid#imsi, and the encrypted result becomes the third field.
      sb.append("log:").append("0;0;")
          .append(AesUtils.encrypt(
              "0#" + mid + "#" + imsi,
              JniBridge.getInstance().getAesKey()))
          .append(";").append("0;0");
      os.write(urlEncode(END_LINE).getBytes());
      os.write(urlEncode(sb.toString()).getBytes());

      os.write(urlEncode(END_LINE).getBytes());

      // The sweep is scheduled while this method still holds the class lock, so its rename waits
      // until this method returns.
      uploadLogAll();

    } catch (Throwable e) {
      e.printStackTrace();
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Null or empty input gives the empty string; if encoding throws, the input is returned
   * unencoded.
   */
  private static String urlEncode(String str) {
    String result = null;
    try {
      result = TextUtils.isEmpty(str) ? "" : URLEncoder.encode(str, "utf-8");
    } catch (Throwable e) {
      result = str;
    }
    return result;
  }

  /**
   * Sends directly when possible and otherwise falls back to the app log file.
   */
  public static void sendDataOnline(final String parentId,
      final String content) {
    sendDataAsync(parentId, content, null, 1);
  }

  public static void sendDataOnline(final String parentId,
      final String content, final String msg) {
    sendDataAsync(parentId, content, msg, 1);
  }

  /**
   * Package-private entry point that queues doSendLog on sendExecutor.
   */
  static void sendDataAsync(final String parentId, final String content,
      final String msg, final int target) {
      sendExecutor.execute(new Runnable() {
        @Override
        public void run() {
          doSendLog(SogouApplication.getInstance(), parentId,
              content, msg, target);
        }
      });

  }

  /**
   * Nestable counter: only the step from 0 to 1 records the start time, so the measured duration
   * spans the whole time the count stays above 0.
   */
  public static void increaseActive() {

    synchronized (lock) {
      if (active == 0) {
        activeStartTime = System.currentTimeMillis();
      }
      active++;
    }
  }


  public static void reduceActive() {
    synchronized (lock) {
      active--;

      // Example: started at 1,000 ms and ended at 6,000 ms, the record content is 5000 under what
      // -50.
      if (active == 0) {
        long showTime = System.currentTimeMillis() - activeStartTime;
        sendData("-50", showTime + "");
        uploadLogAll();
      }
      // Flushes the image cache on every decrement, not only the last one.
      ImageCacheManager.flush();
    }
  }



  /**
   * Queues writeLogHeader on sendExecutor.
   */
  public static void sendData() {
      sendExecutor.execute(new Runnable() {
        @Override
        public void run() {
          writeLogHeader();
        }
      });

  }
}
