/*
 * One suggested replacement: the original word, the corrected word, an explanation and an id. The
 * four strings are fixed at construction and alone define equals, hashCode and toString. The
 * selected flag is the only mutable state and is set by callers. Toggling it does not change how
 * an item compares or hashes inside lists or sets.
 */
package correction.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class CorrectInfo {

    @NotNull
    public final String correctWord;

    @NotNull
    public final String id;

    @NotNull
    public final String origWord;

    @NotNull
    public final String reason;
    /**
     * Starts false and is not part of equality, hashing or the toString output.
     */
    public boolean selected;

    public CorrectInfo(@NotNull String id, @NotNull String origWord, @NotNull String correctWord, @NotNull String reason) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(origWord, "origWord");
        Intrinsics.checkParameterIsNotNull(correctWord, "correctWord");
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        this.id = id;
        this.origWord = origWord;
        this.correctWord = correctWord;
        this.reason = reason;
    }

    @NotNull
    public final String getCorrectWord() {
        return this.correctWord;
    }

    @NotNull
    public final String getOrigWord() {
        return this.origWord;
    }

    @NotNull
    public final String getReason() {
        return this.reason;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (!(obj instanceof CorrectInfo)) {
                return false;
            }
            CorrectInfo correctInfo = (CorrectInfo) obj;
            // All four text fields must match, and selected plays no part in the comparison.
            if (!Intrinsics.areEqual(this.id, correctInfo.id) || !Intrinsics.areEqual(this.origWord, correctInfo.origWord) || !Intrinsics.areEqual(this.correctWord, correctInfo.correctWord) || !Intrinsics.areEqual(this.reason, correctInfo.reason)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.id;
        // Folds in id, origWord, correctWord and reason in that order as ((id*31 + orig)*31 +
        // correct)*31 + reason. These are the same fields that equals compares.
        int idHash = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.origWord;
        int origHash = (idHash + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.correctWord;
        int correctHash = (origHash + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.reason;
        return correctHash + (str4 != null ? str4.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "CorrectInfo(id=" + this.id + ", origWord=" + this.origWord + ", correctWord=" + this.correctWord + ", reason=" + this.reason + ")";
    }
}
