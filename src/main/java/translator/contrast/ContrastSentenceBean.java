/*
 * Holds a pair of character sequences, one visible and one invisible, together with a start index,
 * an end index and an indent flag. equals and hashCode compare all five fields. Two beans that
 * match in everything except needIndent are therefore unequal.
 */
package translator.contrast;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContrastSentenceBean {

    public final int startIndex;

    public final int endIndex;

    @NotNull
    public final CharSequence visibleWord;

    @NotNull
    public final CharSequence invisibleWord;

    /**
     * This is the only field that is not final, so it can change after construction. Because
     * equals and hashCode read it, changing it while the bean is a HashSet member or a HashMap key
     * leaves the bean in the wrong bucket.
     */
    public boolean needIndent;

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final int getEndIndex() {
        return this.endIndex;
    }

    @NotNull
    public final CharSequence getVisibleWord() {
        return this.visibleWord;
    }

    @NotNull
    public final CharSequence getInvisibleWord() {
        return this.invisibleWord;
    }

    public ContrastSentenceBean(int startIndex, int endIndex, @NotNull CharSequence visibleWord, @NotNull CharSequence invisibleWord, boolean needIndent) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.visibleWord = visibleWord;
        this.invisibleWord = invisibleWord;
        this.needIndent = needIndent;
    }

    // Default-argument constructor: bit 0x10 of the mask means needIndent was omitted
    public ContrastSentenceBean(int startIndex, int endIndex, CharSequence visibleWord, CharSequence invisibleWord, boolean needIndent, int defaultMask, DefaultConstructorMarker marker) {
        // Whenever bit 16 of defaultMask is set, needIndent becomes false, whatever value was
        // passed. For example, mask 16 with true gives false, while mask 0 with true keeps true.
        // Other mask bits have no effect.
        this(startIndex, endIndex, visibleWord, invisibleWord, (defaultMask & 16) != 0 ? false : needIndent);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // An identical reference returns true at once. Otherwise the other object must be a
        // ContrastSentenceBean with equal indices and equal texts under Intrinsics.areEqual, which
        // uses equals. Because of that, a String and a StringBuilder with the same characters do
        // not match.
        if (this != other) {
            if (other instanceof ContrastSentenceBean) {
                ContrastSentenceBean bean = (ContrastSentenceBean)other;
                if (this.startIndex == bean.startIndex && this.endIndex == bean.endIndex && Intrinsics.areEqual(this.visibleWord, bean.visibleWord) && Intrinsics.areEqual(this.invisibleWord, bean.invisibleWord) && this.needIndent == bean.needIndent) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int start = this.startIndex;
        int end = this.endIndex;
        int invisibleHash = 0;
        int result = (start * 31 + end) * 31;
        CharSequence word = this.visibleWord;
        int visibleHash;
        if (word != null) {
            visibleHash = word.hashCode();
        } else {
            visibleHash = 0;
        }

        word = this.invisibleWord;
        if (word != null) {
            invisibleHash = word.hashCode();
        }

        int indent = this.needIndent ? 1 : 0;

        // Fields are folded in the same order equals checks them, with multiplier 31. For example,
        // indices 1 and 2, both text hashes 0 and needIndent true give (1*31+2)*31 = 1023, then
        // 1023*31*31 + 1 = 983104.
        return ((result + visibleHash) * 31 + invisibleHash) * 31 + indent;
    }

    @Override
    @NotNull
    public String toString() {
        return "ContrastSentenceBean(startIndex=" + this.startIndex + ", endIndex=" + this.endIndex + ", visibleWord=" + this.visibleWord + ", invisibleWord=" + this.invisibleWord + ", needIndent=" + this.needIndent + ")";
    }
}
