/*
 * Builds a signed POST request that carries a JPEG of the scanned bitmap and sends it through the
 * shared HttpClient2. The call is synchronous on the calling thread when ScanResult.translated is
 * set; otherwise it is enqueued. On the bitmap path the body is parsed into an OcrResponse and a
 * decoded picture, then turned into a GraphicResult that is posted to the main thread. On the text
 * path the raw body goes straight to a StringCallback on whatever thread received the response.
 * Every request opens a report record with startRecord, and the failure handlers close it with the
 * matching error code. Codes used are the HTTP status, 2, 3, 5, 6, 20005, 20006 and 10009.
 */
package app.ocr.online.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import ocr.graphic.GraphicResult;
import ocr.graphic.OcrCallback;
import ocr.graphic.ScanResult;
import ocr.translate.Logger2;
import app.report.AbstractReporter;
import app.report.ReportManager;
import app.net.client.HttpClient2;
import app.ocr.online.util.ImageUtils;
import app.ocr.online.util.SignUtils;
import app.util4.DeviceInfo;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends online OCR requests and posts the results to the main thread.
 */
public class OnlineRequester {

    /**
     * Attached to every request through builder.tag, so initHttp can cancel all of them as one
     * group.
     */
    public static final String TAG = "g.l.l.c.d";

    /**
     * Bound to the main looper, so OcrCallback methods always run on the UI thread.
     */
    public final Handler mainHandler;

    public final ResponseParser parser;

    public ReportTracker reporter;

    /**
     * reportFirstUse sends its event only once per install, so creating more requesters does not
     * repeat it.
     */
    public OnlineRequester(Context context) {
        initSdks(context);
        parser = new ResponseParser();
        this.mainHandler = new Handler(Looper.getMainLooper());
        reporter = new ReportTracker(context);
        reporter.reportFirstUse();
    }

