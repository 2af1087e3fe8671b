/*
 * Persists WordHistory entries in the SQLite table word_history and converts between rows and
 * WordHistory objects. Read methods return all rows, newest first, or one row by id. Write methods
 * update rows by id, replace every row in one transaction, insert an entry unless its source is
 * already stored, delete by source, and set isShow by source. A static list of source values is
 * loaded lazily from the table by checkIsFavoritedById and is the duplicate check used by
 * addWordHistory. Successful inserts append to that list, and deletes reset it to null so it
 * reloads.
 */
package com.evrovan.translator.base.credit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evrovan.translator.base.db.DBAdapter;
import com.evrovan.translator.utils.Logger;

import java.util.ArrayList;

public class WordHistoryTable {
    /**
     * Table name shared by every statement in this class.
     */
    private static final String TABLE_NAME = "word_history";

    // 自增ID.
    private static final String ID_AUTO = "_id";

    public static final String ID = "id";

    public static final String SOURCE = "source";

    /**
     * The stored column is named from1 even though the Java field is from. Raw SQL such as "id =?
     * and from1 =?" must use this name, and TO maps to to1 in the same way.
     */
    public static final String FROM = "from1";

    public static final String TO = "to1";

    public static final String TEXT = "text";

    public static final String FR = "fr";

    public static final String PID = "pid";

    public static final String UUID = "uuid";

    public static final String REQUESTID = "requestId";

    public static final String ISSHOW = "isShow";

