/*
 * Runs online image translation for one bitmap. start validates the config and fixes the language
 * pair. runOcr compresses and signs the image and sends it under request id 11; the response
 * callback decodes the returned picture, rotates it and its line coordinates to the reported
 * direction, and turns the lines into WordBean results. Every outcome reaches the caller on the
 * main thread through handler, either as an error code or as a result via postResultBitmap. cancel
 * and release clear the shared config field, after which postResultBitmap silently drops a late
 * result.
 */
package app.translate.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.network.ApiUrls;
import app.network.HttpManager;
import app.network.ResponseCallback;
import app.network.TranslateApi;
import app.report5.RequestReporter;
import app.ui.BitmapUtils;
import app.report6.NetworkErrorReporter;
import security.crypto.FileHashUtil;

import camera.translate.model.ImageData;
import camera.translate.model.TranslateResult;

import com.evrovan.translator.online.OnlineEngine;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;

import java.util.ArrayList;
import java.util.List;

public class BitmapOcrEngine implements OcrEngine {

    /**
     * Main-thread handler; every TranslateCallback method is invoked through it, never on the
     * network thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageData config;
    /**
     * Public and replaceable. Every use checks it for null, so setting it to null only disables
     * reporting.
     */
    public RequestReporter dataReporter = new RequestReporter();

    @Override
    public void start(Context context, ImageData configBitmap, final OnlineEngine.TranslateCallback callback) {
        // The passed config is modified in place. text and url are overwritten with the fixed pair
        // "en" and "zh-CHS" whatever the caller set, matching the languages buildWordList stamps
        // on each word.
        this.config = configBitmap;
        config.text = "en";
        config.url = "zh-CHS";
        // tag and label both feed the request signature in runOcr, so an empty value is rejected
        // here with an exception rather than a callback.
        if (TextUtils.isEmpty(config.tag) || TextUtils.isEmpty(config.label)) {
            throw new IllegalStateException("please set pid and key in OnlineBitmapConfig");
        }
        // If the shared online engine is already cancelled, code 8 is delivered (the same code a
        // -4 network error maps to) and no request is sent.
        if (OnlineEngine.getInstance().isCancelled()) {
            notifyCode(callback, 8);
            return;
        }
        runOcr(config, callback);
    }

    @Override
    public void cancel() {
        // Request id 11 is the one runOcr sends with, so this cancels that call. Clearing config
        // makes postResultBitmap discard any success that still arrives.
        HttpManager.getInstance().cancelRequest(11);
        config = null;
    }

    @Override
    public void release() {
        config = null;
    }

