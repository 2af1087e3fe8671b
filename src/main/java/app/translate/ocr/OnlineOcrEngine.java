/*
 * Sends an image to the signed online translate endpoint and turns the reply into a rotated Bitmap
 * plus WordBean lines for a TranslateCallback. start validates the ImageData and stores it in
 * config, and requestOcr builds a client token and issues the request. The response handler then
 * routes to dispatchBitmapResult on success or to dispatchCode/dispatchResult on failure. Each
 * outcome is timed through the shared OcrDataReporter, and every callback call is posted to the
 * main looper. release clears config, so a success that arrives later is dropped without being
 * delivered.
 */
package app.translate.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.evrovan.translator.online.OnlineEngine;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import security.crypto.FileHashUtil;
import app.network.ApiUrls;
import app.network.HttpManager;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.report6.NetworkErrorReporter;
import app.ui.BitmapUtils;
import camera.translate.model.ImageData;
import camera.translate.model.TranslateResult;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

// OCR 翻译
public class OnlineOcrEngine implements OcrEngine {
    /**
     * Callback methods are posted here, so they run on the main thread whichever thread calls the
     * dispatch methods.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public OcrDataReporter reporter = new OcrDataReporter();
    /**
     * start sets this and release clears it. dispatchBitmapResult reads it to pick the callback
     * method and drops the result when it is null.
     */
    public ImageData config;

    /**
     * Rejects an ImageData with an empty tag or label, because both feed the client token in
     * requestOcr. If the shared OnlineEngine is already cancelled, it sends code 8 to the callback
     * without making a network request, and code 8 is never passed to the reporter.
     */
    @Override
    public void start(Context context, ImageData request, OnlineEngine.TranslateCallback callback) {
        this.config = request;
        if (TextUtils.isEmpty(request.tag) || TextUtils.isEmpty(request.label)) {
            throw new IllegalStateException("please set pid and key in OnlineBitmapConfig");
        }

        if (OnlineEngine.getInstance().isCancelled()) {
            dispatchCode(callback, 8);
        } else {
            requestOcr(request, callback);
        }
    }

    /**
     * Cancels by request id 11, the same id that requestOcr passes to requestSignedTranslate.
     */
    @Override
    public void cancel() {
        HttpManager.getInstance().cancelRequest(11);
    }

    @Override
    public void release() {
        config = null;
    }

