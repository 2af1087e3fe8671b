/*
 * Sends a document upload as a multipart form. The file goes in a "fileData" part, and a JSON
 * block of account, file and device details goes, encrypted, in a "cipherText" part. The request
 * is handed to HttpClient2.enqueueWithTimeout with the given OkHttp callback, while byte progress
 * comes from the FileRequestBody listener.
 */
package app.upload;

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

public class FileUploader {
    public static void upload(UploadBean uploadBean, FileRequestBody.ProgressListener progressListener, Callback callback) {
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            File file = new File(uploadBean.getFilePath());

            FileRequestBody fileRequestBody = new FileRequestBody(file, "application/octet-stream", progressListener);
            builder.setType(MultipartBody.FORM);

            // The part's file name comes from the path and is URL-encoded as UTF-8. The JSON
            // fileName comes from the bean, so the two may differ.
            builder.addFormDataPart("fileData", URLEncoder.encode(FileUtils2.getFileName(uploadBean.getFilePath()), "utf-8"), fileRequestBody);

            JSONObject params = new JSONObject();

            params.put("passport", uploadBean.getPassport());

            params.put("fileName", uploadBean.getFileName());

            params.put("direction", uploadBean.getDirection());
            // The suffix is the text after the last dot, so "report.v2.pdf" gives "pdf". A name
            // with no dot sends no suffix key at all.
            int lastIndexOf = uploadBean.getFileName().lastIndexOf(".");

            if (lastIndexOf != -1) {

                params.put("suffix", uploadBean.getFileName().substring(lastIndexOf + 1));
            }

            params.put("osVersion", Build.VERSION.SDK_INT);

            params.put("appVersion", "5.2.1");

            params.put("deviceModel", Build.MODEL);

            params.put("manufacture", Build.MANUFACTURER);
            params.put("brand", Build.BRAND);
            params.put("os", "android");

            // the request metadata travels encrypted in the "cipherText" part
            MultipartBody.Builder formBuilder = builder.addFormDataPart("cipherText", CipherUtils.encrypt(ApiKeys.CIPHER_KEY, params.toString()));

            Request.Builder builder2 = new Request.Builder();
            HttpClientManager.addUserAgentHeader(builder2);
            Request build = builder2.tag(21).addHeader("Accept", "*/*").url(ApiUrls.uploadDocUrl()).post(formBuilder.build()).build();
            HttpClient2.getInstance().enqueueWithTimeout(build, 30000, callback);

        } catch (Exception e) {
            Logger2.logError(e.getMessage());
        }
    }
}
