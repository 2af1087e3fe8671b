/*
 * Immutable value object for one navigation tab. It holds the tab's index among tabs, the list
 * position of the item the tab jumps to, and its label. Equality and hashing cover all three
 * fields.
 */
package app.translate.worddetail.anchor;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AnchorBean {
    public final int anchorIndex;
    public final int viewItemPosition;
    @NotNull
    public final String tabName;

    public final int getAnchorIndex() {
        return this.anchorIndex;
    }

    public final int getViewItemPosition() {
        return this.viewItemPosition;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // The same reference returns true at once; otherwise a non-AnchorBean or any differing
        // field gives false.
        if (this != o) {
            if (o instanceof AnchorBean) {
                AnchorBean other = (AnchorBean)o;
                if (this.anchorIndex == other.anchorIndex && this.viewItemPosition == other.viewItemPosition && Intrinsics.areEqual(this.tabName, other.tabName)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31. For anchorIndex 1 and viewItemPosition 4 this
        // gives (1*31+4)*31 = 1085, plus the tabName hash, so equal beans hash alike.
        int result = this.anchorIndex;
        result = result * 31 + this.viewItemPosition;
        String name = this.tabName;
        return result * 31 + (name != null ? name.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "AnchorBean(anchorIndex=" + this.anchorIndex + ", viewItemPosition=" + this.viewItemPosition + ", tabName=" + this.tabName + ")";
    }

    public AnchorBean(int anchorIndex, int viewItemPosition, @NotNull String tabName) {
        this.anchorIndex = anchorIndex;
        this.viewItemPosition = viewItemPosition;
        this.tabName = tabName;
    }
}
