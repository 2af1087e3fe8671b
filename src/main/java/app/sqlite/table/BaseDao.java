/*
 * Gives DAOs a shared way to run a query on the app database and turn each cursor row into an
 * object. query opens a cursor and hands it to readAll, readRows walks it and calls the subclass's
 * readRow for each row, and an optional callback sees each kept object.
 */
package app.sqlite.table;

import android.database.Cursor;

import app.localdb.AsyncDatabase;
import app.localdb.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {
    public List<T> query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, RowCallback<T> callback) {
        Cursor c = getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        List<T> result = readAll(c, callback);

        if (c != null) {
            c.close();
        }
        return result;
    }

    public List<T> readAll(Cursor c, RowCallback<T> callback) {
        return readRows(c, c.getCount(), callback);
    }

    public List<T> readRows(Cursor c, int max, RowCallback<T> callback) {
        List<T> result = new ArrayList<>();
        c.moveToFirst();
        // Stops at whichever comes first, the cursor's end or max rows; an empty cursor or a max
        // of 0 gives an empty list.
        for (int i = 0; !c.isAfterLast() && i < max; i++) {
            T row = readRow(c);
            // A null from readRow is dropped and never reaches the callback, but it still counts
            // toward max.
            if (row != null) {
                result.add(row);
                if (callback != null) {
                    callback.call(row);
                }
            }
            c.moveToNext();
        }
        return result;
    }

    public abstract T readRow(Cursor c);

    public AsyncDatabase getDatabase() {
        return DatabaseManager.getDatabase();
    }

    /**
     * Null or already closed cursors are ignored, and an exception from close is only printed.
     */
    public static void closeCursor(Cursor c) {
        if (c != null && !c.isClosed()) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
