/*
 * Holds one word entry as a mutable bean of 41 public fields with matching accessors. It is built
 * either from all values at once or from per-field defaults chosen by two bit masks. equals and
 * hashCode rest on word, transFrom, transTo and wordbookId, while compareTo orders by id and then
 * word. Sorting and hash-based lookup therefore depend on different fields, and changing a field
 * affects only the one that uses it.
 */
package app.wordbook.sync2;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Beans with equal ids and a null word on either side compare 0 even when equals is false, so a
 * sorted set keeps only one of them.
 */
public final class WordBean implements Comparable<app.wordbook.sync2.WordBean>, Serializable {
    /**
     * This is the main key in compareTo, where a higher id sorts first. It plays no part in equals
     * or hashCode.
     */
    public long id;
    public long createTime;
    public long updateTime;
    @Nullable
    public String example;
    public long wordId;
    public long addTime;
    public long sortKey;
    @Nullable
    public String phonetic;
    public int masteryLevel;
    @Nullable
    public String word;
    @Nullable
    public String transFrom;
    @Nullable
    public String transTo;
    /**
     * A value of 0 counts as unset: equals returns false for such a bean against anything but
     * itself.
     */
    public int wordbookId;
    public int cardIndex;
    /**
     * This is the only String field marked non-null. The primary constructor and setUnit both
     * reject null, so the default path stores "" here.
     */
    @NotNull
    public String unit;
    public int errorCount;
    public int finishCount;
    /**
     * Read unboxed through getNextTime and boxed through getNextReviewTime. Both return the same
     * value.
     */
    public long nextTime;
    public int status;
    public int correctCount;
    public boolean hidden;
    @Nullable
    public String ext1;
    @Nullable
    public String ext2;
    @Nullable
    public String ext3;
    @Nullable
    public String ext4;
    @Nullable
    public String ext5;
    @Nullable
    public String explanation;
    @Nullable
    public String sentenceTrans;
    @Nullable
    public String sentenceSource;
    @Nullable
    public String wordType;
    @Nullable
    public String meaningCn;
    /**
     * score, reviewCount and priority are boxed. When the mask constructor picks their defaults
     * they become -1, not 0 or null.
     */
    @Nullable
    public Integer score;
    @Nullable
    public Integer reviewCount;
    @Nullable
    public String exampleEn;
    @Nullable
    public Integer priority;
    @Nullable
    public String note;
    /**
     * When the mask path picks defaults this becomes true, while hidden becomes false, so the
     * no-arg constructor yields a bean marked synced.
     */
    public boolean synced;
    public int syncState;
    @Nullable
    public String groupName;
    /**
     * No setter exists for version, so after construction only direct field access changes it.
     * localVersion has setLocalVersion.
     */
    public int version;
    public int localVersion;

    @Nullable
    public final String getMeaningCn() {
        return this.meaningCn;
    }

    public final void setUnit(@NotNull String unit) {
        Intrinsics.checkNotNullParameter(unit, "<set-?>");
        this.unit = unit;
    }

