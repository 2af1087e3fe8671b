/*
 * Keeps translation history records in the SQLite table word_history through DBAdapter. Static
 * methods cover the schema, reading all rows newest-first or one by id, field updates, a bulk
 * replace, adding, deleting by source, and setting isShow. For favourite checks, entries are
 * identified by their source text, and an in-memory list of stored sources answers
 * checkIsFavoritedById. That list is loaded on first use, extended in place by a successful
 * addWordHistory, and set to null by both delete methods. The columns from1 and to1 hold the
 * record's from and to values.
 */
package com.evrovan.translator.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evrovan.translator.bean.WordHistory;
import com.evrovan.translator.utils.Logger;

import java.util.ArrayList;

public class WordHistoryTable {
    /**
     * Null means the list is not loaded. loadFavoriteSources fills it, cacheFavoriteSource appends
     * to it, and delChannelList and delWordHistory reset it. updateCollectStatus leaves it alone
     * because it changes only isShow, not source.
     */
    private static ArrayList<String> favoriteSources = null;// 设置id 列表缓存

    /**
     * id and isShow default to -1 when an insert leaves them out. The names from1, to1 and
     * requestId must match the strings used by the queries below.
     */
    public static String getCreateSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append("word_history")
                .append(" (")
                .append("_id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("id").append(" INTEGER default -1 , ")
                .append("source").append(" TEXT , ")
                .append("from1").append(" TEXT , ")
                .append("to1").append(" TEXT , ")
                .append("text").append(" TEXT , ")
                .append("fr").append(" TEXT , ")
                .append("pid").append(" TEXT , ")
                .append("uuid").append(" TEXT , ")
                .append("isShow").append(" INTEGER default -1 , ")
                .append("requestId").append(" TEXT")
                .append(")");
        return sb.toString();
    }

