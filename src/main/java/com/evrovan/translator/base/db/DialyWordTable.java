/*
 * Stores daily-word records in the SQLite table dialy_word through DBAdapter. Static methods build
 * the schema, read all rows or one by id, update fields, replace the whole table, and add or
 * delete entries. Rows are matched by the id column or by fromTo; no method reads the _id key.
 * Favourite checks are answered from an in-memory list of fromTo values that is loaded lazily.
 * Every delete, and every add that reaches its insert, sets that list to null so the next check
 * reloads it.
 */
package com.evrovan.translator.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evrovan.translator.bean.DialyWord;

import java.util.ArrayList;

public class DialyWordTable {
    /**
     * Holds fromTo values and is filled on the first favourite check. addDialyWord,
     * delDialyWord and delDialyWordsList clear it so the next check reloads it.
     */
    private static ArrayList<String> favoriteIds = null;// 设置id 列表缓存

    /**
     * IF NOT EXISTS makes this statement harmless on a database that already has the table. id
     * defaults to -1 when an insert omits it. These column names must match the literal strings
     * used by every query in the class.
     */
    public static String getCreateSql() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ")
                .append("dialy_word")
                .append(" (")
                .append("_id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("id").append(" INTEGER default -1 , ")
                .append("fromTo").append(" TEXT , ")
                .append("sig").append(" TEXT , ")
                .append("text").append(" TEXT , ")
                .append("word").append(" TEXT ")
                .append(")");
        return sb.toString();
    }

