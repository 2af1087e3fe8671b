/*
 * Aggregates every sentence of a correction as CompositeSentence segments, with the corrected ones
 * also kept in wrongSegments, plus two counters filled by CorrectResultBuilder. The three text
 * getters each walk segments in order and concatenate: getText for display, getCollapsedText for
 * plain text, getTextPair for the before and after pair. getText also writes each segment's start
 * offset, which CorrectPresenterImpl.setCursor later reads.
 */
package correct.span;

import android.text.SpannableStringBuilder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 校正结果，保存全部句子(CompositeSentence)以及其中有修改的句子
 */
public final class CorrectResult implements Sentence {
    public int charCount;
    @Nullable
    public List<CompositeSentence> wrongSegments;
    public int errorCount;
    @Nullable
    public List<CompositeSentence> segments;

    /**
     * 获取 CorrectResult 已修改内容,就是取得 所以 segments 记录 文本
     *
     * @return CharSequence 已修改内容
     */
    @Override
    @Nullable
    public CharSequence getCollapsedText() {
        // Always returns a builder, empty when segments is null; segments whose collapsed text is
        // null add nothing.
        StringBuilder sb = new StringBuilder();
        if (segments != null) {
            for (CompositeSentence segment : segments) {
                CharSequence text = segment.getCollapsedText();
                if (text != null) {
                    sb.append(text);
                }
            }
        }
        return sb;
    }

    /**
     * 拼接所有 segments 的文本对
     *
     * @param isExpand 未使用
     * @return 文本对
     */
    @Override
    @NotNull
    public CharSequence[] getTextPair(boolean isExpand) {
        SpannableStringBuilder first = new SpannableStringBuilder();
        SpannableStringBuilder second = new SpannableStringBuilder();
        if (segments != null) {
            for (final CompositeSentence segment : segments) {
                // Each segment adds its pair's first entry to the first builder and its second
                // entry to the second, so both sides keep sentence order.
                final CharSequence[] pair = Sentence.Defaults.getTextPairDefault(segment,
                        false, 1, null);
                first.append(pair[0]);
                second.append(pair[1]);
            }
        }
        return new CharSequence[]{first, second};
    }

    /**
     * 获取 所有有修改句子的 有效修改数之和
     *
     * @return 数量
     */
    public int getCharCount() {
        return charCount;
    }

    /**
     * 获取 整个文本，同时记录每个句子在文本中的起始位置
     *
     * @return CharSequence
     */
    @Override
    @Nullable
    public CharSequence getText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (segments != null) {
            // Offsets count only appended text: segments "Hi. " and "Bye." get 0 and 4, and a
            // segment whose text is null is not given a new offset and shifts nothing.
            int startIndex = 0;
            for (CompositeSentence segment : segments) {
                CharSequence seg = segment.getText();
                if (seg != null) {
                    segment.setEndIndex(startIndex);
                    builder.append(seg);
                    startIndex += seg.length();
                }
            }
        }
        return builder;
    }

    @Nullable
    public List<CompositeSentence> getWrongSegments() {
        return wrongSegments;
    }

    /**
     * 获取 selectedIndex 不小于 0 的有修改句子的数量
     *
     * @return 数量
     */
    public int getErrorCount() {
        return errorCount;
    }

    @Nullable
    public List<CompositeSentence> getSegments() {
        return segments;
    }

    public void setCharCount(int charCount) {
        this.charCount = charCount;
    }

    public void setWrongSegments(@Nullable List<CompositeSentence> wrongSegments) {
        this.wrongSegments = wrongSegments;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setSegments(@Nullable List<CompositeSentence> segments) {
        this.segments = segments;
    }
}
