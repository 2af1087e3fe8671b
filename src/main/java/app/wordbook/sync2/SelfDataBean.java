/*
 * Holds one book entry of the self word-book list. SelfWordBookConverter fills it with Gson, which
 * matches JSON keys to these field names, so renaming a field changes which key it reads. equals,
 * hashCode and toString all use the same eleven fields.
 */
package app.wordbook.sync2;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * One of the user's own word books as the self word-book list reply gives it.
 */
public final class SelfDataBean {
    /**
     * Boxed fields stay null when the reply lacks the key, while the int fields below read 0 then,
     * so for those an absent value cannot be told apart from a real 0.
     */
    @Nullable
    private Integer id;
    @Nullable
    private String bookName;
    private int defaultBook;
    @Nullable
    private Long createTime;
    @Nullable
    private Long updateTime;
    private int wordCount;
    private int type;
    private int version;
    private int wordFinishCount;
    @Nullable
    private String coverUrl;
    @Nullable
    private String passport;

    @Nullable
    public Integer getId() {
        return id;
    }

    public void setId(@Nullable Integer id) {
        this.id = id;
    }

    @Nullable
    public String getBookName() {
        return bookName;
    }

    public void setBookName(@Nullable String bookName) {
        this.bookName = bookName;
    }

    public int getDefaultBook() {
        return defaultBook;
    }

    public void setDefaultBook(int defaultBook) {
        this.defaultBook = defaultBook;
    }

    @Nullable
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(@Nullable Long createTime) {
        this.createTime = createTime;
    }

    @Nullable
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(@Nullable Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getWordFinishCount() {
        return wordFinishCount;
    }

    public void setWordFinishCount(int wordFinishCount) {
        this.wordFinishCount = wordFinishCount;
    }

    @Nullable
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(@Nullable String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Nullable
    public String getPassport() {
        return passport;
    }

    public void setPassport(@Nullable String passport) {
        this.passport = passport;
    }

    /**
     * Two entries are equal only when all eleven fields match; Objects.equals treats two nulls as
     * equal, so two entries both missing an id can still compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelfDataBean)) {
            return false;
        }
        SelfDataBean that = (SelfDataBean) other;
        return defaultBook == that.defaultBook && wordCount == that.wordCount && type == that.type
                && version == that.version && wordFinishCount == that.wordFinishCount && Objects.equals(id, that.id)
                && Objects.equals(bookName, that.bookName) && Objects.equals(createTime, that.createTime)
                && Objects.equals(updateTime, that.updateTime) && Objects.equals(coverUrl, that.coverUrl)
                && Objects.equals(passport, that.passport);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal entries get equal hashes; since each setter
        // changes one of them, an entry changed after being put in a HashSet or used as a HashMap
        // key is no longer found there.
        return Objects.hash(id, bookName, defaultBook, createTime, updateTime, wordCount, type, version,
                wordFinishCount, coverUrl, passport);
    }

    @Override
    public String toString() {
        // Prints null for absent boxed fields, e.g. "SelfDataBean(id=null, bookName=null,
        // defaultBook=0, ...)" for an entry parsed from an empty object.
        return "SelfDataBean(id=" + id + ", bookName=" + bookName + ", defaultBook=" + defaultBook + ", createTime="
                + createTime + ", updateTime=" + updateTime + ", wordCount=" + wordCount + ", type=" + type
                + ", version=" + version + ", wordFinishCount=" + wordFinishCount + ", coverUrl=" + coverUrl
                + ", passport=" + passport + ")";
    }
}
