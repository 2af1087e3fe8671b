/*
 * Manages offline text translation through a remote translation service on a worker HandlerThread.
 * init connects the client on the main thread and sets busy from the result; prepareModel,
 * translateBatch and filter each check busy first. prepareModel and translateBatch queue
 * PendingTask messages, and the worker runs them in order. For each task the worker loads models,
 * checks that the pair has a model, and switches languages when the cached pair differs. Results
 * come back on the main thread. The class also acts as a StringFilter that translates with the
 * current pair.
 */
package app.translate.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.language.picker.LanguageSupport;
import app.offline.OfflinePackageLoader;
import app.translate.remote.TranslateCallback;
import app.util4.CpuUtils;
import ocr.translate.Logger2;

import ocr.graphic.StringFilter;
import ocr.languages.OcrModelStorage;
import translate.model.source.TranslateModelRepository;

public class TranslateManager extends OfflineService implements TranslateCallback, StringFilter {
  /**
   * volatile so the double-checked locking in getInstance publishes a fully built instance.
   */
  public static volatile TranslateManager INSTANCE;
  public OcrModelStorage engine;
  public static final String TAG = "n";
  /**
   * Created only on 64-bit CPUs. init returns false before using it elsewhere.
   */
  public RemoteTranslateClient remoteClient;

  public static TranslateManager getInstance() {
    if (TranslateManager.INSTANCE == null) {
      synchronized (TranslateManager.class) {
        if (TranslateManager.INSTANCE == null) {
          INSTANCE = new TranslateManager();
        }
      }
    }
    return INSTANCE;
  }

