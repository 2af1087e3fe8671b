/*
 * Holds the view state of one sentence: whether it is collapsed, which polish option is selected
 * (-1 for none), and two sentence indices. The masked constructor fills defaults for any argument
 * whose bit is set. The no-arg constructor sets all four bits, so it yields collapsed true,
 * selection -1, first index 0 and second index 1. Equality and hashing cover all four fields.
 */
package text.sentence.upgrade;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SentenceBean {
    public boolean collapsed;
    public int selectPolishIndex;
    public int firstPolishSentenceIndex;
    public int secPolishSentenceIndex;

    public SentenceBean(boolean collapsed,  int selectPolishIndex,  int firstPolishSentenceIndex,  int secPolishSentenceIndex) {
        this.collapsed = collapsed;
        this.selectPolishIndex = selectPolishIndex;
        this.firstPolishSentenceIndex = firstPolishSentenceIndex;
        this.secPolishSentenceIndex = secPolishSentenceIndex;
    }

    /**
     * Only -1 means "no selection", so index 0 counts as a selection.
     */
    public final boolean hasSelection() {
        return selectPolishIndex != -1;
    }

    public final int getFirstPolishSentenceIndex() {
        return this.firstPolishSentenceIndex;
    }

    public final void setFirstPolishSentenceIndex(int firstPolishSentenceIndex) {
        this.firstPolishSentenceIndex = firstPolishSentenceIndex;
    }

    public final int getSecPolishSentenceIndex() {
        return this.secPolishSentenceIndex;
    }

    public final void setSecPolishSentenceIndex(int secPolishSentenceIndex) {
        this.secPolishSentenceIndex = secPolishSentenceIndex;
    }

    public final int getSelectPolishIndex() {
        return this.selectPolishIndex;
    }

    public final void setSelectPolishIndex(int selectPolishIndex) {
        this.selectPolishIndex = selectPolishIndex;
    }


    public SentenceBean(boolean collapsed, int selectPolishIndex, int firstPolishSentenceIndex, int secPolishSentenceIndex, int mask, DefaultConstructorMarker marker) {
        // Each mask bit replaces one argument with its default. For example, mask 6 keeps
        // collapsed and secPolishSentenceIndex, and sets selection to -1 and the first index to 0.
        this((mask & 1) != 0 ? true : collapsed,
                (mask & 2) != 0 ? -1 : selectPolishIndex,
                (mask & 4) != 0 ? 0 : firstPolishSentenceIndex,
                (mask & 8) != 0 ? 1 : secPolishSentenceIndex);
    }


    public SentenceBean() {
        // The passed values are placeholders that are discarded, because mask 15 replaces all of
        // them.
        this(false, 0, 0, 0, 15, null);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SentenceBean)) {
            return false;
        } else {
            SentenceBean bean = (SentenceBean)other;
            // Two beans are equal only when all four fields match, in declaration order.
            if (this.collapsed != bean.collapsed) {
                return false;
            } else if (this.selectPolishIndex != bean.selectPolishIndex) {
                return false;
            } else if (this.firstPolishSentenceIndex != bean.firstPolishSentenceIndex) {
                return false;
            } else {
                return this.secPolishSentenceIndex == bean.secPolishSentenceIndex;
            }
        }
    }


    @Override
    public int hashCode() {
        boolean collapsed = this.collapsed;
        byte collapsedHash = 0;
        if (collapsed) {
            collapsedHash = 1;
        }

        // The standard 31-multiplier fold, with collapsed counting as 1 or 0. For the default bean
        // (true, -1, 0, 1): ((1*31 - 1)*31 + 0)*31 + 1 = 28831.
        int result = ((collapsedHash * 31 + this.selectPolishIndex) * 31 + this.firstPolishSentenceIndex) * 31;
        return result + this.secPolishSentenceIndex;
    }

    @NotNull
    @Override
    public String toString() {
        // The collapsed field is labelled isCollapse in this output.
        return "SentenceBean(isCollapse=" + this.collapsed + ", selectPolishIndex=" + this.selectPolishIndex + ", firstPolishSentenceIndex=" + this.firstPolishSentenceIndex + ", secPolishSentenceIndex=" + this.secPolishSentenceIndex + ")";
    }
}
