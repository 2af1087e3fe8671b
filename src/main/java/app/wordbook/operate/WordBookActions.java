/*
 * Declares the operations a word book screen can trigger. These cover loading and refreshing
 * words; deleting them, copying or moving them to another book, or moving them to the
 * no-need-review list; exporting; renaming the book; and driving a review session from start
 * through pause to finish. Words travel as WordReviewState items and target books as WordBookBean.
 */
package app.wordbook.operate;

import android.app.Activity;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import app.wordbook.sync2.WordReviewState;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WordBookActions {

    void showWordList(@NotNull List<WordReviewState> wordList);

    void deleteWord(@NotNull WordReviewState word);

    /**
     * wordId may be null, and the three counts are plain ints with no range rule set by this
     * interface.
     */
    void updateReviewProgress(@Nullable Integer wordId, int loopCount, int finishCount, int totalCount);

    void exportWords(@NotNull Activity activity, @NotNull String bookName, @NotNull List<WordReviewState> wordList);

    void refreshWords();

    void startReview();

    void reviewWord(@NotNull WordReviewState word, int wordBookId);

    void copyWordsToBook(@NotNull List<WordReviewState> words, @NotNull WordBookBean targetBook);

    void moveWordsToBook(@NotNull List<WordReviewState> wordList, @NotNull WordBookBean targetBook);

    void updateBookName(@NotNull String newBookName, boolean isPrivate);

    void showExportDialog(@NotNull Activity activity, @NotNull String bookName, int wordCount);

    void dismissDialog();

    void moveWordToNoNeed(@NotNull WordReviewState word, int wordBookId);

    void loadWords();

    void deleteWords(@NotNull List<WordReviewState> wordList);

    void pauseReview();

    void finishReview();

}
