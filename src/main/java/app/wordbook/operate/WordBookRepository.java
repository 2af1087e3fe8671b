/*
 * Declares the data operations behind a word book. These are paged loading of all words, review
 * words, today's review words and no-need-review words; loading book lists; and adding, deleting,
 * copying or moving words and books. Every method reports through a WordSyncManager callback type,
 * and each callback parameter is nullable, so callers may ignore results.
 */
package app.wordbook.operate;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import app.wordbook.sync2.WordBean;
import app.wordbook.sync.WordSyncManager.StatusCallback;
import app.wordbook.sync.WordSyncManager.SyncCallback;
import app.wordbook.sync.WordSyncManager.WordBookListCallback;
import app.wordbook.sync.WordSyncManager.WordListCallback;

import kotlin.Triple;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 单词操作数据仓库，处理上层单词操作逻辑
 */
public interface WordBookRepository {

    /**
     * In WordBookRepositoryImpl this drops both cached word lists so that later loads fetch again.
     */
    void clear();

    void addToNoNeedReview(@NotNull ArrayList<WordBean> words, int wordBookId, @Nullable WordListCallback callback);

    void loadNoNeedReviewWords(int currentPage, int pageSize, @Nullable WordListCallback callback);

    /**
     * The implementation shown here passes type unchanged to
     * WordSyncManager.moveWordsToTargetBook.
     */
    void moveWordsToBook(@NotNull List<WordBean> wordList, @NotNull WordBookBean targetBook, int type, @Nullable SyncCallback callback);

    void deleteWordBook(int wordBookId, @Nullable StatusCallback callback);

    void copyWordsToBook(@NotNull List<WordBean> words, @NotNull WordBookBean targetBook, @Nullable SyncCallback callback);

    void addWordBook(@NotNull WordBookBean wordbook, @Nullable SyncCallback callback);

    void deleteWords(@NotNull List<WordBean> wordList, int currentBookId, @Nullable SyncCallback callback);

    /**
     * Each update is a triple of three strings, handed over as one batch to
     * WordSyncManager.submitWordRecords in the implementation.
     */
    void updateWords(@NotNull List<Triple<String, String, String>> words, @Nullable WordListCallback callback);

    void loadAllWords(int currentPage, int pageSize, int order, @Nullable WordListCallback callback);

    void loadWordBooks(@Nullable WordBookListCallback callback);

    void loadReviewWords(int currentPage, int pageSize, @Nullable WordListCallback callback);

    void moveWordsToNoNeedReview(@NotNull ArrayList<WordBean> words, int wordBookId, @Nullable WordListCallback callback);

    void loadTodayReviewWords(int currentPage, int pageSize, @Nullable WordListCallback callback);

    void loadBookList(@Nullable WordBookListCallback callback);

}
