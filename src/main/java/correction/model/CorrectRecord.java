/*
 * Mutable record of an article text plus two counters, correctTimes and polishTimes.
 * CorrectRecordManager keeps one in memory, and a CorrectRecordStore saves and loads it. Every
 * field has a setter, and equals and hashCode cover all three fields, so a record's hash changes
 * whenever it is updated.
 */
package correction.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CorrectRecord {
    public int correctTimes;
    public int polishTimes;

    /**
     * Typed as CharSequence, so it may carry styled text. SharedPrefsCorrectRecordStore keeps only
     * its toString() form.
     */
    @NotNull
    public CharSequence article;

    public CorrectRecord(@NotNull CharSequence article, int correctTimes, int polishTimes) {
        Intrinsics.checkParameterIsNotNull(article, "article");
        this.article = article;
        this.correctTimes = correctTimes;
        this.polishTimes = polishTimes;
    }

    @NotNull
    public final CharSequence getArticle() {
        return this.article;
    }

    public final int getCorrectTimes() {
        return this.correctTimes;
    }

    public final int getPolishTimes() {
        return this.polishTimes;
    }

    public final void setArticle(@NotNull CharSequence charSequence) {
        Intrinsics.checkParameterIsNotNull(charSequence, "<set-?>");
        this.article = charSequence;
    }

    public final void setCorrectTimes(int correctTimes) {
        this.correctTimes = correctTimes;
    }

    public final void setPolishTimes(int polishTimes) {
        this.polishTimes = polishTimes;
    }

    // Kotlin default-argument constructor: bits of mask select the defaults for each parameter
    public CorrectRecord(CharSequence charSequence, int correctTimes, int polishTimes, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 replaces article with "", bit 2 replaces correctTimes with 0, and bit 4 replaces
        // polishTimes with 0. Mask 7 therefore ignores every passed value, which is why callers
        // can pass null for the article.
        this((mask & 1) != 0 ? "" : charSequence, (mask & 2) != 0 ? 0 : correctTimes, (mask & 4) != 0 ? 0 : polishTimes);
    }

    public CorrectRecord() {
        // Equivalent to CorrectRecord("", 0, 0).
        this(null, 0, 0, 7, null);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (!(obj instanceof CorrectRecord)) {
                return false;
            }
            CorrectRecord correctRecord = (CorrectRecord) obj;
            if (!Intrinsics.areEqual(this.article, correctRecord.article) || this.correctTimes != correctRecord.correctTimes || this.polishTimes != correctRecord.polishTimes) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        CharSequence charSequence = this.article;
        // For example, an article hash A with counts 2 and 3 gives (A*31 + 2)*31 + 3.
        return ((((charSequence != null ? charSequence.hashCode() : 0) * 31) + this.correctTimes) * 31) + this.polishTimes;
    }

    @Override
    @NotNull
    public String toString() {
        return "CorrectRecord(article=" + this.article + ", correctTimes=" + this.correctTimes + ", polishTimes=" + this.polishTimes + ")";
    }
}
