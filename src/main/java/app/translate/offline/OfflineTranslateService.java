/*
 * Runs offline image recognition and translation on a worker HandlerThread, with results delivered
 * on the main thread. initialize sets busy, creates the engine and queues a setup message whose
 * listener reports the result. translate queues image messages while busy is set. On the worker,
 * translateImage switches the engine's languages only when the cached pair differs, then
 * recognizes. release clears busy and queues a message that releases the engine and stops the
 * worker. activeCallback marks the latest image request, so results of earlier ones are treated as
 * stale.
 */
package app.translate.offline;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.WorkerThread;

import cert.verify.CertificateExpiredException;

import com.evrovan.translator.app.SogouApplication;

import app.graphic.GraphicManagerFactory;
import app.util4.CpuUtils;

import ocr.graphic.ConfigProvider;
import ocr.graphic.GraphicHandler;
import ocr.graphic.GraphicListener;
import ocr.graphic.GraphicResult;
import ocr.graphic.OcrCallback;
import ocr.graphic.OcrConfig;
import ocr.graphic.StringFilter;

public class OfflineTranslateService extends OfflineService {
  /**
   * Created by initialize and used on the worker for setup, language switching and recognition.
   */
  public GraphicHandler engine;

  @Override
  public Handler createHandler(Looper looper) {
    return new TranslateHandler(looper);
  }


  /**
   * Worker handler. activeCallback is volatile because the engine may call back on another thread
   * and compare against it.
   */
  public class TranslateHandler extends Handler {
    public volatile OcrCallback activeCallback;

    public TranslateHandler(Looper looper) {
      super(looper);
    }

    public void clearCallback() {
      this.activeCallback = null;
    }


    /**
     * Every message goes through processMessage. If it throws, setup reports false, an image
     * request gets error 20000 on the main thread, and a failed release is only printed.
     */
    @Override
    public void dispatchMessage(Message msg) {
      try {
        processMessage(msg);
      } catch (Exception e) {
        e.printStackTrace();
        final TranslateRequest request = (TranslateRequest) msg.obj;
        if (msg.what == 3) {
          postResult(request.callback, false);
        } else if (msg.what == 1) {
          mainHandler.post(() -> request.imageCallback.onError(20000));
        }
      }


    }


    public final void processMessage(Message msg) {
      final TranslateRequest request = (TranslateRequest) msg.obj;

      switch (msg.what) {
        case 1:
          // Each image request replaces activeCallback, so a newer request makes this one stale. A
          // stale result is turned into error 11, and a stale error is dropped.
          final OcrCallback callback = activeCallback =
              new OcrCallback() {
                @Override
                public void onResult(final GraphicResult result) {
                  if (isCurrent(this))
                    mainHandler.post(
                        new Runnable() {
                          @Override
                          public void run() {
                            request.imageCallback.onResult(result);
                          }
                        });
                  else
                    mainHandler.post(
                        new Runnable() {
                          @Override
                          public void run() {
                            request.imageCallback.onError(11);
                          }
                        });
                }

                @Override
                public void onError(final int code) {
                  if (isCurrent(this))
                    mainHandler.post(
                        () -> {
                          request.imageCallback.onError(code);
                        });
                }
              };
          translateImage(request.fromLang, request.toLang, request.image, callback);
          break;
        // Setup reports true only when the engine listener's onFinish runs; onStart and onCancel
        // report nothing.
        case 3:
          configureEngine(
              request.fromLang,
              request.toLang,
              request.model,
              new GraphicListener() {
                @Override
                public void onStart() {}

                @Override
                public void onCancel() {}

                @Override
                public void onFinish() {
                  postResult(request.callback, true);
                }
              });
          break;
        case 2:

          // The callback is cleared before the engine this release was for is released, so late
          // engine results count as stale. The worker stops last, unless an initialize since this
          // release has made busy true again and queued its setup message.
          clearCallback();
          request.engine.release();
          synchronized (lock) {
            if (!busy.get()) stopWorker();
          }
          break;
      }
    }

    /**
     * Compares by identity, so only the callback object of the latest image request counts as
     * current.
     */
    public final boolean isCurrent(OcrCallback callback) {
      return activeCallback == callback;
    }
  }

