/*
 * Holds one selectable language row: its type code, display name, pinyin, grouping data (group id,
 * position in the group, group length, title), an info-type number and a selection flag. Equality
 * and hashing use only lanType, lan and pinyin, so two rows that differ in group placement or
 * selection compare equal. The setters for non-null fields reject null through Intrinsics checks.
 */
package app.language.picker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LanguageInfo {
    /**
     * Starts at 111 in the constructor; LanguageAdapter reports any other value as custom.
     */
    public int lanInfoType;

    @Nullable
    public String lan;

    @NotNull
    public String pinyin;

    @NotNull
    public String lanType;

    public int groupId;

    public int position;

    public int groupLen;

    @NotNull
    public String groupTitle;
    public boolean isSelect;

    /**
     * groupTitle starts as "" and the numeric fields start at 0, so a new row has position 0 and
     * counts as first until setPosition changes it.
     */
    public LanguageInfo(@NotNull String lanType, @Nullable String lan, @NotNull String pinyin) {
        Intrinsics.checkNotNullParameter(lanType, "lanType");
        Intrinsics.checkNotNullParameter(pinyin, "pinyin");
        this.lanType = lanType;
        this.lan = lan;
        this.pinyin = pinyin;
        this.lanInfoType = 111;
        this.groupTitle = "";
    }

    // pinyin defaults to "" when bit 4 of the mask is set
    public LanguageInfo(String lanType, String lan, String pinyin, int mask, DefaultConstructorMarker marker) {
        // For example, mask 4 or 5 replaces pinyin with "", while mask 1 or 2 keeps the given
        // pinyin; the marker argument is never read.
        this(lanType, lan, (mask & 4) != 0 ? "" : pinyin);
    }

    public final int getGroupId() {
        return groupId;
    }

    public final int getGroupLen() {
        return groupLen;
    }

    @NotNull
    public final String getGroupTitle() {
        return groupTitle;
    }

    @Nullable
    public final String getLan() {
        return lan;
    }

    public final int getLanInfoType() {
        return lanInfoType;
    }

    @NotNull
    public final String getLanType() {
        return lanType;
    }

    @NotNull
    public final String getPinyin() {
        return pinyin;
    }

    public final int getPosition() {
        return position;
    }

    public final boolean isFirst() {
        // Position 0 counts as first whatever groupLen is.
        return position == 0;
    }

    public final boolean isLast() {
        // With groupLen 3, only position 2 is last; the >= 0 test stops groupLen 0 with position
        // -1 from counting as last.
        return position == groupLen - 1 && position >= 0;
    }

    public final boolean isSelected() {
        return isSelect;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final void setGroupLen(int groupLen) {
        this.groupLen = groupLen;
    }

    public final void setGroupTitle(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        groupTitle = str;
    }

    public final void setLan(@Nullable String str) {
        lan = str;
    }

    public final void setLanInfoType(int lanInfoType) {
        this.lanInfoType = lanInfoType;
    }

    public final void setLanType(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        lanType = str;
    }

    public final void setPinyin(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        pinyin = str;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    @NotNull
    public String toString() {
        return "LanInfo(lanInfoType=" + lanInfoType + ", lan='" + lan + "', pinyin='" + pinyin + "', lanType='" + lanType + "', groupId=" + groupId + ", position=" + position + ", groupLen=" + groupLen + ", groupTitle='" + groupTitle + "', isSelect=" + isSelect + ')';
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Agrees with hashCode because both read the same three fields; Intrinsics.areEqual treats
        // two null lan values as equal.
        if (this == other) {
            return true;
        }
        if (!(other instanceof LanguageInfo)) {
            return false;
        }
        LanguageInfo info = (LanguageInfo) other;
        return Intrinsics.areEqual(lanType, info.lanType)
                && Intrinsics.areEqual(lan, info.lan)
                && Intrinsics.areEqual(pinyin, info.pinyin);
    }

    @Override
    public int hashCode() {
        // Combines the three hashes with multiplier 31; lanType and pinyin are still null-checked
        // here even though they are annotated non-null.
        int result = (lanType != null ? lanType.hashCode() : 0) * 31;
        result = (result + (lan != null ? lan.hashCode() : 0)) * 31;
        return result + (pinyin != null ? pinyin.hashCode() : 0);
    }
}
