/*
 * Stores and reads the word rows of word books in the SQLite table word_table_system, always
 * through the shared database from DatabaseManager. Each build*Values method maps a WordBean onto
 * one subset of columns, and updateWord picks a subset by an update-type code and writes it to the
 * row matched by word book, source language, target language and word text. addWords handles a
 * whole list in one transaction: it inserts unknown words, deletes known ones whose incoming
 * status is 3, and otherwise updates their progress, sync and content columns in turn. readWord is
 * the inverse mapping, used by every list query to turn the current cursor row back into a
 * WordBean. Most reads also run inside a transaction that is ended in a finally block.
 */
package app.db.reviewword;

import android.content.ContentValues;
import android.database.Cursor;

import app.localdb.DatabaseManager;
import app.sqlite.table.BaseTable;
import ocr.translate.Logger2;
import app.wordbook.sync2.WordBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 系统词库单词表
 */
public final class SystemWordDao extends BaseTable {
    /**
     * Used by every query here except the raw SQL in sumFinishCount, which spells the table name
     * out literally, so a rename must change both.
     */
    private static final String TABLE_NAME = "word_table_system";

    @Override
    @NotNull
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public int getCreateVersion() {
        return 18;
    }

    /**
     * Deletes every row of the given word book rather than only checking for them, and returns
     * true when the delete call reports at least one removed row.
     */
    public final boolean existsInBook(int wordbookId) {
        return DatabaseManager.getDatabase().delete(
                TABLE_NAME,
                "wordbookId=? ",
                new String[]{String.valueOf(wordbookId)}
        ) > 0;
    }

    /**
     * Maps the descriptive content columns. The pairing is not name-for-name: sentence_source
     * takes getSentenceTrans, sentence_mp3 takes getMeaningCn, and so on. readWord uses the same
     * pairing in reverse, so a change here must be mirrored there or values come back in the wrong
     * bean fields.
     */
    public final ContentValues buildContentValues(WordBean wordBean) {
        ContentValues values = new ContentValues();
        values.put("unit", wordBean.getUnit());
        values.put("phonetic_uk", wordBean.getExt1());
        values.put("phonetic_uk_mp3", wordBean.getExt2());
        values.put("phonetic_usa", wordBean.getExt3());
        values.put("phonetic_usa_mp3", wordBean.getExt4());
        values.put("pos", wordBean.getExt5());
        values.put("paraphrase", wordBean.getExplanation());
        values.put("sentence_source", wordBean.getSentenceTrans());
        values.put("sentence_target", wordBean.getSentenceSource());
        values.put("sentence_dict", wordBean.getWordType());
        values.put("sentence_mp3", wordBean.getMeaningCn());
        values.put("sentence_year", wordBean.getPriority());
        values.put("sentence_month", wordBean.getScore());
        values.put("sentence_day", wordBean.getReviewCount());
        values.put("sentence_test", wordBean.getExampleEn());
        values.put("sentence_type", wordBean.getNote());
        return values;
    }

    /**
     * Writes the status and the sync flag as an integer: a synced bean stores 1 and an unsynced
     * one stores 0, which is the value queryPendingWords selects on.
     */
    public final ContentValues buildStatusValues(WordBean wordBean) {
        ContentValues values = new ContentValues();
        values.put("status", wordBean.getStatus());
        values.put("operate_status", wordBean.isSynced() ? 1 : 0);
        return values;
    }

    /**
     * need_count and added_to_today_review are reset to 0 on every progress write whatever the
     * bean holds. next_day takes the bean's correct count, the same pairing readWord uses.
     */
    public final ContentValues buildProgressValues(WordBean wordBean) {
        ContentValues values = new ContentValues();
        values.put("need_count", Integer.valueOf(0));
        values.put("finish_count", wordBean.getFinishCount());
        values.put("next_time", wordBean.getNextTime());
        values.put("next_day", wordBean.getCorrectCount());
        values.put("version", wordBean.getVersion());
        values.put("added_to_today_review", Integer.valueOf(0));
        return values;
    }

