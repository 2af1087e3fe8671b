/*
 * Holds the CorrectResult built from the latest CorrectBean and answers the view's queries from
 * it. setSentence must run first: until then getSuggestion and getCandidates return null, getText
 * returns an empty string, setCursor does nothing and getWord returns an empty string. setSentence
 * also fixes the per-sentence offsets that setCursor scrolls to.
 */
package correct.span;

import app.writing.correct.CorrectTopView;

import correction.model.CorrectBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.writing.correct.CorrectModel;

public final class CorrectPresenterImpl implements CorrectModel {
    @Nullable
    public CorrectResult result;

    @Nullable
    public CharSequence plainText;

    @NotNull
    public final CorrectTopView view;

    public CorrectPresenterImpl(@NotNull CorrectTopView correctView) {
        Intrinsics.checkParameterIsNotNull(correctView, "view");
        view = correctView;
    }

    /**
     * 将 CorrectBean 构建为 CorrectResult，并刷新文本和词数
     *
     * @param correctBean CorrectBean
     */
    @Override
    public void setSentence(@NotNull CorrectBean correctBean) {
        Intrinsics.checkParameterIsNotNull(correctBean, "bean");
        // Each call replaces the previous result.
        result = new CorrectResultBuilder().build(correctBean);
        // getText must run before setCursor is used, because it stores each segment's start offset
        // through setEndIndex.
        CharSequence headText = result != null ? result.getText() : null;
        headText = headText != null ? headText : "";
        view.updateCorrectView(headText);
        // The count runs on the collapsed text rather than the displayed text; with countWords,
        // "He go 学校" counts 4: two letter runs and two Chinese characters.
        plainText = result != null ? result.getCollapsedText() : null;
        plainText = plainText != null ? plainText : "";
        int num = SpanStyler.instance.countWords(String.valueOf(plainText));
        view.showTextCount(num + "词");
    }

    @Override
    @Nullable
    public CorrectResult getSuggestion() {
        return result;
    }

    /**
     * 获取 修改前 和 修改后的词
     *
     * @return 修改前 和 修改后的词
     */
    @Override
    @Nullable
    public CharSequence[] getCandidates() {
        return result != null ? Sentence.Defaults.getTextPairDefault(result, false, 1, null) : null;
    }

    /**
     * 获取 load 时记录的纯文本
     *
     * @return 纯文本
     */
    @NotNull
    @Override
    public CharSequence getText() {
        return plainText != null ? plainText : "";
    }

    @Override
    public void setCursor(int i) {
        if (result != null) {
            List<CompositeSentence> segments = result.getSegments();
            // Indexes all segments, unchanged sentences included; an index out of range is ignored
            // without scrolling.
            if (segments != null && i >= 0 && i < segments.size()) {
                // 滚动到该句子在文本中的位置
                int end = segments.get(i).getEndIndex();
                view.scrollShow(end);
            }
        }
    }

    @NotNull
    @Override
    public String getWord(int i) {
        if (result != null) {
            // Unlike setCursor, this indexes only the sentences that had corrections.
            List<CompositeSentence> segments = result.getWrongSegments();
            if (segments != null && i >= 0 && i < segments.size()) {
                return String.valueOf(segments.get(i).getCollapsedText());
            }
        }
        return "";
    }
}
