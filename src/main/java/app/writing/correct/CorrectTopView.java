/*
 * Interface for the upper text area: relayout, scrolling to a sentence index, showing a count
 * string and replacing the displayed text.
 */
package app.writing.correct;

import app.ui.BaseView;

import org.jetbrains.annotations.NotNull;

public interface CorrectTopView extends BaseView<CorrectPresenter> {
    void requestLayoutTextView();

    void scrollShow(int currentIndex);

    void showTextCount(@NotNull String length);

    void updateCorrectView(@NotNull CharSequence text);
}
