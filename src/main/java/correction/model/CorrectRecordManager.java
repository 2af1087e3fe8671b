/*
 * Process-wide holder of correction counts and the current article, kept in static fields behind
 * the INSTANCE singleton. loadRecord pulls the stored record into memory, and updateArticle writes
 * the article through store. Session offsets are added to the stored counts when the counts are
 * read, and are folded into the record by accumulateCounts. reset clears only the in-memory state,
 * while clearRecord overwrites only the stored copy.
 */
package correction.model;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class CorrectRecordManager {
    /**
     * Session counts added on top of record's counts. They are not stored and reach the record
     * only when accumulateCounts runs.
     */
    public static int correctOffset;
    @Nullable
    public static CharSequence currentArticle;
    public static final CorrectRecordManager INSTANCE = new CorrectRecordManager();
    public static CorrectRecord record = new CorrectRecord(null, 0, 0, 7, null);
    public static boolean newArticle = true;
    /**
     * Replaceable persistence backend; every save and load in this class goes through it.
     */
    public static CorrectRecordStore store = new SharedPrefsCorrectRecordStore();
    public static int polishOffset = 0;

    public final void clearRecord() {
        store.save(new CorrectRecord(null, 0, 0, 7, null));
    }

    public final int getCorrectCount() {
        // For example, 5 stored corrections and an offset of 2 give 7.
        return record.getCorrectTimes() + correctOffset;
    }

    @NotNull
    public final CharSequence getStoredArticle() {
        return store.loadArticle();
    }

    @Nullable
    public final CharSequence getCurrentArticle() {
        return currentArticle;
    }

    public final int getPolishCount() {
        return record.getPolishTimes() + polishOffset;
    }

    public final boolean isNewArticle() {
        return newArticle;
    }

    public final void loadRecord() {
        record = store.load();
    }

    public final void reset() {
        record = new CorrectRecord(null, 0, 0, 7, null);
        currentArticle = "";
        correctOffset = 0;
        polishOffset = 0;
    }

    public final void updateArticle(@NotNull CharSequence article) {
        Intrinsics.checkParameterIsNotNull(article, "article");
        // Only the first article after a reset, when currentArticle is null or empty, becomes
        // currentArticle and sets newArticle. Later calls keep the first article but still store
        // the new text in record.
        if (TextUtils.isEmpty(currentArticle)) {
            currentArticle = article;
            newArticle = true;
        } else {
            newArticle = false;
        }
        record.setArticle(article);
        store.save(record);
    }

    public final void accumulateCounts() {
        CorrectRecord correctRecord = record;
        // Adds the offsets into the in-memory record without saving it. The offsets themselves
        // keep their values until reset or the setters change them.
        correctRecord.setCorrectTimes(correctRecord.getCorrectTimes() + correctOffset);
        CorrectRecord correctRecord2 = record;
        correctRecord2.setPolishTimes(correctRecord2.getPolishTimes() + polishOffset);
    }

    public final void setCorrectOffset(int offset) {
        correctOffset = offset;
    }

    public final void setPolishOffset(int offset) {
        polishOffset = offset;
    }
}
