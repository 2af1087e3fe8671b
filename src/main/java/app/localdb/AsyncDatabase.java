/*
 * Runs the inherited insert, bulk insert and update calls on the shared background executor and
 * posts each result to the main thread through an optional AsyncCallback. Each background task
 * holds the lock on AsyncDatabase.class while it writes, so writes from every instance run one at
 * a time. The callback is posted from inside that lock. All three methods return 1 at once, before
 * the write runs, so callers learn the real outcome only from the callback.
 */
package app.localdb;

import android.content.ContentValues;

import ocr.translate.Logger2;
import app.util2.ThreadUtils;
import thread.pool.BackgroundExecutor;

import java.util.List;

public class AsyncDatabase extends DatabaseWrapper {

    public interface AsyncCallback {
        void onResult(long result);
    }

    public AsyncDatabase(DatabaseManager manager) {
        super(manager);
    }

    /**
     * The callback receives list.size(), the number of rows attempted. It is not the number
     * stored, because insert catches a failing row and bulkInsert goes on. For example, 10 values
     * with one bad row still report 10.
     */
    public int bulkInsertAsync(String table, final List<ContentValues> list, final AsyncCallback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AsyncDatabase.class) {
                    bulkInsert(table, list);
                    if (callback != null) {
                        final long count = list.size();
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(count);
                            }
                        });
                    }
                }
            }
        });
        return 1;
    }

    //在后台线程执行，结果回调到主线程
    public long insertAsync(final String table, final String nullColumnHack, final ContentValues values, final AsyncCallback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // rowId is the inherited insert result, so the callback gets -1 when the insert
                // throws or fails.
                final long rowId;
                synchronized (AsyncDatabase.class) {
                    rowId = insert(table, nullColumnHack, values);
                    if (callback != null) {
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(rowId);
                            }
                        });
                    }
                }
            }
        });
        return 1;
    }

    public int updateAsync(final String table, final ContentValues values, final String whereClause, final String[] whereArgs, final AsyncCallback callback) {
        // The log line is written on the calling thread, before the update is queued.
        Logger2.logInfoWithTag("AsyncSQLiteDatabase", "update sql:" + table);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AsyncDatabase.class) {
                    // rows is the count of changed rows from update, or 0 when update catches an
                    // exception.
                    final int rows = update(table, values, whereClause, whereArgs);
                    if (callback != null) {
                        ThreadUtils.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(rows);
                            }
                        });
                    }
                }
            }
        });
        return 1;
    }
}