    /**
     * Holds every column except the autoincrement _id, and is used for inserts and as the default
     * case of updateWord. Unlike the progress set, it gives added_to_today_review the bean's local
     * version instead of 0. collectionTime takes getId and id takes getWordId, matching readWord.
     */
    public final ContentValues buildFullValues(WordBean wordBean) {
        ContentValues values = new ContentValues();
        values.put("wordbookId", wordBean.getWordbookId());
        values.put("systemId", wordBean.getSortKey());
        values.put("status", wordBean.getStatus());
        values.put("createTime", wordBean.getCreateTime());
        values.put("collectionTime", wordBean.getId());
        values.put("updateTime", wordBean.getUpdateTime());
        values.put("passport", wordBean.getPhonetic());
        values.put("trans_text", wordBean.getExample());
        values.put("word", wordBean.getWord());
        values.put("transFrom", wordBean.getTransFrom());
        values.put("transTo", wordBean.getTransTo());
        values.put("id", wordBean.getWordId());
        values.put("version", wordBean.getVersion());
        values.put("need_count", 0);
        values.put("finish_count", wordBean.getFinishCount());
        values.put("next_time", wordBean.getNextTime());
        values.put("next_day", wordBean.getCorrectCount());
        values.put("unit", wordBean.getUnit());
        values.put("phonetic_uk", wordBean.getExt1());
        values.put("phonetic_uk_mp3", wordBean.getExt2());
        values.put("phonetic_usa", wordBean.getExt3());
        values.put("phonetic_usa_mp3", wordBean.getExt4());
        values.put("pos", wordBean.getExt5());
        values.put("paraphrase", wordBean.getExplanation());
        values.put("sentence_source", wordBean.getSentenceTrans());
        values.put("sentence_target", wordBean.getSentenceSource());
        values.put("sentence_dict", wordBean.getWordType());
        values.put("sentence_mp3", wordBean.getMeaningCn());
        values.put("sentence_year", wordBean.getPriority());
        values.put("sentence_month", wordBean.getScore());
        values.put("sentence_day", wordBean.getReviewCount());
        values.put("sentence_test", wordBean.getExampleEn());
        values.put("sentence_type", wordBean.getNote());
        values.put("operate_status", wordBean.isSynced() ? 1 : 0);
        values.put("added_to_today_review", wordBean.getLocalVersion());
        return values;
    }

    /**
     * Identity and sync-time columns. They include the four key columns of the update's WHERE
     * clause, and since the values come from the same bean, rewriting them leaves the matched
     * row's key unchanged.
     */
    public final ContentValues buildSyncValues(WordBean wordBean) {
        ContentValues values = new ContentValues();
        values.put("wordbookId", wordBean.getWordbookId());
        values.put("status", wordBean.getStatus());
        values.put("collectionTime", wordBean.getId());
        values.put("updateTime", wordBean.getUpdateTime());
        values.put("passport", wordBean.getPhonetic());
        values.put("trans_text", wordBean.getExample());
        values.put("word", wordBean.getWord());
        values.put("transFrom", wordBean.getTransFrom());
        values.put("transTo", wordBean.getTransTo());
        values.put("id", wordBean.getWordId());
        values.put("version", wordBean.getVersion());
        return values;
    }

    /**
     * Only the today-review marker, filled from the bean's local version.
     */
    public final ContentValues buildReviewValues(WordBean wordBean) {
        ContentValues values = new ContentValues();
        values.put("added_to_today_review", wordBean.getLocalVersion());
        return values;
    }

    /**
     * Writes the batch in one transaction so the whole list commits together. Each word is first
     * looked up by hasWordLocally, which costs one query per word.
     */
    public final void addWords(@NotNull List<WordBean> wordList) {
        Logger2.logDebugWithTag("xxxxx", "addwords");
        long startMs = System.currentTimeMillis();
        DatabaseManager.getDatabase().beginTransaction();
        try {
            for (WordBean wordBean : wordList) {
                if (hasWordLocally(wordBean)) {
                    // An existing row whose incoming status is 3 is deleted by isWordInDatabase
                    // rather than updated.
                    if (wordBean.getStatus() == 3) {
                        isWordInDatabase(wordBean);
                    } else {
                        // Together, these three partial writes cover every column of
                        // buildFullValues except systemId, createTime and operate_status. Because
                        // the progress write is included, added_to_today_review ends up 0 rather
                        // than the bean's local version.
                        updateWord(wordBean, 5000);
                        updateWord(wordBean, 1000);
                        updateWord(wordBean, 3000);
                    }
                } else {
                    // New words get the full column set.
                    ContentValues values = buildFullValues(wordBean);
                    DatabaseManager.getDatabase().insertWithConflict(TABLE_NAME, null, values, 5);
                }
            }
            // Reached only when no exception was thrown. Any exception skips this call, is
            // printed, and ends the loop, so later words in the list are not processed.
            DatabaseManager.getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the normal and the exception path, so the transaction is always closed.
            DatabaseManager.getDatabase().endTransaction();
        }
        Logger2.logDebugWithTag("xxxxx", "addwords cast ----- " + (System.currentTimeMillis() - startMs));
    }

