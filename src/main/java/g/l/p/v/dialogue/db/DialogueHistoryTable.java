/*
 * Persists dialogue history entries in the SQLite table dialogue_history, reached through
 * DatabaseManager.getDatabase(). toContentValues is the one mapping from an entry to a row and is
 * shared by insert, insertAll and update, while queryPage and queryAll rebuild entries column by
 * column and unescape the two text columns. createTime is stamped at insert time and acts as the
 * row key: deleteEntry and update match on it, so an entry must keep the value it was stored or
 * read with. Database errors are caught and logged, and callers see them only as false, zero or an
 * empty list.
 */
package g.l.p.v.dialogue.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import app.localdb.DatabaseManager;
import app.sqlite.table.BaseTable;
import app.sqlite.table.SqlExecutor;

import g.l.p.v.dialogue.model.DialogueEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import static com.evrovan.translator.texttranslate.data.database.WordHistoryTable.sqliteUnescape;

public class DialogueHistoryTable extends BaseTable {

    private static final String TAG = "DialogueHistoryTable";

    public DialogueHistoryTable() {
        new ArrayList<>();
    }

    /**
     * The table name is also written literally into every query and the ALTER statements below, so
     * a rename has to touch all of them.
     */
    @Override
    public String getTableName() {
        return "dialogue_history";
    }

    @Override
    public LinkedHashMap<String, String> buildColumnsMap() {
        // The LinkedHashMap keeps insertion order, so columns come out in the order listed.
        // createTime is UNIQUE, which the delete and update lookups by createTime rely on to hit a
        // single row.
        LinkedHashMap<String, String> columns = new LinkedHashMap<>(9);
        columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put("createTime", "LONG UNIQUE");
        columns.put("translatedText", "STRING");
        columns.put("originText", "STRING");
        columns.put("transFromLang", "STRING");
        columns.put("transToLang", "STRING");
        columns.put("layoutType", "INT");
        columns.put("reserve1", "STRING");
        columns.put("reserve2", "STRING");
        columns.put("from_tts_type", "STRING");
        columns.put("to_tts_type", "STRING");
        columns.put("translate_success", "SHORT");
        return columns;
    }

    @Override
    public int getCreateVersion() {
        return 6;
    }

    @Override
    public void onUpdate(SqlExecutor executor, int old, int now) {
        // Runs the base upgrade first, then adds the TTS type and translate_success columns for
        // databases older than version 9. Rows that exist at that point get empty TTS types and
        // translate_success 0, which the queries read as translateFailed = true.
        super.onUpdate(executor, old, now);
        if (old < 9) {
            executor.execute("alter table dialogue_history add column from_tts_type STRING DEFAULT ''");
            executor.execute("alter table dialogue_history add column to_tts_type STRING DEFAULT ''");
            executor.execute("alter table dialogue_history add column translate_success SHORT DEFAULT 0");
        }
    }

    /**
     * Original and translated text must be non-null because sqliteEscape dereferences them. They
     * are stored in escaped form, e.g. "a_b" is saved as "a/_b", which the queries read back as
     * "a_b". Null TTS types are stored as empty strings.
     */
    public static ContentValues toContentValues(final DialogueEntry entry) {
        ContentValues cv = new ContentValues();
        cv.put("originText", sqliteEscape(entry.getOriginalText()));
        cv.put("transFromLang", entry.getTransFromLanguage());
        cv.put("transToLang", entry.getTransToLanguage());
        cv.put("translatedText", sqliteEscape(entry.getTranslatedText()));
        // The entry's rank is stored in the layoutType column, and the queries read it back into
        // rank.
        cv.put("layoutType", entry.rank);
        cv.put("createTime", entry.getCreateTime());
        cv.put("reserve1", "");
        cv.put("reserve2", "");
        String fromTtsType = entry.fromTtsType;
        fromTtsType = fromTtsType == null ? "" : fromTtsType;
        cv.put("from_tts_type", fromTtsType);
        String toTtsType = entry.toTtsType;
        toTtsType = toTtsType == null ? "" : toTtsType;
        cv.put("to_tts_type", toTtsType);

        // translate_success is the inverse of translateFailed: false stores 1 and true stores 0,
        // and the queries map 0 back to true, so the flag round-trips.
        short translateSuccess = entry.translateFailed ? (short) 0 : (short) 1;
        cv.put("translate_success", translateSuccess);
        return cv;
    }


