/*
 * Presenter contract for the writing screen: putting example or user text in the editor, and
 * submitting text for correction.
 */
package app.correction;

import app.ui.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CorrectPresenter extends BasePresenter {

    void showWritingHint(@Nullable String content);

    void correct(@NotNull String text);

}