    /**
     * Copies each translated line into a WordBean tagged with the result id, keeping the server's
     * order. Returns null rather than an empty list when the result has no line list, so callers
     * must check for null. Dish and thumbnail URLs are copied only for lines whose dish flag is
     * set.
     */
    public final List<WordBean> buildWordBeans(TranslateResult result) {
        List<WordBean> beans = new ArrayList<>();
        List<TranslateResult.TranslatedLine> list = result.getResult();
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            WordBean bean = new WordBean();
            bean.setId(result.getId());
            bean.setOriginalText(list.get(i).getContent());
            bean.setTranslateText(list.get(i).getTransContent());
            bean.setHasDish(list.get(i).getDishFlag());
            if (bean.isHasDish()) {
                bean.setDishList(list.get(i).getDishUrls());
                bean.setThumbnailList(list.get(i).getThumbnailUrls());
            }
            bean.setFrame(list.get(i).getFrame());
            bean.setFromLanguage(list.get(i).getFrom());
            bean.setToLanguage(list.get(i).getTo());
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Decodes the Base64 pic field, downsampled by sampleSize (values below 1 become 1), then
     * rotates it by the reported direction. Returns null when pic is empty or when decoding or
     * rotation throws, which sends requestOcr down its text-only path.
     */
    public final Bitmap decodeBitmap(int sampleSize, TranslateResult response) {
        try {
            if (sampleSize < 1) {
                sampleSize = 1;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            if (!TextUtils.isEmpty(response.getPic())) {
                byte[] decode = Base64.decode(response.getPic(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length, options);
                Bitmap rotated = rotateBitmap(bitmap, response.getDirection());
                // When rotation produced a different bitmap, the decoded original is recycled. For
                // direction 0, rotateBitmap returns the same object, which sameAs matches, so the
                // original is kept.
                if (!bitmap.isRecycled() && !rotated.sameAs(bitmap)) {
                    bitmap.recycle();
                }
                return rotated;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Shorthand for dispatchResult with status -1; only code 7 puts the status into the reported
     * message.
     */
    public final void dispatchCode(OnlineEngine.TranslateCallback callback, int code) {
        dispatchResult(callback, code, -1);
    }

    /**
     * Every code except 8 (cancellation in start, and network error -4) is reported with its
     * elapsed time before onError is posted. A null callback still gets the report.
     */
    public final void dispatchResult(final OnlineEngine.TranslateCallback callback, final int code, int status) {
        if (code != 8) {
            reporter.reportFailure(code, status);
        }
        if (callback != null) {
            mainHandler.post(() -> callback.onError(code));
        }
    }

    public final void dispatchBitmapResult(final OnlineEngine.TranslateCallback callback, final Bitmap bitmap, final List<WordBean> list) {
        // Finish is reported before the config check, so a result that arrives after release is
        // still timed even though it is not delivered.
        reporter.reportFinish();

        // 在这个过程有可能被销毁了，这里判断下，不然可能会NPE
        ImageData data = this.config;
        if (data == null) {
            return;
        }
        // When ready is false, onImageResult receives the decoded bitmap (possibly null) together
        // with the lines. Otherwise only the lines go to onSuccess.
        if (!data.ready) {
            mainHandler.post(() -> callback.onImageResult(bitmap, list));
        } else {
            mainHandler.post(() -> callback.onSuccess(list));
        }
    }

    /**
     * Prepares the upload bytes, derives a per-request token, starts the reporter timer and sends
     * the request with id 11.
     */
    public final void requestOcr(ImageData request, OnlineEngine.TranslateCallback callback) {
        long current = System.currentTimeMillis();
        byte[] codes = new byte[0];
        // A bitmap is JPEG-compressed through compressToLimit and uploaded as codes; otherwise
        // imageBytes is uploaded unchanged. In both cases at most the first 1024 bytes are copied
        // into temp and any unfilled tail stays zero, so the hex string always covers 1024 bytes.
        // A 300-byte image, for example, fills only temp[0..299].
        byte[] temp = new byte[1024];
        if (request.bitmap != null) {
            codes = BitmapUtils.compressToLimit(300, request.bitmap, Bitmap.CompressFormat.JPEG);
            if (codes.length > 1024) {
                System.arraycopy(codes, 0, temp, 0, 1024);
            } else {
                System.arraycopy(codes, 0, temp, 0, codes.length);
            }
        } else {
            if (request.imageBytes.length > 1024) {
                System.arraycopy(request.imageBytes, 0, temp, 0, 1024);
            } else {
                System.arraycopy(request.imageBytes, 0, temp, 0, request.imageBytes.length);
            }
        }

        // The token is the MD5 of tag, the method name, the timestamp, the hex of temp and label,
        // joined without separators. It uses the same current value that is passed to
        // requestSignedTranslate below.
        String clientToken = request.tag + "translateOcr" + current + FileHashUtil.toHex(temp) + request.label;
        clientToken = FileHashUtil.stringMd5(clientToken);

        // The timer starts just before sending, so reported durations cover the network round trip
        // and response handling.
        reporter.reportStart();
        TranslateApi.requestSignedTranslate(request, request.bitmap == null ? request.imageBytes : codes, current, clientToken, "translateOcr", 11, new ResponseCallback<TranslateResult>(){
            @Override
            public void onSuccess(@NonNull TranslateResult result, NetworkRequest networkRequest) {
                // success 0 counts as empty recognition (code 9) and 1 as a usable reply. Any
                // other value is a malformed response (code 2) that is also reported as a server
                // data error.
                if (result.getSuccess() == 0) {
                    dispatchCode(callback, 9);
                } else if (result.getSuccess() == 1) {
                    Bitmap bitmap = decodeBitmap(request.sampleSize, result);
                    // A decoded image is delivered even if the line list is null. Without an
                    // image, the reply counts only when it has at least one line.
                    if (bitmap != null) {
                        List<WordBean> list = buildWordBeans(result);
                        dispatchBitmapResult(callback, bitmap, list);
                    } else {
                        List<WordBean> list = buildWordBeans(result);
                        if (list != null && !list.isEmpty()) {
                            dispatchBitmapResult(callback, null, list);
                        } else {
                            dispatchCode(callback, 9);
                        }
                    }
                } else {
                    dispatchCode(callback, 2);
                    // error 上报
                    NetworkErrorReporter reporter = NetworkErrorReporter.companion.getInstance();
                    reporter.reportServerDataError(ApiUrls.deepiServiceUrl(), "数据不符合预期", "", "", "");
                }
            }

            @Override
            public void onError(NetworkError networkError, NetworkRequest networkRequest) {
                // Maps network error codes: -4 becomes cancellation 8 (not reported), -1 becomes
                // 6, -3 becomes 10, and anything else becomes 7 with the raw code as the status.
                // For example, -2 yields code 7 with status -2.
                if (networkError.getErrorCode() == -4) {
                    dispatchCode(callback, 8);
                } else if (networkError.getErrorCode() == -1) {
                    dispatchCode(callback, 6);
                } else if (networkError.getErrorCode() == -3) {
                    dispatchCode(callback, 10);
                } else {
                    dispatchResult(callback, 7, networkError.getErrorCode());
                }

                // Separately from the callback, the getTimeoutMillis value selects which
                // NetworkErrorReporter method records the error. Values other than the five listed
                // record nothing here.
                if (networkError.getTimeoutMillis() == 1000) {
                    NetworkErrorReporter reporter = NetworkErrorReporter.companion.getInstance();
                    reporter.reportTimeout(networkError.getRawResponse(), networkError.getExceptionMessage());
                } else if (networkError.getTimeoutMillis() == 2000) {
                    NetworkErrorReporter reporter = NetworkErrorReporter.companion.getInstance();
                    reporter.reportHttpError(networkError.getRawResponse(), networkError.getNetworkCode(), networkError.getExceptionMessage());
                } else if (networkError.getTimeoutMillis() == 4000) {
                    NetworkErrorReporter reporter = NetworkErrorReporter.companion.getInstance();
                    reporter.reportNetworkProblem(networkError.getRawResponse(),networkError.getNetworkTypeName(), networkError.getExceptionMessage());
                } else if (networkError.getTimeoutMillis() == 3000) {
                    NetworkErrorReporter reporter = NetworkErrorReporter.companion.getInstance();
                    reporter.reportServerDataError(networkError.getRawResponse(), networkError.getExceptionMessage(), "", "", "");
                } else if (networkError.getTimeoutMillis() == 5000) {
                    NetworkErrorReporter reporter = NetworkErrorReporter.companion.getInstance();
                    reporter.reportRequestCancelled(networkError.getRawResponse());
                }
            }
        });
    }


    /**
     * Directions 1, 2 and 3 rotate by 90, 180 and -90 degrees through BitmapUtils. 0 and any other
     * value return the input bitmap object itself, which decodeBitmap relies on to skip recycling.
     */
    public final Bitmap rotateBitmap(Bitmap bitmap, int status) {
        switch (status) {
            case 1:
                bitmap = BitmapUtils.rotateBitmap(90, bitmap);
                break;
            case 2:
                bitmap = BitmapUtils.rotateBitmap(180, bitmap);
                break;
            case 3:
                bitmap = BitmapUtils.rotateBitmap(-90, bitmap);
                break;
            case 0:
            default:
                break;
        }
        return bitmap;
    }


}
