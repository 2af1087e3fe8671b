/*
 * Builds the display text for a sentence made of child Sentence objects. Depending on its flags it
 * shows one stored string, one chosen alternative from childTexts, or the joined output of every
 * child. getText wraps the result in a clickable span through SpanStyler and adds either a
 * background highlight or a corner marker at startIndex. A click reports the event and posts a
 * SentenceHolder wrapping this object on the default EventBus. Callers set the state through the
 * setters, and each text method reads whatever state is current when it is called.
 */
package correct.span;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import app.writing.correct.SentenceHolder;

import org.greenrobot.eventbus.EventBus;

import writing.assistant.WritingCorrectReporter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompositeSentence implements Sentence, ClickableWordSpan.OnWordClickListener {
    @Nullable
    public String text;
    @Nullable
    public List<Sentence> children;
    @Nullable
    public List<CharSequence> childTexts;
    public boolean expanded;
    public int hitIndex;
    public int selectedIndex;
    public boolean highlighted;
    public int startIndex;
    public int endIndex;

    /**
     * The -1 values mean "none". A selectedIndex of -1 makes hasSelectedChild false, and a
     * startIndex of -1 makes applyHighlight and applyPlain skip the corner marker.
     */
    public CompositeSentence(@NotNull CharSequence rawSentence) {
        selectedIndex = -1;
        startIndex = -1;
        endIndex = -1;
    }

    public final void setHitIndex(int hitIndex) {
        this.hitIndex = hitIndex;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }

    public final void setChildren(@Nullable List<Sentence> children) {
        this.children = children;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setChildTexts(@Nullable List<CharSequence> childTexts) {
        this.childTexts = childTexts;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public final void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    @Nullable
    @Override
    public CharSequence getCollapsedText() {
        // When not expanded, only the stored text is shown, or "" if it is null. The children and
        // selection are ignored.
        if (!expanded) {
            return text == null ? "" : text;
        }
        StringBuilder collapsedSb = new StringBuilder();
        // When expanded, a valid selection overrides the children. For example, selectedIndex 1
        // with three childTexts yields only childTexts[1]. A null entry at that index yields an
        // empty builder.
        if (hasSelectedChild()) {
            CharSequence childText = childTexts == null ? null : childTexts.get(selectedIndex);
            if (childText != null) {
                collapsedSb.append(childText);
            }
        } else {
            if (children != null) {
                for (Sentence sentence : children) {
                    CharSequence childCollapsedText = sentence.getCollapsedText();
                    if (childCollapsedText != null) {
                        collapsedSb.append(childCollapsedText);
                    }
                }
            }
        }
        return collapsedSb;
    }

    @NotNull
    @Override
    public CharSequence[] getTextPair(boolean collapsed) {
        // The two builders are filled in step, so element 0 of the result is the original wording
        // and element 1 is the corrected wording.
        SpannableStringBuilder originBuilder = new SpannableStringBuilder();
        SpannableStringBuilder collapsedBuilder = new SpannableStringBuilder();
        // Unlike getCollapsedText and getText, a selection is checked before the expanded flag
        // here, so a chosen child shows even when the sentence is not expanded. The original half
        // still joins every child's first pair element.
        if (hasSelectedChild()) {
            if (children != null) {
                for (Sentence sentence : children) {
                    // Mask 1 makes the helper pass false to each child's getTextPair, whatever the
                    // second argument is.
                    originBuilder.append(Sentence.Defaults.getTextPairDefault(sentence, false, 1, null)[0]);
                }
            }
            CharSequence childText = childTexts == null ? null : childTexts.get(selectedIndex);
            collapsedBuilder.append(childText != null ? childText : "");
        } else if (!expanded) {
            // When not expanded and nothing is selected, both halves carry the same stored text.
            originBuilder.append(text);

            collapsedBuilder.append(text);
        } else {
            // Expanded with no selection: each child contributes its original half and its
            // corrected half to the matching builder.
            if (children != null) {
                for (Sentence sentence : children) {
                    CharSequence[] pair = Sentence.Defaults.getTextPairDefault(sentence, false, 1, null);
                    originBuilder.append(pair[0]);
                    collapsedBuilder.append(pair[1]);
                }
            }
        }
        return new CharSequence[]{originBuilder, collapsedBuilder};
    }

    @Override
    public void onWordClick(@NotNull ClickableWordSpan clickSpannable, @NotNull View widget) {
        // The event is reported before posting. Subscribers receive this sentence wrapped in a
        // SentenceHolder.
        WritingCorrectReporter.getInstance().reportBatchWholeSentenceClick();
        EventBus.getDefault().post(new SentenceHolder(this));
    }

    public final boolean hasSelectedChild() {
        // This range check guards every childTexts.get(selectedIndex) call. With two entries, only
        // 0 and 1 pass.
        return childTexts != null
                && selectedIndex >= 0
                && selectedIndex < childTexts.size();
    }

    public final void ignoreIndex(int index) {
    }

    @Nullable
    @Override
    public CharSequence getText() {
        SpannableStringBuilder baseBuilder = new SpannableStringBuilder();
        if (!expanded) {
            // An empty stored text returns a bare "" with no clickable span or styling.
            if (TextUtils.isEmpty(text)) {
                return "";
            }
            baseBuilder = new SpannableStringBuilder(text);
        } else if (hasSelectedChild()) {
            CharSequence childText = childTexts == null ? null : childTexts.get(selectedIndex);
            if (childText != null) {
                baseBuilder.append(childText);
            }
        } else {
            if (children != null) {
                for (Sentence sentence : children) {
                    CharSequence childText = sentence.getText();
                    if (childText != null) {
                        baseBuilder.append(childText);
                    }
                }
            }
        }

        // Styling is applied to the whole builder after its content is chosen. Both paths make it
        // clickable with this object as the listener.
        if (highlighted) {
            applyHighlight(startIndex, baseBuilder);
        } else {
            applyPlain(startIndex, baseBuilder);
        }
        return baseBuilder;
    }

    /**
     * Highlighted form: the corner is drawn with the flag false, and a background in SpanStyler's
     * bgColor is added on top of the clickable span.
     */
    public final void applyHighlight(int startIndex, SpannableStringBuilder builder) {
        if (startIndex >= 0) {
            SpanStyler.instance.addCorner(false, startIndex, builder);
        }
        SpanStyler.instance.setClickable(builder, this);
        SpanStyler.instance.setBackground(SpanStyler.instance.getBgColor(), builder);
    }

    /**
     * Plain form: the corner is drawn with the flag true, and no background is added.
     */
    public final void applyPlain(int startIndex, SpannableStringBuilder builder) {
        if (startIndex >= 0) {
            SpanStyler.instance.addCorner(true, startIndex, builder);
        }
        SpanStyler.instance.setClickable(builder, this);
    }

    public final int getHitIndex() {
        return hitIndex;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    public final int getEndIndex() {
        return endIndex;
    }
}
