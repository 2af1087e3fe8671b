/*
 * Defines the local review-word table and the DAO that reads and writes it. The table gives
 * BaseTable its name, a create version and an ordered column map. The nested DAO is shared through
 * one static instance and turns WordBean objects into ContentValues on the way in and back into
 * beans from cursor rows on the way out. Lookups, updates and single deletes find a row by
 * wordbook id, source language, target language and word text, so the same word text can appear in
 * several wordbooks as long as each row carries its own id. Each DAO call fetches the database
 * from DatabaseManager and the DAO keeps no state of its own.
 */
package app.db.reviewword;

import android.content.ContentValues;
import android.database.Cursor;

import app.localdb.DatabaseManager;
import app.localdb.DatabaseWrapper;
import app.sqlite.table.BaseTable;
import app.wordbook.sync2.WordBean;
import ocr.translate.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ReviewWordTable extends BaseTable {
    /**
     * Single shared DAO instance; since it holds no fields, callers can use it from anywhere
     * without setup.
     */
    public static final ReviewWordDao companion = new ReviewWordDao();

    @Override
    @NotNull
    public String getTableName() {
        return "review_word_table_v2";
    }

    @Override
    public int getCreateVersion() {
        return 21;
    }

    @Override
    @NotNull
    public LinkedHashMap<String, String> buildColumnsMap() {
        // LinkedHashMap keeps the columns in the order they are put, unlike a plain HashMap.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // _id is the local autoincrement key and is never written by toContentValues, so SQLite
        // assigns it on insert.
        linkedHashMap.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        linkedHashMap.put("collectionTime", "LONG");
        linkedHashMap.put("createTime", "LONG");
        linkedHashMap.put("updateTime", "LONG");
        linkedHashMap.put("trans_text", "TEXT");
        linkedHashMap.put("passport", "TEXT");
        linkedHashMap.put("status", "INT");
        linkedHashMap.put("word", "TEXT");
        linkedHashMap.put("transFrom", "TEXT");
        linkedHashMap.put("transTo", "TEXT");
        // id holds the bean's word id and is UNIQUE, so no two rows may share a non-null id, even
        // across different wordbooks.
        linkedHashMap.put("id", "LONG UNIQUE");
        linkedHashMap.put("wordbookId", "LONG");
        linkedHashMap.put("version", "INT");
        linkedHashMap.put("need_count", "INT");
        linkedHashMap.put("finish_count", "INT");
        linkedHashMap.put("next_time", "INT");
        linkedHashMap.put("next_day", "INT");
        linkedHashMap.put("unit", "TEXT");
        linkedHashMap.put("phonetic_uk", "TEXT");
        linkedHashMap.put("phonetic_uk_mp3", "TEXT");
        linkedHashMap.put("phonetic_usa", "TEXT");
        linkedHashMap.put("phonetic_usa_mp3", "TEXT");
        linkedHashMap.put("pos", "TEXT");
        linkedHashMap.put("paraphrase", "TEXT");
        linkedHashMap.put("sentence_source", "TEXT");
        linkedHashMap.put("sentence_target", "TEXT");
        linkedHashMap.put("sentence_dict", "TEXT");
        linkedHashMap.put("sentence_mp3", "TEXT");
        linkedHashMap.put("sentence_year", "INT");
        linkedHashMap.put("sentence_month", "INT");
        linkedHashMap.put("sentence_day", "INT");
        linkedHashMap.put("sentence_test", "TEXT");
        linkedHashMap.put("sentence_type", "TEXT");
        return linkedHashMap;
    }

    public static final class ReviewWordDao {
        public ReviewWordDao() {
        }

        /**
         * Upserts a word. The existence check and the update it triggers both include wordbookId.
         */
        public final void saveWord(@NotNull WordBean wordBean) {
            // The existence check decides between update and insert; a null cursor from the check
            // counts as not found, so that case goes to insert.
            if (existsWord(wordBean)) {
                updateWord(wordBean, 6000);
            } else {
                // Reached only when no row matches all four key fields; a row in another wordbook
                // that already has the same id value still meets the UNIQUE constraint on id here.
                DatabaseManager.getDatabase().insertWithConflict("review_word_table_v2", null, toContentValues(wordBean), 5);
            }
        }

        public final void clearAll() {
            // Removes every row regardless of wordbook.
            DatabaseManager.getDatabase().deleteAll("review_word_table_v2");
        }

        public final boolean deleteWord(@NotNull WordBean wordBean) {
            // Returns true whenever the delete count is zero or more, so a call that matches no
            // row also returns true.
            return DatabaseManager.getDatabase().delete("review_word_table_v2", "wordbookId=? AND transFrom=? AND transTo=? AND word=? ", new String[]{String.valueOf(wordBean.getWordbookId()), wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord()}) >= 0;
        }

        public final boolean deleteByWordbookId(int i) {
            // Removes all words of one wordbook; as with deleteWord, a count of zero still gives
            // true.
            return DatabaseManager.getDatabase().delete("review_word_table_v2", "wordbookId=? ", new String[]{String.valueOf(i)}) >= 0;
        }

        public final boolean existsWord(@NotNull WordBean wordBean) {
            DatabaseWrapper database = DatabaseManager.getDatabase();
            String[] columns = {"word"};
            // Argument order must follow the placeholders in the selection below: transFrom,
            // transTo, word, then wordbookId.
            String[] selectionArgs = {wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord(), String.valueOf(wordBean.getWordbookId())};
            Cursor cursorQuery = database.query("review_word_table_v2", columns, "transFrom=? AND transTo=? AND word=? AND wordbookId=? ", selectionArgs, null, null, null);
            // Only the row count matters, which is why just the word column is fetched; the cursor
            // is closed before returning so it is not left open.
            boolean exists = cursorQuery != null && cursorQuery.getCount() != 0;
            if (cursorQuery != null) {
                cursorQuery.close();
            }
            Logger2.logDebugWithTag("xxxx", wordBean.getWord() + "\u662f\u5426\u5df2\u7ecf\u5b58\u5728\u4e8e\u672c\u5730\u6570\u636e\u5e93=" + exists);
            return exists;
        }

        /**
         * Matches on transFrom, transTo, word and wordbookId, so only the row in this wordbook is
         * rewritten. The int argument is not used in the query.
         */
        public final boolean updateWord(@NotNull WordBean wordBean, int i) {
            // Returns true only if at least one row was rewritten; when no row matches, nothing is
            // inserted and the result is false.
            return DatabaseManager.getDatabase().update("review_word_table_v2", toContentValues(wordBean), "transFrom=? AND transTo=? AND word=? AND wordbookId=? ", new String[]{wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord(), String.valueOf(wordBean.getWordbookId())}) > 0;
        }

        /**
         * Builds a bean from the cursor's current row; the cursor must already be positioned and
         * must contain every column named below, as getWordsByWordbookId ensures by querying all
         * columns.
         */
        public final WordBean toWordBean(Cursor cursor) {
            // every field starts at its default value
            WordBean wordBean2 = new WordBean(0L, 0L, 0L, null, 0L, 0L, 0L, null, 0, null, null, null, 0, 0, null, 0, 0, 0L, 0, 0, false,
                    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, 0,
                    null, 0, 0, -1, 511, null);
            wordBean2.setWordId(cursor.getLong(cursor.getColumnIndex("id")));
            wordBean2.setWordbookId(cursor.getInt(cursor.getColumnIndex("wordbookId")));
            // collectionTime is the column that stores the bean's id, the reverse of
            // toContentValues, so a saved bean reads back with the same id.
            wordBean2.setId(cursor.getLong(cursor.getColumnIndex("collectionTime")));
            wordBean2.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            wordBean2.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
            wordBean2.setPhonetic(cursor.getString(cursor.getColumnIndex("passport")));
            wordBean2.setExample(cursor.getString(cursor.getColumnIndex("trans_text")));
            wordBean2.setWord(cursor.getString(cursor.getColumnIndex("word")));
            wordBean2.setMasteryLevel(cursor.getInt(cursor.getColumnIndex("status")));
            wordBean2.setTransFrom(cursor.getString(cursor.getColumnIndex("transFrom")));
            wordBean2.setTransTo(cursor.getString(cursor.getColumnIndex("transTo")));
            wordBean2.setStatus(cursor.getInt(cursor.getColumnIndex("version")));
            wordBean2.setFinishCount(cursor.getInt(cursor.getColumnIndex("finish_count")));
            // need_count is always written as 0 by toContentValues, so a row saved through this
            // DAO reads back with an error count of 0.
            wordBean2.setErrorCount(cursor.getInt(cursor.getColumnIndex("need_count")));
            wordBean2.setCorrectCount(cursor.getInt(cursor.getColumnIndex("next_day")));
            wordBean2.setNextTime(cursor.getLong(cursor.getColumnIndex("next_time")));
            wordBean2.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
            wordBean2.setExt1(cursor.getString(cursor.getColumnIndex("phonetic_uk")));
            wordBean2.setExt2(cursor.getString(cursor.getColumnIndex("phonetic_uk_mp3")));
            wordBean2.setExt3(cursor.getString(cursor.getColumnIndex("phonetic_usa")));
            wordBean2.setExt4(cursor.getString(cursor.getColumnIndex("phonetic_usa_mp3")));
            wordBean2.setExt5(cursor.getString(cursor.getColumnIndex("pos")));
            wordBean2.setExplanation(cursor.getString(cursor.getColumnIndex("paraphrase")));
            wordBean2.setSentenceTrans(cursor.getString(cursor.getColumnIndex("sentence_source")));
            wordBean2.setSentenceSource(cursor.getString(cursor.getColumnIndex("sentence_target")));
            wordBean2.setWordType(cursor.getString(cursor.getColumnIndex("sentence_dict")));
            wordBean2.setMeaningCn(cursor.getString(cursor.getColumnIndex("sentence_mp3")));
            wordBean2.setScore(cursor.getInt(cursor.getColumnIndex("sentence_month")));
            wordBean2.setExampleEn(cursor.getString(cursor.getColumnIndex("sentence_test")));
            wordBean2.setPriority(cursor.getInt(cursor.getColumnIndex("sentence_year")));
            wordBean2.setReviewCount(cursor.getInt(cursor.getColumnIndex("sentence_day")));
            wordBean2.setNote(cursor.getString(cursor.getColumnIndex("sentence_type")));
            return wordBean2;
        }

        @NotNull
        public final List<WordBean> getWordsByWordbookId(int wordbookId) {
            // The read runs inside a transaction; setTransactionSuccessful is reached only if the
            // query and loop finish without an exception.
            DatabaseManager.getDatabase().beginTransaction();
            ArrayList arrayList = new ArrayList();
            Cursor cursor = null;
            try {
                try {
                    cursor = DatabaseManager.getDatabase().query("review_word_table_v2", null, "wordbookId=? ", new String[]{String.valueOf(wordbookId)}, null, null, null);
                    if (cursor != null) {
                        // On an empty result the count is 0 and the loop body never runs, so the
                        // list comes back empty.
                        cursor.moveToFirst();
                        int count = cursor.getCount();
                        // The loop is bounded by the count and also stops as soon as moveToNext
                        // fails; for example, with 3 rows it reads rows 0, 1 and 2 and then
                        // leaves.
                        for (int row = 0; row < count; row++) {
                            arrayList.add(toWordBean(cursor));
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                    DatabaseManager.getDatabase().setTransactionSuccessful();
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    // A failure is logged and swallowed, and the rows read before it are still
                    // returned, so callers can get a partial list instead of an exception.
                    Logger2.logErrorWithTag("xxxx", e.getMessage());
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                DatabaseManager.getDatabase().endTransaction();
                return arrayList;
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getDatabase().endTransaction();
                throw th;
            }
        }

        public final int countByWordbookId(int wordbookId) {
            DatabaseManager.getDatabase().beginTransaction();
            Cursor cursor = null;
            int count = 0;
            try {
                try {
                    cursor = DatabaseManager.getDatabase().query("review_word_table_v2", new String[]{"wordbookId"}, "wordbookId=?", new String[]{String.valueOf(wordbookId)}, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        // The count comes from the cursor size, not a COUNT query, so every
                        // matching row is fetched; a null cursor or a caught exception leaves the
                        // result at 0.
                        count = cursor.getCount();
                    }
                    DatabaseManager.getDatabase().setTransactionSuccessful();
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    Logger2.logErrorWithTag("xxxx", e.getMessage());
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                DatabaseManager.getDatabase().endTransaction();
                return count;
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                DatabaseManager.getDatabase().endTransaction();
                throw th;
            }
        }

        public final ContentValues toContentValues(WordBean wordBean2) {
            // Writes every column except _id, so an update through updateWord replaces all stored
            // fields of the matched row with the bean's values.
            ContentValues contentValues = new ContentValues();
            contentValues.put("wordbookId", Integer.valueOf(wordBean2.getWordbookId()));
            contentValues.put("status", Integer.valueOf(wordBean2.getMasteryLevel()));
            contentValues.put("createTime", Long.valueOf(wordBean2.getCreateTime()));
            // The bean's id goes into collectionTime, matching how toWordBean reads it back.
            contentValues.put("collectionTime", Long.valueOf(wordBean2.getId()));
            contentValues.put("updateTime", Long.valueOf(wordBean2.getUpdateTime()));
            contentValues.put("passport", wordBean2.getPhonetic());
            contentValues.put("trans_text", wordBean2.getExample());
            contentValues.put("word", wordBean2.getWord());
            contentValues.put("transFrom", wordBean2.getTransFrom());
            contentValues.put("transTo", wordBean2.getTransTo());
            contentValues.put("id", Long.valueOf(wordBean2.getWordId()));
            contentValues.put("version", Integer.valueOf(wordBean2.getStatus()));
            // need_count is stored as a fixed 0 rather than taken from the bean.
            contentValues.put("need_count", Integer.valueOf(0));
            contentValues.put("finish_count", Integer.valueOf(wordBean2.getFinishCount()));
            contentValues.put("next_time", Long.valueOf(wordBean2.getNextTime()));
            contentValues.put("next_day", Integer.valueOf(wordBean2.getCorrectCount()));
            contentValues.put("unit", wordBean2.getUnit());
            contentValues.put("phonetic_uk", wordBean2.getExt1());
            contentValues.put("phonetic_uk_mp3", wordBean2.getExt2());
            contentValues.put("phonetic_usa", wordBean2.getExt3());
            contentValues.put("phonetic_usa_mp3", wordBean2.getExt4());
            contentValues.put("pos", wordBean2.getExt5());
            contentValues.put("paraphrase", wordBean2.getExplanation());
            contentValues.put("sentence_source", wordBean2.getSentenceTrans());
            contentValues.put("sentence_target", wordBean2.getSentenceSource());
            contentValues.put("sentence_dict", wordBean2.getWordType());
            contentValues.put("sentence_mp3", wordBean2.getMeaningCn());
            contentValues.put("sentence_year", wordBean2.getPriority());
            contentValues.put("sentence_month", wordBean2.getScore());
            contentValues.put("sentence_day", wordBean2.getReviewCount());
            contentValues.put("sentence_test", wordBean2.getExampleEn());
            contentValues.put("sentence_type", wordBean2.getNote());
            return contentValues;
        }
    }
}
