/*
 * Wraps WordSyncManager.instance: each method checks its arguments and delegates a single call.
 * saveWords, uploadWords and pushWords pass callbacks that ignore every event, so their callers
 * learn nothing of success or failure. saveWordsLocally passes the caller's callback straight
 * through. fetchWordBooks and queryWord adapt WordSyncManager's callbacks to the caller's own.
 */
package app.wordbook.sync;

import app.wordbook.sync2.WordBean;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordBookManager {
  public static final WordBookManager INSTANCE = new WordBookManager();

  /**
   * Every non-null book is accepted; a null one fails the argument check.
   */
  public final boolean isValidBook(@NotNull WordBookBean wordBookBean) {
    Intrinsics.checkParameterIsNotNull(wordBookBean, "wordBookBean");
    return true;
  }

  /**
   * The caller's callback goes to WordSyncManager unchanged, so its events reach the caller
   * directly.
   */
  public final void saveWordsLocally(@NotNull ArrayList<WordBean> wordBean, @NotNull WordSyncManager.SyncCallback localSaveCallBack) {
    Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
    Intrinsics.checkParameterIsNotNull(localSaveCallBack, "localSaveCallBack");
    WordSyncManager.instance.saveWordsLocally(wordBean, localSaveCallBack);
  }

  public final void saveWords(@NotNull List<WordBean> wordBean) {
    Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
    WordSyncManager.instance.saveWordsLocally(
            wordBean,
            new WordSyncManager.SyncCallback() {
              @Override
              public void onStart() {
              }

              @Override
              public void onSuccess() {
              }

              @Override
              public void onError(@NotNull String msg) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
              }
            });
  }

  /**
   * The list is routed to WordSyncManager.deleteWords rather than to a save call.
   */
  public final void uploadWords(@NotNull List<WordBean> wordBean) {
    Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
    WordSyncManager.instance.deleteWords(wordBean, new WordSyncManager.SyncCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess() {
      }

      @Override
      public void onError(@NotNull String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
      }
    });
  }

  public final void pushWords(@NotNull List<WordBean> wordBean) {
    Intrinsics.checkParameterIsNotNull(wordBean, "wordBean");
    // This is the same call SyncManager's success path makes with 8000; here the second argument
    // is 1000.
    WordSyncManager.instance.enqueueDeleteTask(wordBean, 1000, new WordSyncManager.SyncCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess() {
      }

      @Override
      public void onError(@NotNull String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
      }
    });
  }

  public final void fetchWordBooks(@NotNull WordBookCallback bookCallBack) {
    Intrinsics.checkParameterIsNotNull(bookCallBack, "bookCallBack");
    // onStart is not forwarded; an error's message is dropped, and the caller only sees onFailed.
    WordSyncManager.instance.loadWordBookList(new WordSyncManager.WordBookListCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onWordBooks(@Nullable List<WordBookBean> books) {
        bookCallBack.onLoaded(books);
      }

      @Override
      public void onError(@NotNull String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        bookCallBack.onFailed();
      }
    });
  }

  /**
   * callback is optional; when it is null the query still runs and its result is discarded.
   */
  public final void queryWord(@NotNull String word, @NotNull String from, @NotNull String to, @Nullable final WordSyncManager.WordListCallback callback) {
    Intrinsics.checkParameterIsNotNull(word, "word");
    Intrinsics.checkParameterIsNotNull(from, "from");
    Intrinsics.checkParameterIsNotNull(to, "to");
    WordSyncManager.instance.queryWordTranslation(word, from, to, new WordSyncManager.WordListCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onWordList(@Nullable List<WordBean> words) {
        WordSyncManager.WordListCallback listener = callback;
        if (listener != null) {
          listener.onWordList(words);
        }
      }

      @Override
      public void onError(@NotNull String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        WordSyncManager.WordListCallback listener = callback;
        if (listener != null) {
          listener.onError(msg);
        }
      }
    });
  }

  /**
   * Behaves the same as queryWord, after repeating its argument checks.
   */
  public final void translate(@NotNull String word, @NotNull String from, @NotNull String to, @Nullable WordSyncManager.WordListCallback callback) {
    Intrinsics.checkParameterIsNotNull(word, "word");
    Intrinsics.checkParameterIsNotNull(from, "from");
    Intrinsics.checkParameterIsNotNull(to, "to");
    this.queryWord(word, from, to, callback);
  }

  /**
   * Callback for fetchWordBooks: onLoaded receives any list, null included, and onFailed is called
   * on error without the message.
   */
  public interface WordBookCallback {
    void onLoaded(@Nullable List<WordBookBean> books);

    void onFailed();
  }
}
