/*
 * Sends a user feedback report to the feedback endpoint as an asynchronous multipart POST.
 * sendFeedback turns FeedbackParams into a JSON object through buildJsonBody and encrypts its text
 * into a jsonData form part. It then appends compressed PNG parts through addPictures, first for
 * the selected files and then for the extra files. Each request carries tag 6, which cancelAll
 * uses to cancel pending feedback calls on HttpClient2. The outcome, including any exception
 * thrown while building the request, reaches the okhttp3 Callback, and submitInBackground runs the
 * same path on BackgroundExecutor.
 */
package app.feedback;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evrovan.translator.app.SogouApplication;

import app.display.SystemUtils;
import app.login2.LoginSogouManager;
import app.net.client.HttpClient2;
import app.network.ApiUrls;
import app.network.HttpClientManager;
import app.ui.BitmapUtils;
import thread.pool.BackgroundExecutor;
import security.crypto.Crypto;
import ocr.translate.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FeedbackApi {
    private static final String TAG = "FeedbackApi";

    public static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");

    public static void submit(Context context, FeedbackParams feedbackParams, okhttp3.Callback callback) {
        sendFeedback(context, feedbackParams, callback);
    }

    /**
     * A null or empty list adds nothing; null or empty paths and paths with no file behind them
     * are logged and skipped, including the null entries in FeedbackParams.Builder's default
     * lists. Each image is compressed by BitmapUtils using the first two values of
     * screenSizeArray.
     */
    public static void addPictures(ContentResolver contentResolver, int[] screenSizeArray, MultipartBody.Builder requestBody, List<String> selectedFiles) {
        if (selectedFiles == null || selectedFiles.size() <= 0) {
            Logger2.logDebug(TAG, "path is empty");
            return;
        }
        for (int i = 0; i < selectedFiles.size(); i++) {
            String fname = selectedFiles.get(i);
            if (TextUtils.isEmpty(fname)) {
                Logger2.logError(TAG, "path is empty");
                continue;
            }

            File file = new File(fname);
            boolean b = file.exists();
            if (!b) {
                Logger2.logError(TAG, "path file not exist");
                continue;
            }
            Logger2.logDebug(TAG, "handle picture" + fname);
            byte[] bytes = BitmapUtils.uriToCompressedBytes(contentResolver, Uri.fromFile(file), screenSizeArray[0], screenSizeArray[1]);
            // File names use the position in the list, so skipped entries leave gaps
            requestBody.addPart(Headers.of("Content-Disposition", "form-data; name=\"files\"; filename=\"" + i + ".png\""),
                    RequestBody.create(PNG_MEDIA_TYPE, bytes));
            Logger2.logDebug(TAG, "addPictureBytes: " + fname);
        }
    }

    /**
     * Uses the same tag 6 that sendFeedback sets on each request, so pending feedback requests are
     * cancelled.
     */
    public static void cancelAll() {
        HttpClient2.getInstance().cancelByTag(6);
    }

    public static void sendFeedback(Context context, FeedbackParams feedbackParams, okhttp3.Callback callback) {

        try {
            ContentResolver contentResolver = context.getContentResolver();
            int[] screenSizeArray = SystemUtils.getScreenSize(context);
            JsonObject surveyBody = buildJsonBody(feedbackParams);
            String surveyString = surveyBody.toString();
            Logger2.logDebug(TAG, "survyString: " + surveyString);
            // The encrypted string becomes the jsonData part, which is created with no media type.
            String encryptedString = Crypto.encrypt("YOUR_KEY_16BYTES", surveyString);
            MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addPart(Headers.of("Content-Disposition", "form-data; name=\"jsonData\""), RequestBody.create(null, encryptedString));
            // The two lists are numbered separately, so the first selected file and the first
            // extra file are both named 0.png.
            addPictures(contentResolver, screenSizeArray, requestBody, feedbackParams.getSelectedFiles());
            addPictures(contentResolver, screenSizeArray, requestBody, feedbackParams.getExtraFiles());
            MultipartBody requestBodybuild = requestBody.build();

            Request.Builder requestBuilder = new Request.Builder()
                    .tag(6)
                    .addHeader("Accept", "application/json");
            HttpClientManager.addUserAgentHeader(requestBuilder);
            Request request = requestBuilder.url(ApiUrls.feedbackUrl())
                    .post(requestBodybuild)
                    .build();

            // Returns at once; the HTTP client invokes the callback when the call finishes or
            // fails.
            HttpClient2.getInstance().enqueue(request, callback);
        } catch (Exception e) {
            // An exception before enqueue is logged and reported through the callback's onFailure with no call.
            Logger2.logError(TAG, "Feedback exception: " + e.getMessage());
            e.printStackTrace();
            // Exceptions that are not IOExceptions are wrapped because onFailure takes an
            // IOException.
            callback.onFailure(null, e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }


    /**
     * Collects device, account and report fields into the JSON payload. Example: submitText
     * "hello;auto(en);zh" with wordClickStr "cat" gives text "hello;auto(en);zh;cat", while an
     * empty wordClickStr leaves the text unchanged.
     */
    public static JsonObject buildJsonBody(FeedbackParams feedbackParams) {
        String uid = LoginSogouManager.getInstance().getUnionId();

        JsonObject surveyBody = new JsonObject();
        surveyBody.addProperty("source", 1);
        surveyBody.addProperty("module", feedbackParams.getMainType());
        surveyBody.addProperty("subModule", feedbackParams.getSubType());
        surveyBody.addProperty("phoneVersion", Build.MODEL); // 手机型号
        surveyBody.addProperty("osVersion", Build.VERSION.RELEASE); // 版本
        surveyBody.addProperty("appVersion", "5.2.1"); //版本号
        surveyBody.addProperty("osSystem", "android");
        surveyBody.addProperty("uid", LoginSogouManager.getInstance().getUnionId());
        surveyBody.addProperty("imie", SystemUtils.getImei(SogouApplication.Companion.getContext()));
        surveyBody.addProperty("content", feedbackParams.getDetailAdvices());
        surveyBody.addProperty("phone", feedbackParams.getContactInfo());
        surveyBody.addProperty("passport", uid);
        if (TextUtils.isEmpty(feedbackParams.getWordClickStr())) {
            surveyBody.addProperty("text", feedbackParams.getSubmitText());

        } else {
            surveyBody.addProperty("text", feedbackParams.getSubmitText() + ";" + feedbackParams.getWordClickStr());
        }
        surveyBody.addProperty("dic", feedbackParams.getDic());
        // contentType is sent as a string, such as "15", while source is sent as the number 1.
        surveyBody.addProperty("contentType", "" + feedbackParams.getContentType());
        surveyBody.addProperty("ocrImageId", feedbackParams.getOcrImageId());
        // With isAuto true and fromLan "en", from becomes "auto(en)"; otherwise fromLan is sent as
        // it is.
        surveyBody.addProperty("from", FeedbackParams.Companion.formatFromLanguage(feedbackParams.isAuto(), feedbackParams.getFromLan()));
        surveyBody.addProperty("to", feedbackParams.getToLan());

        return surveyBody;
    }

    /**
     * Moves request building, including file checks and image compression, off the calling thread;
     * when building fails, the callback's onFailure also runs on that background thread.
     */
    public static void submitInBackground(Context context, FeedbackParams feedbackParams, okhttp3.Callback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                submit(context, feedbackParams, callback);
            }
        });
    }
}