    /**
     * Deletes the rows matching the four-part key and reports whether any were removed; nothing is
     * read.
     */
    public final boolean isWordInDatabase(@NotNull WordBean wordBean) {
        return DatabaseManager.getDatabase().delete(
                TABLE_NAME,
                "wordbookId=? AND transFrom=? AND transTo=? AND word=? ",
                new String[]{String.valueOf(wordBean.getWordbookId()), wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord()}
        ) > 0;
    }

    /**
     * Removes the rows of every word book at once.
     */
    public final void clearWords() {
        DatabaseManager.getDatabase().deleteAll(TABLE_NAME);
    }

    /**
     * Maps each column name to its SQL type, and the LinkedHashMap keeps the insertion order.
     * Column names do not always match the bean fields they hold, so the build methods and
     * readWord show the real mapping.
     */
    @Override
    @NotNull
    public LinkedHashMap<String, String> buildColumnsMap() {
        LinkedHashMap<String, String> columns = new LinkedHashMap(9);
        columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put("collectionTime", "LONG");
        columns.put("createTime", "LONG");
        columns.put("updateTime", "LONG");
        columns.put("trans_text", "TEXT");
        columns.put("passport", "TEXT");
        columns.put("status", "INT");
        columns.put("word", "TEXT");
        columns.put("transFrom", "TEXT");
        columns.put("transTo", "TEXT");
        // UNIQUE means two rows can never share a word id, even in different word books, while
        // updates and deletes match on word book plus word text instead.
        columns.put("id", "LONG UNIQUE");
        columns.put("wordbookId", "LONG");
        columns.put("systemId", "LONG");
        columns.put("version", "INT");
        columns.put("need_count", "INT");
        columns.put("finish_count", "INT");
        columns.put("next_time", "INT");
        columns.put("next_day", "INT");
        columns.put("unit", "TEXT");
        columns.put("phonetic_uk", "TEXT");
        columns.put("phonetic_uk_mp3", "TEXT");
        columns.put("phonetic_usa", "TEXT");
        columns.put("phonetic_usa_mp3", "TEXT");
        columns.put("pos", "TEXT");
        columns.put("paraphrase", "TEXT");
        columns.put("sentence_source", "TEXT");
        columns.put("sentence_target", "TEXT");
        columns.put("sentence_dict", "TEXT");
        columns.put("sentence_mp3", "TEXT");
        columns.put("sentence_year", "INT");
        columns.put("sentence_month", "INT");
        columns.put("sentence_day", "INT");
        columns.put("sentence_test", "TEXT");
        columns.put("sentence_type", "TEXT");
        columns.put("operate_status", "INT");
        columns.put("added_to_today_review", "INT");
        return columns;
    }

    /**
     * Tests existence on the same four-part key that updateWord and isWordInDatabase use. Only the
     * word column is projected because just the row count matters.
     */
    public final boolean hasWordLocally(@NotNull WordBean wordBean) {
        Cursor cursor = DatabaseManager.getDatabase().query(
                TABLE_NAME,
                new String[]{"word"},
                "transFrom=? AND transTo=? AND word=? AND wordbookId=?",
                new String[]{wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord(), String.valueOf(wordBean.getWordbookId())},
                null,
                null,
                null);
        // A null cursor counts as not found.
        boolean exist = cursor != null && cursor.getCount() != 0;
        if (cursor != null) {
            cursor.close();
        }
        String tag = "xxxx";
        Logger2.logDebugWithTag(tag, wordBean.getWord() + "是否已经存在于本地数据库=" + exist);
        return exist;
    }

