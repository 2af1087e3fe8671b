/*
 * Keeps a SQLite table of looked-up words with their translations, review progress and dictionary
 * details, plus a static in-memory list of the same entries, newest first. Rows are matched on
 * source text plus the from and to language codes. The source is stored in sqliteEscape form, so
 * each lookup, update and delete keyed on it escapes its argument the same way, and readers
 * unescape source and text. insert checks isInsert first, which also moves an equal cached entry
 * to the front. It then either updates the stored row with a chosen column set, or prepends to the
 * cache and adds a full row. getWordHistoryList fills the cache from the database, and getHistory
 * and removeHistory(int) index into that cache, so it must be loaded before they are called.
 */
package com.evrovan.translator.texttranslate.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import app.localdb.DatabaseManager;
import app.sqlite.table.BaseTable;
import app.sqlite.table.SqlExecutor;
import app.db.reviewword.WordBookTable;
import ocr.translate.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every data method is static, so all callers share the one wordHistories cache; only the schema
 * callbacks run on an instance.
 */
public class WordHistoryTable extends BaseTable {

    private static final String TAG = "WordHistoryTable";

    /**
     * The column name for the history ID.
     */
    private static final String COL_ID = "id";

    /**
     * The column name for the source text.
     */
    private static final String COL_SOURCE = "source";

    /**
     * The column name for the from1 language code.
     */
    private static final String COL_FROM = "from1";

    /**
     * The column name for the to1 language code.
     */
    private static final String COL_TO = "to1";

    /**
     * The translated text.
     */
    private static final String COL_TEXT = "text";

    private static final String COL_FR = "fr";

    /**
     * The timestamp.
     */
    private static final String COL_TIMESTAMP = "timeStamp";

    /**
     * The pid.
     */
    private static final String COL_PID = "pid";

    /**
     * The uuid.
     */
    private static final String COL_UUID = "uuid";

    /**
     * Whether the item is in the collection.
     */
    private static final String COL_ISSHOW = "isShow";

    /**
     * Request Id
     */
    private static final String COL_REQUESTID = "requestId";

    /**
     * Domain Id
     */
    private static final String COL_DOMAIN = "domain";

    /**
     * Row key that SQLite assigns through AUTOINCREMENT. It is separate from COL_ID, which
     * defaults to -1 and is written from WordHistory.id, and no method here matches rows on
     * either.
     */
    private static final String COL__ID = "_id";

    /**
     * Written by update code 7000, by the full convert and by the server-data set, and read back
     * by queryCount(WordHistory), which yields 0 when no row matches.
     */
    private static final String COL_QUERY_COUNT = "queryCount";

    /**
     * Rows with status 3 are left out of getWordHistoryList, and updateStatus sets 1 on every row;
     * the column default used by the migration is 1.
     */
    private static final String COL_STATUS = "status";

    /**
     * Set from WordHistory.addedToTodayReview by update code 2000 and reset to 0 by code 5000.
     * getHistoryAddedToday selects the rows where it equals 1. convert does not write it, so a
     * newly inserted row gets the default 0.
     */
    private static final String COLUMN_ADDED_TO_TODAY_REVIEW = "added_to_today_review";

    private static final String COLUMN_CREATE_TIME = "createTime";
    private static final String COLUMN_UPDATE_TIME = "updateTime";
    private static final String COLUMN_WORD_BOOK_ID = "wordbookId";
    private static final String COLUMN_WORD_VERSION = "version";
    /**
     * Read into WordHistory.recogCount, but convert and convertReviewInfo both write 0 here
     * instead of a field value, so a read after either write yields 0.
     */
    private static final String COLUMN_WORD_NEED_COUNT = "need_count";
    private static final String COLUMN_WORD_FINISH_COUNT = "finish_count";
    private static final String COLUMN_WORD_NEXT_TIME = "next_time";
    private static final String COLUMN_WORD_NEXT_DAY = "next_day";
    /**
     * Read back as operateSuccess, which is true only for the value 1; the column default is 1.
     */
    private static final String COLUMN_OPERATION_STATUS = "operate_status";
    private static final String COLUMN_UNIT = "unit";

    public static final int CREATE_VERSION = 0;

    public static final String TABLE_NAME = "word_history";

    private static final String COLUMN_PHONETIC_UK = "phonetic_uk";
    private static final String COLUMN_PHONETIC_UK_MP3 = "phonetic_uk_mp3";
    private static final String COLUMN_PHONETIC_USA = "phonetic_usa";
    private static final String COLUMN_PHONETIC_USA_MP3 = "phonetic_usa_mp3";
    private static final String COLUMN_PARAPHRASE = "paraphrase";
    private static final String COLUMN_POS = "pos";
    private static final String COLUMN_SENTENCE_SOURCE = "sentence_source";
    private static final String COLUMN_SENTENCE_TARGET = "sentence_target";
    private static final String COLUMN_SENTENCE_DICT = "sentence_dict";
    private static final String COLUMN_SENTENCE_MP3 = "sentence_mp3";
    private static final String COLUMN_SENTENCE_YEAR = "sentence_year";
    private static final String COLUMN_SENTENCE_MONTH = "sentence_month";
    private static final String COLUMN_SENTENCE_DAY = "sentence_day";
    private static final String COLUMN_SENTENCE_TEST = "sentence_test";
    private static final String COLUMN_SENTENCE_TYPE = "sentence_type";

    /**
     * Shared cache of history entries, newest first when built by getWordHistoryList or grown by
     * insert. It stays null until one of those runs, and delAllList only empties it. insert,
     * isInsert, removeHistory and delAllList keep it in step; update and updateStatus write the
     * database only and leave cached objects as they were.
     */
    private static ArrayList<WordHistory> wordHistories;