    /**
     * prepareRequest runs synchronously here and may throw IllegalStateException before any report
     * record is started.
     */
    public void recognizeBitmap(final Context context, final ScanResult scanResult, final OcrCallback callback) {
        executeBitmap(prepareRequest(context, scanResult),
                new BitmapCallback() {

                    @Override
                    public void onResult(OcrResponse response, Bitmap bitmap) {
                        // The bitmap is null when the response has no picture or the picture does
                        // not decode; that counts as error 6 even if lines were returned.
                        if (bitmap != null) {
                            GraphicResult result = new GraphicResult();
                            result.setNote(response.getJson());
                            result.setImage(bitmap);
                            // Both lists follow the order of the response lines, so index i of the
                            // translated strings matches index i of the source strings.
                            result.setDestStrings(collectTexts(response, false));
                            result.setOriginalStrings(collectTexts(response, true));
                            notifySuccess(callback, result);
                            reporter.endRecord();
                        } else {
                            notifyError(callback, 6);
                            reporter.endWithCode(6);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // No report call is made here because processBitmapFailure and
                        // processBitmapResponse have already closed the record with this code.
                        notifyError(callback, code);
                    }
                }, scanResult);
    }

    public void recognizeText(final Context context, final ScanResult scanResult, StringCallback callback) {
        executeText(prepareRequest(context, scanResult), callback, scanResult);
    }

    public void initHttp() {
        // Cancels every call tagged with TAG; enqueued calls then reach onFailure with isCanceled
        // true and report 10009.
        HttpClient2.getInstance().cancel(TAG);
    }

    @NonNull
    public final Request.Builder prepareRequest(Context context, ScanResult scanResult) {
        // These are the two values built into the signature, so the request is refused before any
        // network work if either is missing.
        if (TextUtils.isEmpty(scanResult.sourceText) || TextUtils.isEmpty(scanResult.imagePath)) {
            throw new IllegalStateException("please set pid and key in OnlineBitmapConfig");
        }
        ReportManager.getInstance().uploadOffline(context.getApplicationContext());
        return buildTextRequest(context, scanResult);
    }

    /**
     * Returns null when pic is empty or the bytes do not decode to an image; invalid base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    public final Bitmap decodeImage(OcrResponse response) {
        if (!TextUtils.isEmpty(response.getPicture())) {
            byte[] bytes = Base64.decode(response.getPicture(), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    /**
     * failed takes precedence over showOverlay; when both are false no result_type is sent at all.
     */
    public final String resultTypeParam(ScanResult timeoutResult) {
        if (timeoutResult.failed) {
            return "&result_type=text_background";
        } else if (timeoutResult.showOverlay) {
            return "&result_type=text";
        } else {
            return "";
        }
    }

    public final String buildSign(long salt, byte[] material, ScanResult scanResult) {
        // Only the first 1024 bytes of the JPEG are hashed: a 50,000-byte image signs bytes 0 to
        // 1023, while the request body still carries all of it.
        if (material.length > 1024) {
            byte[] bytes = new byte[1024];
            System.arraycopy(material, 0, bytes, 0, 1024);
            material = bytes;
        }
        // The salt is passed in rather than read again, so the signed value equals the &salt value
        // placed in the query.
        String original = scanResult.sourceText + "translateOcr" + salt + SignUtils.hash(material) + scanResult.imagePath;
        return SignUtils.encrypt(original);
    }

    /**
     * A null line list gives an empty list. Otherwise the result has one entry per line: its
     * content when source is true, or its trans_content when false.
     */
    public final List<String> collectTexts(OcrResponse response, boolean source) {

        List<String> result = new ArrayList<>();

        List<OcrResponse.ResponseLine> lines = response.getLines();

        if (lines != null) {
            if (source) {
                for (OcrResponse.ResponseLine line : lines) {
                    result.add(line.getContent());
                }
            } else {
                for (OcrResponse.ResponseLine line : lines) {
                    result.add(line.getTransContent());
                }
            }
        }
        return result;
    }

    public final void initSdks(final Context context) {
        ReportManager.init(context);
        AbstractReporter.initDeviceInfo(context);
    }

    /**
     * Maps a timeout to 20005, a refused connection or unknown host to 20006, and any other or
     * null exception to 2. The callback and the report record always get the same code.
     */
    public final void processBitmapFailure(IOException e, final BitmapCallback callback) {
        if (e != null) {
            if (e instanceof SocketTimeoutException) {
                callback.onError(20005);
                reporter.endWithCode(20005);
            } else if (e instanceof ConnectException) {
                callback.onError(20006);
                reporter.endWithCode(20006);
            } else if (e instanceof UnknownHostException) {
                callback.onError(20006);
                reporter.endWithCode(20006);
            } else {
                callback.onError(2);
                reporter.endWithCode(2);
            }
        } else {
            callback.onError(2);
            reporter.endWithCode(2);
        }
    }

    /**
     * Same mapping as processBitmapFailure, delivered to a StringCallback.
     */
    public final void processStringFailure(IOException e, final StringCallback callback) {
        if (e != null) {
            if (e instanceof SocketTimeoutException) {
                callback.onError(20005);
                reporter.endWithCode(20005);
            } else if (e instanceof ConnectException) {
                callback.onError(20006);
                reporter.endWithCode(20006);
            } else if (e instanceof UnknownHostException) {
                callback.onError(20006);
                reporter.endWithCode(20006);
            } else {
                callback.onError(2);
                reporter.endWithCode(2);
            }
        } else {
            callback.onError(2);
            reporter.endWithCode(2);
        }
    }

    /**
     * A 2xx response with a non-empty body passes the raw text on; an empty or unreadable body
     * gives 3. A non-2xx status is passed through unchanged, so a 503 becomes onError(503).
     */
    public final void processStringResponse(Response response, final StringCallback callback) {
        if (response.isSuccessful()) {
            try {
                String responseBody = response.body().string();
                if (!TextUtils.isEmpty(responseBody)) {
                    callback.onSuccess(responseBody);
                } else {
                    callback.onError(3);
                    reporter.endWithCode(3);
                }
            } catch (IOException e) {
                callback.onError(3);
                reporter.endWithCode(3);
            }
        } else {
            callback.onError(response.code());
            reporter.endWithCode(response.code());
            // On this path the body is never read, so the response is closed explicitly; on the
            // success path, string() consumes and closes the body.
            response.close();
        }
    }

    public final void processBitmapResponse(Response response, BitmapCallback callback) {
        if (response.isSuccessful()) {
            try {
                String responseBody = response.body().string();
                if (!TextUtils.isEmpty(responseBody)) {
                    // parse returns null for malformed JSON, and that case maps to error 5.
                    OcrResponse ocrResponse = parser.parse(responseBody);
                    if (ocrResponse != null) {
                        // A missing success key also reads as 0, because the parser uses optInt,
                        // so such replies take this error branch.
                        if (ocrResponse.getSuccess() == 0) {
                            callback.onError(ocrResponse.getErrorCode());
                            reporter.endWithMessage(String.valueOf(ocrResponse.getErrorCode()));
                        } else {
                            // decodeImage may return null here; recognizeBitmap turns that into
                            // error 6.
                            callback.onResult(ocrResponse, decodeImage(ocrResponse));
                        }
                    } else {
                        callback.onError(5);
                        reporter.endWithCode(5);
                    }
                } else {
                    // 返回体为空
                    callback.onError(3);
                    reporter.endWithCode(3);
                }
            } catch (IOException e) {
                // response.body().string()失败
                callback.onError(3);
                reporter.endWithCode(3);
            }
        } else {
            // 响应状态失败
            callback.onError(response.code());
            reporter.endWithCode(response.code());
            response.close();
        }
    }

    public void logEvent(String tag, boolean debugLogging) {
    }

    /**
     * A null callback is dropped silently, and the error is delivered later on the main thread,
     * not inside this call.
     */
    public final void notifyError(final OcrCallback callback, final int code) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                callback.onError(code);
            }
        });
    }

    public final void notifySuccess(final OcrCallback callback, final GraphicResult result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    @NonNull
    public final Request.Builder buildTextRequest(Context context, ScanResult scanResult) {
        Request.Builder builder = new Request.Builder();
        // The compressed JPEG bytes serve both as the request body and as the input to the
        // signature.
        byte[] material = ImageUtils.compress(scanResult.getTimeout(), scanResult.image, Bitmap.CompressFormat.JPEG);
        builder.tag(TAG);
        // The salt is the current time in milliseconds; it goes into the query and into the
        // signature.
        long salt = System.currentTimeMillis();
        String sign = buildSign(salt, material, scanResult);
        // Values are concatenated without URL encoding, and uid is always sent empty.
        String query = "service=translateOcr"
                + "&pid=" + scanResult.sourceText
                + "&salt=" + salt
                + "&from=" + scanResult.sourceLanguage
                + "&to=" + scanResult.targetLanguage
                + "&sign=" + sign
                + "&direction_detect=true"
                + "&uid=&appNum=" + DeviceInfo.getAppNum(context) + "&channel_type=" + DeviceInfo.getChannelType();
        query += resultTypeParam(scanResult);

        // A custom base URL has the query appended directly, so it must already end in "?" or "&";
        // the default URL already includes the "?".
        String customURL = scanResult.getRecognizedText();
        if (TextUtils.isEmpty(customURL)) {
            Logger2.logTrace(TAG, "customURL is empty, use default one");
            builder.url("https://api.ocr-service.example/api/service2?" + query);
        } else {

            Logger2.logTrace(TAG, "customURL: " + "use customURL");
            builder.url(customURL + query);
        }
        builder.method("POST", RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), material));
        builder.header("Content-Type", "application/octet-stream");

        // Extra headers come from the ScanResult. Entries with an empty key or value are skipped,
        // and builder.header replaces any earlier header of the same name.
        Map<String, String> headers = scanResult.getTranslations();
        if (headers != null && headers.size() > 0) {
            for (String eachKey : headers.keySet()) {
                String eachValue = headers.get(eachKey);
                if (!TextUtils.isEmpty(eachKey) && !TextUtils.isEmpty(eachValue)) {
                    builder.header(eachKey, eachValue);
                }
            }
        }
        return builder;
    }

    public final void executeText(Request.Builder builder, final StringCallback callback, ScanResult current) {
        // The third argument records the inverse of showOverlay, so a request without overlay is
        // logged with "1".
        reporter.startRecord(current.sourceLanguage, current.targetLanguage, !current.showOverlay);

        // The synchronous branch blocks the calling thread until the response arrives, so it must
        // never run on the main thread.
        if (current.translated) {
            // synchronous request on the calling thread
            try {
                Response response = HttpClient2.getInstance().execute(builder.build());
                processStringResponse(response, callback);
            } catch (IOException e) {
                processStringFailure(e, callback);
            }
        } else {
            HttpClient2.getInstance().enqueue(builder.build(), new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // A cancelled call, for example after initHttp, reports 10009 instead of the
                    // mapping for its exception.
                    if (!call.isCanceled()) {
                        processStringFailure(e, callback);
                    } else {
                        callback.onError(10009);
                        reporter.endWithCode(10009);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    processStringResponse(response, callback);
                }
            });
        }
    }

    /**
     * Mirrors executeText, but hands the response to processBitmapResponse, which parses it and
     * decodes the picture.
     */
    public final void executeBitmap(Request.Builder builder, final BitmapCallback callback, ScanResult current) {
        reporter.startRecord(current.sourceLanguage, current.targetLanguage, !current.showOverlay);

        if (current.translated) {
            // synchronous request on the calling thread
            try {
                Response response = HttpClient2.getInstance().execute(builder.build());
                processBitmapResponse(response, callback);
            } catch (IOException e) {
                processBitmapFailure(e, callback);
            }
        } else {
            HttpClient2.getInstance().enqueue(builder.build(), new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    if (!call.isCanceled()) {
                        processBitmapFailure(e, callback);
                    } else {
                        callback.onError(10009);
                        reporter.endWithCode(10009);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    processBitmapResponse(response, callback);
                }
            });
        }
    }

    //===================================
    // callback to get result.
    //===================================
    public interface StringCallback {

        /**
         * Receives the raw response body, exactly as the service returned it.
         */
        void onSuccess(String result);

        void onError(int error);
    }

    public interface BitmapCallback {

        /**
         * 在线OCR识别结果
         *
         * @param ocrResponse 在线OCR原始数据
         * @param bitmap      处理后的图片
         */
        void onResult(OcrResponse ocrResponse, Bitmap bitmap);

        /**
         * 在线OCR出错
         *
         * @param errorCode 错误码
         */
        void onError(int errorCode);
    }
}
