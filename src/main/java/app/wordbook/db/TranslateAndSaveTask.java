/*
 * Sends one word item's text and language pair to WordBookManager.translate and reports to a
 * ResultListener only whether the request succeeded. WordDao.translateItem runs it on
 * BackgroundExecutor. The outcome arrives through a WordListCallback: onWordList means true and
 * onError means false, and each is posted to the main thread. The word list itself is ignored.
 */
package app.wordbook.db;

import com.evrovan.translator.wordbook.bean.WordItem;

import ocr.translate.Logger2;
import app.core.util.MainThread;
import app.wordbook.sync.WordBookManager;
import app.wordbook.sync.WordSyncManager;
import app.wordbook.sync2.WordBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TranslateAndSaveTask implements Runnable {
   public final WordItem item;
   public final WordDao.ResultListener listener;

   @Override
   public final void run() {
      WordItem current = this.item;
      // A null item reports false at once on the worker thread, without going through MainThread.
      if (current == null) {
         WordDao.ResultListener resultListener = this.listener;
         if (resultListener != null) {
            resultListener.onResult(false);
         }

      } else {
         try {
            WordBookManager manager = WordBookManager.INSTANCE;
            String text = current.getText();
            // Null text and language codes are sent as empty strings rather than aborting the
            // request.
            if (text == null) {
               text = "";
            }

            String transFrom = this.item.getTransFrom();
            if (transFrom == null) {
               transFrom = "";
            }

            String transTo = this.item.getTransTo();
            if (transTo == null) {
               transTo = "";
            }

            manager.translate(text, transFrom, transTo, (WordSyncManager.WordListCallback)(new WordSyncManager.WordListCallback() {
               @Override
               public void onError(@NotNull String msg) {
                  Intrinsics.checkParameterIsNotNull(msg, "msg");
                  MainThread.post((Runnable)(new Runnable() {
                     @Override
                     public final void run() {
                        WordDao.ResultListener resultListener = TranslateAndSaveTask.this.listener;
                        if (resultListener != null) {
                           resultListener.onResult(false);
                        }

                     }
                  }));
               }

               // Start events are ignored; only the final outcome is reported.
               @Override
               public void onStart() {
               }

               @Override
               public void onWordList(@Nullable List<WordBean> words) {
                  MainThread.post((Runnable)(new Runnable() {
                     @Override
                     public final void run() {
                        WordDao.ResultListener resultListener = TranslateAndSaveTask.this.listener;
                        if (resultListener != null) {
                           resultListener.onResult(true);
                        }

                     }
                  }));
               }
            }));
         } catch (Exception e) {
            // Only an exception thrown while starting the request lands here; errors reported
            // later come through onError. In both cases the listener gets false on the main
            // thread.
            Logger2.logError(e.getMessage());
            MainThread.post((Runnable)(new Runnable() {
               @Override
               public final void run() {
                  WordDao.ResultListener resultListener = TranslateAndSaveTask.this.listener;
                  if (resultListener != null) {
                     resultListener.onResult(false);
                  }

               }
            }));
            return;
         }

      }
   }

   public TranslateAndSaveTask(WordItem item, WordDao.ResultListener listener) {
      this.item = item;
      this.listener = listener;
   }
}
