/*
 * Holds a tag's text and whether it is selected, with value equality over both fields. Because
 * selected is part of equals and hashCode, calling setSelected changes how the bean compares and
 * hashes. It must not be toggled while the bean sits in a hash-based collection.
 */
package app.translate.bilingual;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BilingualTagBean {

    public boolean selected;
    @NotNull
    public String text;

    public BilingualTagBean(@NotNull String text, boolean selected) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.text = text;
        this.selected = selected;
    }

    @NotNull
    public final String getText() {
        return text;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean z) {
        this.selected = z;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof BilingualTagBean) {
                BilingualTagBean bilingualTagBean = (BilingualTagBean) other;
                if (Intrinsics.areEqual(this.text, bilingualTagBean.text)) {
                    if (this.selected == bilingualTagBean.selected) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Multiplies the text hash by 31 and adds 1 when selected, 0 otherwise. Text "ab" hashes to
     * 3105, giving 96255 unselected and 96256 selected.
     */
    @Override
    public final int hashCode() {
        String str = this.text;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        return hashCode + (this.selected ? 1 : 0);
    }

    @Override
    @NotNull
    public final String toString() {
        return "BilingualTagBean(text=" + this.text + ", isSelected=" + this.selected + ")";
    }
}
