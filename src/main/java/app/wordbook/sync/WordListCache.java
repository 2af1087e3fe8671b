package app.wordbook.sync;

import app.wordbook.sync2.WordBean2;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * getWords returns null for every bookId, so callers need a null check. The write methods only
 * check that their word arguments are not null.
 */
public final class WordListCache {
  public static final WordListCache INSTANCE = new WordListCache();

  static {
    new LinkedHashMap<>();
  }

  public final void saveWords(int bookId, @NotNull List<WordBean2> words) {
    Intrinsics.checkParameterIsNotNull(words, "words");
  }

  public final void addWord(int bookId, @NotNull WordBean2 word) {
    Intrinsics.checkParameterIsNotNull(word, "word");
  }

  public final void updateWord(int bookId, @NotNull WordBean2 word) {
    Intrinsics.checkParameterIsNotNull(word, "word");
  }

  public final void updateWordStatus(int bookId, @NotNull WordBean2 word, int status) {
    Intrinsics.checkParameterIsNotNull(word, "word");
  }

  @Nullable
  public final List<WordBean2> getWords(int bookId) {
    return null;
  }
}
