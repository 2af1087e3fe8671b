/*
 * Display operations for the lower panel that the presenter drives: the current sentence or its
 * word corrections, the report dialog, a one-time card guide, the sentence-upgrade loading state
 * and unfolding.
 */
package app.writing.correct;

import correction.model.CorrectBean;
import app.ui.BaseView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 句子控制器的界面接口
 */
public interface CorrectBottomView extends BaseView<CorrectPresenter> {
    void showWordCorrect(@NotNull CorrectBean sentence);

    /**
     * The presenter passes callback true from navigation, start, refresh and upgrade results, and
     * false when only the polish selection changes or rotates.
     */
    void showSentence(@NotNull CorrectBean sentence, boolean callback);

    void showReportDialog(@NotNull String articleId, @NotNull String spannableQuery,
                          @NotNull String markedText, @NotNull List<String> targets);

    void showCorrectCardGuide();

    void hideCorrectCardGuide();

    void showSentenceUpgradeLoading();

    void hideSentenceUpgradeTip();

    void stopSentenceUpgradeLoading();

    void unFold();
}
