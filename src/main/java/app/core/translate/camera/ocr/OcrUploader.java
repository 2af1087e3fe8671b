/*
 * Uploads an image and a language to an OCR endpoint and reports the recognized text, or an error
 * code and message, through OcrCallback. uploadImage builds a multipart form holding the raw bytes
 * and an encrypted JSON part, then enqueues it on a shared HTTP client. Every callback invocation
 * is posted to the main thread through ThreadUtils. Failures on a cancelled call produce no
 * callback. Errors raised while building the request are reported with -10. Errors from the
 * network or from parsing the reply are reported with -11, except an empty reply (-1) and a
 * non-zero server code.
 */
package app.core.translate.camera.ocr;

import android.text.TextUtils;

import ocr.translate.Logger2;
import app.util2.ThreadUtils;
import security.crypto.CipherUtils;
import security.crypto.FileHashUtil;
import app.net.client.HttpClient2;
import app.network.ApiUrls;
import app.network.HttpClientManager;
import app.report2.ReportLogger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import security.crypto.ApiKeys;

public class OcrUploader {

    public static void uploadImage(String language, byte[] data, int clientId, OcrCallback callback) {
        try {
            // The file part is named by a hash of the bytes, so identical images get the same file
            // name.
            String fileName = FileHashUtil.hash(data);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            RequestBody fileRequestBody = RequestBody.create(null, data);
            builder.setType(MultipartBody.FORM);

            // file part
            builder.addFormDataPart("fileData", fileName, fileRequestBody);

            // data part
            JSONObject json = new JSONObject();
            json.put("language", language);
            json.put("location", "true");

            // The JSON holding the language and location flag is encrypted with the request key
            // and sent as a plain form field.
            builder.addFormDataPart("cipherText", CipherUtils.encrypt(ApiKeys.OCR_REQUEST_KEY, json.toString()));
            builder.addFormDataPart("debug", "0");
            MultipartBody requestBody = builder.build();

            Request.Builder requestBuilder = new Request.Builder();
            HttpClientManager.addUserAgentHeader(requestBuilder);
            // The request carries clientId as its tag.
            Request request = requestBuilder.tag(clientId)
                    .addHeader("Accept", "*/*")
                    .url(ApiUrls.getOcrUrl())
                    .post(requestBody)
                    .build();
            HttpClient2.getInstance().enqueue(request, new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    // A cancelled call ends silently, so the caller gets neither success nor
                    // failure.
                    if (call.isCanceled()) {
                        return;
                    }
                    // A timeout is also reported to ReportLogger. Both branches use code -11, so
                    // only the message tells a timeout from another network error.
                    if(e instanceof SocketTimeoutException){
                        ReportLogger.getInstance().reportOcrTimeout();
                        ThreadUtils.runOnMainThread(() -> callback.onFail(-11, "服务请求超时，请重试!"));
                    }else{
                        ThreadUtils.runOnMainThread(() -> callback.onFail(-11, "服务调用失败，请重试!"));
                    }
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    ResponseBody body = response.body();
                    String text;
                    try {
                        // The body is read on the calling thread, before anything is posted to the
                        // main thread.
                        text = Objects.requireNonNull(body).string();
                    } catch (IOException e) {
                        // A read error on a cancelled call stays silent, matching onFailure.
                        if (!call.isCanceled()) {
                            ThreadUtils.runOnMainThread(() -> callback.onFail(-11, "服务调用失败，请重试!"));
                        }
                        return;
                    }
                    ThreadUtils.runOnMainThread(() -> {
                        try {
                            if (TextUtils.isEmpty(text)) {
                                callback.onFail(-1, "服务端返回数据为空");
                                return;
                            }
                            JSONObject root = new JSONObject(text);
                            // A missing code reads as 0 and is treated as success. For example,
                            // {"code":3,"message":"x"} yields onFail(3, "x").
                            if(root.optInt("code") != 0){
                                callback.onFail(root.optInt("code"), root.optString("message"));
                                return;
                            }
                            // The data field is decrypted with the response key and parsed as
                            // JSON. A missing imgId yields 0.
                            String data = CipherUtils.decrypt(ApiKeys.OCR_RESPONSE_KEY,
                                    root.optString("data"));
                            JSONObject jsonObject = new JSONObject(data);
                            String ocrText = jsonObject.optString("ocrText");
                            long imageId = jsonObject.optLong("imgId");
                            // Empty or missing recognized text is still a success and is passed on
                            // as "".
                            if (!TextUtils.isEmpty(ocrText)) {
                                callback.onOcrSuccess(ocrText, imageId);
                            } else {
                                callback.onOcrSuccess("", imageId);
                            }
                        } catch (Exception e) {
                            callback.onFail(-11, "服务调用失败，请重试");
                            e.printStackTrace();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Errors raised while hashing, building the JSON or encrypting are reported as -10 and
            // logged on the main thread.
            ThreadUtils.runOnMainThread(() -> {
                callback.onFail(-10, "服务调用失败，请重试");
                Logger2.logError(e.getMessage());
            });
        }
    }

    /**
     * uploadImage calls each method on the main thread.
     */
    public interface OcrCallback {
        void onOcrSuccess(String ocrText, long imageId);

        void onFail(int errorCode, String message);
    }
}
