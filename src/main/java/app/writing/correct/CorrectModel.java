/*
 * Text model behind the correction screen: it holds the text for a CorrectBean, a cursor set by
 * sentence index, and the current candidates and suggestion, either of which may be null.
 */
package app.writing.correct;

import correct.span.CorrectResult;
import correction.model.CorrectBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CorrectModel {
    @NotNull
    CharSequence getText();

    void setSentence(@NotNull CorrectBean sentence);

    void setCursor(int index);

    @NotNull
    String getWord(int currentIndex);

    @Nullable
    CharSequence[] getCandidates();

    @Nullable
    CorrectResult getSuggestion();
}