    @Nullable
    public final String getSentenceTrans() {
        return this.sentenceTrans;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Nullable
    public final String getSentenceSource() {
        return this.sentenceSource;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    @Nullable
    public final String getExampleEn() {
        return this.exampleEn;
    }

    /**
     * Changing word, transFrom, transTo or wordbookId changes hashCode and equals. A set or map
     * that already holds this bean then no longer finds it.
     */
    public final void setWord(@Nullable String word) {
        this.word = word;
    }

    @Nullable
    public final String getNote() {
        return this.note;
    }

    /**
     * Setting 0 makes equals return false against every bean but this one.
     */
    public final void setWordbookId(int wordbookId) {
        this.wordbookId = wordbookId;
    }

    @Nullable
    public final Integer getPriority() {
        return this.priority;
    }

    public final int getMasteryLevel() {
        return this.masteryLevel;
    }

    public final long getSortKey() {
        return this.sortKey;
    }

    @Nullable
    public final String getTransFrom() {
        return this.transFrom;
    }

    @Nullable
    public final String getTransTo() {
        return this.transTo;
    }

    @Nullable
    public final String getExample() {
        return this.example;
    }

    @NotNull
    public final String getUnit() {
        return this.unit;
    }

    public final long getUpdateTime() {
        return this.updateTime;
    }

    public final int getStatus() {
        return this.status;
    }

    @Nullable
    public final String getWord() {
        return this.word;
    }

    public final int getWordbookId() {
        return this.wordbookId;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setLocalVersion(int localVersion) {
        this.localVersion = localVersion;
    }

    public final void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    /**
     * A sorted collection that already holds this bean is not reordered when its id changes.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public final void setWordId(long wordId) {
        this.wordId = wordId;
    }

    public final void setGroupName(@Nullable String groupName) {
        this.groupName = groupName;
    }

    public final void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public final void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    @Override
    public int compareTo(@NotNull app.wordbook.sync2.WordBean other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // equals is checked first, so beans that share word, transFrom, transTo and a non-zero
        // wordbookId compare 0 even if their ids differ.
        if (Intrinsics.areEqual(this, other)) {
            return 0;
        } else {
            // Otherwise the larger id sorts first: this.id 5 against other.id 9 gives 1, placing
            // this after other. On equal ids the words compare in reverse order, so "b" sorts
            // before "a", and a null word on either side gives 0.
            return other.id != this.id ? (other.id > this.id ? 1 : -1) : (this.word != null && other.word != null ? other.word.compareTo(this.word) : 0);
        }
    }

    public final void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /** The review stage the word has reached: finishCount (the finish_count column). */
    @Nullable
    public final Integer getNextReviewStage() {
        // The int is boxed, so the result is never null despite the annotation.
        return this.finishCount;
    }

    /** Days until the next review: correctCount (the next_day column). */
    @Nullable
    public final Integer getNextReviewIntervalDay() {
        return this.correctCount;
    }

    /** When the word is next due: nextTime (the next_time column). */
    @Nullable
    public final Long getNextReviewTime() {
        return this.nextTime;
    }

    public final int getLocalVersion() {
        return this.localVersion;
    }

    public final void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setSynced(boolean synced) {
        this.synced = synced;
    }

    public final void setExplanation(@Nullable String explanation) {
        this.explanation = explanation;
    }

    public final void setPhonetic(@Nullable String phonetic) {
        this.phonetic = phonetic;
    }

    public final int getSyncState() {
        return this.syncState;
    }

    public final void setExt1(@Nullable String ext1) {
        this.ext1 = ext1;
    }

    public final long getId() {
        return this.id;
    }

    public final void setExt2(@Nullable String ext2) {
        this.ext2 = ext2;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final void setExt3(@Nullable String ext3) {
        this.ext3 = ext3;
    }

    public final int getFinishCount() {
        return this.finishCount;
    }

    public final void setExt4(@Nullable String ext4) {
        this.ext4 = ext4;
    }

    public final long getWordId() {
        return this.wordId;
    }

    public final void setExt5(@Nullable String ext5) {
        this.ext5 = ext5;
    }

    public final int getCorrectCount() {
        return this.correctCount;
    }

    public final void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public final long getNextTime() {
        return this.nextTime;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final long getAddTime() {
        return this.addTime;
    }

    public final void setReviewCount(@Nullable Integer reviewCount) {
        this.reviewCount = reviewCount;
    }

    public final int getCardIndex() {
        return this.cardIndex;
    }

    public final void setWordType(@Nullable String wordType) {
        this.wordType = wordType;
    }

    public final boolean isSynced() {
        return this.synced;
    }

    public final void setScore(@Nullable Integer score) {
        this.score = score;
    }

    @Nullable
    public final String getExplanation() {
        return this.explanation;
    }

    public final void setMeaningCn(@Nullable String meaningCn) {
        this.meaningCn = meaningCn;
    }

    @Nullable
    public final String getPhonetic() {
        return this.phonetic;
    }

    public final void setSentenceTrans(@Nullable String sentenceTrans) {
        this.sentenceTrans = sentenceTrans;
    }

    @Nullable
    public final String getExt1() {
        return this.ext1;
    }

    public final void setSentenceSource(@Nullable String sentenceSource) {
        this.sentenceSource = sentenceSource;
    }

    @Nullable
    public final String getExt2() {
        return this.ext2;
    }

    public final void setExampleEn(@Nullable String exampleEn) {
        this.exampleEn = exampleEn;
    }

    @Nullable
    public final String getExt3() {
        return this.ext3;
    }

    public final void setNote(@Nullable String note) {
        this.note = note;
    }

    @Nullable
    public final String getExt4() {
        return this.ext4;
    }

    public final void setPriority(@Nullable Integer priority) {
        this.priority = priority;
    }

    @Nullable
    public final String getExt5() {
        return this.ext5;
    }

    public final void setMasteryLevel(int masteryLevel) {
        this.masteryLevel = masteryLevel;
    }

    public final int getErrorCount() {
        return this.errorCount;
    }

    public final void setSortKey(long sortKey) {
        this.sortKey = sortKey;
    }

    @Nullable
    public final Integer getReviewCount() {
        return this.reviewCount;
    }

    public final void setTransFrom(@Nullable String transFrom) {
        this.transFrom = transFrom;
    }

    @Nullable
    public final String getWordType() {
        return this.wordType;
    }

    public final void setTransTo(@Nullable String transTo) {
        this.transTo = transTo;
    }

    @Nullable
    public final Integer getScore() {
        return this.score;
    }

    public final void setExample(@Nullable String example) {
        this.example = example;
    }

    /**
     * Assigns every field straight from its argument. Beyond the non-null check on unit there is
     * no validation, and lists of strings or boxed values are stored as passed.
     */
    public WordBean(long id, long createTime, long updateTime, @Nullable String example, long wordId, long addTime, long sortKey, @Nullable String phonetic, int masteryLevel, @Nullable String word, @Nullable String transFrom, @Nullable String transTo, int wordbookId, int cardIndex, @NotNull String unit, int errorCount, int finishCount, long nextTime, int status, int correctCount, boolean hidden, @Nullable String ext1, @Nullable String ext2, @Nullable String ext3, @Nullable String ext4, @Nullable String ext5, @Nullable String explanation, @Nullable String sentenceTrans, @Nullable String sentenceSource, @Nullable String wordType, @Nullable String meaningCn, @Nullable Integer score, @Nullable Integer reviewCount, @Nullable String exampleEn, @Nullable Integer priority, @Nullable String note, boolean synced, int syncState, @Nullable String groupName, int version, int localVersion) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.example = example;
        this.wordId = wordId;
        this.addTime = addTime;
        this.sortKey = sortKey;
        this.phonetic = phonetic;
        this.masteryLevel = masteryLevel;
        this.word = word;
        this.transFrom = transFrom;
        this.transTo = transTo;
        this.wordbookId = wordbookId;
        this.cardIndex = cardIndex;
        this.unit = unit;
        this.errorCount = errorCount;
        this.finishCount = finishCount;
        this.nextTime = nextTime;
        this.status = status;
        this.correctCount = correctCount;
        this.hidden = hidden;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.ext3 = ext3;
        this.ext4 = ext4;
        this.ext5 = ext5;
        this.explanation = explanation;
        this.sentenceTrans = sentenceTrans;
        this.sentenceSource = sentenceSource;
        this.wordType = wordType;
        this.meaningCn = meaningCn;
        this.score = score;
        this.reviewCount = reviewCount;
        this.exampleEn = exampleEn;
        this.priority = priority;
        this.note = note;
        this.synced = synced;
        this.syncState = syncState;
        this.groupName = groupName;
        this.version = version;
        this.localVersion = localVersion;
    }

    // Kotlin default-argument constructor: each set bit in mask / mask2 selects the default value.
    public WordBean(long id, long createTime, long updateTime, String example, long wordId, long addTime, long sortKey, String phonetic, int masteryLevel, String word, String transFrom, String transTo, int wordbookId, int cardIndex, String unit, int errorCount, int finishCount, long nextTime, int status, int correctCount, boolean hidden, String ext1, String ext2, String ext3, String ext4, String ext5, String explanation, String sentenceTrans, String sentenceSource, String wordType, String meaningCn, Integer score, Integer reviewCount, String exampleEn, Integer priority, String note, boolean synced, int syncState, String groupName, int version, int localVersion, int mask, int mask2, DefaultConstructorMarker marker) {
        // Defaults are 0 or 0L for numbers, "" for strings, false for hidden, true for synced and
        // -1 for score, reviewCount and priority. Bit 0x80000000 of mask is score, and mask2
        // continues at bit 1 with reviewCount up to bit 0x100 with localVersion.
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? 0L : createTime, (mask & 4) != 0 ? 0L : updateTime, (mask & 8) != 0 ? "" : example,
                (mask & 0x10) != 0 ? 0L : wordId, (mask & 0x20) != 0 ? 0L : addTime, (mask & 0x40) != 0 ? 0L : sortKey,
                (mask & 0x80) != 0 ? "" : phonetic, (mask & 0x100) != 0 ? 0 : masteryLevel, (mask & 0x200) != 0 ? "" : word,
                (mask & 0x400) != 0 ? "" : transFrom, (mask & 0x800) != 0 ? "" : transTo, (mask & 0x1000) != 0 ? 0 : wordbookId,
                (mask & 0x2000) != 0 ? 0 : cardIndex, (mask & 0x4000) != 0 ? "" : unit, (mask & 0x8000) != 0 ? 0 : errorCount,
                (mask & 0x10000) != 0 ? 0 : finishCount, (mask & 0x20000) != 0 ? 0L : nextTime, (mask & 0x40000) != 0 ? 0 : status,
                (mask & 0x80000) != 0 ? 0 : correctCount, (mask & 0x100000) != 0 ? false : hidden, (mask & 0x200000) != 0 ? "" : ext1,
                (mask & 0x400000) != 0 ? "" : ext2, (mask & 0x800000) != 0 ? "" : ext3, (mask & 0x1000000) != 0 ? "" : ext4,
                (mask & 0x2000000) != 0 ? "" : ext5, (mask & 0x4000000) != 0 ? "" : explanation, (mask & 0x8000000) != 0 ? "" : sentenceTrans,
                (mask & 0x10000000) != 0 ? "" : sentenceSource, (mask & 0x20000000) != 0 ? "" : wordType,
                (mask & 0x40000000) != 0 ? "" : meaningCn, (mask & 0x80000000) != 0 ? Integer.valueOf(-1) : score,
                (mask2 & 1) != 0 ? Integer.valueOf(-1) : reviewCount, (mask2 & 2) != 0 ? "" : exampleEn,
                (mask2 & 4) != 0 ? Integer.valueOf(-1) : priority, (mask2 & 8) != 0 ? "" : note,
                (mask2 & 0x10) != 0 ? true : synced, (mask2 & 0x20) != 0 ? 0 : syncState, (mask2 & 0x40) != 0 ? "" : groupName,
                (mask2 & 0x80) != 0 ? 0 : version, (mask2 & 0x100) != 0 ? 0 : localVersion);
    }

    public WordBean() {
        // Mask -1 sets all 32 bits, and mask2 511 (0x1FF) sets its nine low bits, so all 41 fields
        // take their defaults and none of the nulls passed here is stored. unit becomes "" and so
        // passes the primary constructor's non-null check.
        this(0L, 0L, 0L, (String)null, 0L, 0L, 0L, (String)null, 0, (String)null, (String)null, (String)null, 0, 0, (String)null, 0, 0, 0L, 0, 0, false, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (Integer)null, (Integer)null, (String)null, (Integer)null, (String)null, false, 0, (String)null, 0, 0, -1, 511, (DefaultConstructorMarker)null);
    }

    @Override
    @NotNull
    public String toString() {
        // Prints only seven fields: word, wordId, transFrom, transTo, wordbookId, finishCount and
        // nextTime. The prefix reads WordBean2, which matters when searching logs.
        return "WordBean2(word=" + this.word + ", wordId=" + this.wordId + ", transFrom=" + this.transFrom + ", transTo=" + this.transTo + ", wordbookId=" + this.wordbookId + ", finishCount=" + this.finishCount + ", nextTime=" + this.nextTime + ")";
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Null is never equal, and the same instance is always equal to itself.
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else {
            WordBean otherBean = (WordBean)other;
            // A bean with a null word, transFrom or transTo, or with wordbookId 0, equals nothing
            // but itself. Otherwise all four key fields must match, and each is compared
            // null-safely against the other bean.
            if (this.word != null && this.transFrom != null && this.transTo != null && this.wordbookId != 0) {
                return Intrinsics.areEqual(this.word, otherBean.word) && Intrinsics.areEqual(this.transFrom, otherBean.transFrom) && Intrinsics.areEqual(this.transTo, otherBean.transTo) && this.wordbookId == otherBean.wordbookId;
            } else {
                return false;
            }
        }
    }

    /**
     * Mixes the four key fields that equals compares (word, transFrom, transTo, wordbookId) with
     * factor 31, and int overflow wraps silently. Beans that equals finds equal hash alike, and
     * changing any other field, counters included, leaves the hash of a stored bean unchanged.
     */
    @Override
    public int hashCode() {
        int result = this.word != null ? this.word.hashCode() : 0;
        result = result * 31 + (this.transFrom != null ? this.transFrom.hashCode() : 0);
        result = result * 31 + (this.transTo != null ? this.transTo.hashCode() : 0);
        return result * 31 + this.wordbookId;
    }
}
