/*
 * Holds the sentences of one corrected text, its raw JSON and its styled text, and walks the
 * sentences with a cursor. currentIndex starts at 0 and is moved by setCurrentIndex, next and
 * previous, which keep it inside the list. The getCurrent accessors read the sentence under the
 * cursor and return null when the cursor is out of range, as it always is for an empty list.
 * Equality and hashing use the sentences, the JSON and the styled text, but not the cursor.
 */
package correction.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import text.sentence.upgrade.SentenceBean;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CorrectBean {
    @NotNull
    public final List<CorrectSentence> sentences;
    @Nullable
    public final String jsonString;
    /**
     * Cursor into sentences. setCurrentIndex ignores out-of-range values, but the field is public
     * and can also be written directly.
     */
    public int currentIndex;
    @NotNull
    public CharSequence spannableString;

    public CorrectBean(@NotNull List<CorrectSentence> allCorrectSentences,
                       @Nullable String jsonString,
                       @NotNull CharSequence spannableString) {
        Intrinsics.checkParameterIsNotNull(allCorrectSentences, "allCorrectSentences");
        Intrinsics.checkParameterIsNotNull(spannableString, "spannableString");
        this.sentences = allCorrectSentences;
        this.jsonString = jsonString;
        this.spannableString = spannableString;
    }

    // Kotlin default-argument constructor: bits of mask select the defaults for jsonString and spannableString
    public CorrectBean(List allCorrectSentences, String jsonString, CharSequence spannableString, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 6 gives CorrectBean(list, null, ""). Bit 1 is never checked, so the
        // sentence list passed in is always used.
        this(allCorrectSentences, (mask & 2) != 0 ? null : jsonString, (mask & 4) != 0 ? "" : spannableString);
    }

    /**
     * True when no sentence has word corrections or polished alternatives. An empty sentence list
     * also gives true.
     */
    public final boolean isAllCorrect() {
        for (CorrectSentence sentence : this.sentences) {
            if (sentence.hasCorrections()) {
                return false;
            }
        }
        return true;
    }

    @NotNull
    public final List<CorrectSentence> getSentences() {
        return this.sentences;
    }

    @NotNull
    public final String getArticleId() {
        String valueOf;
        this.sentences.isEmpty();
        // Only the first sentence is read, so the list must hold at least one sentence. An id of
        // -1 maps to an empty string and any other id to its decimal text, e.g. 42 becomes "42".
        int articleId = this.sentences.get(0).getArticleId();
        if (articleId == -1) {
            valueOf = "";
        } else {
            valueOf = String.valueOf(articleId);
        }
        return valueOf;
    }

    @Nullable
    public final CorrectSentence getCurrentSentence() {
        int index = this.currentIndex;
        if (index < 0 || index >= this.sentences.size()) {
            return null;
        }
        return this.sentences.get(this.currentIndex);
    }

    @Nullable
    public final SentenceBean getCurrentStatus() {
        int index = this.currentIndex;
        if (index < 0 || index >= this.sentences.size()) {
            return null;
        }
        return this.sentences.get(this.currentIndex).getStatus();
    }

    @Nullable
    public final List<CorrectInfo> getCurrentCorrectInfos() {
        int index = this.currentIndex;
        if (index < 0 || index >= this.sentences.size()) {
            return null;
        }
        return this.sentences.get(this.currentIndex).getCorrectInfos();
    }

    @Nullable
    public final String getJsonString() {
        return this.jsonString;
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final boolean hasNext() {
        int index = this.currentIndex;
        // With 3 sentences, this is true at indexes 0 and 1, and false at 2 or for any
        // out-of-range cursor.
        return index < this.sentences.size() - 1 && index >= 0;
    }

    public final boolean hasPrevious() {
        int index = this.currentIndex;
        // With 3 sentences, this is true at indexes 1 and 2, and false at 0.
        return index < this.sentences.size() && index >= 1;
    }

    @Nullable
    public final CorrectSentence next() {
        if (!hasNext()) {
            return null;
        }
        // hasNext has already checked the bound, so setCurrentIndex always accepts index + 1 here,
        // and the get that follows is in range.
        setCurrentIndex(this.currentIndex + 1);
        return this.sentences.get(this.currentIndex);
    }

    @Nullable
    public final CorrectSentence previous() {
        if (!hasPrevious()) {
            return null;
        }
        setCurrentIndex(this.currentIndex - 1);
        return this.sentences.get(this.currentIndex);
    }

    public final void setCurrentIndex(int index) {
        // Out-of-range values are dropped silently, leaving the cursor where it was.
        if (index >= 0 && index < this.sentences.size()) {
            this.currentIndex = index;
        }
    }

    @Override // java.lang.Object
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (!(obj instanceof CorrectBean)) {
                return false;
            }
            CorrectBean correctBean = (CorrectBean) obj;
            // currentIndex is left out, so two beans positioned on different sentences still
            // compare equal.
            if (!Intrinsics.areEqual(this.sentences, correctBean.sentences) || !Intrinsics.areEqual(this.jsonString, correctBean.jsonString) || !Intrinsics.areEqual(this.spannableString, correctBean.spannableString)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<CorrectSentence> list = this.sentences;
        // Combines the same three fields that equals compares, using the factor 31, which keeps
        // hashCode consistent with equals.
        int sentencesHash = (list != null ? list.hashCode() : 0) * 31;
        String str = this.jsonString;
        int jsonHash = str != null ? str.hashCode() : 0;
        CharSequence charSequence = this.spannableString;
        return ((sentencesHash + jsonHash) * 31) + (charSequence != null ? charSequence.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "CorrectBean(allCorrectSentences=" + this.sentences + ", jsonString=" + this.jsonString + ", spannableString=" + this.spannableString + ")";
    }
}
