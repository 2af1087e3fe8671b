/*
 * One sentence of a corrected article: its marked-up query, its word corrections, its polished
 * phrasings, its article id and its position in the article. The constructor derives two display
 * strings from the marked query through SpanStyler: one with font tags stripped, and one with the
 * corrected words highlighted. It also creates a fresh status object. Only polishedSentences and
 * status can change later, and equals and hashCode use just the five constructor inputs.
 */
package correction.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import correct.span.SpanStyler;
import text.sentence.upgrade.SentenceBean;
import kotlin.jvm.internal.Intrinsics;

public final class CorrectSentence {
    /**
     * CorrectBean.getArticleId treats -1 as having no id and returns an empty string for it.
     */
    public final int articleId;

    @NotNull
    public final List<CorrectInfo> correctInfos;
    /**
     * Position of this sentence among all sentences of the article. It takes part in equality and
     * hashing.
     */
    public final int indexInAllSentence;

    @NotNull
    public final String markedQuery;

    @NotNull
    public final String markedText;

    @NotNull
    public List<String> polishedSentences;

    @NotNull
    public final String spannableQuery;

    @NotNull
    public SentenceBean status;

    public CorrectSentence(int articleId, @NotNull String markedQuery, @NotNull List<CorrectInfo> correctInfoList, @NotNull List<String> polishedSentList, int indexInAllSentence) {
        Intrinsics.checkParameterIsNotNull(markedQuery, "markedQuery");
        Intrinsics.checkParameterIsNotNull(correctInfoList, "correctInfoList");
        Intrinsics.checkParameterIsNotNull(polishedSentList, "polishedSentList");
        this.articleId = articleId;
        this.markedQuery = markedQuery;
        this.correctInfos = correctInfoList;
        this.polishedSentences = polishedSentList;
        this.indexInAllSentence = indexInAllSentence;
        // Each sentence gets its own status object, so CorrectBean.getCurrentStatus returns state
        // for that sentence alone.
        this.status = new SentenceBean(false, 0, 0, 0, 15, null);
        SpanStyler spanStyler = SpanStyler.instance;
        // Both derived strings are computed once, from markedQuery and the correction list as
        // passed here, and are never refreshed afterwards.
        this.spannableQuery = spanStyler.stripFontTags(markedQuery);
        this.markedText = spanStyler.highlightWords(markedQuery, correctInfoList);
    }

    public final int getArticleId() {
        return this.articleId;
    }

    @NotNull
    public final List<CorrectInfo> getCorrectInfos() {
        return this.correctInfos;
    }

    @NotNull
    public final String getMarkedText() {
        return this.markedText;
    }

    @NotNull
    public final String getMarkedQuery() {
        return this.markedQuery;
    }

    @NotNull
    public final List<String> getPolishedSentences() {
        return this.polishedSentences;
    }

    @NotNull
    public final String getSpannableQuery() {
        return this.spannableQuery;
    }

    @NotNull
    public final SentenceBean getStatus() {
        return this.status;
    }

    public final boolean hasCorrections() {
        // True if there is at least one word correction or at least one polished sentence.
        // CorrectBean.isAllCorrect builds its answer from this.
        return !this.correctInfos.isEmpty() || !this.polishedSentences.isEmpty();
    }

    public final void setPolishedSentences(@NotNull List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        // Replacing the list changes hasCorrections, and also equals and hashCode, because the
        // list is part of both.
        this.polishedSentences = list;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this != obj) {
            if (!(obj instanceof CorrectSentence)) {
                return false;
            }
            CorrectSentence correctSentence = (CorrectSentence) obj;
            if (this.articleId != correctSentence.articleId || !Intrinsics.areEqual(this.markedQuery, correctSentence.markedQuery) || !Intrinsics.areEqual(this.correctInfos, correctSentence.correctInfos) || !Intrinsics.areEqual(this.polishedSentences, correctSentence.polishedSentences) || this.indexInAllSentence != correctSentence.indexInAllSentence) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the five fields that equals compares, starting with articleId and ending with
        // indexInAllSentence, using the factor 31.
        int articleHash = this.articleId * 31;
        String str = this.markedQuery;
        int queryHash = (articleHash + (str != null ? str.hashCode() : 0)) * 31;
        List<CorrectInfo> list = this.correctInfos;
        int infosHash = (queryHash + (list != null ? list.hashCode() : 0)) * 31;
        List<String> list2 = this.polishedSentences;
        return ((infosHash + (list2 != null ? list2.hashCode() : 0)) * 31) + this.indexInAllSentence;
    }

    @Override
    @NotNull
    public String toString() {
        // The labels use the constructor parameter names correctInfoList and polishedSentList
        // rather than the field names.
        return "CorrectSentence(articleId=" + this.articleId + ", markedQuery=" + this.markedQuery + ", correctInfoList=" + this.correctInfos + ", polishedSentList=" + this.polishedSentences + ", indexInAllSentence=" + this.indexInAllSentence + ")";
    }
}
