/*
 * Sends one document to the upload endpoint as an asynchronous multipart POST. The file part
 * streams through FileRequestBody, so the listener sees progress. Upload metadata from UploadBean
 * and device details are put into JSON, encrypted with CipherUtils under ApiKeys.UPLOAD_KEY, and
 * sent as the cipherText field. The response goes to the callback through HttpClient2.
 */
package app.upload2;

import android.os.Build;

import app.network.ApiUrls;
import app.network.HttpClientManager;
import app.net.client.HttpClient2;
import app.util4.FileUtils2;
import ocr.translate.Logger2;
import security.crypto.CipherUtils;

import java.io.File;
import java.net.URLEncoder;

import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Request;

import org.json.JSONObject;
import security.crypto.ApiKeys;

/**
 * 文件上传
 */

public class FileUploader {

    public static void upload(UploadBean bean, FileRequestBody.ProgressListener listener, Callback callback) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            FileRequestBody requestBody = new FileRequestBody(
                    new File(bean.getFilePath()),
                    "application/octet-stream",
                    listener);
            builder.setType(MultipartBody.FORM);
            //文件名需要做URLEncoder处理
            builder.addFormDataPart("fileData", URLEncoder.encode(FileUtils2.getFileName(bean.getFilePath()), "utf-8"), requestBody);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("passport", bean.getPassport());
            jsonObject.put("fileName", bean.getFileName());
            jsonObject.put("direction", bean.getDirection());

            // Uses the last dot: "a.b.docx" gives suffix "docx", "notes." gives "", and a name
            // with no dot leaves suffix out of the JSON.
            int index = bean.getFileName().lastIndexOf(".");
            if (index != -1) {
                jsonObject.put("suffix", bean.getFileName().substring(index + 1));
            }
            jsonObject.put("osVersion", Build.VERSION.SDK_INT);
            jsonObject.put("appVersion", "5.2.1");
            jsonObject.put("deviceModel", Build.MODEL);
            jsonObject.put("manufacture", Build.MANUFACTURER);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("os", "android");

            // The whole metadata object travels only as this encrypted string; nothing in it is
            // sent as plain form fields.
            String text = CipherUtils.encrypt(ApiKeys.UPLOAD_KEY, jsonObject.toString());
            builder.addFormDataPart("cipherText", text);
            MultipartBody body = builder.build();
            Request.Builder builder1 = new Request.Builder();
            HttpClientManager.addUserAgentHeader(builder1);
            Request request = builder1.tag(Integer.valueOf(21))
                    .addHeader("Accept", "*/*")
                    .url(ApiUrls.uploadDocUrl())
                    .post(body)
                    .build();
            // The timeout is 30000 ms. enqueue is asynchronous, so upload returns before any
            // response arrives.
            HttpClient2.getInstance().enqueueWithTimeout(request, 30000, callback);
        } catch (Exception e) {
            // If anything before the enqueue throws (URL encoding, JSON, encryption), the error is
            // only logged and the callback is never called, so callers cannot count on it firing.
            Logger2.logError(e.getMessage());
        }
    }

}
