/*
 * Offers a word cache keyed by book id whose write methods only reject a null list or word and
 * otherwise store nothing. getWords returns null for every bookId, so callers must treat null as
 * no cached words.
 */
package app.wordbook.sync;

import app.wordbook.sync2.WordBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordListCache {
  public static final WordListCache INSTANCE = new WordListCache();

  static {
    new LinkedHashMap<>();
  }

  public final void saveWords(int bookId, @NotNull List<WordBean> words) {
    Intrinsics.checkParameterIsNotNull(words, "words");
  }

  public final void addWord(int bookId, @NotNull WordBean word) {
    Intrinsics.checkParameterIsNotNull(word, "word");
  }

  public final void updateWord(int bookId, @NotNull WordBean word) {
    Intrinsics.checkParameterIsNotNull(word, "word");
  }

  public final void updateWordStatus(int bookId, @NotNull WordBean word, int status) {
    Intrinsics.checkParameterIsNotNull(word, "word");
  }

  @Nullable
  public final List<WordBean> getWords(int bookId) {
    return null;
  }
}