    /**
     * Inserting each row at index 0 reverses the cursor order: rows read as A, B, C become [C, B,
     * A]. Returns null when the table is empty or the query fails.
     */
    public static ArrayList<WordHistory> getWordHistoryList() {
        ArrayList<WordHistory> list = null;
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getDatabase().query("word_history",
                    null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                list = new ArrayList<WordHistory>();
                for (int i = 0; i < count; i++) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String source = cursor.getString(cursor.getColumnIndex("source"));
                    String from = cursor.getString(cursor.getColumnIndex("from1"));
                    String to = cursor.getString(cursor.getColumnIndex("to1"));
                    String text = cursor.getString(cursor.getColumnIndex("text"));
                    String fr = cursor.getString(cursor.getColumnIndex("fr"));
                    String pid = cursor.getString(cursor.getColumnIndex("pid"));
                    String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                    String requestId = cursor.getString(cursor.getColumnIndex("requestId"));
                    int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
                    // 最新的记录放在最前面
                    list.add(0, new WordHistory(id, source, from, to, text, fr, pid, uuid, requestId, isShow));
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
        return list;
    }


    /**
     * Matches the id column and returns the first matching row, or null when nothing matches or an
     * exception occurs.
     */
    public static WordHistory getWordHistory(int id) {

        WordHistory wordHistory = null;
        final String[] column = new String[]{
                "id",
                "source",
                "from1",
                "to1",
                "text",
                "fr",
                "pid",
                "uuid",
                "requestId",
                "isShow"
        };
        String idStr = id + "";
        String[] args = new String[]{idStr};

        Cursor cursor = null;


        try {
            cursor = DBAdapter.getDatabase().query(
                    "word_history", column,
                    "id" + " =?", args,
                    null, null, null);
            // moveToNext from the starting position reaches the first row. Any later duplicates of
            // the id are skipped.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                int id1 = cursor.getInt(cursor.getColumnIndex("id"));
                String source = cursor.getString(cursor.getColumnIndex("source"));
                String from = cursor.getString(cursor.getColumnIndex("from1"));
                String to = cursor.getString(cursor.getColumnIndex("to1"));
                String text = cursor.getString(cursor.getColumnIndex("text"));
                String fr = cursor.getString(cursor.getColumnIndex("fr"));
                String pid = cursor.getString(cursor.getColumnIndex("pid"));
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                String requestId = cursor.getString(cursor.getColumnIndex("requestId"));
                int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
                wordHistory = new WordHistory(id1, source, from, to, text, fr, pid, uuid, requestId, isShow);
            }


        } catch (Exception e) {
            wordHistory = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return wordHistory;
    }

    /**
     * Updates from1 only where both id and the current from1 equal the object's values. Returns
     * true when at least one row changed.
     */
    public static boolean updateChannelSelectedState(WordHistory wordHistory, String from) {
        ContentValues values = new ContentValues();
        values.put("from1", from);
        String[] where = new String[]{
                wordHistory.getId() + "",
                wordHistory.getFrom() + ""
        };

        int rows = DBAdapter.getDatabase().update("word_history",
                values, "id" + " =? and " + "from1" + " =?", where);
        return rows > 0;
    }

    /**
     * Writes the object's to value into to1 on rows whose id matches and whose from1 equals that
     * same to value. The number of changed rows is not returned.
     */
    public static void hideChannelDotNotify(WordHistory wordHistory) {
        ContentValues values = new ContentValues();
        values.put("to1", wordHistory.getTo());
        String[] where = new String[]{
                wordHistory.getId() + "",
                wordHistory.getTo() + ""
        };

        DBAdapter.getDatabase().update("word_history",
                values, "id" + " =? and " + "from1" + " =?", where);


    }

    /**
     * Overwrites from1 and text on every row sharing the object's id. Returns false for null
     * input; otherwise returns whether any row changed.
     */
    public static boolean updateSubChannel(WordHistory wordHistory) {
        boolean flag = false;
        if (wordHistory != null) {
            ContentValues values = new ContentValues();
            values.put("from1", wordHistory.getFrom());
            values.put("text", wordHistory.getText());

            String[] where = new String[]{
                    wordHistory.getId() + ""
            };
            int rows = DBAdapter.getDatabase().update("word_history",
                    values, "id" + " =? ", where);

            getWordHistoryList();


            return rows > 0;

        }
        return flag;
    }


    /**
     * Synchronized on the class so bulk saves run one at a time. The delete and all inserts share
     * one transaction, which commits only if setTransactionSuccessful is reached. No
     * duplicate-source check is made here, so the list may store the same source more than once.
     */
    public static synchronized boolean saveWordHistoryList(ArrayList<WordHistory> wordHistoryArrayList) {


        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
        DBAdapter.getDatabase().beginTransaction();
        ContentValues trueValue;
        try {

            // Empties the table and the source cache before the new rows are inserted, making this
            // a full replace.
            delChannelList();

            for (WordHistory wordHistory : wordHistoryArrayList) {

                trueValue = new ContentValues();
                trueValue.put("id", wordHistory.getId());
                trueValue.put("source", wordHistory.getSource());
                trueValue.put("from1", wordHistory.getFrom());
                trueValue.put("to1", wordHistory.getTo());
                trueValue.put("text", wordHistory.getText());
                trueValue.put("fr", wordHistory.getFr());
                trueValue.put("pid", wordHistory.getPid());
                trueValue.put("uuid", wordHistory.getUuid());
                trueValue.put("isShow", wordHistory.getIsShow());
                trueValue.put("requestId", wordHistory.getRequestid());
                valuesList.add(trueValue);
            }

            // Every ContentValues is built before this single insertData call.
            DBAdapter.getInstance().insertData("word_history", valuesList);
            DBAdapter.getDatabase().setTransactionSuccessful();
            return true;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        } finally {
            DBAdapter.getDatabase().endTransaction();
        }

    }

    /**
     * Passing null as the where clause removes every row. The cache is reset regardless of the
     * outcome.
     */
    public static boolean delChannelList() {
        boolean isDelete = DBAdapter.getInstance()
                .deleteData("word_history", null, null);
        favoriteSources = null;
        return isDelete;
    }

    /**
     * 判断设置的Source是否被收藏
     */
    public static boolean checkIsFavoritedById(Context context, String Source) {
        // A null context or an empty or null source returns false before any load.
        if (context == null || TextUtils.isEmpty(Source)) {
            return false;
        }
        // Loads all stored sources once. Later calls reuse the list until a delete sets it to
        // null.
        if (favoriteSources == null) {
            favoriteSources = loadFavoriteSources(context);
        }
        // If the load failed, the answer is false and the next call retries the load.
        if (favoriteSources == null) {
            return false;
        }
        // Uses String equality, so matching is exact and case-sensitive.
        return favoriteSources.contains(Source);
    }

    /**
     * Reads only the source column and logs each value. An empty table gives an empty list that is
     * cached. A query that throws before the list is created gives null.
     */
    private static ArrayList<String> loadFavoriteSources(Context context){
        ArrayList<String> result = null;
        Cursor cursor = null;
        try {
            String[] columns = {
                    "source"
            };
            cursor = DBAdapter.getInstance(context).getDb().query(
                    "word_history",
                    columns, null, null, null, null, null);

            if (cursor != null) {
                result = new ArrayList<String>();
                if (cursor.moveToFirst()) {
                    do {
                        String source = cursor.getString(cursor.getColumnIndex("source"));
                        Logger.i("handy","getFavoriteWordHistoryIdLists "+source);
                        result.add(source);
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
        return result;
    }

    /**
     * When the cache is null it stays null, and the next check reloads from the table, which
     * already has the new row. The contains test keeps the same source from being listed twice.
     */
    private static void cacheFavoriteSource(String source) {
        if (!TextUtils.isEmpty(source) && favoriteSources != null && !favoriteSources.contains(source)) {
            favoriteSources.add(source);
        }
    }

    /**
     * 保存设置的数据
     */
    public static boolean addWordHistory(Context context, WordHistory wordHistory) {
        if (context == null || wordHistory == null) {
            return false;
        }
        // A source already stored returns true with no insert, so this path stores at most one row
        // per source.
        if (checkIsFavoritedById(context, wordHistory.getSource())) {
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("id", wordHistory.getId());
        values.put("source", wordHistory.getSource());
        values.put("from1", wordHistory.getFrom());
        values.put("to1", wordHistory.getTo());
        values.put("text", wordHistory.getText());
        values.put("fr", wordHistory.getFr());
        values.put("pid", wordHistory.getPid());
        values.put("uuid", wordHistory.getUuid());
        values.put("requestId", wordHistory.getRequestid());
        values.put("isShow", wordHistory.getIsShow());

        boolean inserted = DBAdapter.getInstance(context).insertData("word_history", values);
        // The cache is extended in place rather than discarded, so a successful add needs no
        // reload.
        if (inserted) {
            cacheFavoriteSource(wordHistory.getSource());
        }
        return inserted;
    }

    /**
     * The argument is matched against the source column. Every row with that source is removed and
     * the cache is reset.
     */
    public static boolean delWordHistory(String id) {
        Logger.i("handy", "source "+id);
        boolean isDelete = DBAdapter.getInstance().deleteData("word_history", "source=?", new String[]{id});
        favoriteSources = null;
        return isDelete;
    }

    /**
     * Sets isShow on every row with the given source and returns DBAdapter's updateData result.
     * The source cache does not change because source itself is untouched.
     */
    public static boolean updateCollectStatus(String source, int isShow) {
        ContentValues values = new ContentValues();
        values.put("isShow", isShow);
        return DBAdapter.getInstance().updateData("word_history", values, "source=?", new String[]{source});
    }
}
