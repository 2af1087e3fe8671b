/*
 * A single corrected word inside a corrected sentence, shown in greenColor only when selected. The
 * enabled flag makes getText one-way: once getText hides an unselected word, getText and
 * getCollapsedText return an empty string until showSpan is called directly, even if selected
 * later becomes true.
 */
package correct.span;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 修改后的词
 */
public final class CorrectionSegment implements Sentence {
    // 是否选中，如果选中就要标色
    public boolean selected;

    @Nullable
    public CharSequence text;

    // hideText 后为 false，之后不再输出文本
    public boolean enabled;

    public static final int greenColor = Color.parseColor("#26C689");

    public CorrectionSegment(final @Nullable CharSequence text, final boolean selected) {
        this.text = text;
        this.selected = selected;
        this.enabled = true;
    }

    @Nullable
    @Override
    public CharSequence getCollapsedText() {
        if (TextUtils.isEmpty(text) || !enabled || !selected) {
            return "";
        }
        return text;
    }

    /**
     * 获取修改后的文本对，选中时第二项为绿色的修改词
     *
     * @param isExpand 未使用
     * @return ["", 修改后的文本] 或 ["", ""]
     */
    @NotNull
    @Override
    public CharSequence[] getTextPair(final boolean isExpand) {
        // The first entry is always empty; an empty or null word gives two empty entries whatever
        // selected is.
        if (TextUtils.isEmpty(text)) {
            return new CharSequence[]{"", ""};
        }
        SpannableStringBuilder correctBuilder = new SpannableStringBuilder(text);
        SpanStyler.instance.setForeground(greenColor, correctBuilder);
        return selected ? new CharSequence[]{"", correctBuilder} : new CharSequence[]{"", ""};
    }

    public CharSequence showSpan() {
        enabled = true;
        // The foreground span covers the leading space as well as the word; with null text only
        // the space is returned.
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        if (text != null) {
            builder.append(text);
            SpanStyler.instance.setForeground(SpanStyler.instance.getGreenColor(), builder);
        }
        return builder;
    }

    public CharSequence hideText() {
        enabled = false;
        return "";
    }

    /**
     * 看显示的内容用的
     *
     * @return CharSequence
     */
    @Nullable
    @Override
    public CharSequence getText() {
        // Unlike getCollapsedText, an unselected word here also turns enabled off as a side
        // effect.
        if (TextUtils.isEmpty(text) || !enabled) {
            return "";
        }
        return selected ? showSpan() : hideText();
    }
}