    /**
     * Builds a bean from the row the cursor currently points at. The caller must position the
     * cursor and query all columns, since every field is looked up by name. The constructor
     * arguments are placeholders that the setters below overwrite for each mapped field.
     */
    public final WordBean readWord(Cursor cursor) {
        WordBean wordBean = new WordBean(
                0L, 0L, 0L, null, 0L, 0L, 0L, null, 0, null, null, null, 0, 0, null, 0, 0, 0L, 0, 0, false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, 0, null, 0, 0, -1, 511, null
        );
        wordBean.setWordId(cursor.getLong(cursor.getColumnIndex("id")));
        wordBean.setWordbookId(cursor.getInt(cursor.getColumnIndex("wordbookId")));
        wordBean.setSortKey(cursor.getLong(cursor.getColumnIndex("systemId")));
        wordBean.setId(cursor.getLong(cursor.getColumnIndex("collectionTime")));
        wordBean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
        wordBean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
        wordBean.setPhonetic(cursor.getString(cursor.getColumnIndex("passport")));
        wordBean.setExample(cursor.getString(cursor.getColumnIndex("trans_text")));
        wordBean.setWord(cursor.getString(cursor.getColumnIndex("word")));
        wordBean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        wordBean.setTransFrom(cursor.getString(cursor.getColumnIndex("transFrom")));
        wordBean.setTransTo(cursor.getString(cursor.getColumnIndex("transTo")));
        wordBean.version = cursor.getInt(cursor.getColumnIndex("version"));
        wordBean.setFinishCount(cursor.getInt(cursor.getColumnIndex("finish_count")));
        // need_count is read into the error count, so after any progress write it reads back as 0.
        wordBean.setErrorCount(cursor.getInt(cursor.getColumnIndex("need_count")));
        wordBean.setCorrectCount(cursor.getInt(cursor.getColumnIndex("next_day")));
        String unit = cursor.getString(cursor.getColumnIndex("unit"));
        wordBean.setUnit(unit);
        wordBean.setNextTime(cursor.getLong(cursor.getColumnIndex("next_time")));
        wordBean.setExt1(cursor.getString(cursor.getColumnIndex("phonetic_uk")));
        wordBean.setExt2(cursor.getString(cursor.getColumnIndex("phonetic_uk_mp3")));
        wordBean.setExt3(cursor.getString(cursor.getColumnIndex("phonetic_usa")));
        wordBean.setExt4(cursor.getString(cursor.getColumnIndex("phonetic_usa_mp3")));
        wordBean.setExt5(cursor.getString(cursor.getColumnIndex("pos")));
        wordBean.setExplanation(cursor.getString(cursor.getColumnIndex("paraphrase")));
        wordBean.setSentenceTrans(cursor.getString(cursor.getColumnIndex("sentence_source")));
        wordBean.setSentenceSource(cursor.getString(cursor.getColumnIndex("sentence_target")));
        wordBean.setWordType(cursor.getString(cursor.getColumnIndex("sentence_dict")));
        wordBean.setMeaningCn(cursor.getString(cursor.getColumnIndex("sentence_mp3")));
        wordBean.setScore(cursor.getInt(cursor.getColumnIndex("sentence_month")));
        wordBean.setReviewCount(cursor.getInt(cursor.getColumnIndex("sentence_day")));
        wordBean.setExampleEn(cursor.getString(cursor.getColumnIndex("sentence_test")));
        wordBean.setPriority(cursor.getInt(cursor.getColumnIndex("sentence_year")));
        wordBean.setNote(cursor.getString(cursor.getColumnIndex("sentence_type")));
        wordBean.setSynced(cursor.getInt(cursor.getColumnIndex("operate_status")) == 1);
        wordBean.setLocalVersion(cursor.getInt(cursor.getColumnIndex("added_to_today_review")));
        // Every bean read from this table is marked hidden.
        wordBean.setHidden(true);
        return wordBean;
    }

    /**
     * Writes one column subset to the row keyed by word book, source, target and word, returning
     * true if at least one row changed. For example, updateType 2000 touches only
     * added_to_today_review, while any code outside the five listed, such as 0, writes the full
     * set.
     */
    public final boolean updateWord(@NotNull WordBean wordBean, int updateType) {
        ContentValues values;
        // 按更新类型选择要写入的列
        switch (updateType) {
            case 1000:
                values = buildSyncValues(wordBean);
                break;
            case 2000:
                values = buildReviewValues(wordBean);
                break;
            case 3000:
                values = buildContentValues(wordBean);
                break;
            case 4000:
                values = buildStatusValues(wordBean);
                break;
            case 5000:
                values = buildProgressValues(wordBean);
                break;
            default:
                values = buildFullValues(wordBean);
                break;
        }
        return DatabaseManager.getDatabase().update(
                TABLE_NAME,
                values,
                "wordbookId=? AND transFrom=? AND transTo=? AND word=? ",
                new String[]{String.valueOf(wordBean.getWordbookId()), wordBean.getTransFrom(), wordBean.getTransTo(), wordBean.getWord()}
        ) > 0;
    }