  /**
   * Makes any pending image result stale without touching the engine.
   */
  public void releaseCallback() {
    if (workerHandler instanceof TranslateHandler) {
      ((TranslateHandler) workerHandler).clearCallback();
    }
  }


  /**
   * busy is set before the worker and engine exist, so only the first call after creation or
   * release sets up. A call while busy returns with no callback. On a CPU that is not 64-bit,
   * false comes back at once.
   */
  @WorkerThread
  public void initialize(
      final String destLang, final String targLang, StringFilter model, final ResultCallback callback) {
    // Checking 64-bit compatibility
    if (!CpuUtils.is64BitCpu()) {
      callback.onResult(false);
      return;
    }

    if (busy.getAndSet(true) != true) {
      startWorker();
      // Created on the caller's thread; the setup message configures it on the worker.
      engine = GraphicManagerFactory.createOffline(model);
      Message msg = Message.obtain();
      msg.what = 3;
      TranslateRequest request = new TranslateRequest();
      request.callback = callback;
      request.model = model;
      request.fromLang = destLang;
      request.toLang = targLang;
      msg.obj = request;
      workerHandler.sendMessage(msg);
    }
  }

  public final void configureEngine(String from, String to, StringFilter stringFilter, GraphicListener listener) {
    engine.setTextFilter(stringFilter);
      engine.setListener(listener);
      final OcrConfig config = new EmptyConfig().createConfig();
      // The config keeps the original-text language in its target field, as engine.translate
      // and GraphicRecognizeManager read it.
      config.setTargetLanguage(from);
      config.setSourceLanguage(to);
      engine.init2(SogouApplication.Companion.getContext(), config, null);

  }

  /**
   * Calls directly on the main thread and posts otherwise, so the result always runs on the main
   * thread.
   */
  public final void postResult(ResultCallback callback, boolean value) {
    if (isOnMainThread()) {
      callback.onResult(value);
    } else {
      mainHandler.post(() -> callback.onResult(value));
    }
  }

  /**
   * Before initialize, or after release, error 20001 is returned at once on the caller's thread.
   */
  public void translate(String fromLanguage, String toLanguage, Bitmap image, OcrCallback callback) {
    if (busy.get()) {
      Message msg = Message.obtain();
      msg.what = 1;
      TranslateRequest request = new TranslateRequest();
      request.fromLang = fromLanguage;
      request.toLang = toLanguage;
      request.image = image;
      request.imageCallback = callback;

      msg.obj = request;
      workerHandler.sendMessage(msg);
    } else {
      callback.onError(20001);
    }
  }



  public void release() {
    // When initialized, the worker releases the engine of that initialize, which the message
    // carries, and stops itself unless initialize has come again. Otherwise only a leftover thread
    // is stopped. Clearing the pair forces the next image request to set the languages again.
    if (busy.getAndSet(false)) {
      Message msg = Message.obtain();
      msg.what = 2;
      TranslateRequest request = new TranslateRequest();
      // Captured now, so a later initialize that replaces engine does not have its new engine
      // released.
      request.engine = engine;
      msg.obj = request;
      workerHandler.sendMessage(msg);
    } else {
      stopWorker();
    }
    setLanguagePair("","");
  }

  /**
   * The pair is cached in the order received, so two images with the same pair call
   * engine.translate once. An expired certificate becomes error 20000.
   */
  @WorkerThread
  public final void translateImage(String targetLang, String sourceLang, Bitmap image, OcrCallback callback) {
    try {
      if (!isLanguagePair(targetLang, sourceLang)) {
        String src = identity(targetLang);
        String tgt = identity(sourceLang);
        engine.translate(src, tgt, SogouApplication.Companion.getContext());
        // Recorded only after engine.translate returns, so a switch that throws leaves the cache
        // unchanged and the next image retries it.
        setLanguagePair(targetLang, sourceLang);
      }
      engine.recognize(image, SogouApplication.Companion.getContext(), callback);
    } catch (CertificateExpiredException e) {
      e.printStackTrace();
      if (callback != null) callback.onError(20000);
    }
  }

  public final String identity(String input) {
    return input;
  }

  public static class EmptyConfig extends ConfigProvider {
    @Override
    public String getAppId() {
      return "";
    }

    @Override
    public String getAppSecret() {
      return "";
    }
  }
}
