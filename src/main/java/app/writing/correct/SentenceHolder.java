/*
 * Wraps one CompositeSentence in a final field exposed through a getter.
 */
package app.writing.correct;

import correct.span.CompositeSentence;

import org.jetbrains.annotations.NotNull;

public final class SentenceHolder {
    @NotNull
    public final CompositeSentence sentence;

    public SentenceHolder(@NotNull CompositeSentence sentence) {
        this.sentence = sentence;
    }

    @NotNull
    public final CompositeSentence getSentence() {
        return sentence;
    }
}