    /**
     * Returns rows in the order the query yields them. It returns null, not an empty list, when
     * the table is empty, the cursor is null or the query throws, so callers must check for null.
     */
    public static ArrayList<DialyWord> getDialyWordList() {
        ArrayList<DialyWord> list = null;
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getDatabase().query("dialy_word",
                    null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The loop starts on the first row and advances exactly count times, so each row
                // is read once.
                int count = cursor.getCount();
                list = new ArrayList<DialyWord>();
                for (int i = 0; i < count; i++) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String fromTo = cursor.getString(cursor.getColumnIndex("fromTo"));
                    String sig = cursor.getString(cursor.getColumnIndex("sig"));
                    String text = cursor.getString(cursor.getColumnIndex("text"));
                    String word = cursor.getString(cursor.getColumnIndex("word"));
                    list.add(new DialyWord(id,fromTo,sig,text,word));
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
     * Matches the id column, not _id, and returns the first matching row or null. An exception
     * also yields null. The id is bound as text because selection arguments are strings, so 5
     * becomes "5".
     */
    public static DialyWord getWordHistory(int id) {

        DialyWord wordHistory = null;
        final String []column = new String[]{
                "id",
                "fromTo",
                "sig",
                "text",
                "word"
        };
        String idStr = id+"";
        String[] args = new String[]{idStr};

        Cursor cursor = null;


        try {
            cursor = DBAdapter.getDatabase().query(
                    "dialy_word", column,
                    "id" + " =?", args,
                    null, null, null);
            // moveToNext from the cursor's starting position lands on the first row. Any further
            // rows with the same id are ignored.
            if(cursor != null && cursor.getCount()>0 && cursor.moveToNext()){
                int id1 = cursor.getInt(cursor.getColumnIndex("id"));
                String fromTo = cursor.getString(cursor.getColumnIndex("fromTo"));
                String sig = cursor.getString(cursor.getColumnIndex("sig"));
                String text = cursor.getString(cursor.getColumnIndex("text"));
                String word = cursor.getString(cursor.getColumnIndex("word"));
                wordHistory = new DialyWord(id1,fromTo,sig,text,word);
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
     * Sets sig to the given value only on rows whose id and current sig equal the object's, and
     * reports whether at least one row changed. A null sig is concatenated into the literal text
     * "null", so only rows storing that text would match.
     */
    public static boolean updateChannelSelectedState(DialyWord wordHistory, String from) {
        ContentValues values = new ContentValues();
        values.put("sig",from);
        String[] where = new String[]{
                wordHistory.getId() + "",
                wordHistory.getSig() + ""
        };

        int rows = DBAdapter.getDatabase().update("dialy_word",
                values, "id" + " =? and " + "sig" + " =?", where);
        return rows > 0;
    }

    /**
     * Writes the object's fromTo into rows selected by id and sig, binding the object's fromTo as
     * the sig argument. The count of changed rows is not returned.
     */
    public static void hideChannelDotNotify(DialyWord wordHistory) {
        ContentValues values = new ContentValues();
        values.put("fromTo", wordHistory.getFromTo());
        String[] where = new String[]{
                wordHistory.getId() + "",
                wordHistory.getFromTo() + ""
        };

        DBAdapter.getDatabase().update("dialy_word",
                values, "id" + " =? and " + "sig" + " =?", where);


    }

    /**
     * Overwrites sig and text on every row with the object's id. Returns false for null input;
     * otherwise returns whether any row changed.
     */
    public static boolean updateSubChannel(DialyWord wordHistory) {
        boolean flag = false;
        if (wordHistory != null) {
            ContentValues values = new ContentValues();
            values.put("sig", wordHistory.getSig());
            values.put("text",wordHistory.getText());

            String[] where = new String[]{
                    wordHistory.getId() + ""
            };
            int rows = DBAdapter.getDatabase().update("dialy_word",
                    values, "id" + " =? ", where);

            getDialyWordList();




            return rows > 0;

        }
        return flag;
    }


    /**
     * Synchronized on the class, so two bulk saves cannot interleave. If an exception reaches the
     * catch, including one from a null list, endTransaction runs without a commit and the method
     * returns false.
     */
    public static synchronized boolean saveDialyWordList(ArrayList<DialyWord> dialyWordArrayList) {


        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
        DBAdapter.getDatabase().beginTransaction();
        ContentValues trueValue;
        try {

            // Clearing the table first turns this into a replace rather than an append. It also
            // resets the favourite cache.
            delDialyWordsList();

            for (DialyWord dialyWord : dialyWordArrayList) {

                trueValue = new ContentValues();
                trueValue.put("id", dialyWord.getId());
                trueValue.put("sig", dialyWord.getSig());
                trueValue.put("fromTo", dialyWord.getFromTo());
                trueValue.put("text", dialyWord.getText());
                trueValue.put("word", dialyWord.getWord());
                valuesList.add(trueValue);
            }

            // All rows are built first and handed to insertData in a single call.
            DBAdapter.getInstance().insertData("dialy_word", valuesList);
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
     * A null where clause deletes every row. The cache is reset whatever the result.
     */
    public static boolean delDialyWordsList() {
        boolean isDelete = DBAdapter.getInstance()
                .deleteData("dialy_word", null, null);
        favoriteIds = null;
        return isDelete;
    }

    /**
     * 判断设置的id是否被收藏
     */
    public static boolean checkIsFavoritedById(Context context, String ids) {
        // A null context or an empty or null value answers false without touching the cache.
        if (context == null || TextUtils.isEmpty(ids)) {
            return false;
        }
        // The first check after a reset loads every stored fromTo. Later checks answer from memory
        // until an add or delete clears the list.
        if (favoriteIds == null) {
            favoriteIds = loadFavoriteIds(context);
        }
        // A failed load leaves the cache null, so this call answers false and the next call tries
        // the load again.
        if (favoriteIds == null) {
            return false;
        }
        return favoriteIds.contains(ids);
    }

    /**
     * Reads only the fromTo column. An empty table yields an empty list, which is cached and
     * prevents requerying until a reset. If an exception occurs partway through the rows, the rows
     * read so far are returned.
     */
    private static ArrayList<String> loadFavoriteIds(Context context){
        ArrayList<String> result = null;
        Cursor cursor = null;
        try {
            String[] columns = {
                    "fromTo"
            };
            cursor = DBAdapter.getInstance(context).getDb().query(
                    "dialy_word",
                    columns, null, null, null, null, null);

            if (cursor != null) {
                result = new ArrayList<String>();
                if (cursor.moveToFirst()) {
                    do {
                        result.add(cursor.getString(cursor.getColumnIndex("fromTo")));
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
     * 保存设置的数据
     */
    public static boolean addDialyWord(Context context,  DialyWord wordHistory) {
        // Null input is rejected before any database access.
        if (context == null || wordHistory == null) {
            return false;
        }
        // The word's fromTo is looked up among stored fromTo values, the column the insert below
        // writes it into, so the check matches what this method stores. An entry already present
        // returns true without a second insert.
        if (checkIsFavoritedById(context, wordHistory.getFromTo())) {
            return true;
        }

        ContentValues values = new ContentValues();
        values.put("id", wordHistory.getId());
        values.put("fromTo", wordHistory.getFromTo());
        values.put("sig", wordHistory.getSig());
        values.put("text", wordHistory.getText());
        values.put("word", wordHistory.getWord());
        boolean inserted = DBAdapter.getInstance(context).insertData("dialy_word", values);
        // The cache is dropped whether or not the insert succeeded, so the next check reads the
        // table again.
        favoriteIds = null;
        return inserted;
    }

    /**
     * Deletes every row whose fromTo equals the argument, which is the column addDialyWord
     * writes the word's fromTo into.
     */
    public static boolean delDialyWord(String fromTo) {
        boolean isDelete = DBAdapter.getInstance().deleteData("dialy_word", "fromTo=?", new String[]{fromTo});
        // The cache is reset even when no row matched.
        favoriteIds = null;
        return isDelete;
    }

}
