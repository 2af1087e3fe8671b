/*
 * Contract that the correction screen's views call into. start pushes whatever loadFromIntent
 * parsed, so loading has to come first. After that, sentence navigation, word toggles, choosing
 * and rotating polish candidates, reporting and copying all act on the loaded bean.
 * buildResultIntent hands the edited text back to the caller.
 */
package app.writing.correct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import correction.model.CorrectBean;
import app.ui.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CorrectPresenter extends BasePresenter {
    void copyContent(@NotNull Context context);

    void attachBottomView(@NotNull CorrectBottomView bottomView);

    @NotNull
    String getContent();

    void loadFromIntent(@NotNull Intent intent);

    @NotNull
    Intent buildResultIntent(@NotNull Activity context);

    void previousSentence();

    void nextSentence();

    void setCurrentSentence(@Nullable CorrectBean sentence);

    void setWordCorrect(int currentIndex, boolean include);

    void refreshWord(int currentIndex);

    void foldSentence(int index);

    void showGuideOnce();

    void selectWord(int index);

    void swapCandidate();

    void clearSelection();

    void copyText(@NotNull Context context);

    void submitFeedback();

    void openReport();

    void clearHistory();
}
