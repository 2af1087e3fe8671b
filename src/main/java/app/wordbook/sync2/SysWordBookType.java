/*
 * Holds one recommended word-book tab as a mutable value made of an int id and two non-null
 * strings, createTime and tab. equals, hashCode and toString all use the same three fields, so two
 * instances with matching values count as equal. A setter call on an instance already stored in a
 * set or map changes its hash.
 */
package app.wordbook.sync2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SysWordBookType {
    public int id;
    @NotNull
    public String createTime;
    @NotNull
    public String tab;

    @NotNull
    public final String getTab() {
        return this.tab;
    }

    public final void setCreateTime(@NotNull String createTime) {
        // Rejects null, so the non-null guarantee the constructor gives for createTime also holds
        // after later updates.
        Intrinsics.checkNotNullParameter(createTime, "<set-?>");
        this.createTime = createTime;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setTab(@NotNull String tab) {
        Intrinsics.checkNotNullParameter(tab, "<set-?>");
        this.tab = tab;
    }

    /**
     * Both strings must be non-null. A null fails its Intrinsics check before any field is
     * assigned, so no half-built instance escapes.
     */
    public SysWordBookType(int id, @NotNull String createTime, @NotNull String tab) {
        Intrinsics.checkNotNullParameter(createTime, "createTime");
        Intrinsics.checkNotNullParameter(tab, "tab");
        this.id = id;
        this.createTime = createTime;
        this.tab = tab;
    }

    // Kotlin default-argument constructor: each set bit in mask selects the default value.
    public SysWordBookType(int id, String createTime, String tab, int mask, DefaultConstructorMarker marker) {
        // Bit 1 chooses id 0, bit 2 chooses createTime "" and bit 4 chooses tab "" in place of the
        // passed values.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? "" : createTime, (mask & 4) != 0 ? "" : tab);
    }

    public SysWordBookType() {
        // Mask 7 sets all three bits, so the nulls passed here are replaced before the primary
        // constructor's non-null checks run. The result has id 0 and two empty strings.
        this(0, (String)null, (String)null, 7, (DefaultConstructorMarker)null);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof SysWordBookType) {
                SysWordBookType otherType = (SysWordBookType)other;
                if (this.id == otherType.id && Intrinsics.areEqual(this.createTime, otherType.createTime) && Intrinsics.areEqual(this.tab, otherType.tab)) {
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
        // Computes (id * 31 + hash(createTime)) * 31 + hash(tab) with wrapping int arithmetic.
        // Values that equals treats as equal therefore hash alike.
        int result = this.id * 31;
        String createTime = this.createTime;
        result = (result + (createTime != null ? createTime.hashCode() : 0)) * 31;
        String tab = this.tab;
        return result + (tab != null ? tab.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // The printed prefix reads SysWordBookTypeBean rather than the class name, which matters
        // when searching logs for it.
        return "SysWordBookTypeBean(id=" + this.id + ", createTime=" + this.createTime + ", tab=" + this.tab + ")";
    }
}