    public final void runOcr(ImageData config, final OnlineEngine.TranslateCallback callback) {
        // 压缩图片
        byte[] bytes = BitmapUtils.compressToLimit(300, config.bitmap, Bitmap.CompressFormat.JPEG);
        // Captured once, so the same value goes into both the signature and the request.
        final long time = System.currentTimeMillis();
        byte[] sign_test;
        // Only the first 1024 bytes of the compressed JPEG are hashed for the signature. A
        // 5000-byte image hashes bytes 0 to 1023; an 800-byte image hashes all 800.
        if (bytes.length > 1024) {
            sign_test = new byte[1024];
            System.arraycopy(bytes, 0, sign_test, 0, 1024);
        } else {
            sign_test = bytes;
        }
        // The signature is the MD5 of tag, the fixed operation name, the timestamp, the hash of
        // the sampled bytes and label, concatenated in that order; changing any part or the order
        // changes the signature.
        String sign = FileHashUtil.stringMd5(config.tag + "menuTranslateOcr"
                + time + FileHashUtil.bytesMd5(sign_test) + config.label);
        if (dataReporter != null) {
            dataReporter.reportStart();
        }

        TranslateApi.requestSignedTranslate(config, bytes, time, sign, "menuTranslateOcr",
                11, new ResponseCallback<TranslateResult>() {
                    @Override
                    public void onSuccess(@NonNull TranslateResult data, NetworkRequest request) {
                        // getSuccess 0 maps to code 9 and 1 is the normal path. Any other value is
                        // treated as malformed data: code 2 plus a server-data report against
                        // aiServiceUrl.
                        if (data.getSuccess() == 0) {
                            notifyCode(callback, 9);
                        } else if (data.getSuccess() == 1) {
                            // decodeBitmap must run before buildWordList, because rotation
                            // rewrites the line frame points in place and the words must carry the
                            // rotated picture's coordinates.
                            Bitmap newBitmap = decodeBitmap(data);
                            if (newBitmap != null) {
                                List<WordBean> wordBeans = buildWordList(data);
                                postResultBitmap(callback, newBitmap, wordBeans);
                                if (dataReporter != null) {
                                    dataReporter.reportEnd();
                                }
                            } else {
                                notifyCode(callback, 2);
                            }
                        } else {
                            notifyCode(callback, 2);
                            NetworkErrorReporter.companion.getInstance().reportServerDataError(ApiUrls.aiServiceUrl(),
                                    "\u6570\u636e\u4e0d\u7b26\u5408\u9884\u671f", "", "", "");
                        }
                    }

                    @Override
                    public void onError(NetworkError error, NetworkRequest request) {
                        // Error codes -4, -1 and -3 map to callback codes 8, 6 and 10. Any other
                        // code becomes 7, and the original error code is passed as extra to the
                        // reporter.
                        if (error.getErrorCode() == -4) {
                            notifyCode(callback, 8);
                        } else if (error.getErrorCode() == -1) {
                            notifyCode(callback, 6);
                        } else if (error.getErrorCode() == -3) {
                            notifyCode(callback, 10);
                        } else {
                            notifyCodeWithExtra(callback, 7, error.getErrorCode());
                        }

                        // Independently of the callback, the value of getTimeoutMillis selects the
                        // report: 1000 timeout, 2000 HTTP error, 4000 network problem, 3000 server
                        // data, 5000 cancelled. Any other value sends no report.
                        if(error.getTimeoutMillis()== 1000){
                            NetworkErrorReporter.companion.getInstance().reportTimeout(error.getRawResponse(), error.getExceptionMessage());
                        }else if(error.getTimeoutMillis()== 2000){
                            NetworkErrorReporter.companion.getInstance().reportHttpError(error.getRawResponse(), error.getNetworkCode(), error.getExceptionMessage());
                        }else if(error.getTimeoutMillis()==4000){
                            NetworkErrorReporter.companion.getInstance().reportNetworkProblem(error.getRawResponse(), error.getNetworkTypeName(), error.getExceptionMessage());
                        }else if(error.getTimeoutMillis()==3000){
                            NetworkErrorReporter.companion.getInstance().reportServerDataError(error.getRawResponse(), error.getExceptionMessage(), "", "", "");
                        }else if(error.getTimeoutMillis()==5000){
                            NetworkErrorReporter.companion.getInstance().reportRequestCancelled(error.getRawResponse());
                        }
                    }
                });
    }


