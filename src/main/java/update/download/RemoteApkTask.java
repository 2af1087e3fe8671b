/*
 * Downloads an APK from a URL on a background pool and reports the result to an upgrade listener.
 * start stores the listener and runs the task on the shared executor. onPreExecute signals the
 * start, and doInBackground makes a blocking HTTP GET and streams the body into the temporary
 * upgrade file. After a complete write, it hands that file to ApkStorage for copying into the
 * per-type location. onPostExecute then reports completion with the returned file, or failure when
 * no existing file came back.
 */
package update.download;

import android.os.AsyncTask;

import app.network.HttpClientManager;
import app.upgrade.UpgradeDownloadListener;
import app.net.client.HttpClient2;
import ocr.translate.Logger2;
import thread.pool.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteApkTask extends AsyncTask<String, Void, File> {
   /**
    * Type number that selects both the target file and the saved flag in ApkStorage.
    */
   public final int apkIndex;
   @Nullable
   public UpgradeDownloadListener callBack;
   @NotNull
   public final String logTag = "RemoteApkDataSource";

   public RemoteApkTask(int apkType) {
	   apkIndex = apkType;
   }

   @Override
   @Nullable
   public File doInBackground(@NotNull String... params) {
      log("doInBackground start");
      // Only the first parameter is used as the URL. A null or empty URL returns null, which
      // onPostExecute reports as a failure.
      String url = params[0];
      boolean upgradeFile = false;
      if(url != null && url.length() != 0) {
         File file2 = null;
         Response response = null;

         try {
            Request.Builder request = new Request.Builder();
            // The user agent header is added to the builder before the request is built.
            HttpClientManager.addUserAgentHeader(request);
            Request request1 = request.url(url).build();
            response = HttpClient2.getInstance().getClient().newCall(request1).execute();
            File downloadFile = null;
            if (response.isSuccessful()) {
               log("response success");
               downloadFile = ApkStorage.helper.createUpgradeFile();
               ResponseBody body = response.body();
               if(body == null) {
                  // A missing body throws into the catch below, so the task returns null and
                  // nothing is saved.
                  throw new NullPointerException();
               }

               upgradeFile = this.writeBody(downloadFile, body);
               log("write file: " + upgradeFile);
            } else {
               log("response failure");
            }

            // saveApk runs only after writeBody returns true. A non-2xx status, a write error or
            // any exception leaves file2 null.
            if(upgradeFile) {
               file2 = ApkStorage.helper.saveApk(this.apkIndex, downloadFile);
            }
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            // Closing the response releases the connection whether or not the body was fully read.
            if (response != null) {
               response.close();
            }
         }

         return file2;
      } else {
         return null;
      }
   }

   /**
    * The listener is stored before execution so that onPreExecute can already reach it. An
    * AsyncTask instance can run only once, so each download needs a new task.
    */
   public final void start(@NotNull String url, @NotNull UpgradeDownloadListener callBack) {
      this.callBack = callBack;
      Executor executor = BackgroundExecutor.getPool().getExecutor();
      this.executeOnExecutor(executor, new String[]{url});
   }

   public final void log(String msg) {
      Logger2.logDebugWithTag(this.logTag, msg);
   }

   @Override
   public void onPostExecute(@Nullable File result) {
      // Existence is checked as well, so a returned path whose file is gone is still reported as a
      // failure.
      if(result != null && result.exists()) {
         UpgradeDownloadListener listener = this.callBack;
         if(listener != null) {
            listener.onDownloadComplete(result);
         }
      } else {
         UpgradeDownloadListener listener = this.callBack;
         if(listener != null) {
            listener.onDownloadFailed();
         }
      }

   }

   @Override
   public void onPreExecute() {
      super.onPreExecute();
      UpgradeDownloadListener listener = this.callBack;
      if(listener != null) {
         listener.onDownloadStart();
      }

   }

   /**
    * Copies the body into the file in 4096-byte chunks and logs the running total against
    * contentLength, which can be -1 when the server gives no length. Returns true after the flush,
    * and false on an IOException while reading, writing or closing.
    */
   public final boolean writeBody(File file, ResponseBody body) {
      // 输入输出流的引用，以便在最后关闭流
      InputStream inputStream = null;
      OutputStream outputStream  = null;

      // 尝试写入
      try {
         // 读取缓冲区
         final byte[] bytes = new byte[4096];
         // 已读取的字节数
         long readLength = 0;
         // 文件总字节数
         final long length = body.contentLength();
         // 获取输入流
         inputStream = body.byteStream();
         // 初始化输出流
         outputStream = new FileOutputStream(file);
         // 循环写入文件
         while (true) {
            // 读取数据
            final int line = inputStream.read(bytes);
            // 读到末尾时结束
            if (line == -1) {
               break;
            }
            // 写入到文件
            outputStream.write(bytes, 0, line);
            // 更新读取的字节数
            readLength += line;

            log("file download: " + readLength + " of " + length);
         }
         // 刷新缓冲
         outputStream.flush();
         // 返回成功
         return true;
      } catch (IOException e) {
         // 打印出异常
         e.printStackTrace();
         // 返回失败
         return false;
      } finally {
         // Both streams are closed even after a failed write, and a failure while closing makes
         // the method return false.
         try {
            // 关闭输入流
            if (inputStream != null) {
               inputStream.close();
            }
            // 关闭输出流
            if (outputStream != null) {
               outputStream.close();
            }
         } catch (IOException e) {
            // 关闭失败时视为写入失败
            return false;
         }
      }
   }

   /**
    * Passing null stops all later start, complete and failure callbacks.
    */
   public final void setCallBack(@Nullable UpgradeDownloadListener callBack) {
      this.callBack = callBack;
   }
}