    /**
     * count(*) yields exactly one row, so moving to the last row lands on it. Returns 0 when the
     * query fails or yields no row, and the cursor is closed on every path.
     */
    public static int getItemCount() {
        Cursor c = null;
        int count = 0;
        try {
            c = DatabaseManager.getDatabase().rawQuery("select count(*)" + " from " + "dialogue_history", null);
            if (c != null && c.moveToLast()) {
                count = c.getInt(0);
                return count;
            }
        } catch (Exception e) {
            Log.e(TAG, "getItemCount: error: " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }


    /**
     * Stamps each entry with the current time, replacing any earlier createTime. Entries in one
     * call get distinct, increasing values for the UNIQUE column. Errors from the bulk insert are
     * only logged.
     */
    public static void insertAll(List<DialogueEntry> entryList) {
        if (entryList == null || entryList.size() == 0) {
            return;
        }
        List<ContentValues> cvs = new ArrayList<ContentValues>(entryList.size());
        long lastTime = 0;
        for (DialogueEntry entry : entryList) {
            // Example: if three entries are stamped within the same millisecond T, they get T, T+1
            // and T+2.
            long now = Math.max(System.currentTimeMillis(), lastTime + 1);
            entry.setCreateTime(now);
            lastTime = now;
            cvs.add(toContentValues(entry));
        }
        try {
            DatabaseManager.getDatabase().bulkInsert("dialogue_history", cvs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects a null entry or an empty original text. Overwrites createTime with the current time,
     * so the caller's entry then carries the key that update and deleteEntry use later. A row id
     * above zero counts as success; an exception is printed and reported as false.
     */
    public static boolean insert(final DialogueEntry entry) {
        if (entry == null || TextUtils.isEmpty(entry.getOriginalText())) {
            return false;
        }
        entry.setCreateTime(System.currentTimeMillis());
        ContentValues cv = toContentValues(entry);
        long row = 0;
        try {
            row = DatabaseManager.getDatabase().insert("dialogue_history", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (row > 0) {
            return true;
        }
        return false;
    }


    /**
     * Pages are numbered from 1, and a lower index throws. The query takes the newest rows first
     * and skips (pageIndex - 1) * pageSize of them; for pageIndex 2 and pageSize 20 it returns the
     * 21st to 40th newest rows. The list is then reversed, so entries within a page run from
     * oldest to newest.
     */
    public static List<DialogueEntry> queryPage(int pageIndex, int pageSize) {
        if (pageIndex <= 0) {
            throw new IllegalArgumentException("index要从1开始");
        }
        getItemCount();
        List<DialogueEntry> historyList = new ArrayList<>(pageSize);
        Cursor c = null;
        String sql = "select * from " + "dialogue_history" + " ORDER BY createTime" + " DESC limit " + pageSize + " offset " + (pageIndex - 1) * pageSize;
        try {
            c = DatabaseManager.getDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                int size = c.getCount();
                // Reads exactly getCount() rows starting from the first, and advances the cursor
                // at the end of each pass.
                while (size-- > 0) {
                    // Both text columns are unescaped to undo sqliteEscape; the language, time and
                    // layout columns are read as stored.
                    String originText = sqliteUnescape(c.getString(c.getColumnIndex("originText")));
                    String translatedText = sqliteUnescape(c.getString(c.getColumnIndex("translatedText")));
                    String tranFromLang = c.getString(c.getColumnIndex("transFromLang"));
                    String transToLang = c.getString(c.getColumnIndex("transToLang"));
                    long createTime = c.getLong(c.getColumnIndex("createTime"));
                    int layoutType = c.getInt(c.getColumnIndex("layoutType"));

                    String fromTtsType = c.getString(c.getColumnIndex("from_tts_type"));
                    String toTtsType = c.getString(c.getColumnIndex("to_tts_type"));
                    short translateSuccess = c.getShort(c.getColumnIndex("translate_success"));
                    boolean translateFailed = translateSuccess == (short) 0;

                    DialogueEntry entry = new DialogueEntry();
                    entry.originalText = originText;
                    entry.translatedText = translatedText;
                    entry.setCreateTime(createTime);
                    entry.transFromLanguage = tranFromLang;
                    entry.transToLanguage = transToLang;
                    entry.rank = layoutType;

                    entry.fromTtsType = fromTtsType;
                    entry.toTtsType = toTtsType;
                    entry.translateFailed = translateFailed;

                    historyList.add(entry);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Collections.reverse(historyList);
        return historyList;
    }


    /**
     * Reads every row in ascending createTime and reverses the result, so unlike queryPage this
     * list runs newest first. An error part-way leaves the rows read so far in the list, and an
     * empty table gives an empty list.
     */
    public static List<DialogueEntry> queryAll() {
        List<DialogueEntry> historyList = new ArrayList<>();
        Cursor c = null;
        String sql = "select * from " + "dialogue_history" + " ORDER BY createTime";
        try {
            c = DatabaseManager.getDatabase().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                int size = c.getCount();
                while ((size--) > 0) {
                    String originText = sqliteUnescape(c.getString(c.getColumnIndex("originText")));
                    String translatedText = sqliteUnescape(c.getString(c.getColumnIndex("translatedText")));
                    String tranFromLang = c.getString(c.getColumnIndex("transFromLang"));
                    String transToLang = c.getString(c.getColumnIndex("transToLang"));
                    long createTime = c.getLong(c.getColumnIndex("createTime"));
                    int layoutType = c.getInt(c.getColumnIndex("layoutType"));

                    String fromTtsType = c.getString(c.getColumnIndex("from_tts_type"));
                    String toTtsType = c.getString(c.getColumnIndex("to_tts_type"));
                    short translateSuccess = c.getShort(c.getColumnIndex("translate_success"));
                    boolean translateFailed = translateSuccess == (short) 0;

                    DialogueEntry entry = new DialogueEntry();
                    entry.originalText = originText;
                    entry.translatedText = translatedText;
                    entry.setCreateTime(createTime);
                    entry.transFromLanguage = tranFromLang;
                    entry.transToLanguage = transToLang;
                    entry.rank = layoutType;

                    entry.fromTtsType = fromTtsType;
                    entry.toTtsType = toTtsType;
                    entry.translateFailed = translateFailed;

                    historyList.add(entry);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        Collections.reverse(historyList);
        return historyList;
    }


    /**
     * Deletes by createTime alone, so the entry must hold the exact stored time; an entry whose
     * time matches no row deletes nothing. A null entry is ignored, and errors are only printed.
     */
    public static void deleteEntry(final DialogueEntry entry) {
        if (entry == null) {
            return;
        }
        try {
            String whereClause = "createTime=?";
            String[] whereArgs = {entry.getCreateTime() + ""};

            DatabaseManager.getDatabase().delete("dialogue_history", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * rows starts at -1, so the result is false only when the delete threw; an already empty table
     * still returns true.
     */
    public static boolean deleteAll() {
        long rows = -1;
        try {
            rows = DatabaseManager.getDatabase().delete("dialogue_history", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows >= 0;
    }


    /**
     * Finds the row by the entry's createTime and rewrites every column from toContentValues,
     * including createTime itself with the same value. Returns true only when at least one row
     * changed; a null entry, an empty original text or an exception gives false.
     */
    public static boolean update(final DialogueEntry entry) {
        if (entry == null || TextUtils.isEmpty(entry.getOriginalText())) {
            return false;
        }

        String createTime = String.valueOf(entry.getCreateTime());
        if (TextUtils.isEmpty(createTime)) {
            return false;
        }

        ContentValues cv = toContentValues(entry);
        String whereClause = "createTime=?";
        String[] whereArgs = new String[]{createTime};

        long row = 0;
        try {
            row = DatabaseManager.getDatabase().update("dialogue_history", cv, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (row > 0) {
            return true;
        }
        return false;
    }

    /**
     * Puts '/' before [, ], %, &, _, ( and ), and doubles both '/' and single quotes. The slash is
     * doubled first so that the slashes added by later steps are not doubled again. Example: "it's
     * (a)" becomes "it''s /(a/)".
     */
    public static String sqliteEscape(String keyWord) {
        keyWord = keyWord.replaceAll("\\/", "//");
        keyWord = keyWord.replaceAll("'", "''");
        keyWord = keyWord.replaceAll("\\[", "/[");
        keyWord = keyWord.replaceAll("]", "/]");
        keyWord = keyWord.replaceAll("%", "/%");
        keyWord = keyWord.replaceAll("&", "/&");
        keyWord = keyWord.replaceAll("_", "/_");
        keyWord = keyWord.replaceAll("\\(", "/(");
        keyWord = keyWord.replaceAll("\\)", "/)");
        return keyWord;
    }

}
