/*
 * Converts a CorrectBean into a CorrectResult in one pass over its sentences. A sentence without
 * corrections becomes one collapsed segment holding its marked query; a sentence with corrections
 * becomes an expanded segment whose children alternate plain pieces with the original and
 * corrected word of each CorrectInfo, and it also lands in wrongSegments. Both kinds take the next
 * running position, and the one equal to the bean's current index is highlighted.
 */
package correct.span;

import correction.model.CorrectBean;
import correction.model.CorrectInfo;
import correction.model.CorrectSentence;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CorrectResultBuilder {

    /**
     * 封装 CorrectBean 为 CorrectResult
     *
     * @param bean CorrectBean
     * @return CorrectResult
     */
    @NotNull
    public CorrectResult build(@NotNull CorrectBean bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        CorrectResult result = new CorrectResult();
        List<CompositeSentence> segments = new ArrayList<>();
        List<CompositeSentence> wrongSegments = new ArrayList<>();
        result.setSegments(segments);
        result.setWrongSegments(wrongSegments);
        int index = 0;
        int startIndex = 0;
        int wrongIndex = 0;
        // startIndex counts every sentence and drives highlighting; wrongIndex counts only
        // corrected sentences and is passed to ignoreIndex.
        for (CorrectSentence correctSentence : bean.getSentences()) {
            // 索引溢出检查
            if (index++ < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (!correctSentence.hasCorrections()) {
                CompositeSentence segment = new CompositeSentence(correctSentence.getMarkedQuery());
                segment.setHighlighted(bean.getCurrentIndex() == startIndex);
                segment.setExpanded(false);
                segment.setStartIndex(startIndex);
                String markedQuery = correctSentence.getMarkedQuery();
                if (markedQuery == null) {
                    markedQuery = "";
                }
                segment.setText(markedQuery);
                segments.add(segment);
                startIndex++;
            } else {
                List<Sentence> sentenceList = new ArrayList<>();
                String markedQuery = correctSentence.getMarkedQuery();
                // Splitting on whole tag blocks leaves the text between them, so the i-th
                // CorrectInfo is placed after the i-th piece, where the i-th tag block stood.
                Iterator<String> iterator = SpanStyler.instance.getFontTagRegex().split(markedQuery, 0).iterator();
                int count = 0;
                int effectiveChange = 0;
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    CorrectInfo correctInfo;
                    if (!Intrinsics.areEqual(str, "")) {
                        sentenceList.add(new PlainSentence(str));
                    }
                    // Example: "I <font>has</font> a pen" with one info (has to have) yields
                    // pieces "I " and " a pen"; the info follows "I ", and after " a pen" count
                    // already equals the list size, so nothing more is added.
                    if (count < 0 || count >= correctSentence.getCorrectInfos().size()) {
                        continue;
                    }
                    correctInfo = correctSentence.getCorrectInfos().get(count);
                    // Both children receive the negation of getSelected, and only infos whose
                    // getSelected is false add to effectiveChange.
                    sentenceList.add(new ContractSentence(String.valueOf(correctInfo.getOrigWord()),
                            !correctInfo.getSelected()));
                    sentenceList.add(new CorrectionSegment(String.valueOf(correctInfo.getCorrectWord()),
                            !correctInfo.getSelected()));
                    ++count;
                    if (!correctInfo.getSelected()) {
                        ++effectiveChange;
                    }
                }
                CompositeSentence segment = new CompositeSentence(correctSentence.getSpannableQuery());
                segment.setChildren(sentenceList);
                segment.ignoreIndex(wrongIndex);
                segment.setStartIndex(startIndex);
                segment.setHighlighted(bean.getCurrentIndex() == startIndex);
                segment.setSelectedIndex(correctSentence.getStatus().getSelectPolishIndex());
                segment.setExpanded(true);
                segment.setHitIndex(effectiveChange);
                List<CharSequence> diffPolish = new ArrayList<>();
                for (String polish : correctSentence.getPolishedSentences()) {
                    diffPolish.add(SpanStyler.instance.highlightMarked(polish));
                }
                segment.setChildTexts(diffPolish);
                segments.add(segment);
                wrongSegments.add(segment);

                wrongIndex++;
                startIndex++;
                // errorCount counts corrected sentences whose selected polish index is 0 or more;
                // charCount sums effectiveChange across them.
                if (segment.getSelectedIndex() >= 0) {
                    result.setErrorCount(result.getErrorCount() + 1);
                }
                result.setCharCount(result.getCharCount() + segment.getHitIndex());
            }
        }
        return result;
    }
}
