/*
 * Defines the contract for the pieces of a corrected sentence: styled display text, the text left
 * after correction, and an original/corrected pair. Defaults lets callers invoke getTextPair with
 * a default flag.
 */
package correct.span;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Sentence {
    @NotNull
    CharSequence[] getTextPair(boolean isContract);
    @Nullable
    CharSequence getCollapsedText();
    @Nullable
    CharSequence getText();

    final class Defaults {
        public static CharSequence[] getTextPairDefault(Sentence sentence, boolean isContract, int i, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContractCharSequenceArray");
            } else {
                // Bit 0 of the mask replaces the caller's flag with false. A non-null last
                // argument is rejected before the call.
                if ((i & 1) != 0) {
                    isContract = false;
                }

                return sentence.getTextPair(isContract);
            }
        }
    }
}
