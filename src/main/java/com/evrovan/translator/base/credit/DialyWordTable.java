/*
 * Stores DialyWord entries as rows of the SQLite table dialy_word, whose columns are an
 * autoincrement _id plus id, fromTo, sig, text and word. getCreateSql supplies the table's DDL,
 * and every other method assumes that table exists. Read methods turn rows back into DialyWord
 * objects, and write methods update rows by id, replace all rows in one transaction, or add and
 * delete single entries. A static list of fromTo values, filled lazily by checkIsFavoritedById
 * through loadFavoriteKeys, is the duplicate check used by addDialyWord. Both delete methods reset
 * that list to null.
 */
package com.evrovan.translator.base.credit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evrovan.translator.base.db.DBAdapter;
import com.evrovan.translator.utils.Logger;

import java.util.ArrayList;

/**
 * 收藏.
 */
@SuppressWarnings("ConstantConditions")
public class DialyWordTable {
    /**
     * Table name shared by every query, update, insert and delete in this class.
     */
    private static final String TABLE_NAME = "dialy_word";

    // 自增ID.
    private static final String ID_AUTO = "_id";

    /**
     * 单词id
     */
    public static final String ID = "id";

    /**
     * 语言方向
     */
    public static final String FROM_TO = "fromTo";

    /**
     * 签名
     */
    public static final String SIG = "sig";

    public static final String TEXT = "text";

    public static final String WORD = "word";