    public final Bitmap decodeBitmap(TranslateResult data) {
        if (TextUtils.isEmpty(data.getPic())) {
            return null;
        }
        // Any exception thrown while decoding or rotating is swallowed and returns null, which the
        // caller turns into code 2, as it does for a missing picture.
        try {
            byte[] b = Base64.decode(data.getPic(), Base64.DEFAULT);
            Bitmap src = BitmapFactory.decodeByteArray(b, 0, b.length);
            Bitmap result = rotateBitmap(src, data);
            // rotateBitmap may already have recycled src. The isRecycled check comes first, so
            // sameAs is not reached for a recycled src and src is not recycled twice.
            if (!src.isRecycled() && !result.sameAs(src)) {
                src.recycle();
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 按服务端返回的方向旋转图片，并同步变换各行坐标
     */
    public final Bitmap rotateBitmap(Bitmap src, TranslateResult data) {
        Bitmap result = src;
        // Directions 1, 2 and 3 rotate by 90, 180 and -90 degrees. Any other value returns src
        // unchanged and leaves the line coordinates as sent.
        switch (data.getDirection()) {
            case 1:
                result = BitmapUtils.rotateBitmap(90, result);
                recycleIfChanged(src, result);
                mapPointsByRotation(data, 90, result);
                break;
            case 2:
                result = BitmapUtils.rotateBitmap(180, result);
                recycleIfChanged(src, result);
                mapPointsByRotation(data, 180, result);
                break;
            case 3:
                result = BitmapUtils.rotateBitmap(-90, result);
                recycleIfChanged(src, result);
                mapPointsByRotation(data, -90, result);
                break;
        }
        return result;
    }

    /**
     * 将变换得到的bitmap坐标回写到线对象
     */
    public final void mapPointsByRotation(TranslateResult data, int degrees, Bitmap rotateBitmap) {
        // Each matrix rotates and then shifts so mapped points land inside the rotated bitmap. For
        // a 400x300 original, the rotated bitmap is 300x400 at ±90. At 90, (10,20) becomes
        // (-20,10), then (280,10). At -90, it becomes (20,-10), then (20,390). At 180 the pivot is
        // the center (200,150), giving (390,280). Any other angle leaves the identity matrix.
        Matrix matrix = new Matrix();
        if (degrees == 90) {
            matrix.setRotate(degrees, 0, 0);
            matrix.postTranslate(rotateBitmap.getWidth(), 0);
        } else if (degrees == 180) {
            matrix.setRotate(degrees, rotateBitmap.getWidth() / 2, rotateBitmap.getHeight() / 2);
        } else if (degrees == -90) {
            matrix.setRotate(degrees, 0, 0);
            matrix.postTranslate(0, rotateBitmap.getHeight());
        }
        List<TranslateResult.TranslatedLine> result = data.getResult();
        for (int i = 0; result != null && i < result.size(); i++) {
            TranslateResult.TranslatedLine line = result.get(i);
            // 有些行可能没有坐标
            if (line.getFrame() != null) {
                // Buffers hold four floats per point, but only indexes 2i and 2i+1 are filled with
                // x and y and read back. mapPoints also maps the trailing zeros, which are
                // ignored.
                float[] startPoint = new float[line.getFrame().size() << 2];
                float[] endPoint = new float[line.getFrame().size() << 2];
                for (int farmeIndex = 0; farmeIndex < line.getFrame().size(); farmeIndex++) {
                    startPoint[farmeIndex << 1] = line.getFrame().get(farmeIndex).x;
                    startPoint[(farmeIndex << 1) + 1] = line.getFrame().get(farmeIndex).y;
                }
                matrix.mapPoints(endPoint, startPoint);
                // Mapped floats are cast to int, truncating toward zero, and written into the same
                // Point objects, so the TranslateResult itself now holds rotated coordinates.
                for (int farmeIndex = 0; farmeIndex < line.getFrame().size(); farmeIndex++) {
                    Point point = line.getFrame().get(farmeIndex);
                    point.x = (int) endPoint[farmeIndex << 1];
                    line.getFrame().get(farmeIndex).y = (int) endPoint[(farmeIndex << 1) + 1];
                }
            }
        }
    }

    public final void recycleIfChanged(Bitmap src, Bitmap result) {
        // When result is src itself, sameAs is true, so the bitmap being returned is never
        // recycled here.
        if (src != null && result != null
                && !src.sameAs(result)
                && !src.isRecycled()) {
            src.recycle();
        }
    }

    public final void notifyCode(final OnlineEngine.TranslateCallback callback, final int code) {
        notifyCodeWithExtra(callback, code, -1);
    }

    public final void notifyCodeWithExtra(final OnlineEngine.TranslateCallback callback, final int code, final int extra) {
        // The error is reported synchronously on the calling thread before the callback is posted;
        // a null callback still gets the report.
        if (dataReporter != null) {
            dataReporter.reportError(extra, code);
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code);
                }
            });
        }
    }

    public final void postResultBitmap(final OnlineEngine.TranslateCallback callback, final Bitmap bitmap, final List<WordBean> wordBeans) {
        if (config == null) {
            return;
        }
        // When config.ready is false, the caller receives the bitmap and words via onImageResult,
        // and a retry event is reported once if any word has the dish flag. When it is true, only
        // the words go to onSuccess and the bitmap is not delivered.
        if (!config.ready) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onImageResult(bitmap, wordBeans);
                }
            });
            if (wordBeans != null) {
                for (WordBean wordBean : wordBeans) {
                    if (wordBean.isHasDish()) {
                        if (dataReporter != null) {
                            dataReporter.reportRetry();
                        }
                        break;
                    }
                }
            }
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(wordBeans);
            }
        });
    }

    public final List<WordBean> buildWordList(TranslateResult data) {
        List<WordBean> wordBeans = new ArrayList<>();
        List<TranslateResult.TranslatedLine> lines = data.getResult();
        // A missing line list yields null rather than an empty list, so callbacks can receive null
        // words. Lines that exist but all fail the frame check yield an empty list.
        if (lines == null) {
            return null;
        }
        for (int i = 0; i < lines.size(); i++) {
            List<Point> frame = lines.get(i).getFrame();
            // Only lines with exactly four frame points become words. Example: lines with 4
            // points, no frame and 5 points produce one WordBean.
            if (frame != null && frame.size() == 4) {
                WordBean wordBean = new WordBean();
                wordBean.setId(data.getId());
                wordBean.setOriginalText(lines.get(i).getContent());
                wordBean.setTranslateText(lines.get(i).getTransContent());
                wordBean.setHasDish(lines.get(i).getDishFlag());
                if (wordBean.isHasDish()) {
                    wordBean.setDishList(lines.get(i).getDishUrls());
                    wordBean.setDishText(lines.get(i).getCleanDishName());
                    wordBean.setDishTranText(lines.get(i).getCleanDishTran());
                }
                wordBean.setFrame(lines.get(i).getFrame());
                // Id and direction come from the whole result, so all words of one response share
                // them.
                wordBean.setDirection(data.getDirection());
                wordBean.setFromLanguage("en");
                wordBean.setToLanguage("zh-CHS");
                wordBeans.add(wordBean);
            }
        }
        return wordBeans;
    }

}