    /**
     * Loads a book's words ordered by systemId, which holds the bean's sort key, and skips rows
     * with status 3. On an exception the error is logged, the transaction is not marked
     * successful, and whatever was read so far is returned.
     */
    @NotNull
    public final List<WordBean> queryWordsByBook(int wordbookId) {
        Logger2.logDebugWithTag("xxxxx", "queryById " + wordbookId + " begin");
        long startMs = System.currentTimeMillis();
        List<WordBean> words = new ArrayList();
        DatabaseManager.getDatabase().beginTransaction();
        Cursor cursor = null;
        try {
            try {
                cursor = DatabaseManager.getDatabase().query(
                        TABLE_NAME,
                        null,
                        "wordbookId=? AND status!=?",
                        new String[]{String.valueOf(wordbookId), "3"},
                        null,
                        null,
                        "systemId ASC");
                if (cursor != null) {
                    // On an empty result moveToFirst fails, but size is 0, so the loop never reads
                    // a row.
                    cursor.moveToFirst();
                    int size = cursor.getCount();
                    // The loop is bounded by the row count and also stops as soon as moveToNext
                    // finds no further row.
                    for (int i = 0; i < size; i++) {
                        words.add(readWord(cursor));
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
                DatabaseManager.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.logErrorWithTag("xxxxx", e.getMessage());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The cursor is closed before the transaction ends.
            DatabaseManager.getDatabase().endTransaction();
        }
        Logger2.logDebugWithTag("xxxxx", "query " + wordbookId + " cast " + (System.currentTimeMillis() - startMs));
        return words;
    }

    /**
     * Counts all rows of a book, status 3 included, unlike queryWordsByBook; the createTime
     * ordering does not affect the count. Returns 0 when the cursor is null or an exception is
     * logged.
     */
    public final int countWordsInBook(int wordbookId) {
        DatabaseManager.getDatabase().beginTransaction();
        int count = 0;
        Cursor cursor = null;
        try {
            try {
                cursor = DatabaseManager.getDatabase().query(
                        TABLE_NAME,
                        new String[]{"wordbookId"},
                        "wordbookId=?",
                        new String[]{String.valueOf(wordbookId)},
                        null,
                        null,
                        "createTime desc");
                if (cursor != null) {
                    cursor.moveToFirst();
                    count = cursor.getCount();
                }
                DatabaseManager.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.logErrorWithTag("xxxx", e.getMessage());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getDatabase().endTransaction();
        }
        return count;
    }

    /**
     * Returns the book's rows whose operate_status is 0, which are the beans written with isSynced
     * false, in no guaranteed order. Unlike the other list queries, it opens no transaction;
     * errors are logged and the partial list is returned.
     */
    @NotNull
    public final List<WordBean> queryPendingWords(int wordbookId) {
        List<WordBean> words = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                cursor = DatabaseManager.getDatabase().query(
                        TABLE_NAME,
                        null,
                        "operate_status=? AND wordbookId=?",
                        new String[]{"0", String.valueOf(wordbookId)},
                        null,
                        null,
                        null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int size = cursor.getCount();
                    for (int i = 0; i < size; i++) {
                        words.add(readWord(cursor));
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.logErrorWithTag("xxxx", e.getMessage());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return words;
    }

    /**
     * Adds up finish_count over a book's rows; for rows with finish_count 1, 4 and 2 the result is
     * 7. Returns 0 when the cursor is null or an exception is logged.
     */
    public final int sumFinishCount(int wordbookId) {
        DatabaseManager.getDatabase().beginTransaction();
        int sum = 0;
        Cursor cursor = null;
        try {
            try {
                // wordbookId is an int, so concatenating it yields only digits. The ORDER BY has
                // no effect on the single aggregate row.
                String sql = "select sum(finish_count) from word_table_system where wordbookId=" + wordbookId + " order by createTime desc";
                cursor = DatabaseManager.getDatabase().rawQuery(sql, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    sum = cursor.getInt(0);
                }
                DatabaseManager.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.logErrorWithTag("xxxx", e.getMessage());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getDatabase().endTransaction();
        }
        return sum;
    }

    /**
     * Returns a book's words whose finish_count is exactly 4. Status is not filtered, so rows with
     * status 3 are included too. The order is unspecified, and on an exception the error is logged
     * and the partial list is returned.
     */
    @NotNull
    public final List<WordBean> queryFinishedWords(int wordbookId) {
        DatabaseManager.getDatabase().beginTransaction();
        List<WordBean> words = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                cursor = DatabaseManager.getDatabase().query(
                        TABLE_NAME,
                        null,
                        "wordbookId=? AND finish_count=?",
                        new String[]{String.valueOf(wordbookId), "4"},
                        null,
                        null,
                        null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int size = cursor.getCount();
                    for (int i = 0; i < size; i++) {
                        words.add(readWord(cursor));
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
                DatabaseManager.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.logErrorWithTag("xxxx", e.getMessage());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getDatabase().endTransaction();
        }
        return words;
    }
}
