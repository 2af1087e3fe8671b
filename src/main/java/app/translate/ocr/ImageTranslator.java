/*
 * Coordinates offline image translation. startTranslate initializes the shared TranslateManager
 * and then the held OfflineTranslateService for a language pair. translateBitmap prepares the
 * model and translates only while isReady holds, and otherwise fails with code 20001.
 * checkLanguage decides up front whether a pair can be handled on this device. The translator
 * field is guarded by the instance lock; destroy releases and nulls it, after which isReady is
 * false and pending steps skip the translator.
 */
package app.translate.ocr;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import app.offline.OfflinePackageLoader;
import app.translate.offline.BoolCallback;
import app.translate.offline.OfflineService;
import app.translate.offline.OfflineTranslateService;
import app.translate.offline.ResultCallback;
import app.translate.offline.TranslateManager;
import app.util4.CpuUtils;
import app.util2.ThreadUtils;

import com.evrovan.ocr.source.GraphicFileRepository;
import com.evrovan.translator.app.SogouApplication;

import ocr.graphic.OcrCallback;
import ocr.languages.ChineseOcrModelSource;
import ocr.languages.DefaultOcrSource;

import org.jetbrains.annotations.NotNull;

/**
 * 图片翻译
 */
public final class ImageTranslator {
    /**
     * Nulled only by destroy. Callbacks copy it to a local and null-check it because they may run
     * after destroy.
     */
    public OfflineTranslateService translator = new OfflineTranslateService();

    public synchronized void release() {
        // Unlike destroy, this only detaches callbacks and leaves the translator field set.
        OfflineTranslateService cst=translator;
        if(cst!=null){
            cst.releaseCallback();
        }
    }

    public synchronized void startTranslate(@NotNull final String from, @NotNull final String to, @NotNull final ResultCallback callback) {

        // When already ready, the callback gets true at once and from and to are ignored.
        if(isReady()){
            callback.onResult(true);
            return;
        }

        DefaultOcrSource ocrSource = DefaultOcrSource.instance;

        GraphicFileRepository.getInstance().attach(ocrSource);

        TranslateManager service = TranslateManager.getInstance();
        // If no manager instance exists, callback is never called.
        if (service != null) {
            service.init(SogouApplication.Companion.getApplication(), new ResultCallback() {
                @Override
                public void onResult(boolean isOk) {
                    // On success, the caller's callback is handed on to initialize rather than
                    // answered here; on failure it gets false directly.
                    if (isOk) {
                        OfflineTranslateService cst=translator;
                        if(cst!=null) {
                            cst.initialize(from, to,
                                    TranslateManager.getInstance(), callback);
                        }
                    } else {
                        callback.onResult(false);
                    }
                }
            });
        }
    }

    public synchronized void translateBitmap(@NotNull String from, @NotNull String to, @NotNull final Bitmap bitmap, @NotNull final OcrCallback bitmapCallback) {
        if (!isReady()) {
            dispatchError(bitmapCallback, 20001);
            return;
        }
        translateBitmapInternal(from, to, bitmap, bitmapCallback);
    }


    /**
     * @return 返回true表示可以翻译
     */
    public synchronized boolean isReady() {
        OfflineService service = TranslateManager.getInstance();
        // True only when the manager and the translator both exist and both report isBusy() true;
        // a null or false on either side makes translateBitmap refuse with 20001.
        return !(service == null || !service.isBusy() || translator == null || !translator.isBusy());
    }

    public void dispatchError(final OcrCallback bitmapCallback, final int code) {
        // On the main thread the error is delivered synchronously, before this method returns;
        // from other threads it is posted through ThreadUtils.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bitmapCallback.onError(code);
        } else {
            ThreadUtils.runOnMainThread(new ErrorRunnable(bitmapCallback, code));
        }
    }

    private static final class ErrorRunnable implements Runnable {
        private final OcrCallback callback;
        private final int code;

        ErrorRunnable(OcrCallback callback, int code) {
            this.callback = callback;
            this.code = code;
        }

        @Override
        public void run() {
            callback.onError(code);
        }
    }

    public void translateBitmapInternal(final String from, final String to, final Bitmap bitmap, final OcrCallback bitmapCallback) {
        TranslateManager service = TranslateManager.getInstance();
        if (service != null) {
            // Model preparation failure maps to error 4. A null manager or a destroyed translator
            // leaves the callback without any answer.
            service.prepareModel(
                from, to, new BoolCallback() {
                    @Override
                    public void onResult(boolean isReady) {
                        if (isReady) {
                            OfflineTranslateService cst=translator;
                            if(cst!=null) {
                                cst.translate(from, to, bitmap, bitmapCallback);
                            }
                        } else {
                            dispatchError(bitmapCallback, 4);
                        }
                    }
                });
        }
    }

    /**
     * Checks run in this order and exactly one callback fires: 64-bit CPU, source support when
     * translating into zh-CHS, target support when translating from zh-CHS, at least one side
     * being zh-CHS, OCR model presence, then model readiness for fromLan. Without an Application,
     * none fires. Example: "en" to "zh-CHS" needs "en" to be supported and hasOcrModel("en") to be
     * true, then the model for "en" is checked.
     */
    public void checkLanguage(@NotNull String fromLan, @NotNull String toLan, @NotNull ImageTranslateCallback callback){
        Application application = SogouApplication.Companion.getApplication();
        if (application != null) {
            OfflinePackageLoader loader = OfflinePackageLoader.getInstance();
            ChineseOcrModelSource ocrSource = DefaultOcrSource.instance;
            if (!CpuUtils.is64BitCpu()) {
                callback.onDeviceUnsupported();
            } else if (loader.isLanguageSupported(fromLan)
                    || !"zh-CHS".equals(toLan)) {
                if (loader.isLanguageSupported(toLan)
                        || !"zh-CHS".equals(fromLan)) {
                    // Example: "ja" to "en" reaches this point because neither side is zh-CHS, and
                    // it gets onLanguageUnsupported(true, "ja") even if both languages are
                    // supported.
                    if (!"zh-CHS".equals(toLan) && !"zh-CHS".equals(fromLan)) {
                        callback.onLanguageUnsupported(true, fromLan);
                    } else if (!loader.hasOcrModel(fromLan)
                            && "zh-CHS".equals(toLan)) {
                        callback.onModelMissing(true, fromLan);
                    } else if (!loader.hasOcrModel(toLan)
                            && "zh-CHS".equals(fromLan)) {
                        callback.onModelMissing(false, toLan);
                    } else if (!ocrSource.needsDownload(application, fromLan)) {
                        callback.onModelReady(true, fromLan);
                    } else {
                        callback.onEngineUnavailable();
                    }
                } else {
                    callback.onLanguageUnsupported(false, toLan);
                }
            } else {
                callback.onLanguageUnsupported(true, fromLan);
            }
        }
    }

    /**
     * The boolean argument is true when path is fromLan and false when it is toLan.
     */
    public interface ImageTranslateCallback {

        abstract void onDeviceUnsupported();

        abstract void onModelMissing(boolean isForm, @NotNull String path);

        abstract void onEngineUnavailable();

        abstract void onModelReady(boolean isForm, @NotNull String path);

        abstract void onLanguageUnsupported(boolean isForm, @NotNull String path);
    }

    public void destroy() {
        // The release and the nulling happen under the same lock as the synchronized methods, so
        // none of them sees a released translator that is still set.
        synchronized (this){
            OfflineTranslateService cst=translator;
            if(cst!=null){
                cst.release();
            }
            translator=null;
        }
    }

}
