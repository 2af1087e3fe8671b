/*
 * Represents one piece of a correction that is either removed (collapsed) or kept. getText shows a
 * removed piece struck through in gray and a kept piece in bold and underlined. getCollapsedText
 * drops a removed piece. getTextPair gives the original and corrected halves, colouring the
 * original red when the piece is removed.
 */
package correct.span;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContractSentence implements Sentence {
    public final int highlightColor;
    public boolean collapsed;
    @Nullable
    public CharSequence text;

    public ContractSentence(@Nullable CharSequence text, boolean collapsed) {
        this.text = text;
        this.collapsed = collapsed;
        this.highlightColor = Color.parseColor("#F73B3B");
    }

    @Nullable
    @Override
    public CharSequence getCollapsedText() {
        // Empty or null text gives "" in every accessor, whatever the collapsed flag is.
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        if (collapsed) {
            return "";
        }

        return text;
    }

    @NotNull
    @Override
    public CharSequence[] getTextPair(boolean collapsed) {
        if (TextUtils.isEmpty(this.text)) {
            return new CharSequence[]{"", ""};
        }
        SpannableStringBuilder styledText = new SpannableStringBuilder(text);
        // 红色
        SpanStyler.instance.setForeground(highlightColor, styledText);
        // The result depends on the field collapsed, not on the parameter. For "very" with
        // collapsed true it gives [red "very", ""]. With collapsed false it gives ["very",
        // "very"], both unstyled.
        return new CharSequence[]{this.collapsed ? styledText : (text != null ? text : ""), this.collapsed ? "" : (text != null ? text : "")};
    }

    public final CharSequence buildExpanded() {
        SpannableStringBuilder expanded = new SpannableStringBuilder(text);
        SpanStyler.instance.setBold(expanded);
        SpanStyler.instance.setUnderline(expanded);
        return expanded;
    }

    public final CharSequence buildCollapsed() {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        SpanStyler.instance.setForeground(SpanStyler.instance.getGrayColor(), builder);
        SpanStyler.instance.setStrikethrough(builder);
        return builder;
    }

    @Nullable
    @Override
    public CharSequence getText() {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        if (collapsed) {
            return buildCollapsed();
        }

        return buildExpanded();
    }
}