    // 创建收藏表的SQL.
    public static String getCreateSql() {
        // id and isShow both default to -1 when an insert leaves them out. requestId is the last
        // column, so it is written without a trailing comma.
        StringBuffer createSql = new StringBuffer();
        createSql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME);
        createSql.append(" (");
        createSql.append(ID_AUTO).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        createSql.append(ID).append(" INTEGER default -1 , ");
        createSql.append(SOURCE).append(" TEXT , ");
        createSql.append(FROM).append(" TEXT , ");
        createSql.append(TO).append(" TEXT , ");
        createSql.append(TEXT).append(" TEXT , ");
        createSql.append(FR).append(" TEXT , ");
        createSql.append(PID).append(" TEXT , ");
        createSql.append(UUID).append(" TEXT , ");
        createSql.append(ISSHOW).append(" INTEGER default -1 , ");
        createSql.append(REQUESTID).append(" TEXT");
        createSql.append(")");
        return createSql.toString();
    }

    /**
     * Returns null when the cursor is null or has no rows. Each row is inserted at index 0, so
     * rows read in the order A, B, C come back as [C, B, A]. If an exception is thrown, it is
     * printed and the partial list is returned.
     */
    public static ArrayList<WordHistory> getWordHistoryList() {

        Cursor cursor = null;

        ArrayList<WordHistory> mWordHistoryList = null;

        try {

            cursor = DBAdapter.getDatabase().query(TABLE_NAME, null, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                int count = cursor.getCount();

                mWordHistoryList = new ArrayList<WordHistory>();
                for (int i = 0; i < count; i++) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(ID));
                    String source = cursor.getString(cursor
                            .getColumnIndex(SOURCE));
                    String from = cursor.getString(cursor
                            .getColumnIndex(FROM));
                    String to = cursor.getString(cursor
                            .getColumnIndex(TO));
                    String text = cursor.getString(cursor
                            .getColumnIndex(TEXT));
                    String fr = cursor.getString(cursor
                            .getColumnIndex(FR));
                    String pid = cursor.getString(cursor
                            .getColumnIndex(PID));
                    String uuid = cursor.getString(cursor
                            .getColumnIndex(UUID));
                    String requestId = cursor.getString(cursor
                            .getColumnIndex(REQUESTID));
                    int isshow = cursor.getInt(cursor
                            .getColumnIndex(ISSHOW));

                    WordHistory channel = new WordHistory(id, source, from, to, text, fr, pid, uuid, requestId, isshow);

                    Logger.d(channel.toString());

                    mWordHistoryList.add(0, channel);// 逆序插入
                    cursor.moveToNext();
                }

            } else {
                mWordHistoryList = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mWordHistoryList;

    }

    /**
     * Despite the parameter name, the value is matched against the id column. For example,
     * getWordHistory(12) runs WHERE id='12'. It returns the first match, or null when nothing
     * matches or any exception is swallowed.
     */
    public static WordHistory getWordHistory(int source) {

        String selectColumns[] = {ID, SOURCE, FROM, TO, TEXT, FR, PID, UUID, REQUESTID, ISSHOW};

        String[] args = {source + ""};

        WordHistory channel = null;

        Cursor cursor = null;
        try {
            cursor = DBAdapter.getDatabase().query(TABLE_NAME, selectColumns, "id =?", args, null, null, null);

            if ((cursor != null) && (cursor.getCount() > 0)) {

                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(ID));
                    String sourceString = cursor.getString(cursor
                            .getColumnIndex(SOURCE));
                    String from = cursor.getString(cursor
                            .getColumnIndex(FROM));
                    String to = cursor.getString(cursor
                            .getColumnIndex(TO));
                    String text = cursor.getString(cursor
                            .getColumnIndex(TEXT));
                    String fr = cursor.getString(cursor
                            .getColumnIndex(FR));
                    String pid = cursor.getString(cursor
                            .getColumnIndex(PID));
                    String uuid = cursor.getString(cursor
                            .getColumnIndex(UUID));
                    String requestId = cursor.getString(cursor
                            .getColumnIndex(REQUESTID));
                    int isshow = cursor.getInt(cursor
                            .getColumnIndex(ISSHOW));

                    channel = new WordHistory(id, sourceString, from, to, text, fr, pid, uuid, requestId, isshow);
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return channel;
    }

    /**
     * Writes the new value into from1 only on rows whose id and current from1 match the entry.
     * Returns true when at least one row changed.
     */
    public static boolean updateChannelSelectedState(WordHistory channel, String selected) {

        ContentValues values = new ContentValues();

        values.put(FROM, selected);

        String[] args = {channel.getId() + "", channel.getFrom() + ""};

        int result = DBAdapter.getDatabase().update(TABLE_NAME, values, "id =? and from1 =?", args);

        return result > 0 ? true : false;
    }

    /**
     * The second selection argument is the entry's to value, and it is compared against from1. The
     * update count is dropped, so callers get no result.
     */
    public static void hideChannelDotNotify(WordHistory channel) {
        ContentValues values = new ContentValues();

        values.put(TO, channel.getTo());

        String[] args = {channel.getId() + "", channel.getTo() + ""};

        DBAdapter.getDatabase().update(TABLE_NAME, values, "id =? and from1 =?", args);
    }

    /**
     * A null entry returns false without touching the database. Otherwise from1 and text are
     * written to every row with the entry's id.
     */
    public static boolean updateSubChannel(WordHistory channel) {

        boolean success = false;

        if (channel != null) {

            ContentValues values = new ContentValues();

            values.put(FROM, channel.getFrom());
            values.put(TEXT, channel.getText());

            String[] args = {channel.getId() + ""};
            int updateResult = DBAdapter.getDatabase().update(TABLE_NAME, values, "id =? ", args);

            // The list is discarded, so the call's only lasting effect is the logging of each row.
            getWordHistoryList();

            success = updateResult > 0 ? true : false;
        }

        return success;
    }

    /**
     * Static synchronized, so it locks on the class. Every row is deleted and the list is inserted
     * inside one transaction. A null list or any failure is caught, and the method returns false.
     */
    public static synchronized boolean saveWordHistoryList(ArrayList<WordHistory> mWordHistoryList) {

        Logger.d("saveWordHistoryList.");

        boolean success = false;

        ContentValues value;

        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();

        DBAdapter.getDatabase().beginTransaction();
        try {

            // Also resets favoriteList, so the next check reloads the sources this transaction
            // leaves behind.
            delChannelList();

            for (WordHistory channel : mWordHistoryList) {
                value = new ContentValues();
                value.put(ID, channel.getId());
                value.put(SOURCE, channel.getSource());
                value.put(FROM, channel.getFrom());
                value.put(TO, channel.getTo());
                value.put(TEXT, channel.getText());
                value.put(FR, channel.getFr());
                value.put(PID, channel.getPid());
                value.put(UUID, channel.getUuid());
                value.put(ISSHOW, channel.getIsShow());
                value.put(REQUESTID, channel.getRequestid());
                valuesList.add(value);
            }

            // The boolean from insertData is ignored, so true from this method only means that no
            // exception was thrown.
            DBAdapter.getInstance().insertData(TABLE_NAME, valuesList);

            // This must come after the inserts. If it is skipped, the endTransaction in finally
            // rolls back the transaction begun above.
            DBAdapter.getDatabase().setTransactionSuccessful();

            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBAdapter.getDatabase().endTransaction();

        }

        return success;
    }

    public static boolean delChannelList() {
        favoriteList = null;
        return DBAdapter.getInstance().deleteData(TABLE_NAME, null, null);
    }

    /**
     * 已收藏键的缓存
     * */

    private static ArrayList<String> favoriteList = null;

    /**
     * A null context or an empty source returns false without loading anything. Otherwise the list
     * of sources is loaded once and then searched with String.equals.
     */
    public static boolean checkIsFavoritedById(Context ctx, String source) {
        boolean result = false;
        if (ctx != null && !TextUtils.isEmpty(source)) {
            Logger.d("handy", "checkIsFavoritedById source : "
                    + source);
            if (favoriteList == null) {
                favoriteList = loadFavoriteKeys(ctx);
            }
            if (favoriteList != null && favoriteList.contains(source)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Reads only the source column. It returns an empty list for an empty table and null when the
     * cursor is null or the query throws, in which case the next check tries again.
     */
    private static ArrayList<String> loadFavoriteKeys(Context ctx) {
        Cursor cursor = null;
        ArrayList<String> ret = null;

        try {

            String selectColumns[] = {SOURCE};
            cursor = DBAdapter.getInstance(ctx).getDb().query(TABLE_NAME, selectColumns, null, null, null,
                    null, null);

            if (cursor != null) {
                ret = new ArrayList<String>();
                if (cursor.moveToFirst()) {
                    do {
                        String key = cursor.getString(cursor
                                .getColumnIndex(SOURCE));
                        Logger.i("handy", "getFavoriteWordHistoryIdLists " + key);
                        ret.add(key);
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

        return ret;
    }

    /**
     * Does nothing while the cache is still null, since the next load reads the new row from the
     * table anyway. Empty keys and keys already in the list are skipped, so no source is listed
     * twice.
     */
    private static void cacheFavoriteKey(String key) {

        if (!TextUtils.isEmpty(key) && favoriteList != null
                && !favoriteList.contains(key)) {
            favoriteList.add(key);
        }
    }

    public static boolean addWordHistory(Context ctx, WordHistory mWordHistory) {
        boolean success = false;
        if (ctx != null && mWordHistory != null) {
            Logger.d("handy", "addFavorite2.");
            // Duplicates are detected by source alone. An entry whose source is already stored is
            // not inserted, and the call returns true.
            if (checkIsFavoritedById(ctx, mWordHistory.getSource())) {
                success = true;
            } else {

                // The key is cached only after insertData reports success.
                ContentValues values = new ContentValues();
                values.put(ID, mWordHistory.getId());
                values.put(SOURCE, mWordHistory.getSource());
                values.put(FROM, mWordHistory.getFrom());
                values.put(TO, mWordHistory.getTo());
                values.put(TEXT, mWordHistory.getText());
                values.put(FR, mWordHistory.getFr());
                values.put(PID, mWordHistory.getPid());
                values.put(UUID, mWordHistory.getUuid());
                values.put(REQUESTID, mWordHistory.getRequestid());
                values.put(ISSHOW, mWordHistory.getIsShow());

                success = DBAdapter.getInstance(ctx).insertData(TABLE_NAME,
                        values);
                if (success) {
                    cacheFavoriteKey(mWordHistory.getSource());
                }
            }
        }
        return success;
    }

    /**
     * Deletes every row with that source. On success the key cache is dropped and reloads on next use.
     */
    public static boolean delWordHistory(String source) {
        Logger.i("handy", "source " + source);
        boolean deleted = DBAdapter.getInstance().deleteData(TABLE_NAME, SOURCE + "=?", new String[]{source});
        // When the delete reports failure, the cache is left as it was.
        if (deleted) {
            favoriteList = null;
        }
        return deleted;
    }

    /**
     * Sets isShow on every row with that source and returns the boolean result of updateData.
     * favoriteList holds only sources, so it needs no change here.
     */
    public static boolean updateCollectStatus(String source, int isShow) {
        ContentValues values = new ContentValues();
        values.put(ISSHOW, isShow);
        return DBAdapter.getInstance().updateData(TABLE_NAME, values, SOURCE + "=?", new String[]{source});
    }

}
