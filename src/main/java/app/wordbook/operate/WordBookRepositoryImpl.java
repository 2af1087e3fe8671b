/*
 * Keeps two in-memory word caches, all words and no-need-review words, in front of
 * WordSyncManager.INSTANCE, to which every operation is forwarded. Loads answer from a cache when
 * it is filled and otherwise fetch and fill it. Mutations first remove the affected words from the
 * caches and then start the remote call. Several methods wrap the caller's callback: onStart and
 * onError pass straight through, while onWordList updates the caches before handing the same data
 * on. clear() empties both caches, so the next load goes remote again.
 */
package app.wordbook.operate;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import app.wordbook.sync2.WordBean;
import app.wordbook.sync.WordSyncManager.StatusCallback;
import app.wordbook.sync.WordSyncManager.SyncCallback;
import app.wordbook.sync.WordSyncManager.WordBookListCallback;
import app.wordbook.sync.WordSyncManager.WordListCallback;
import app.wordbook.sync.WordSyncManager;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordBookRepositoryImpl implements WordBookRepository {
    /**
     * null means not loaded yet; once set, loadAllWords and loadTodayReviewWords use this list
     * instead of a fresh fetch, and moves, deletes and syncWordFields edit it in place.
     */
    @Nullable
    public List<WordBean> allWords = null;
    /**
     * null means not loaded; loadNoNeedReviewWords fills it, mergeNoNeedReview appends to it, and
     * removals edit it in place.
     */
    @Nullable
    public List<WordBean> noNeedReviewWords = null;

    public WordBookRepositoryImpl() {
    }

    @Override
    public void clear() {
        // Resetting to null rather than to empty lists is what makes the load methods fetch again.
        allWords = (List)null;
        noNeedReviewWords = (List)null;
    }

    @Override
    public void addToNoNeedReview(@NotNull ArrayList<WordBean> words, int wordBookId, @Nullable final WordListCallback callback) {
        Intrinsics.checkNotNullParameter(words, "words");
        WordListCallback call = new WordListCallback() {
            @Override
            public void onStart() {
                WordListCallback listener = callback;
                if(listener != null) {
                    listener.onStart();
                }

            }

            @Override
            public void onError(@NotNull String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                WordListCallback listener = callback;
                if(listener != null) {
                    listener.onError(msg);
                }

            }

            @Override
            public void onWordList(@Nullable List<WordBean> data) {
                // A null result skips both cache updates but is still passed on to the caller.
                if(data != null) {
                    WordBookRepositoryImpl.this.mergeNoNeedReview(data);
                    WordBookRepositoryImpl.this.syncWordFields(data);
                }

                WordListCallback listener = callback;
                if(listener != null) {
                    listener.onWordList(data);
                }

            }
        };
        WordSyncManager.INSTANCE.resetAndUploadWords(words, wordBookId, call);
    }

    @Override
    public void loadNoNeedReviewWords(int currentPage, int pageSize, @Nullable final WordListCallback callback) {
        List<WordBean> cachedWords = noNeedReviewWords;
        if(cachedWords == null) {
            WordListCallback call = new WordListCallback() {
                @Override
                public void onStart() {
                    WordListCallback listener = callback;
                    if(listener != null) {
                        listener.onStart();
                    }

                }

                @Override
                public void onError(@NotNull String msg) {
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    WordListCallback listener = callback;
                    if(listener != null) {
                        listener.onError(msg);
                    }

                }

                @Override
                public void onWordList(@Nullable List<WordBean> data) {
                    // The cache is replaced even when data is null, so a null result still counts
                    // as loaded and later calls return an empty list until clear().
                    WordBookRepositoryImpl.this.setNoNeedReviewWords(new ArrayList<WordBean>());
                    if(data != null) {
                        List<WordBean> words = WordBookRepositoryImpl.this.getNoNeedReviewWords();
                        if(words != null) {
                            words.addAll(data);
                        }
                    }

                    WordListCallback listener = callback;
                    if(listener != null) {
                        listener.onWordList(data);
                    }

                }
            };
            WordSyncManager.INSTANCE.fetchWordsByPage(currentPage, pageSize, call);
        } else {
            if(callback != null) {
                callback.onWordList(cachedWords);
            }
        }

    }

    @Override
    public void moveWordsToBook(@NotNull List<WordBean> wordList, @NotNull WordBookBean targetBook, int type, @Nullable SyncCallback callback) {
        Intrinsics.checkNotNullParameter(wordList, "wordList");
        Intrinsics.checkNotNullParameter(targetBook, "targetBook");
        List<WordBean> words = allWords;
        if(words != null) {
            words.removeAll(wordList);
        }

        WordSyncManager.INSTANCE.moveWordsToTargetBook(wordList, targetBook, type, callback);
    }

    @Override
    public void deleteWordBook(int wordBookId, @Nullable StatusCallback callback) {
        // Forwards the same id and callback to WordSyncManager.countReviewWords; neither cache is
        // touched.
        WordSyncManager.INSTANCE.countReviewWords(wordBookId, callback);
    }

    @Override
    public void copyWordsToBook(@NotNull List<WordBean> words, @NotNull WordBookBean targetBook, @Nullable SyncCallback callback) {
        Intrinsics.checkNotNullParameter(words, "wordList");
        Intrinsics.checkNotNullParameter(targetBook, "targetBook");
        WordSyncManager.INSTANCE.copyWordsToBook(words, targetBook, callback);
    }

    @Override
    public void addWordBook(@NotNull WordBookBean wordbook, @Nullable SyncCallback callback) {
        Intrinsics.checkNotNullParameter(wordbook, "wordbook");
        WordSyncManager.INSTANCE.updateWordBook(wordbook, callback);
    }

    @Override
    public void deleteWords(@NotNull List<WordBean> wordList, int currentBookId, @Nullable SyncCallback callback) {
        Intrinsics.checkNotNullParameter(wordList, "wordList");
        List<WordBean> words = allWords;
        if(words != null) {
            words.removeAll(wordList);
        }

        words = noNeedReviewWords;
        if(words != null) {
            words.removeAll(wordList);
        }

        if(callback != null) {
            callback.onSuccess();
        }

        WordSyncManager.INSTANCE.uploadWordArray(wordList, currentBookId, null);
    }

    @Override
    public void updateWords(@NotNull List<Triple<String, String, String>> words, @Nullable WordListCallback callback) {
        Intrinsics.checkNotNullParameter(words, "words");
        WordSyncManager.INSTANCE.submitWordRecords(words, callback);
    }

    @Override
    public void loadAllWords(int currentPage, int pageSize, int order, @Nullable final WordListCallback callback) {
        List<WordBean> cachedWords = allWords;
        if(cachedWords != null) {
            if(callback != null) {
                callback.onWordList(cachedWords);
            }
        } else {
            WordListCallback call = new WordListCallback() {
                @Override
                public void onStart() {
                    WordListCallback listener = callback;
                    if(listener != null) {
                        listener.onStart();
                    }

                }

                @Override
                public void onError(@NotNull String msg) {
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    WordListCallback listener = callback;
                    if(listener != null) {
                        listener.onError(msg);
                    }

                }

                @Override
                public void onWordList(@Nullable List<WordBean> data) {
                    if(data != null) {
                        WordBookRepositoryImpl.this.setAllWords(new ArrayList<WordBean>());
                        List<WordBean> words = WordBookRepositoryImpl.this.getAllWords();
                        if(words != null) {
                            words.addAll(data);
                        }
                    }

                    WordListCallback listener = callback;
                    if(listener != null) {
                        listener.onWordList(data);
                    }

                }
            };
            WordSyncManager.INSTANCE.updateWordStatus(currentPage, pageSize, order, call);
        }

    }

    @Override
    public void loadWordBooks(@Nullable WordBookListCallback callback) {
        WordSyncManager.INSTANCE.fetchWordBooks(callback);
    }

    @Override
    public void loadReviewWords(int currentPage, int pageSize, @Nullable WordListCallback callback) {
        WordSyncManager.INSTANCE.deleteWordsRemote(currentPage, pageSize, callback);
    }

    @Override
    public void moveWordsToNoNeedReview(@NotNull ArrayList<WordBean> words, int wordBookId, @Nullable final WordListCallback callback) {
        Intrinsics.checkNotNullParameter(words, "words");
        List<WordBean> cachedWords = noNeedReviewWords;
        if(cachedWords != null) {
            cachedWords.removeAll(words);
        }

        WordListCallback call = new WordListCallback() {
            @Override
            public void onStart() {
                WordListCallback listener = callback;
                if(listener != null) {
                    listener.onStart();
                }

            }

            @Override
            public void onError(@NotNull String msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                WordListCallback listener = callback;
                if(listener != null) {
                    listener.onError(msg);
                }

            }

            @Override
            public void onWordList(@Nullable List<WordBean> data) {
                if(data != null) {
                    WordBookRepositoryImpl.this.syncWordFields(data);
                }

                WordListCallback listener = callback;
                if(listener != null) {
                    listener.onWordList(data);
                }

            }
        };
        WordSyncManager.INSTANCE.resetWordStatus(words, wordBookId, call);
    }

    @Override
    public void loadTodayReviewWords(int currentPage, int pageSize, @Nullable WordListCallback callback) {
        List<WordBean> cachedWords = allWords;
        if(cachedWords != null) {
            WordSyncManager.INSTANCE.submitWordList(currentPage, cachedWords, pageSize, callback);
        } else {
            WordSyncManager.INSTANCE.uploadWordsForBook(currentPage, pageSize, callback);
        }

    }

    @Override
    public void loadBookList(@Nullable WordBookListCallback callback) {
        WordSyncManager.INSTANCE.loadWordBookList(callback);
    }

    // 只把本地无需复习列表中不存在（单词与 id 均相同）的单词追加进去
    public final void mergeNoNeedReview(List<WordBean> list) {
        // Does nothing when the cache is null. A remote word counts as present only if its text is
        // non-empty and equals the local text, and its id is above zero and equal to the local id;
        // words with empty text or id 0 are therefore always appended. Example: with (apple, 5)
        // held locally, a remote (apple, 5) is skipped, while (apple, 6) and (pear, 0) are added.
        List<WordBean> newNeedReviewWords = new ArrayList<>();
        List<WordBean> localWords = noNeedReviewWords;
        if(localWords != null) {
            for (WordBean remoteWord : list) {
                boolean exists = false;
                for (WordBean localWord : localWords) {
                    CharSequence text = remoteWord.getWord();
                    if(text != null && text.length() > 0 && Intrinsics.areEqual(remoteWord.getWord(), localWord.getWord()) && remoteWord.getWordId() > 0L && remoteWord.getWordId() == localWord.getWordId()) {
                        exists = true;
                        break;
                    }
                }

                if(!exists) {
                    newNeedReviewWords.add(remoteWord);
                }
            }
        }

        // New words are collected first and appended after the scan, so the inner loop never walks
        // entries added during the same call.
        localWords = noNeedReviewWords;
        if(localWords != null) {
            localWords.addAll(newNeedReviewWords);
        }

    }

    @Nullable
    public final List<WordBean> getAllWords() {
        return allWords;
    }

    @Nullable
    public final List<WordBean> getNoNeedReviewWords() {
        return noNeedReviewWords;
    }

    public final void setAllWords(@Nullable List<WordBean> in_words) {
        allWords = in_words;
    }

    public final void setNoNeedReviewWords(@Nullable List<WordBean> in_words) {
        noNeedReviewWords = in_words;
    }

    // 用服务端返回的单词状态更新本地全部单词中对应的单词
    public final void syncWordFields(List<WordBean> words) {
        // Uses the same match rule as mergeNoNeedReview and copies status, finishCount and
        // nextTime onto the first matching local entry only. Unmatched remote words are ignored,
        // and nothing happens when the cache is null.
        List<WordBean> localWords = allWords;
        if(localWords != null) {
            for (WordBean remoteWord : words) {
                for (WordBean localBookWord : localWords) {
                    CharSequence text = remoteWord.getWord();
                    if(text != null && text.length() > 0 && Intrinsics.areEqual(remoteWord.getWord(), localBookWord.getWord()) && remoteWord.getWordId() > 0L && remoteWord.getWordId() == localBookWord.getWordId()) {
                        localBookWord.setStatus(remoteWord.getStatus());
                        localBookWord.setFinishCount(remoteWord.getFinishCount());
                        localBookWord.setNextTime(remoteWord.getNextTime());
                        break;
                    }
                }
            }
        }

    }
}
