/*
 * Pairs a sentence string with its selected flag and its index in the polish list, and compares by
 * value across all three fields. The flag and index are public and mutable, so changing them also
 * changes equals and hashCode.
 */
package text.sentence.upgrade;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SentenceUpgradeBean {
    @NotNull
    public final String sentence;
    public boolean selected;
    public int indexInPolish;

    public final int getIndexInPolish() {
        return this.indexInPolish;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    @NotNull
    public final String getSentence() {
        return this.sentence;
    }

    public SentenceUpgradeBean( @NotNull String sentence,  boolean selected,  int index) {
        super();
        this.sentence = sentence;
        this.selected = selected;
        this.indexInPolish = index;
    }

    @Override
    public boolean equals( @Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SentenceUpgradeBean)) {
            return false;
        } else {
            SentenceUpgradeBean bean = (SentenceUpgradeBean)other;
            // XOR with true negates the comparison, so differing sentences return false.
            if (Intrinsics.areEqual(this.sentence, bean.sentence) ^ true) {
                return false;
            } else if (this.selected != bean.selected) {
                return false;
            } else {
                return this.indexInPolish == bean.indexInPolish;
            }
        }
    }

    @Override
    public int hashCode() {
        String sentence = this.sentence;
        int temp = (sentence != null ? sentence.hashCode() : 0) * 31;
        boolean selected = this.selected;
        byte selectedHash = 0;
        if (selected) {
            selectedHash = 1;
        }
        // Uses the 31-multiplier fold with selected counting as 1 or 0. For an empty sentence,
        // selected true and index 2: (0 + 1)*31 + 2 = 33.
        return (temp + selectedHash) * 31 + this.indexInPolish;
    }

    @NotNull
    @Override
    public String toString() {
        return "SentenceUpgradeBean(sentence=" + this.sentence + ", selected=" + this.selected + ", indexInPolish=" + this.indexInPolish + ")";
    }

}
