/*
 * Declares what a word book screen must show in response to results: loading and network-error
 * states; the all-words, no-need-review and today's-review lists with their empty states; book
 * selection; and success or failure notices for deleting, moving, copying and moving words to the
 * no-need-review list. Lists arrive as WordReviewState items.
 */
package app.wordbook.operate;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import app.wordbook.sync2.WordReviewState;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface WordBookView {

    void showLoading();
    void showALlWordList(@NotNull List<WordReviewState> wordList);
    void hideLoading();
    void showNetError();
    void refresh();

    void showWordBookReviewComplete();

    void showWordsEmpty();
    void showOnDeleteWordsSuccess();
    void showOnDeleteWordsFail();
    void showOnMoveWordsSuccess();
    void showOnMoveWordsFail();
    void showSelectBooks(@NotNull List<WordBookBean> books);
    void showOnAddSelfBookSuccess();
    void showOnCopyWordsToBookSuccess();
    void showOnCopyWordsToBookFail();
    void showCopyWordsTip(int tab);
    void showOnMoveWordsToNoNeedSuccess();
    void showOnMoveWordsToNoNeedFail();

    // 无需复习
    void showNoNeedReviewList(@NotNull List<WordReviewState> wordList);
    void showNoNeedReviewEmpty();
    void changeToAllWordsPage();
    void showOnSingleOperateMoveWordToNoNeedSuccess();
    void showOnSingleOperateMoveWordToNoNeedFail();


    // 今日复习
    void showTodayReviewList(@NotNull List<WordReviewState> wordList);
    void showTodayReviewOnceMore();

    /**
     * For single-item operations the success callbacks carry an int index, while the failure
     * callbacks carry nothing.
     */
    void singleOperateDeleteWordSuccess(int index);
    void singleOperateDeleteWordFail();
    void singleOperateReviewWordSuccess(int index);
    void singleOperateReviewWordFail();

    /**
     * Receives the review options as two flags and a loop count.
     */
    void updateReviewState(boolean shuffle, boolean repeat, int loopTimes);

}
