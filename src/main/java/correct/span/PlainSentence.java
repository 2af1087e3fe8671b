/*
 * A Sentence whose fixed text is returned unchanged by every accessor and in both halves of the
 * pair.
 */
package correct.span;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlainSentence implements Sentence {
    @NotNull
    public CharSequence text;

    public PlainSentence(@NotNull CharSequence rawText) {
        this.text = rawText;
    }


    @Nullable
    @Override
    public CharSequence getCollapsedText() {
        return text;
    }

    @NotNull
    @Override
    public CharSequence[] getTextPair(boolean collapsed) {
        // Original and corrected halves are identical, because this text is not changed by the
        // correction.
        return new CharSequence[]{text, text};
    }

    @Nullable
    @Override
    public CharSequence getText() {
        return text;
    }
}