    // 创建收藏表的SQL.
    public static String getCreateSql() {
        // Running the statement again on an existing database does nothing because of IF NOT
        // EXISTS. The id column defaults to -1 when an insert leaves it out.
        StringBuffer createSql = new StringBuffer();
        createSql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME);
        createSql.append(" (");
        createSql.append(ID_AUTO).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        createSql.append(ID).append(" INTEGER default -1 , ");
        createSql.append(FROM_TO).append(" TEXT , ");
        createSql.append(SIG).append(" TEXT , ");
        createSql.append(TEXT).append(" TEXT , ");
        createSql.append(WORD).append(" TEXT ");
        createSql.append(")");
        return createSql.toString();
    }

    /**
     * Reads every row into a DialyWord list. It returns null, not an empty list, when the cursor
     * is null or has no rows. If an exception is thrown, it is printed and the list built so far
     * is returned.
     */
    public static ArrayList<DialyWord> getDialyWordList() {

        Cursor cursor = null;

        ArrayList<DialyWord> mDialyWordList = null;

        try {

            cursor = DBAdapter.getDatabase().query(TABLE_NAME, null, null, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                // The count is taken once, and the loop moves the cursor itself after reading each
                // row. With three rows, the loop reads rows 0, 1 and 2, then calls moveToNext past
                // the end and stops.
                int count = cursor.getCount();

                mDialyWordList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    // The null projection returns all columns, including _id, which is not read
                    // here. Column indexes are looked up by name on every row.
                    int id = cursor.getInt(cursor
                            .getColumnIndex(ID));
                    String fromTo = cursor.getString(cursor
                            .getColumnIndex(FROM_TO));
                    String sig = cursor.getString(cursor
                            .getColumnIndex(SIG));
                    String text = cursor.getString(cursor
                            .getColumnIndex(TEXT));
                    String word = cursor.getString(cursor
                            .getColumnIndex(WORD));

                    DialyWord channel = new DialyWord(id, fromTo, sig, text, word);

                    Logger.d(channel.toString());

                    mDialyWordList.add(channel);
                    cursor.moveToNext();
                }

            } else {
                mDialyWordList = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after a caught exception, so the cursor is never left
            // open.
            if (cursor != null) {
                cursor.close();
            }
        }

        return mDialyWordList;

    }

    /**
     * Matches the id column, not _id, and returns only the first matching row. It returns null
     * when no row matches or when any exception is thrown, and the exception is discarded without
     * being logged.
     */
    public static DialyWord getWordHistory(int id) {

        String selectColums[] = {ID, FROM_TO, SIG, TEXT, WORD};

        // Selection arguments must be strings, so an id of 42 becomes "42" for the id =?
        // placeholder.
        String[] args = {id + ""};

        DialyWord dialyWord = null;

        Cursor cursor = null;
        try {
            cursor = DBAdapter.getDatabase().query(TABLE_NAME, selectColums, "id =?", args, null, null, null);

            if ((cursor != null) && (cursor.getCount() > 0)) {

                // A fresh cursor sits before the first row, so the first moveToNext lands on row
                // 0, and the break stops after that row.
                while (cursor.moveToNext()) {
                    int dialyid = cursor.getInt(cursor
                            .getColumnIndex(ID));
                    String fromTo = cursor.getString(cursor
                            .getColumnIndex(FROM_TO));
                    String sig = cursor.getString(cursor
                            .getColumnIndex(SIG));
                    String text = cursor.getString(cursor
                            .getColumnIndex(TEXT));
                    String word = cursor.getString(cursor
                            .getColumnIndex(WORD));

                    dialyWord = new DialyWord(dialyid, fromTo, sig, text, word);
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dialyWord;
    }

    /**
     * Sets sig only on rows whose id and current sig both match the given word. For example, a
     * word with id 7 and sig "a" updated to "b" runs WHERE id='7' and sig='a'. Returns true when
     * at least one row changed.
     */
    public static boolean updateChannelSelectedState(DialyWord channel, String sig) {

        ContentValues values = new ContentValues();

        values.put(SIG, sig);

        String[] args = {channel.getId() + "", channel.getSig() + ""};

        int result = DBAdapter.getDatabase().update(TABLE_NAME, values, "id =? and sig =?", args);

        return result > 0 ? true : false;
    }

    /**
     * The second selection argument is the word's fromTo value, and it is compared against the sig
     * column. The update count is dropped, so callers get no result.
     */
    public static void hideChannelDotNotify(DialyWord dialyWord) {
        String[] args = {dialyWord.getId() + "", dialyWord.getFromTo() + ""};

        ContentValues values = new ContentValues();
        values.put(FROM_TO, dialyWord.getFromTo());
        DBAdapter.getDatabase().update(TABLE_NAME, values, "id =? and sig =?", args);
    }

    /**
     * A null word returns false and does not touch the database. Otherwise sig and text are
     * written to every row with that id.
     */
    public static boolean updateSubChannel(DialyWord channel) {

        boolean success = false;

        if (channel != null) {

            ContentValues values = new ContentValues();

            values.put(SIG, channel.getSig());
            values.put(TEXT, channel.getText());

            String[] args = {channel.getId() + ""};
            int updateResult = DBAdapter.getDatabase().update(TABLE_NAME, values, "id =? ", args);

            // The list this returns is discarded, so the call's only lasting effect is the per-row
            // Logger.d output.
            getDialyWordList();

            success = updateResult > 0 ? true : false;
        }

        return success;
    }

    /**
     * Static synchronized, so it locks on the class and two saves cannot interleave. The delete of
     * all rows and the inserts run inside one transaction. A null list throws inside the try, is
     * caught, and returns false.
     */
    public static synchronized boolean saveDialyWordList(ArrayList<DialyWord> mDialyWordList) {

        Logger.d("saveDialyWordList.");

        boolean success = false;

        ContentValues value;

        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();

        DBAdapter.getDatabase().beginTransaction();
        try {

            // This also sets favoriteList to null, so the next check reloads whatever the
            // transaction leaves in the table.
            delDialyWordsList();

            for (DialyWord channel : mDialyWordList) {
                value = new ContentValues();
                value.put(ID, channel.getId());
                value.put(SIG, channel.getSig());
                value.put(FROM_TO, channel.getFromTo());
                value.put(TEXT, channel.getText());
                value.put(WORD, channel.getWord());
                valuesList.add(value);
            }

            // The boolean from insertData is ignored, so success only means that no exception was
            // thrown.
            DBAdapter.getInstance().insertData(TABLE_NAME, valuesList);

            // This must run after the inserts and before endTransaction. Without it, the
            // endTransaction in finally rolls back the delete and the inserts.
            DBAdapter.getDatabase().setTransactionSuccessful();

            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBAdapter.getDatabase().endTransaction();

        }

        return success;
    }

    /**
     * A null where clause deletes every row. The cache is cleared before the delete, whatever the
     * delete's outcome.
     */
    public static boolean delDialyWordsList() {
        favoriteList = null;
        return DBAdapter.getInstance().deleteData(TABLE_NAME, null, null);
    }

    /**
     * 已收藏键的缓存
     * */

    private static ArrayList<String> favoriteList = null;

    /**
     * The cache is filled from the fromTo column on first use and is cleared by the delete methods,
     * so later inserts are not reflected. A null ctx or empty id returns false without loading.
     * If the load yields null, the next call tries again.
     */
    public static boolean checkIsFavoritedById(Context ctx, String id) {

        boolean result = false;

        if (ctx != null && !TextUtils.isEmpty(id)) {

            Logger.d("checkIsFavoritedById source : " + id);

            if (favoriteList == null) {
                favoriteList = loadFavoriteKeys(ctx);
            }
            // The argument is compared with String.equals against fromTo values. For example,
            // passing "en-zh" is true when any row has fromTo "en-zh".
            if (favoriteList != null && favoriteList.contains(id)) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns an empty list when the table has no rows, and null when the cursor is null or the
     * query throws. It reaches the database through getInstance(ctx).getDb() rather than
     * getDatabase(). A row with a null fromTo adds a null entry.
     */
    private static ArrayList<String> loadFavoriteKeys(Context ctx) {
        Cursor cursor = null;
        ArrayList<String> ret = null;

        try {

            // Keys come from fromTo, so these keys are the words' fromTo values.
            String selectColumns[] = {FROM_TO};

            cursor = DBAdapter.getInstance(ctx).getDb().query(TABLE_NAME, selectColumns, null, null, null,
                    null, null);

            if (cursor != null) {

                ret = new ArrayList<String>();

                // A do-while is used because moveToFirst has already placed the cursor on row 0.
                if (cursor.moveToFirst()) {
                    do {

                        String key = cursor.getString(cursor
                                .getColumnIndex(FROM_TO));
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
     * Returns true without inserting when the word's fromTo is already among the cached keys, and
     * false for a null ctx or word.
     */
    public static boolean addDialyWord(Context ctx, DialyWord word) {

        boolean success = false;

        if (ctx != null && word != null) {

            Logger.d("addFavorite2.");

            // Two words with different ids but the same fromTo count as duplicates. The second one
            // is not inserted, and the call still returns true.
            if (checkIsFavoritedById(ctx, word.getFromTo())) {
                success = true;
            } else {

                ContentValues values = new ContentValues();
                values.put(ID, word.getId());
                // Each field goes to its own column, as in saveDialyWordList. The cache and
                // delDialyWord both match on fromTo.
                values.put(FROM_TO, word.getFromTo());
                values.put(SIG, word.getSig());
                values.put(TEXT, word.getText());
                values.put(WORD, word.getWord());

                // The result of insertData is returned unchanged. favoriteList is not updated
                // here, so once the list is loaded, a repeat call with the same fromTo inserts
                // another row until a delete resets the list.
                success = DBAdapter.getInstance(ctx).insertData(TABLE_NAME,
                        values);

            }

        }

        return success;
    }

    /**
     * Deletes every row whose fromTo equals the argument. The key cache is cleared so it reloads.
     */
    public static boolean delDialyWord(String fromTo) {
        // The cache is dropped before deleteData runs, so it is reloaded even when the delete
        // reports failure.
        favoriteList = null;
        return DBAdapter.getInstance().deleteData(TABLE_NAME, FROM_TO + "=?", new String[]{fromTo});
    }

}