  /**
   * what 1 translates a batch, what 2 only switches the language pair, and what 3 disconnects and
   * stops the worker. Tasks 1 and 2 first load the remote models.
   */
  public class TaskHandler extends Handler {
    public TaskHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {

        //批量翻译
        case 1:
          loadRemoteModels();
          PendingTask task = (PendingTask) msg.obj;
          // Checked here because requests for the current pair are queued without a model check.
          if (!hasModel(task.from, task.to)) {
            postBatchResult(task.stringsCallback, null);
          } else if (isLanguagePair(task.from, task.to)) {
            postBatchResult(task.stringsCallback, remoteClient.translate(task.texts));
          } else {
            // A failed switch clears the cached pair, so the next request retries the switch.
            if (translateOffline(task.from, task.to)) {
              setLanguagePair(task.from, task.to);
              postBatchResult(task.stringsCallback, remoteClient.translate(task.texts));
            } else {
              setLanguagePair("", "");
              postBatchResult(task.stringsCallback, null);
            }
          }

          break;
        case 3:
          // remote client disconnect.
          remoteClient.disconnect(context);
          // The worker is stopped from its own handler with quitSafely, so this message still
          // finishes.
          stopWorker();
          break;
        case 2:
          loadRemoteModels();
          PendingTask task2 = (PendingTask) msg.obj;
          if (!hasModel(task2.from, task2.to)) {
            if (task2.boolCallback != null) {
              postResult(task2.boolCallback, false);
            }

          } else {
            boolean b = translateOffline(task2.from, task2.to);
            if (b) {
              setLanguagePair(task2.from, task2.to);
            } else {
              setLanguagePair("", "");
            }
            if (task2.boolCallback != null) {
              postResult(task2.boolCallback, b);
            }
          }
          break;
      }
    }
  }

  /**
   * Uses the language getOtherLanguage picks from the pair. An empty pick counts as no model.
   */
  public final boolean hasModel(String fromLanguage, String toLanguage) {
    String language = LanguageSupport.getOtherLanguage(fromLanguage, toLanguage);
    if (TextUtils.isEmpty(language)) return false;
    else {
      return OfflinePackageLoader.getInstance().isLanguageSupported(language);
    }
  }

  /**
   * Calls directly on the main thread and posts otherwise, so the result always arrives there.
   */
  public final void postResult(BoolCallback callback, boolean success) {
    if (isOnMainThread()) {
      callback.onResult(success);
    } else {
      mainHandler.post(()->callback.onResult(success));
    }
  }

  /**
   * busy mirrors the connection result. The worker starts before the callback runs, so a caller
   * that goes straight on to prepareModel finds workerHandler ready.
   */
  private void onEngineReady(ResultCallback callback, boolean success) {
    busy.set(success);
    if (success) {
      startWorker();
    }
    callback.onResult(success);
  }

  /**
   * Same main-thread rule as postResult, for batch results.
   */
  public final void postBatchResult(StringsCallback callback, String[] translation) {
    if (isOnMainThread()) {
      callback.onResults(translation);
    } else {
      mainHandler.post(()-> callback.onResults(translation));
    }
  }

  /**
   * On CPUs that are not 64-bit nothing is set up; init checks the CPU first.
   */
  public TranslateManager() {
    if (CpuUtils.is64BitCpu()) {
      initEngine();
      remoteClient = new RemoteTranslateClient(this);
      mainHandler = new Handler(Looper.getMainLooper());
    }
  }

  @Override
  public Handler createHandler(Looper looper) {
    return new TaskHandler(looper);
  }



  /**
   * Registers the language model directory and makes this storage the model repository's delegate.
   */
  public final void initEngine() {
    engine = new OcrModelStorage();
    engine.addModelDir(OcrModelStorage.getLangsDir());

    TranslateModelRepository.INSTANCE.setDelegate(engine);
  }





  /**
   * 远程进行offline&online的翻译加载
   *
   * @param context parent context
   */
  @MainThread
  public void init(Context context, @NonNull ResultCallback callback) {
    // Checking 64-bit compatibility
    if (!CpuUtils.is64BitCpu()) {
      callback.onResult(false);
      return;
    }

    // An already connected manager answers true at once, without reconnecting.
    if (busy.get()) {
      callback.onResult(true);
      return;
    }

    // The application context is kept for the later disconnect on the worker.
    this.context = context.getApplicationContext();
    remoteClient.connect(this.context, (b) -> onEngineReady(callback, b));
  }




  @Deprecated
  @Override
  public void showMessage(String msg) {
    Logger2.logDebugWithTag(TAG, msg);
  }

  @Override
  @Deprecated
  public void setTranslateTypeText(String type) {
  }


  public final boolean loadRemoteModels() {
    return remoteClient.loadRemoteModels();

  }

  @WorkerThread
  public final boolean translateOffline(String fromLanguage, String toLanguage) {
    try {
      if (remoteClient.isAvailable()) {
        String from = normalizeLang(fromLanguage);
        String to = normalizeLang(toLanguage);
        return remoteClient.switchLanguage(from, to);
      }
    } catch (Exception e) {

    }
    return false;
  }

  public final String normalizeLang(String fromLanguage) {
    return fromLanguage;
  }

  @MainThread
  public void prepareModel(String fromLanguage, String toLanguage, BoolCallback callback) {
    // Before init the answer is false. For the current pair it is true at once. Otherwise the
    // switch runs on the worker and the answer is posted to the main thread.
    if (!busy.get()) {
      callback.onResult(false);
      return;
    }
    if (isLanguagePair(fromLanguage, toLanguage)) {
      callback.onResult(true);
      return;
    }
    Message msg = Message.obtain();
    msg.what = 2;
    PendingTask task = new PendingTask();
    task.from = fromLanguage;
    task.to = toLanguage;
    task.boolCallback = callback;
    msg.obj = task;
    workerHandler.sendMessage(msg);

  }

  /**
   * 此方法不支持一个自定义线程，方法通过主线程调用，结果通过回调函数返回（包含错误值null）
   */
  @MainThread
  @Nullable
  public void translateBatch(String fromLanguage, String toLanguage, String[] texts, StringsCallback callback) {
    // this method call through a mainThread.
    if (!busy.get()) {
      // Before init, and for null or empty input, the answer is null at once.
      callback.onResults(null);
      return;
    }
    if (texts == null || texts.length <= 0) {
      callback.onResults(null);//null or empty input
      return;
    }
    if (isLanguagePair(fromLanguage, toLanguage)) {
      // A text in the current pair is also queued on the worker, so it runs after any pending
      // language switch.
      PendingTask current = new PendingTask();
      current.from = fromLanguage;
      current.to = toLanguage;
      current.stringsCallback = callback;
      current.texts = texts;
      workerHandler.sendMessage(workerHandler.obtainMessage(1, current));
      return;
    }
    // need to dispatch task to workerThreadHandler.
    if (hasModel(fromLanguage, toLanguage)) {
      // A pair without a model gets null through postBatchResult, which calls back at once on the
      // main thread. Otherwise the worker repeats the model check and switches the pair if needed.
      Message msg = Message.obtain();
      msg.what = 1;
      PendingTask task = new PendingTask();
      task.from = fromLanguage;
      task.to = toLanguage;
      task.stringsCallback = callback;
      task.texts = texts;
      msg.obj = task;
      workerHandler.sendMessage(msg);
    } else {
      postBatchResult(callback, null);
    }
  }


  /**
   * Translates on the caller's thread with the current pair. Before init, for null or empty input,
   * or when the pair has no model, it returns an empty array.
   */
  @Override
  public String[] filter(String[] query) {
    Logger2.logErrorWithTag(TAG, String.valueOf(query));
    if (busy.get() && query != null && query.length > 0) {
      String[] pair = getLanguagePair();
      if (hasModel(pair[0], pair[1])) {
        return remoteClient.translate(query);
      }
    }
    return new String[0];
  }
}
