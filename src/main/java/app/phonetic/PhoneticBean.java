/*
 * Holds a word's phonetic data and formats it for display: getDisplayText joins a region marker
 * with the bracketed phonetic text. equals, hashCode and toString cover all four fields, so the
 * bean behaves as a value type.
 */
package app.phonetic;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhoneticBean {

    public PhoneticBean(@Nullable String word, @Nullable String phoneticType, @Nullable String phoneticMarkText, @Nullable String fileName) {
        this.word = word;
        this.phoneticType = phoneticType;
        this.phoneticMarkText = phoneticMarkText;
        this.fileName = fileName;
    }

    /*
        单词
     */
    @Nullable
    public String word;
    /*
        英式或美式
     */
    @Nullable
    public String phoneticType;
    /*
        音标文本
     */
    @Nullable
    public String phoneticMarkText;

    /**
     * Returns an empty string when the phonetic text is null or empty, or when phoneticType is
     * null or neither usa nor uk. For example, type uk with text kæt gives 英 [kæt], and type usa
     * gives 美 [kæt].
     */
    @NotNull
    public final CharSequence getDisplayText() {
        if (phoneticMarkText == null || phoneticMarkText.length() == 0) {
            return "";
        }

        if (phoneticMarkText == null) {
            return "";
        }

        String displayText = "";
        if (phoneticType != null) {
            switch (phoneticType) {
                case "usa":
                    displayText = "美 [" + phoneticMarkText + "]";
                    break;
                case "uk":
                    displayText = "英 [" + phoneticMarkText + "]";
                    break;
            }
        }

        return displayText;

    }

    /*
        文件名
     */
    @Nullable
    public String fileName;

    @Nullable
    public final String getWord() {
        return word;
    }

    @Nullable
    public final String getFileName() {
        return fileName;
    }


    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof PhoneticBean)) return false;
        PhoneticBean bean = (PhoneticBean) other;
        // Fields are compared with Intrinsics.areEqual, which treats two nulls as equal, so beans
        // whose missing fields match are still equal.
        if (!Intrinsics.areEqual(this.word, bean.word)) return false;
        if (!Intrinsics.areEqual(this.phoneticType, bean.phoneticType)) return false;
        if (!Intrinsics.areEqual(this.phoneticMarkText, bean.phoneticMarkText))
            return false;
        return Intrinsics.areEqual(this.fileName, bean.fileName);
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with multiplier 31, counting a null field as 0. For field
        // hashes w, t, m and f the result is ((w*31 + t)*31 + m)*31 + f, covering the same fields
        // that equals compares.
        String value = this.word;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.phoneticType;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.phoneticMarkText;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.fileName;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "PhoneticBean(word=" + this.word + ", phoneticType=" + this.phoneticType + ", phoneticMarkText=" + this.phoneticMarkText + ", fileName=" + this.fileName + ")";
    }
}
