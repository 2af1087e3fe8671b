/*
 * Runs one picture translation for a capture screen and hands the results to a ResolveView.
 * startTranslate clears the collected words, reports the language pair, resumes the shared
 * OnlineEngine and submits a background job. That job checks the network, arms a timeout and sends
 * an ImageData request through the engine. Results come back through engineCallback, which appends
 * words to the shared list and passes bitmaps, words or error codes to the view. openContrast
 * later packs those words into an Intent for a comparison screen. destroy nulls view, so each view
 * call checks it first.
 */
package app.camera.translate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.plus.util.LogUtils;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.cameratranslate.data.bean.PicData;
import com.evrovan.translator.online.OnlineEngine;
import com.evrovan.translator.texttranslate.data.bean.WordBean;

import app.camera.result.DelayedAction;
import app.report7.TranslateReporter;
import app.translate.ocr.ImageTranslator;
import app.translate.ocr.OcrReporter;
import app.ui.BasePresenter;
import app.ui.BitmapUtils;
import ocr.translate.Logger2;
import app.util2.NetworkUtils;
import app.util2.OcrConfig;
import app.util2.ThreadUtils;
import app.util2.UriPathUtils;
import thread.pool.BackgroundExecutor;
import camera.translate.model.ImageData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CaptureTranslatePresenter implements BasePresenter {
   public final OnlineEngine engine;
   /**
    * Armed in processPicture just before the request is sent. When it fires, it cancels
    * resolveTask with interruption; onError disarms it.
    */
   public final DelayedAction cancelHandler;
   /**
    * Becomes null in destroy, so callbacks that arrive after teardown reach no view.
    */
   public ResolveView view;
   /**
    * Words gathered for the current picture: onSuccess and onImageResult append to it, and
    * startTranslate empties it before each new job.
    */
   @NotNull
   public List<WordBean> words;
   /**
    * Replaced on every startTranslate, so the timeout can only cancel the most recent background
    * job.
    */
   public Future<?> resolveTask;
   public final ImageTranslator session;
   public final OcrReporter tracker;
   public final OnlineEngine.TranslateCallback engineCallback;

   public CaptureTranslatePresenter(@NotNull ResolveView showView) {
      Intrinsics.checkParameterIsNotNull(showView, "showView");
      this.engine = OnlineEngine.getInstance();
      this.view = showView;
      this.words = new ArrayList<>();
      this.session = new ImageTranslator();
      this.tracker = new OcrReporter();
      // Cancels the running resolve task when the timeout fires
      this.cancelHandler = new DelayedAction() {
         @Override
         public void onTimeout() {
            Future future = CaptureTranslatePresenter.this.resolveTask;
            if(future != null) {
               // Passing true interrupts the worker thread if the job is already running.
               future.cancel(true);
            }

         }
      };
      this.engineCallback = new OnlineEngine.TranslateCallback() {
         @Override
         public void onError(int status) {
            // Disarms the timeout so it cannot fire later and cancel a newer job.
            CaptureTranslatePresenter.this.cancelHandler.cancel();
            ResolveView view = CaptureTranslatePresenter.this.view;
            if(view == null) {
               return;
            }
            // The engine's status code goes to the view unchanged.
            view.showResolveError(status);
         }

         @Override
         public void onSuccess(@Nullable List<WordBean> result) {
            // Only gathers words and leaves the view alone; onImageResult is the path that updates
            // the screen.
            if(result != null) {
               CaptureTranslatePresenter.this.getWords().addAll(result);
            }
         }

         @Override
         public void onImageResult(@Nullable Bitmap bitmap, @Nullable List<WordBean> result) {
            // When the bitmap or the word list is missing, the result is dropped and nothing is
            // shown.
            if(bitmap != null && result != null) {
               CaptureTranslatePresenter.this.getWords().addAll(result);
               ResolveView view = CaptureTranslatePresenter.this.view;
               if(view != null) {
                  view.showResolveData(bitmap, result, true);
               }

            }
         }
      };
   }

   @NotNull
   public final List<WordBean> getWords() {
      return words;
   }

   public void startTranslate(@NotNull final PicData picData, @NotNull final String fromLan, @NotNull final String toLan, final int width, final int height, @NotNull final Bitmap bitmap) {
      Intrinsics.checkParameterIsNotNull(picData, "picData");
      Intrinsics.checkParameterIsNotNull(fromLan, "fromLan");
      Intrinsics.checkParameterIsNotNull(toLan, "toLan");
      Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
      // Clearing before submitting keeps words from the previous picture out of this result.
      this.words.clear();
      TranslateReporter.companion.getInstance().reportLanguagePair(fromLan, toLan);
      // cancelAll calls cancel on the shared engine, and this resume comes before every new
      // request.
      OnlineEngine.getInstance().resume();
      this.resolveTask = BackgroundExecutor.getInstance().submit(new Runnable() {
         @Override
         public final void run() {
            Bitmap image = bitmap;
            // The parameter is annotated non-null, so this branch only catches a null passed from
            // Java. Error code 1 is posted to the main thread because the view must not be touched
            // from the worker.
            if(image == null) {
               ThreadUtils.runOnMainThread(new Runnable() {
                  @Override
                  public final void run() {
                     ResolveView view = CaptureTranslatePresenter.this.view;
                     if(view != null) {
                        view.showResolveError(1);
                     }

                  }
               });
            } else {
               // Runs on the BackgroundExecutor thread, so processPicture and sendRequest never
               // block the UI.
               CaptureTranslatePresenter.this.processPicture(picData, width, height, image, fromLan, toLan);
            }

         }
      });
   }

   public void openContrast(boolean isMenu, @NotNull String fromLan, @NotNull String toLan, @Nullable PicData originPic, @Nullable PicData transPic) {
      Intrinsics.checkParameterIsNotNull(fromLan, "fromLan");
      Intrinsics.checkParameterIsNotNull(toLan, "toLan");
      // With no words, a toast says there is no text data from the picture for sentence
      // comparison, and no screen opens.
      if(!this.words.isEmpty()) {
         // The joined strings are discarded here; the call only logs them at debug level.
         this.joinTexts();
         TranslateReporter.Companion reporter = TranslateReporter.companion;
         reporter.getInstance().reportIndex(reporter.getPageState());
         Intent intent = new Intent();
         // The words are copied into a new ArrayList, so later clears of words do not alter the
         // extra.
         intent.putExtra("data", new ArrayList(this.words));
         intent.putExtra("isMenu", isMenu);
         intent.putExtra("from", fromLan);
         intent.putExtra("to", toLan);
         intent.putExtra("bundle_origin_pic_path", originPic);
         intent.putExtra("bundle_trans_pic_path", transPic);
         ResolveView view = this.view;
         if(view != null) {
            view.startContrastActivity(intent);
         }
      } else {
         STToastUtils.show(SogouApplication.Companion.getAppInstance(), "对不起，没有图片相关文字数据，无法进行逐句对照");
      }

   }

   @Override
   public void start() {
   }

   @Override
   public void destroy() {
      // cancelAll runs before view is nulled, because it needs the view to dismiss the loading
      // dialog.
      this.cancelAll();
      this.session.destroy();
      this.view = null;
   }

   public void cancelAll() {
      OnlineEngine.getInstance().cancel();
      this.session.release();
      ResolveView view = this.view;
      if(view != null) {
         view.dismissLoadingDialog();
      }

   }

   /**
    * Runs on the worker thread. With no network it posts error -99 to the main thread and sends
    * nothing. Otherwise it reads the EXIF rotation and arms the timeout. Every branch calls
    * sendRequest the same way; only the unrotated path with an engine type other than 1002 catches
    * and logs an exception.
    */
   public final void processPicture(PicData picData, int width, int height, Bitmap bitmap, String fromLan, String toLan) {
      this.prepareCapture(width, height, bitmap, fromLan, toLan);
      int rotate = 0;
      if(NetworkUtils.isNetworkConnected(SogouApplication.Companion.getAppInstance())) {
         // The picture path is parsed as a Uri and resolved to a file path so the rotation can be
         // read from its EXIF data.
         rotate = BitmapUtils.readExifRotation(UriPathUtils.getPath(SogouApplication.Companion.getAppInstance(), Uri.parse(picData.getPath())));
         // The timeout is armed before the request, so a slow engine call gets cancelled.
         this.cancelHandler.schedule();
         if(rotate != 0) {
            this.sendRequest(bitmap, fromLan, toLan, width, height);
         } else {
            OnlineEngine onlineEngine = OnlineEngine.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object)onlineEngine, "OnlineEngine.getInstance()");
            if(onlineEngine.getCurrentType() != 1002) {
               try {
                  this.sendRequest(bitmap, fromLan, toLan, width, height);
               } catch (Exception e) {
                  LogUtils.e("CaptureTranslate", "没有权限");
               }
            } else {
               this.sendRequest(bitmap, fromLan, toLan, width, height);
            }
         }
      } else {
         ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
               ResolveView view = CaptureTranslatePresenter.this.view;
               if(view != null) {
                  view.showResolveError(-99);
               }
            }
         });
      }

   }

   public final void prepareCapture(int width, int height, Bitmap bitmap, String fromLan, String toLan) {
   }

   public final void sendRequest(Bitmap bitmap, String fromLan, String toLan, int width, int height) {
      // No raw bytes are passed; the image travels as the bitmap.
      ImageData request = this.buildRequest((byte[])null, bitmap, fromLan, toLan, width, height);
      engine.startTranslate(SogouApplication.Companion.getAppInstance(), request, engineCallback);
   }

   /**
    * Copies fromLan into the text field and toLan into the url field, and takes label and tag from
    * OcrConfig. width and height are not stored.
    */
   public final ImageData buildRequest(byte[] imageBytes, Bitmap bitmap, String fromLan, String toLan, int width, int height) {
      ImageData requestImageData = new ImageData();
      requestImageData.imageBytes = imageBytes;
      requestImageData.bitmap = bitmap;
      requestImageData.text = fromLan;
      requestImageData.url = toLan;
      requestImageData.label = OcrConfig.getKeyTwo();
      requestImageData.tag = OcrConfig.getNameTwo();
      return requestImageData;
   }

   /**
    * Returns {original, translated}, each with one line per word. For example, the words "a"/"x"
    * and "b"/"y" give "a\nb" and "x\ny". An empty list gives two empty strings.
    */
   public final String[] joinTexts() {
      StringBuilder original = new StringBuilder();
      StringBuilder translate = new StringBuilder();
      List<WordBean> list = this.words;
      if(list == null) {
         Intrinsics.throwNpe();
         throw null;
      }

      int i = 0;

      for(int size = list.size(); i < size; ++i) {
         WordBean wordBean = list.get(i);
         // The last word gets no trailing newline.
         if(i == list.size() - 1) {
            original.append(wordBean.getOriginalText());
            translate.append(wordBean.getTranslateText());
         } else {
            original.append(wordBean.getOriginalText());
            original.append("\n");
            translate.append(wordBean.getTranslateText());
            translate.append("\n");
         }
      }

      Logger2.logDebugWithTag("CaptureTranslate", "original string= " + original);
      Logger2.logDebugWithTag("CaptureTranslate", "translate string= " + translate);
      return new String[]{original.toString(), translate.toString()};
   }
}
