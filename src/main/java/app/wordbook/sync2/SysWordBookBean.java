/*
 * Holds one recommended word book as a mutable value. Every field has a plain getter and setter,
 * and each text field starts as "" so an unset one reads as empty rather than null. equals,
 * hashCode and toString all cover the same thirteen fields, so two beans whose field values match
 * are interchangeable in sets and maps.
 */
package app.wordbook.sync2;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A system (recommended) word book as the recommend list reply gives it; SysWordListParser fills
 * every field from the JSON, missing keys giving 0 or "".
 */
public final class SysWordBookBean {
    private int id;
    /**
     * Starts as "" but, like updateTime and bookName, may be set to null. equals and hashCode go
     * through Objects, so a null here matches only another null.
     */
    @Nullable
    private String createTime = "";
    @Nullable
    private String updateTime = "";
    @Nullable
    private String bookName = "";
    private int wordCount;
    @NotNull
    private String type = "";
    /**
     * A plain int key; 0 until set, like the other int fields.
     */
    private int typeSort;
    @NotNull
    private String from = "";
    @NotNull
    private String to = "";
    @NotNull
    private String grade = "";
    @NotNull
    private String coverUrl = "";
    private int nameSort;
    private int tabId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Nullable
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(@Nullable String createTime) {
        this.createTime = createTime;
    }

    @Nullable
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(@Nullable String updateTime) {
        this.updateTime = updateTime;
    }

    @Nullable
    public String getBookName() {
        return bookName;
    }

    public void setBookName(@Nullable String bookName) {
        this.bookName = bookName;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    @NotNull
    public String getType() {
        return type;
    }

    public void setType(@NotNull String type) {
        this.type = type;
    }

    public int getTypeSort() {
        return typeSort;
    }

    public void setTypeSort(int typeSort) {
        this.typeSort = typeSort;
    }

    @NotNull
    public String getFrom() {
        return from;
    }

    public void setFrom(@NotNull String from) {
        this.from = from;
    }

    @NotNull
    public String getTo() {
        return to;
    }

    public void setTo(@NotNull String to) {
        this.to = to;
    }

    @NotNull
    public String getGrade() {
        return grade;
    }

    public void setGrade(@NotNull String grade) {
        this.grade = grade;
    }

    @NotNull
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(@NotNull String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getNameSort() {
        return nameSort;
    }

    public void setNameSort(int nameSort) {
        this.nameSort = nameSort;
    }

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    /**
     * Uses instanceof, and the class is final, so no subclass can make the comparison one-sided.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SysWordBookBean)) {
            return false;
        }
        SysWordBookBean that = (SysWordBookBean) other;
        // The int fields are compared first, so the string comparisons run only when all five
        // numbers agree.
        return id == that.id && wordCount == that.wordCount && typeSort == that.typeSort && nameSort == that.nameSort
                && tabId == that.tabId && Objects.equals(createTime, that.createTime)
                && Objects.equals(updateTime, that.updateTime) && Objects.equals(bookName, that.bookName)
                && Objects.equals(type, that.type) && Objects.equals(from, that.from) && Objects.equals(to, that.to)
                && Objects.equals(grade, that.grade) && Objects.equals(coverUrl, that.coverUrl);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal beans give equal hashes. Every field
        // has a setter, so changing one while the bean is in a HashSet or is a HashMap key leaves
        // it filed under its old hash.
        return Objects.hash(id, createTime, updateTime, bookName, wordCount, type, typeSort, from, to, grade, coverUrl,
                nameSort, tabId);
    }

    @Override
    public String toString() {
        // Names every field; a null text field prints as "null" through string concatenation.
        return "SysWordBookBean(id=" + id + ", createTime=" + createTime + ", updateTime=" + updateTime + ", bookName="
                + bookName + ", wordCount=" + wordCount + ", type=" + type + ", typeSort=" + typeSort + ", from=" + from
                + ", to=" + to + ", grade=" + grade + ", coverUrl=" + coverUrl + ", nameSort=" + nameSort + ", tabId="
                + tabId + ")";
    }
}
