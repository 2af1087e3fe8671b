/*
 * Runs a live camera recognition loop on a GraphicHandler engine, and can also blur one frame on
 * request. start() stores the views, starts a producer HandlerThread and builds the engine. When
 * the engine reports that setup has finished, the consumer loop is submitted to the engine's
 * executor. Each surface update posts a capture to the producer thread, which passes the newest
 * bitmap to the consumer through preProcessedBitmap under processLock. The consumer processes that
 * bitmap and sends the result to the ArCallback, and the int status gates both sides, so frames
 * are captured and processed only while it holds the processing code.
 */
package app.ar.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.evrovan.config.CacheTextureOverlayView;

import app.graphic.GraphicManagerFactory;
import ocr.graphic.GraphicHandler;
import ocr.graphic.GraphicListener;
import ocr.graphic.GraphicResult;
import ocr.translate.Logger2;
import app.takepic.image.BlurUtils;
import cert.verify.CertificateExpiredException;
import cert.verify.CertificateManager;
import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ArManager implements ArStatus {

  public static final String tag = "ARActivityImpl";

  /**
   * Receives prepare, result and blur notifications; while this is null or reports stopped, the
   * consumer takes frames but skips processing them.
   */
  @Nullable
  public ArCallback callback;

  @Nullable
  public GraphicHandler engine;

  public TextureView cameraView;
  public CacheTextureOverlayView overlayView;
  public Context context;

  public HandlerThread producerThread;
  public Handler producerHandler;
  @Nullable
  public WeakReference<Thread> consumerThread;

  /**
   * Newest captured frame that the consumer has not yet taken; guarded by processLock, and null
   * means no frame is waiting.
   */
  @Nullable
  public Bitmap preProcessedBitmap;
  /**
   * Frame the consumer is working on, used outside the lock; the producer does not recycle a
   * bitmap that is also this one.
   */
  @Nullable
  public Bitmap processingBitmap;
  public ReentrantLock processLock = new ReentrantLock();
  // Signalled whenever the producer hands over a new frame.
  public Condition processCondition = processLock.newCondition();

  /**
   * Starts at the pre-init code and becomes idle when the engine finishes setup, unless pause()
   * has already set post-init.
   */
  public int status = values.getPreInit();

  /**
   * Set only by release() and never cleared, unlike status, which reset() and resume() move back
   * and forth.
   */
  public boolean released;

  public void setCallback(@Nullable ArCallback callback) {
    this.callback = callback;
  }

  public void setPreProcessedBitmap(@Nullable Bitmap preProcessedBitmap) {
    this.preProcessedBitmap = preProcessedBitmap;
  }

  public void setProcessingBitmap(@Nullable Bitmap processingBitmap) {
    this.processingBitmap = processingBitmap;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  /**
   * Synchronized with release(), so once release() has set released, a language change no longer
   * reaches the engine.
   */
  public synchronized void setLanguage(@NotNull String fromLang, @NotNull String toLang, @Nullable Context context) {
    if (!released) {
      if (engine != null) {
        engine.translate(fromLang, toLang, context);
      }
    }
  }

  @Override
  public int getStatus() {
    return status;
  }

  /**
   * Acts only when the overlay has something drawn; an empty overlay leaves the engine's debug
   * mode and crop setting unchanged.
   */
  public void clearOverlay() {
    if (overlayView != null && !overlayView.isDrawEmpty()) {
      overlayView.clear(true);
      if (engine != null) {
        engine.setDebugMode(true);
      }
      if (engine != null) {
        ocr.graphic.OcrConfig config = engine.getConfig();
        if (config != null) {
          config.setCropEnabled(true);
        }
      }
    }
  }

  @Nullable
  public ArCallback getCallback() {
    return callback;
  }

  @Nullable
  public GraphicHandler getEngine() {
    return engine;
  }

  @Nullable
  public Bitmap getPreProcessedBitmap() {
    return preProcessedBitmap;
  }

  @Nullable
  public Bitmap getProcessingBitmap() {
    return processingBitmap;
  }

  /**
   * Must run before frames arrive: until then producerHandler is null, so blur requests fail at
   * once and recognition frames are not captured.
   */
  public void start(@NotNull String from,
                    @NotNull String to,
                    @NotNull Context context,
                    @NotNull TextureView cameraView,
                    @NotNull CacheTextureOverlayView overlayView) {
    this.context = context;
    this.cameraView = cameraView;
    this.overlayView = overlayView;

    // The producer thread runs captures and blurs off the caller's thread; its looper backs
    // producerHandler.
    HandlerThread thread = new HandlerThread("producer");
    thread.start();
    this.producerHandler = new Handler(thread.getLooper());
    this.producerThread = thread;

    // cameraView must already be assigned here because initEngine passes it to init2.
    initEngine(from, to, context);
  }

  public void initEngine(String from, String to, Context context) {
    ocr.graphic.OcrConfig config = new OcrConfig().createConfig();
    // EmptyFilter turns any word list into an empty array.
    engine = GraphicManagerFactory.create(false, context, EmptyFilter.INSTANCE);
    if (engine != null) {
      engine.setListener(new GraphicListener() {

        @Override
        public void onStart() {
          Logger2.logDebug(tag, "onPreInit");
          setStatus(values.getPreInit());
        }

        @Override
        public void onFinish() {
          Logger2.logDebug(tag, "onPostInit");
          // A pause() during setup keeps post-init in place; only an untouched pre-init status
          // becomes idle, so recognition still waits for resume().
          if (isPostInit()) {
            setStatus(values.getPostInit());
          } else {
            if (isPreInit()) {
              setStatus(values.getIdle());
            }
          }
          if (engine != null) {
            ExecutorService service = engine.getExecutor();
            if (service != null) {
              // The consumer loop starts only here, after setup finishes, and runs on the engine's
              // executor.
              service.submit(consumerRunnable);
            }
          }
        }

        @Override
        public void onCancel() {
          setStatus(values.getReleased());
          Logger2.logDebug(tag, "onPostRelease");
        }
      });
    }
    if (engine != null) {
      engine.init2(context, config, cameraView);
    }
    if (engine != null) {
      engine.translate(from, to, context);
    }
  }

  /**
   * The consumer checks this on each pass and waits for frames only when it returns true.
   */
  public boolean isEngineAvailable() {
    return engine != null && engine.isReady();
  }

  public boolean isReleased() {
    return ArStatusChecks.isReleased(this);
  }

  public boolean isPreInit() {
    return ArStatusChecks.isPreInit(this);
  }

  public boolean isPostInit() {
    return ArStatusChecks.isPostInit(this);
  }

  public boolean isProcessing() {
    return ArStatusChecks.isProcessing(this);
  }

  /**
   * Status becomes released before the consumer is interrupted, so when the interrupt wakes it,
   * the loop condition already sees released and the loop exits instead of waiting again.
   * quitSafely still lets queued captures run, but productRunnable checks isReleased and does
   * nothing.
   */
  public synchronized void release() {
    setStatus(values.getReleased());
    released = true;
    if (producerThread != null) {
      producerThread.quitSafely();
    }
    if (engine != null) {
      engine.release();
    }
    // The consumer thread is stored on the consumer's first run; before that, or after the weak
    // reference is cleared, nothing is interrupted.
    if (consumerThread != null && consumerThread.get() != null) {
      Thread thread = consumerThread.get();
      if (thread != null) {
        thread.interrupt();
      }
    }
    Logger2.logDebug(tag, "-----release ArManager------");
  }

  /**
   * Stops both loops via status but leaves released false, so setLanguage still reaches the
   * engine. A consumer blocked waiting for a frame stays parked: a later resume() hands it frames
   * again, and release() at destroy interrupts it.
   */
  public void reset() {
    setStatus(values.getReleased());
  }

  public void onSurfaceUpdated() {
    // getAndSet(false) clears the request atomically, so one request blurs exactly one frame, and
    // that frame is not also queued for recognition.
    if (BlurFlags.getBlurRequested().getAndSet(false)) {
      Logger2.logDebug("CameraBlur", "onSurfaceTextureUpdated show Blur");
      if (producerHandler != null) {
        producerHandler.post(blurRunnable);
      } else {
        if (callback != null) {
          callback.onFinishFrameBlur(false);
        }
      }
      return;
    }
    // While not processing, a waiting frame is dropped, so a later resume() does not give the
    // consumer an old frame.
    if (isProcessing()) {
      if (producerHandler != null) {
        producerHandler.post(productRunnable);
      }
    } else {
      processLock.lock();
      try {
        preProcessedBitmap = null;
      } finally {
        processLock.unlock();
      }
    }
  }

  /**
   * Runs on the producer thread; onFinishFrameBlur is called on every path, with true once
   * BlurUtils.blur has returned, even if showBlurGuide then throws.
   */
  public final Runnable blurRunnable = new Runnable() {
    @Override
    public void run() {
      boolean outResult = false;
      Bitmap outPutBlur = null;
      try {
        if (cameraView != null) {
          long start = System.currentTimeMillis();
          Bitmap bitmap = cameraView != null ? cameraView.getBitmap() : null;
          Logger2.logDebug(tag, "getBitmap cast: " + (System.currentTimeMillis() - start));
          if (bitmap != null && !bitmap.isRecycled()) {
            long st = System.currentTimeMillis();
            outPutBlur = BlurUtils.blur(bitmap, 25, 0.2f);
            Logger2.logDebug(tag, "blurBitmap cast: " + (System.currentTimeMillis() - st));
            outResult = true;
            if (callback != null) {
              callback.showBlurGuide(outPutBlur);
            }
          }
        }
      } catch (Exception e) {
        Logger2.logDebug(tag, "is Interrupted product Exception");
        e.printStackTrace();
      } finally {
        if (callback != null) {
          callback.onFinishFrameBlur(outResult);
        }
        Logger2.logDebug(tag, "blur image finish");
      }
    }
  };

  public final Runnable productRunnable = new Runnable() {
    @Override
    public void run() {
      // Checked once at the start, so a release that arrives during a capture still lets this
      // frame be stored.
      if (!isReleased() && !Thread.currentThread().isInterrupted()) {
        long allStart = System.currentTimeMillis();
        try {
          if (cameraView == null) {
            return;
          }
          long getStart = System.currentTimeMillis();
          Logger2.logDebug(tag, "getBitmap start");
          Bitmap previewBitmap = cameraView != null ? cameraView.getBitmap() : null;
          Logger2.logDebug(tag, "getBitmap end: " + (System.currentTimeMillis() - getStart));
          // A null or zero-sized capture is discarded without waking the consumer.
          if (previewBitmap == null || previewBitmap.getWidth() <= 0 || previewBitmap.getHeight() <= 0) {
            Logger2.logError(tag, "previewBitmap invalid");
            return;
          }
          processLock.lock();
          try {
            // A frame the consumer never picked up is replaced by the newest one.
            if (preProcessedBitmap != processingBitmap) {
              if (preProcessedBitmap != null && !preProcessedBitmap.isRecycled()) {
                preProcessedBitmap.recycle();
              }
            }
            preProcessedBitmap = previewBitmap;
            // signal() wakes at most one waiter, which matches the single consumer loop.
            processCondition.signal();
          } finally {
            processLock.unlock();
          }
        } catch (Exception e) {
          Logger2.logDebug(tag, "is Interrupted product Exception");
          e.printStackTrace();
          // Clears the interrupt flag so that a stray interrupt does not make later captures on
          // this looper thread skip their work.
          Thread.interrupted();
        }
        Logger2.logDebug(tag, "Product: " + (System.currentTimeMillis() - allStart));
      }
      Logger2.logDebug(tag, "release product runnable");
    }
  };

  public final Runnable consumerRunnable = new Runnable() {
    @Override
    public void run() {
      Logger2.logTrace(tag, "----- AR start: " + System.currentTimeMillis());
      // Records the executor thread so that release() can interrupt a consumer parked in await().
      consumerThread = new WeakReference<>(Thread.currentThread());
      boolean isExpire = false;
      // Ends when online verification confirms certificate expiry, when status becomes released,
      // or on interrupt. Because the InterruptedException handler clears the flag, an interrupt in
      // practice ends the loop only together with a released status.
      while (!isExpire && !isReleased() && !Thread.currentThread().isInterrupted()) {
        try {
          if (isEngineAvailable()) {
            long allStart = System.currentTimeMillis();
            processLock.lock();
            try {
              // A loop rather than one await, so a spurious wakeup waits again; only an interrupt
              // breaks out while no frame arrives.
              while (preProcessedBitmap == null) {
                Logger2.logTrace(tag, "mPreProcessedBitmap == null mProcessLock Wait graphic: ");
                processCondition.await();
                Logger2.logTrace(tag, "mProcessLock be wake up");
              }
              // Hands the frame to the consumer: clearing the shared slot lets the producer store
              // the next frame without recycling this one.
              processingBitmap = preProcessedBitmap;
              preProcessedBitmap = null;
            } finally {
              processLock.unlock();
            }
            Logger2.logTrace("TimeCount", "Wait graphic: " + (System.currentTimeMillis() - allStart));
            GraphicResult result = null;
            // Status is checked again after the wait, so a frame taken after pause() or reset() is
            // dropped unprocessed.
            if (isProcessing()) {
              if (callback != null && !callback.isStopped()) {
                if (callback != null) {
                  callback.onPrepare();
                }
                if (engine != null) {
                  result = engine.process(context, processingBitmap, overlayView);
                }
                if (null != result) {
                  if (callback != null) {
                    callback.onResult(result);
                  }
                }
              }
            }
            Logger2.logTrace("TimeCount", "Really Total end " + (System.currentTimeMillis() - allStart));
          }
        } catch (CertificateExpiredException e) {
          // A certificate failure stops the loop only if online verification returns true;
          // otherwise the next pass tries again.
          isExpire = CertificateManager.verifyOnline(context);
          if (isExpire) {
            Log.e(tag, "------------证书过期了------------");
          }
          Logger2.logError("Verify", "isExpire: " + isExpire);
        } catch (InterruptedException e) {
          Logger2.logTrace(tag, "is Interrupted consumer Exception ");
          Thread.interrupted();
        } catch (Exception e) {
          e.printStackTrace();
          Logger2.logTrace(tag, "Exception Occur: " + Unit.INSTANCE);
        }
      }
      Logger2.logTrace(tag, "----- AR stop: " + System.currentTimeMillis());
      // Reports the stop to the engine's listener; the listener set in initEngine answers onCancel
      // by setting the released status, even when expiry ended the loop.
      if (engine != null) {
        GraphicListener listener = engine.getListener();
        if (listener != null) {
          listener.onCancel();
        }
      }
    }
  };

  /**
   * Post-init status stops captures in onSurfaceUpdated and processing in the consumer, while the
   * consumer stays alive waiting for frames.
   */
  public void pause() {
    setStatus(values.getPostInit());
    if (overlayView != null) {
      overlayView.setVisibility(View.INVISIBLE);
    }
    if (engine != null) {
      engine.setDebugMode(true);
    }

  }

  /**
   * Setting processing is what makes onSurfaceUpdated start posting captures; the overlay is
   * cleared before it is shown again.
   */
  public void resume() {
    setStatus(values.getProcessing());
    if (engine != null) {
      engine.setDebugMode(false);
    }
    if (overlayView != null) {
      overlayView.clear(true);
    }
    if (engine != null) {
      ocr.graphic.OcrConfig config = engine.getConfig();
      if (config != null) {
        config.setCropEnabled(true);
      }
    }
    if (overlayView != null) {
      overlayView.setVisibility(View.VISIBLE);
    }

  }


  /**
   * isStopped, onPrepare and onResult are called from the consumer thread, and the blur methods
   * from the producer thread, except onFinishFrameBlur(false), which runs on the caller of
   * onSurfaceUpdated when start() has not run.
   */
  public interface ArCallback {

    boolean isStopped();

    void onPrepare();

    void onResult(@NotNull GraphicResult result);

    void onFinishFrameBlur(boolean success);

    void showBlurGuide(@NotNull Bitmap outPutBlur);
  }
}