    /**
     * Column map that the BaseTable schema code consumes; LinkedHashMap keeps the put order for
     * whoever iterates it. Nothing here makes source, from and to unique, so insert relies on
     * isInsert to avoid a second row for the same word and language pair.
     */
    @Override
    public LinkedHashMap<String, String> buildColumnsMap() {
        LinkedHashMap<String, String> columns = new LinkedHashMap<>();
        columns.put(COL__ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        // Separate from the _id key: holds WordHistory.id and defaults to -1 where no value is
        // written.
        columns.put(COL_ID, "INTEGER default -1");
        columns.put(COL_SOURCE, "TEXT");
        columns.put(COL_FROM, "TEXT");
        columns.put(COL_TO, "TEXT");
        columns.put(COL_TEXT, "TEXT");
        columns.put(COL_FR, "TEXT");
        columns.put(COL_TIMESTAMP, "INTEGER");
        columns.put(COL_PID, "TEXT");
        columns.put(COL_UUID, "TEXT");
        columns.put(COL_ISSHOW, "INTEGER default -1");
        columns.put(COL_REQUESTID, "TEXT");
        // From here the names are string literals equal to the constants above. A rename must
        // change both places, and onUpdate's ALTER statements as well.
        columns.put("domain", "INTEGER default 0");
        columns.put("queryCount", "INTEGER default 0");
        columns.put("status", "INTEGER default 1");
        columns.put("added_to_today_review", "INTEGER default 0");
        columns.put("createTime", "INTEGER default 0");
        columns.put("updateTime", "INTEGER default 0");
        columns.put("wordbookId", "INTEGER default 0");
        columns.put("version", "INTEGER default 0");
        columns.put("need_count", "INTEGER default 0");
        columns.put("finish_count", "INTEGER default 0");
        columns.put("next_time", "INTEGER default 0");
        columns.put("next_day", "INTEGER default 0");
        columns.put("operate_status", "INTEGER default 1");
        columns.put("unit", "TEXT");
        columns.put("phonetic_uk", "TEXT");
        columns.put("phonetic_uk_mp3", "TEXT");
        columns.put("phonetic_usa", "TEXT");
        columns.put("phonetic_usa_mp3", "TEXT");
        columns.put("pos", "TEXT NOT NULL default ''");
        columns.put("paraphrase", "TEXT");
        columns.put("sentence_source", "TEXT");
        columns.put("sentence_target", "TEXT");
        columns.put("sentence_dict", "TEXT");
        columns.put("sentence_mp3", "TEXT");
        columns.put("sentence_year", "TEXT");
        columns.put("sentence_month", "TEXT");
        columns.put("sentence_day", "TEXT");
        columns.put("sentence_test", "TEXT");
        columns.put("sentence_type", "TEXT");
        return columns;
    }

    @Override
    public int getCreateVersion() {
        return CREATE_VERSION;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Calls the BaseTable implementation first, then adds the columns that a table from an older
     * schema lacks, with one ALTER TABLE per column.
     */
    @Override
    public void onUpdate(SqlExecutor sqLiteDatabase, int oldVersion, int newVersion) {
        super.onUpdate(sqLiteDatabase, oldVersion, newVersion);
        // An equal or lower newVersion adds nothing, so a downgrade leaves the columns as they
        // are.
        if (newVersion > oldVersion) {
            // Cases fall through so older versions receive every later column
            switch (oldVersion) {
                // Versions 1 to 3 start here and get timeStamp, then domain, then every case 15
                // column; for example, an upgrade from 2 runs 30 ALTER statements.
                case 1:
                case 2:
                case 3:
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column timeStamp INTEGER DEFAULT 0");
                // A version 14 table already has timeStamp, so it gets domain and the case 15
                // columns, 29 statements in all.
                case 14:
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column domain INTEGER DEFAULT 0");
                // Version 15 gets only this block of 28 columns. Each name and default here must
                // match buildColumnsMap, or upgraded and freshly created tables differ.
                case 15:
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column queryCount INTEGER DEFAULT 0");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column status INTEGER DEFAULT 1");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column added_to_today_review INTEGER DEFAULT 0");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column createTime INTEGER DEFAULT 0");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column updateTime INTEGER DEFAULT 0");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column wordbookId INTEGER DEFAULT 0");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column version INTEGER DEFAULT 0");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column need_count INTEGER DEFAULT 0");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column finish_count INTEGER DEFAULT 0");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column next_time INTEGER DEFAULT 0");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column next_day INTEGER DEFAULT 0");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column operate_status INTEGER DEFAULT 1");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column unit TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column phonetic_uk TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column phonetic_uk_mp3 TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column phonetic_usa TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column phonetic_usa_mp3 TEXT");
                    // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is
                    // given; this default meets that and fills pos in the existing rows.
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column pos TEXT NOT NULL default ''");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column paraphrase TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column sentence_source TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column sentence_target TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column sentence_dict TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column sentence_mp3 TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column sentence_year TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column sentence_month TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column sentence_day TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column sentence_test TEXT");
                    sqLiteDatabase.execute("alter table " + TABLE_NAME + " add column sentence_type TEXT");
                // Any other old version, such as 0, 4 to 13 or above 15, adds no columns here.
                default:
                    break;
            }
        }
    }

    /**
     * Returns every row whose status is not 3, newest timeStamp first, and makes that list the
     * cache. With useCache true, a non-empty cache is returned as is, the same list object, so a
     * caller that changes it changes the cache. Returns null when the table has no such rows or
     * the query fails before the first row; the cache then keeps its old content.
     */
    public static ArrayList<WordHistory> getWordHistoryList(boolean useCache) {
        // An empty cache counts as a miss, so after delAllList the table is queried again rather
        // than an empty list being served.
        if (wordHistories != null && useCache && wordHistories.size() > 0) {
            Logger2.logDebugWithTag("xxxx", "读历史记录缓存");
            return wordHistories;
        }
        ArrayList<WordHistory> histories = null;
        Cursor cursor = null;
        try {
            // Ordering by timeStamp desc puts the newest first; rows with equal stamps come back
            // in no set order.
            String sql = "select * from " + TABLE_NAME + " where status!=3  order by " + COL_TIMESTAMP + " desc";
            cursor = DatabaseManager.getDatabase().rawQuery(sql, null);
            // moveToFirst is false for an empty result, which leaves histories null rather than an
            // empty list.
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                histories = new ArrayList<>();
                // The loop runs getCount times and advances with moveToNext after each row, so it
                // reads each row exactly once.
                for (int i = 0; i < count; i++) {
                    // Source and translated text come back through sqliteUnescape so callers see
                    // the plain text; the language codes are stored raw.
                    String sourceLangText =
                            sqliteUnescape(cursor.getString(cursor.getColumnIndex(COL_SOURCE)));
                    String transFromLanguage = cursor.getString(cursor.getColumnIndex(COL_FROM));
                    String transToLanguage = cursor.getString(cursor.getColumnIndex(COL_TO));
                    String transLangText = sqliteUnescape(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
                    int isCollect = cursor.getInt(cursor.getColumnIndex(COL_ISSHOW));
                    long timeStamp =
                            cursor.getLong(cursor.getColumnIndex(COL_TIMESTAMP));
                    int domain = cursor.getInt(cursor.getColumnIndex(COL_DOMAIN));
                    WordHistory wordHistory =
                            new WordHistory(sourceLangText, transFromLanguage, transToLanguage,
                                    transLangText, isCollect);
                    wordHistory.setTimeStamp(timeStamp);
                    wordHistory.domain = domain;
                    wordHistory.id = cursor.getInt(cursor.getColumnIndex(COL_ID));
                    wordHistory.createTime = cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_TIME));
                    wordHistory.updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
                    wordHistory.wordbookId = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_BOOK_ID));
                    wordHistory.queryCount = cursor.getInt(cursor.getColumnIndex(COL_QUERY_COUNT));
                    wordHistory.wordStatus = cursor.getInt(cursor.getColumnIndex(COL_STATUS));
                    wordHistory.addedToTodayReview = cursor.getInt(cursor.getColumnIndex(COLUMN_ADDED_TO_TODAY_REVIEW));
                    wordHistory.version = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_VERSION));
                    // need_count feeds recogCount, which is 0 for rows last written by convert or
                    // by a review-info update.
                    wordHistory.recogCount = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_NEED_COUNT));
                    wordHistory.finishCount = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_FINISH_COUNT));
                    wordHistory.nextTime = cursor.getLong(cursor.getColumnIndex(COLUMN_WORD_NEXT_TIME));
                    wordHistory.nextDay = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_NEXT_DAY));
                    wordHistory.unit = cursor.getInt(cursor.getColumnIndex(COLUMN_UNIT));
                    // An operate_status of 1 gives true; 0 or any other number gives false.
                    wordHistory.operateSuccess = cursor.getInt(cursor.getColumnIndex(COLUMN_OPERATION_STATUS)) == 1;

                    wordHistory.phoneticUk = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_UK));
                    wordHistory.phoneticUkMp3 = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_UK_MP3));
                    wordHistory.phoneticUsa = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_USA));
                    wordHistory.phoneticUsaMp3 = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_USA_MP3));
                    wordHistory.pos = cursor.getString(cursor.getColumnIndex(COLUMN_POS));
                    wordHistory.paraphrase = cursor.getString(cursor.getColumnIndex(COLUMN_PARAPHRASE));
                    wordHistory.sentenceSource = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_SOURCE));
                    wordHistory.sentenceTarget = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_TARGET));
                    wordHistory.sentenceDict = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_DICT));
                    wordHistory.sentenceMp3 = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_MP3));
                    wordHistory.sentenceYear = cursor.getInt(cursor.getColumnIndex(COLUMN_SENTENCE_YEAR));
                    wordHistory.sentenceMonth = cursor.getInt(cursor.getColumnIndex(COLUMN_SENTENCE_MONTH));
                    wordHistory.sentenceDay = cursor.getInt(cursor.getColumnIndex(COLUMN_SENTENCE_DAY));
                    wordHistory.sentenceTest = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_TEST));
                    wordHistory.sentenceType = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_TYPE));

                    histories.add(wordHistory);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // A failure part way through is only printed; the rows already built are still
            // returned and cached below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A null result keeps the old cache, so a failed or empty read does not clear it.
        if (histories != null) {
            wordHistories = histories;
        }

        return histories;
    }

    /**
     * Returns rows whose added_to_today_review is 1, newest timeStamp first, built the same way as
     * getWordHistoryList. Unlike that method it applies no status filter and neither reads nor
     * writes the cache. Returns null when no row matches or the query throws before the first row.
     */
    public static ArrayList<WordHistory> getHistoryAddedToday() {
        ArrayList<WordHistory> histories = null;
        Cursor cursor = null;
        try {
            String sql = "select * from " + TABLE_NAME + " WHERE " + COLUMN_ADDED_TO_TODAY_REVIEW + "=1"
                    + " " + " ORDER BY " + COL_TIMESTAMP + " DESC";
            cursor = DatabaseManager.getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                histories = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    String sourceLangText =
                            sqliteUnescape(cursor.getString(cursor.getColumnIndex(COL_SOURCE)));
                    String transFromLanguage = cursor.getString(cursor.getColumnIndex(COL_FROM));
                    String transToLanguage = cursor.getString(cursor.getColumnIndex(COL_TO));
                    String transLangText = sqliteUnescape(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
                    int isCollect = cursor.getInt(cursor.getColumnIndex(COL_ISSHOW));
                    long timeStamp =
                            cursor.getLong(cursor.getColumnIndex(COL_TIMESTAMP));
                    int domain = cursor.getInt(cursor.getColumnIndex(COL_DOMAIN));
                    WordHistory wordHistory =
                            new WordHistory(sourceLangText, transFromLanguage, transToLanguage,
                                    transLangText, isCollect);
                    wordHistory.setTimeStamp(timeStamp);
                    wordHistory.domain = domain;
                    wordHistory.id = cursor.getInt(cursor.getColumnIndex(COL_ID));
                    wordHistory.createTime = cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_TIME));
                    wordHistory.updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
                    wordHistory.wordbookId = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_BOOK_ID));
                    wordHistory.queryCount = cursor.getInt(cursor.getColumnIndex(COL_QUERY_COUNT));
                    wordHistory.wordStatus = cursor.getInt(cursor.getColumnIndex(COL_STATUS));
                    wordHistory.addedToTodayReview = cursor.getInt(cursor.getColumnIndex(COLUMN_ADDED_TO_TODAY_REVIEW));
                    wordHistory.version = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_VERSION));
                    wordHistory.recogCount = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_NEED_COUNT));
                    wordHistory.finishCount = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_FINISH_COUNT));
                    wordHistory.nextTime = cursor.getLong(cursor.getColumnIndex(COLUMN_WORD_NEXT_TIME));
                    wordHistory.nextDay = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_NEXT_DAY));
                    wordHistory.unit = cursor.getInt(cursor.getColumnIndex(COLUMN_UNIT));
                    wordHistory.operateSuccess = cursor.getInt(cursor.getColumnIndex(COLUMN_OPERATION_STATUS)) == 1;

                    wordHistory.phoneticUk = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_UK));
                    wordHistory.phoneticUkMp3 = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_UK_MP3));
                    wordHistory.phoneticUsa = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_USA));
                    wordHistory.phoneticUsaMp3 = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_USA_MP3));
                    wordHistory.pos = cursor.getString(cursor.getColumnIndex(COLUMN_POS));
                    wordHistory.paraphrase = cursor.getString(cursor.getColumnIndex(COLUMN_PARAPHRASE));
                    wordHistory.sentenceSource = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_SOURCE));
                    wordHistory.sentenceTarget = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_TARGET));
                    wordHistory.sentenceDict = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_DICT));
                    wordHistory.sentenceMp3 = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_MP3));
                    wordHistory.sentenceYear = cursor.getInt(cursor.getColumnIndex(COLUMN_SENTENCE_YEAR));
                    wordHistory.sentenceMonth = cursor.getInt(cursor.getColumnIndex(COLUMN_SENTENCE_MONTH));
                    wordHistory.sentenceDay = cursor.getInt(cursor.getColumnIndex(COLUMN_SENTENCE_DAY));
                    wordHistory.sentenceTest = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_TEST));
                    wordHistory.sentenceType = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_TYPE));

                    histories.add(wordHistory);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return histories;
    }

    /**
     * Carries no fields; findOriginalTexts adds one per row read.
     */
    public static class OriginalText {
    }

    /**
     * Runs a structured query on DatabaseManager's async database for the given context, passing
     * each argument through. Returns a list with one entry per row, an empty list when the query
     * yields no rows, and null when the cursor is null or the query throws. The projection must
     * name source, from1 and to1, since the loop reads those columns of each row.
     */
    private static ArrayList<OriginalText> findOriginalTexts(
            Context context,
            String tableName,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String groupBy,
            String having,
            String sortOrder) {
        Cursor cursor = null;
        ArrayList<OriginalText> originalTexts = null;
        try {
            cursor = DatabaseManager.getInstance(context).getAsyncDatabase()
                    .query(tableName, projection, selection, selectionArgs,
                            groupBy, having, sortOrder);
            if (cursor != null) {
                originalTexts = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        cursor.getString(cursor.getColumnIndex(COL_SOURCE));
                        cursor.getString(cursor.getColumnIndex(COL_FROM));
                        cursor.getString(cursor.getColumnIndex(COL_TO));
                        originalTexts.add(new OriginalText());
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return originalTexts;
    }

    /**
     * Reads source, from1 and to1 of every row with no filter, grouping or ordering, so rows come
     * back in whatever order SQLite returns them.
     */
    private static ArrayList<OriginalText> findAllOriginalTexts(Context context) {
        return findOriginalTexts(
                context, TABLE_NAME, new String[]{COL_SOURCE, COL_FROM, COL_TO},
                null, null, null, null, null);
    }

    /**
     * Writes the column set chosen by funId into every row whose escaped source, from and to match
     * history. The write goes through updateAsync and nothing is returned, so a caller cannot
     * learn whether a row matched, and the cache is left alone. For example, funId 7000 changes
     * only queryCount, while an unlisted code such as 0 rewrites every column that convert fills.
     */
    public static void update(WordHistory history, int funId) {
        ContentValues values;
        // Pick the columns to write for the requested operation
        switch (funId) {
            case 1000:
                values = convertServerData(history);
                break;
            case 2000:
                values = convertAddTodayReviewStatus(history);
                break;
            case 3000:
                values = convertWordDetailInfo(history);
                break;
            case 4000:
                values = convertOperation(history);
                break;
            case 5000:
                values = convertReviewInfo(history);
                break;
            case 7000:
                values = convertQueryCount(history);
                break;
            case 11000:
                values = convertWordVersion(history);
                break;
            // 13000 is the code insert picks when the stored row already has a translated text;
            // that set leaves text, queryCount, status and timeStamp as stored.
            case 13000:
                values = convertRemoteData(history);
                break;
            default:
                values = convert(history);
                break;
        }
        // The source is escaped exactly as the convert methods store it, so the key matches the
        // stored value; the language codes are compared raw.
        String sql = COL_SOURCE + "=? AND " + COL_FROM + "=? AND " + COL_TO + "=? ";
        DatabaseManager.getDatabase().updateAsync(TABLE_NAME, values, sql,
                new String[]{sqliteEscape(history.getOriginalText()) + "",
                        history.getTransFromLanguage(), history.getTransToLanguage()
                }, null);
    }

    /**
     * Builds the full row that insert writes and that update uses for an unlisted code. It fills
     * every schema column except _id, fr, pid, uuid, requestId and added_to_today_review. It
     * escapes source and text, and writes 0 to need_count rather than a field value.
     */
    private static ContentValues convert(WordHistory wordHistory) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, wordHistory.id);
        values.put(COL_SOURCE, sqliteEscape(wordHistory.getOriginalText()));
        values.put(COL_FROM, wordHistory.getTransFromLanguage());
        values.put(COL_TO, wordHistory.getTransToLanguage());
        values.put(COL_TEXT, sqliteEscape(wordHistory.getTranslatedText()));
        values.put(COL_ISSHOW, wordHistory.isCollect());
        values.put(COL_TIMESTAMP, wordHistory.timeStamp);
        values.put(COL_DOMAIN, wordHistory.domain);
        values.put(COL_QUERY_COUNT, wordHistory.queryCount);
        values.put(COL_STATUS, wordHistory.wordStatus);
        values.put(COLUMN_CREATE_TIME, wordHistory.createTime);
        values.put(COLUMN_UPDATE_TIME, wordHistory.updateTime);
        values.put(COLUMN_WORD_BOOK_ID, wordHistory.wordbookId);
        values.put(COLUMN_WORD_VERSION, wordHistory.version);
        values.put(COLUMN_WORD_NEED_COUNT, 0);
        values.put(COLUMN_WORD_FINISH_COUNT, wordHistory.finishCount);
        values.put(COLUMN_WORD_NEXT_TIME, wordHistory.nextTime);
        values.put(COLUMN_WORD_NEXT_DAY, wordHistory.nextDay);
        values.put(COLUMN_UNIT, wordHistory.unit);
        values.put(COLUMN_PHONETIC_UK, wordHistory.phoneticUk);
        values.put(COLUMN_PHONETIC_UK_MP3, wordHistory.phoneticUkMp3);
        values.put(COLUMN_PHONETIC_USA, wordHistory.phoneticUsa);
        values.put(COLUMN_PHONETIC_USA_MP3, wordHistory.phoneticUsaMp3);
        values.put(COLUMN_POS, wordHistory.pos);
        values.put(COLUMN_PARAPHRASE, wordHistory.paraphrase);
        values.put(COLUMN_SENTENCE_SOURCE, wordHistory.sentenceSource);
        values.put(COLUMN_SENTENCE_TARGET, wordHistory.sentenceTarget);
        values.put(COLUMN_SENTENCE_DICT, wordHistory.sentenceDict);
        values.put(COLUMN_SENTENCE_MP3, wordHistory.sentenceMp3);
        values.put(COLUMN_SENTENCE_YEAR, wordHistory.sentenceYear);
        values.put(COLUMN_SENTENCE_MONTH, wordHistory.sentenceMonth);
        values.put(COLUMN_SENTENCE_DAY, wordHistory.sentenceDay);
        values.put(COLUMN_SENTENCE_TEST, wordHistory.sentenceTest);
        values.put(COLUMN_SENTENCE_TYPE, wordHistory.sentenceType);
        values.put(COLUMN_OPERATION_STATUS, wordHistory.operateSuccess);
        return values;
    }

    /**
     * Escapes the characters that SQL LIKE patterns treat as special, using "/" as the escape
     * mark, and doubles single quotes. Source and translated text are stored in this escaped form
     * and read back through sqliteUnescape, so the user sees what was typed and translated.
     * Lookups on source escape their argument the same way, so a stored row and its key compare
     * equal. A null word becomes the empty string.
     */
    public static String sqliteEscape(String keyWord) {
        if (keyWord == null) {
            return "";
        }
        // Slashes are doubled before any other step, so the slashes added by later steps are not
        // doubled again. Tracing "a/_b": this step gives "a//_b", the underscore step gives
        // "a///_b", and sqliteUnescape turns that back into "a/_b". With the two steps swapped,
        // the stored form would read back as "a//_b".
        keyWord = keyWord.replaceAll("\\/", "//");
        keyWord = keyWord.replaceAll("'", "''");
        // Brackets, percent, ampersand, underscore and parentheses each get a leading slash.
        // replaceAll takes a regular expression, which is why "[", "(" and ")" are written with
        // backslashes.
        keyWord = keyWord.replaceAll("\\[", "/[");
        keyWord = keyWord.replaceAll("]", "/]");
        keyWord = keyWord.replaceAll("%", "/%");
        keyWord = keyWord.replaceAll("&", "/&");
        keyWord = keyWord.replaceAll("_", "/_");
        keyWord = keyWord.replaceAll("\\(", "/(");
        keyWord = keyWord.replaceAll("\\)", "/)");
        return keyWord;
    }

    /** Turns sqliteEscape's stored form back into the text: "it''s /[x/]" reads "it's [x]". */
    public static String sqliteUnescape(String stored) {
        // The slash pairs are undone in one left-to-right pass, so "///_" becomes "/_" and is not
        // reduced a second time; halving the quotes follows.
        return stored == null ? null : stored.replaceAll("/([/\\[\\]%&_()])", "$1").replace("''", "'");
    }

    /**
     * Column set for update code 7000: only queryCount.
     */
    private static ContentValues convertQueryCount(WordHistory wordHistory) {
        ContentValues values = new ContentValues();
        values.put(COL_QUERY_COUNT, wordHistory.queryCount);
        return values;
    }

    /**
     * Column set for code 2000: only added_to_today_review, taken from the entry's field.
     */
    private static ContentValues convertAddTodayReviewStatus(WordHistory wordHistory) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ADDED_TO_TODAY_REVIEW, wordHistory.addedToTodayReview);
        return values;
    }

    /**
     * Column set for code 3000: the phonetic, pos, paraphrase and sentence columns, with no key or
     * review column.
     */
    private static ContentValues convertWordDetailInfo(WordHistory wordHistory) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PHONETIC_UK, wordHistory.phoneticUk);
        values.put(COLUMN_PHONETIC_UK_MP3, wordHistory.phoneticUkMp3);
        values.put(COLUMN_PHONETIC_USA, wordHistory.phoneticUsa);
        values.put(COLUMN_PHONETIC_USA_MP3, wordHistory.phoneticUsaMp3);
        values.put(COLUMN_POS, wordHistory.pos);
        values.put(COLUMN_PARAPHRASE, wordHistory.paraphrase);
        values.put(COLUMN_SENTENCE_SOURCE, wordHistory.sentenceSource);
        values.put(COLUMN_SENTENCE_TARGET, wordHistory.sentenceTarget);
        values.put(COLUMN_SENTENCE_DICT, wordHistory.sentenceDict);
        values.put(COLUMN_SENTENCE_MP3, wordHistory.sentenceMp3);
        values.put(COLUMN_SENTENCE_YEAR, wordHistory.sentenceYear);
        values.put(COLUMN_SENTENCE_MONTH, wordHistory.sentenceMonth);
        values.put(COLUMN_SENTENCE_DAY, wordHistory.sentenceDay);
        values.put(COLUMN_SENTENCE_TEST, wordHistory.sentenceTest);
        values.put(COLUMN_SENTENCE_TYPE, wordHistory.sentenceType);

        return values;
    }

    /**
     * Column set for code 1000: the key columns, escaped text, collect flag, domain, queryCount,
     * status, timeStamp, create and update times, wordbookId, pos and version. Review progress,
     * unit, operate_status and the phonetic and sentence details keep their stored values.
     */
    private static ContentValues convertServerData(WordHistory wordHistory) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, wordHistory.id);
        values.put(COL_SOURCE, sqliteEscape(wordHistory.getOriginalText()));
        values.put(COL_FROM, wordHistory.getTransFromLanguage());
        values.put(COL_QUERY_COUNT, wordHistory.queryCount);
        values.put(COL_TO, wordHistory.getTransToLanguage());
        values.put(COL_TEXT, sqliteEscape(wordHistory.getTranslatedText()));
        values.put(COL_ISSHOW, wordHistory.isCollect());
        values.put(COL_DOMAIN, wordHistory.domain);
        values.put(COL_STATUS, wordHistory.wordStatus);
        values.put(COL_TIMESTAMP, wordHistory.timeStamp);
        values.put(COLUMN_CREATE_TIME, wordHistory.createTime);
        values.put(COLUMN_UPDATE_TIME, wordHistory.updateTime);
        values.put(COLUMN_WORD_BOOK_ID, wordHistory.wordbookId);
        values.put(COLUMN_POS, wordHistory.pos);
        values.put(COLUMN_WORD_VERSION, wordHistory.version);
        return values;
    }

    /**
     * Column set for code 4000: only operate_status.
     */
    private static ContentValues convertOperation(WordHistory wordHistory) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_OPERATION_STATUS, wordHistory.operateSuccess);
        return values;
    }

    /**
     * Column set for code 5000 writes finish count, next time, next day and version from the
     * entry. It puts 0 in need_count and added_to_today_review whatever the entry holds, so after
     * this write the row no longer shows in getHistoryAddedToday.
     */
    private static ContentValues convertReviewInfo(WordHistory wordHistory) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_WORD_NEED_COUNT, 0);
        values.put(COLUMN_WORD_FINISH_COUNT, wordHistory.finishCount);
        values.put(COLUMN_WORD_NEXT_TIME, wordHistory.nextTime);
        values.put(COLUMN_WORD_NEXT_DAY, wordHistory.nextDay);
        values.put(COLUMN_WORD_VERSION, wordHistory.version);
        values.put(COLUMN_ADDED_TO_TODAY_REVIEW, 0);
        return values;
    }

    /**
     * Column set for code 11000: only version.
     */
    private static ContentValues convertWordVersion(WordHistory wordHistory) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_WORD_VERSION, wordHistory.version);
        return values;
    }

    /**
     * Column set for code 13000: the same as the server-data set but without text, queryCount,
     * status and timeStamp, so an existing translation and its counters are kept.
     */
    private static ContentValues convertRemoteData(WordHistory wordHistory) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, wordHistory.id);
        values.put(COL_SOURCE, sqliteEscape(wordHistory.getOriginalText()));
        values.put(COL_FROM, wordHistory.getTransFromLanguage());
        values.put(COL_TO, wordHistory.getTransToLanguage());
        values.put(COL_ISSHOW, wordHistory.isCollect());
        values.put(COL_DOMAIN, wordHistory.domain);
        values.put(COLUMN_POS, wordHistory.pos);
        values.put(COLUMN_CREATE_TIME, wordHistory.createTime);
        values.put(COLUMN_UPDATE_TIME, wordHistory.updateTime);
        values.put(COLUMN_WORD_BOOK_ID, wordHistory.wordbookId);
        values.put(COLUMN_WORD_VERSION, wordHistory.version);
        return values;
    }

    /**
     * insert item into the history.
     *
     * @param wordHistory
     */
    public static boolean insert(WordHistory wordHistory, boolean isAllTransHistory, int operation) {
        // A null entry or empty original text returns false at once, before any cache or database
        // work.
        if (wordHistory == null || TextUtils.isEmpty(wordHistory.originalText)) {
            return false;
        }

        // A wordbookId of 0 is filled from WordBookTable's first book by type when one exists;
        // otherwise it stays 0 and is written as 0. This changes the caller's object.
        if (wordHistory.wordbookId == 0) {
            WordBookBean wordbook = WordBookTable.Companion.findFirstByType();
            if (wordbook != null) {
                wordHistory.wordbookId = wordbook.getId();
            }
        }
        // isInsert also moves an equal cached entry to the front, so an existing word rises to the
        // top of the cached history here even though no row is added.
        if (isInsert(wordHistory)) {
            //已经存在数据只更新
            if (hasTranslatedText(wordHistory)) {
                // The stored row already has a translation, so the remote-data set is written,
                // leaving text, queryCount, status and timeStamp unchanged.
                update(wordHistory, 13000);
            } else {
                // No stored translation yet, so the caller's operation code picks the columns, and
                // an unlisted code writes the full row.
                update(wordHistory, operation);
            }
            return true;
        }

        // Covers an insert made before any load; the cache then holds only the entries added
        // since.
        if (wordHistories == null) {
            wordHistories = new ArrayList<>();
        }
        Logger2.logDebugWithTag("xxxx", "写历史记录缓存");
        // The entry goes into the cache before the database write and stays there whatever
        // insertAsync returns.
        wordHistories.add(0, wordHistory);
        ContentValues values = convert(wordHistory);
        // Returns true only when insertAsync reports a row id above 0; the values come from
        // convert, so need_count starts at 0.
        long ret = DatabaseManager.getDatabase().insertAsync(TABLE_NAME, null, values, null);

        return ret > 0L;
    }

    /**
     * Clears the cache first, then deletes every row. Returns true only when at least one row was
     * deleted; an already empty table, or a delete that throws, gives false with the cache already
     * cleared.
     */
    public static boolean delAllList() {
        if (wordHistories != null) {
            wordHistories.clear();
        }
        int ret = -1;
        try {
            ret = DatabaseManager.getDatabase().delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret > 0;
    }

    /**
     * Sets status 1 on every row through an async update with no WHERE. Rows held back for status
     * 3 show in the next getWordHistoryList that reads the database, but a cached call returns the
     * old list until the cache is reloaded.
     */
    public static void updateStatus() {
        ContentValues values = new ContentValues();
        values.put(COL_STATUS, 1);
        DatabaseManager.getDatabase().updateAsync(TABLE_NAME, values, null, null, null);
    }

    /**
     * Looks up the stored translated text for the entry's escaped source and language pair, and
     * returns true only when that text is non-empty. A row saved with a null translation holds the
     * empty string, because sqliteEscape maps null to it, so it gives false; no match and a failed
     * query also give false.
     */
    public static boolean hasTranslatedText(WordHistory wordHistory) {
        Cursor cursor = null;
        try {
            String sql = "";
            String tableName = TABLE_NAME;
            sql = COL_SOURCE + "=? AND " + COL_FROM + "=? AND " + COL_TO + "=?";
            cursor = DatabaseManager.getDatabase().query(tableName, new String[]{COL_TEXT},
                    sql,
                    new String[]{sqliteEscape(wordHistory.getOriginalText()), wordHistory.getTransFromLanguage(), wordHistory.getTransToLanguage()}, null, null, null);

            // Only the first matching row is checked when several rows share the key.
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                String text = cursor.getString(cursor.getColumnIndex(COL_TEXT));
                return text != null && text.length() > 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Tells whether a row for this source and language pair already exists, and an empty source
     * gives false. A cache hit answers without touching the database but also moves the entry to
     * the front. Otherwise the database is queried, and a failure reads as false.
     */
    public static boolean isInsert(WordHistory wordHistory) {
        if (TextUtils.isEmpty(wordHistory.getOriginalText())) {
            return false;
        }
        // contains and remove use WordHistory equality. The argument object then takes the equal
        // entry's place at index 0, so the cache holds the caller's instance afterwards.
        if (wordHistories != null && wordHistories.contains(wordHistory)) {
            wordHistories.remove(wordHistory);
            wordHistories.add(0, wordHistory);
            return true;
        }
        Cursor cursor = null;
        boolean result = false;
        try {
            String sql = "";
            String tableName = TABLE_NAME;
            sql = COL_SOURCE + "=? AND " + COL_FROM + "=? AND " + COL_TO + "=?";

            cursor = DatabaseManager.getDatabase().query(tableName, new String[]{COL_SOURCE, COL_FROM, COL_TO},
                    sql,
                    new String[]{sqliteEscape(wordHistory.getOriginalText()), wordHistory.getTransFromLanguage(), wordHistory.getTransToLanguage()}, null, null, null);

            // Any count above 0 means the row exists; a database match does not add the entry to
            // the cache.
            if (cursor != null && cursor.getCount() != 0) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns queryCount of the first row matching the entry's escaped source and language pair,
     * or 0 when no row matches or the query fails; the error is logged rather than printed.
     */
    public static int queryCount(WordHistory wordHistory) {
        Cursor cursor = null;
        try {
            String sql = "";
            String tableName = TABLE_NAME;
            sql = COL_SOURCE + "=? AND " + COL_FROM + "=? AND " + COL_TO + "=? ";
            cursor = DatabaseManager.getDatabase().query(tableName, new String[]{COL_QUERY_COUNT},
                    sql, new String[]{sqliteEscape(wordHistory.getOriginalText()), wordHistory.getTransFromLanguage(), wordHistory.getTransToLanguage()}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                return cursor.getInt(cursor.getColumnIndex(COL_QUERY_COUNT));
            }
        } catch (Exception e) {
            Logger2.logErrorWithTag("xxxx", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Removes the cached entry at position from both the cache and the database through
     * removeHistory(WordHistory). Positions refer to the cache, so it must have been loaded; an
     * index outside 0 to size-1 is logged and ignored.
     */
    public static void removeHistory(int position) {
        if (position < 0 || position >= wordHistories.size()) {
            Log.e("WordHistoryTable", "removeHistory: out of index");
            return;
        }
        WordHistory wordHistory = wordHistories.get(position);
        removeHistory(wordHistory);
    }

    /**
     * Returns the cached entry at position, or null with a log line when the index falls outside
     * the cache. Like removeHistory(int), it needs a loaded cache.
     */
    public static WordHistory getHistory(int position) {
        if (position < 0 || position >= wordHistories.size()) {
            Log.e("WordHistoryTable", "removeHistory: out of index");
            return null;
        }
        return wordHistories.get(position);
    }

    /**
     * Returns every row whose finish_count is 4, built as getWordHistoryList builds its rows, with
     * no status filter, no ordering and no cache use. Unlike the other readers it returns an empty
     * list, not null, when nothing matches or the query fails.
     */
    public static List<WordHistory> getFinishedWords() {
        List<WordHistory> words = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The bind value is the string "4". finish_count has INTEGER affinity, so SQLite
            // converts the text operand to a number before comparing, and rows holding 4 match.
            String sql = "finish_count=?";
            cursor = DatabaseManager.getDatabase().query(TABLE_NAME, null,
                    sql,
                    new String[]{"4"}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    String sourceLangText =
                            sqliteUnescape(cursor.getString(cursor.getColumnIndex(COL_SOURCE)));
                    String transFromLanguage = cursor.getString(cursor.getColumnIndex(COL_FROM));
                    String transToLanguage = cursor.getString(cursor.getColumnIndex(COL_TO));
                    String transLangText = sqliteUnescape(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
                    int isCollect = cursor.getInt(cursor.getColumnIndex(COL_ISSHOW));
                    long timeStamp =
                            cursor.getLong(cursor.getColumnIndex(COL_TIMESTAMP));
                    int domain = cursor.getInt(cursor.getColumnIndex(COL_DOMAIN));
                    WordHistory wordHistory =
                            new WordHistory(sourceLangText, transFromLanguage, transToLanguage,
                                    transLangText, isCollect);
                    wordHistory.setTimeStamp(timeStamp);
                    wordHistory.domain = domain;
                    wordHistory.id = cursor.getInt(cursor.getColumnIndex(COL_ID));
                    wordHistory.createTime = cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_TIME));
                    wordHistory.updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
                    wordHistory.wordbookId = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_BOOK_ID));
                    wordHistory.queryCount = cursor.getInt(cursor.getColumnIndex(COL_QUERY_COUNT));
                    wordHistory.wordStatus = cursor.getInt(cursor.getColumnIndex(COL_STATUS));
                    wordHistory.addedToTodayReview = cursor.getInt(cursor.getColumnIndex(COLUMN_ADDED_TO_TODAY_REVIEW));
                    wordHistory.version = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_VERSION));
                    wordHistory.recogCount = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_NEED_COUNT));
                    wordHistory.finishCount = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_FINISH_COUNT));
                    wordHistory.nextTime = cursor.getLong(cursor.getColumnIndex(COLUMN_WORD_NEXT_TIME));
                    wordHistory.nextDay = cursor.getInt(cursor.getColumnIndex(COLUMN_WORD_NEXT_DAY));
                    wordHistory.unit = cursor.getInt(cursor.getColumnIndex(COLUMN_UNIT));
                    wordHistory.operateSuccess = cursor.getInt(cursor.getColumnIndex(COLUMN_OPERATION_STATUS)) == 1;

                    wordHistory.phoneticUk = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_UK));
                    wordHistory.phoneticUkMp3 = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_UK_MP3));
                    wordHistory.phoneticUsa = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_USA));
                    wordHistory.phoneticUsaMp3 = cursor.getString(cursor.getColumnIndex(COLUMN_PHONETIC_USA_MP3));
                    wordHistory.pos = cursor.getString(cursor.getColumnIndex(COLUMN_POS));
                    wordHistory.paraphrase = cursor.getString(cursor.getColumnIndex(COLUMN_PARAPHRASE));
                    wordHistory.sentenceSource = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_SOURCE));
                    wordHistory.sentenceTarget = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_TARGET));
                    wordHistory.sentenceDict = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_DICT));
                    wordHistory.sentenceMp3 = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_MP3));
                    wordHistory.sentenceYear = cursor.getInt(cursor.getColumnIndex(COLUMN_SENTENCE_YEAR));
                    wordHistory.sentenceMonth = cursor.getInt(cursor.getColumnIndex(COLUMN_SENTENCE_MONTH));
                    wordHistory.sentenceDay = cursor.getInt(cursor.getColumnIndex(COLUMN_SENTENCE_DAY));
                    wordHistory.sentenceTest = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_TEST));
                    wordHistory.sentenceType = cursor.getString(cursor.getColumnIndex(COLUMN_SENTENCE_TYPE));

                    words.add(wordHistory);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger2.logErrorWithTag("xxxx", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return words;
    }

    /**
     * Takes the entry out of the cache, then deletes the matching rows at once with delete rather
     * than an async call. A null argument is ignored.
     */
    public static void removeHistory(WordHistory wordHistory) {
        if (wordHistory == null) {
            return;
        }
        //从缓存中删除
        if (wordHistories != null && wordHistories.contains(wordHistory)) {
            // remove drops only the first equal entry, so a cache holding the same word twice
            // keeps one copy.
            wordHistories.remove(wordHistory);
        }
        //从数据库中删除
        String sql = COL_SOURCE + "=? AND " + COL_FROM + "=? AND " + COL_TO + "=?";
        // Deletes every row with this source text and language pair. The cache step
        // above only drops entries equal to the argument.
        DatabaseManager.getDatabase().delete(TABLE_NAME, sql, new String[]{sqliteEscape(wordHistory.getOriginalText()),
                wordHistory.getTransFromLanguage(), wordHistory.getTransToLanguage()});
    }

}
