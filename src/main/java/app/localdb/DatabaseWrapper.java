/*
 * Wraps one SQLiteDatabase connection and reopens it on demand through DatabaseManager before each
 * operation. Most methods call ensureOpen, log through Logger2 and delegate to SQLiteDatabase.
 * insert, update and delete catch exceptions and return -1 or 0, while query, rawQuery,
 * insertWithConflict and the transaction methods let them reach the caller. execObservable and
 * transactionObservable expose the connection as one-item RxJava streams, and the latter wraps the
 * subscriber's work in a transaction.
 */
package app.localdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import ocr.translate.Logger2;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;

public class DatabaseWrapper {
    public SQLiteDatabase database = null;
    public DatabaseManager manager;
    public DatabaseWrapper(DatabaseManager manager) {
        this.manager = manager;
    }

    public void beginTransaction() {
        Logger2.logInfoWithTag("DBHelper", "beginTransaction");
        ensureOpen();
        database.beginTransaction();
    }

    /**
     * An exception from reopening is printed and not rethrown, so the caller goes on with whatever
     * connection the field then holds.
     */
    public void ensureOpen() {
        try {
            if (this.database == null || !this.database.isOpen()) {
                manager.openDatabase();
                // openDatabase hands the new connection to the manager's AsyncDatabase through
                // setDatabase. Locking is turned off only after such a reopen.
                database.setLockingEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is a table name appended to DELETE FROM. For example, deleteAll("history") runs
     * DELETE FROM history and removes every row.
     */
    public void deleteAll(String sql) {
        execSql("DELETE FROM " + sql);
    }

    public void close() {
        // After closing, the next ensureOpen sees a closed connection and reopens it through the
        // manager.
        database.close();
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        Logger2.logInfoWithTag("DBHelper", "delete sql:" + table);
        ensureOpen();
        int count = 0;
        try {
            count = database.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void endTransaction() {
        Logger2.logInfoWithTag("DBHelper", "endTransaction");
        ensureOpen();
        database.endTransaction();
    }

    public void execSql(final String sql) throws SQLException {
        // Runs synchronously on subscribe. SQL errors are thrown to the caller, as the throws
        // clause declares.
        execObservable("sql:"+sql).blockingForEach(db -> db.execSQL(sql));
    }

    /**
     * Nothing runs until subscription. Then ensureOpen runs, the connection is emitted once and
     * the stream completes, or it ends with onError if that throws.
     */
    public final Observable<SQLiteDatabase> execObservable(final String cmd) {
        return Observable.create(new ObservableOnSubscribe<SQLiteDatabase>() {
            @Override
            public void subscribe(ObservableEmitter<SQLiteDatabase> emitter) throws Exception {
                try {
                    Logger2.logInfoWithTag("DBHelper",cmd);
                    ensureOpen();
                    emitter.onNext(database);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * The subscriber's onNext runs its work synchronously inside the transaction. If the
     * subscriber disposes during onNext, as RxJava lambda observers do when their onNext throws,
     * the success mark is skipped and endTransaction rolls the work back.
     */
    public Observable<DatabaseWrapper> transactionObservable(final String cmd) {
        return Observable.create(new ObservableOnSubscribe<DatabaseWrapper>() {
            @Override
            public void subscribe(ObservableEmitter<DatabaseWrapper> emitter) throws Exception {
                Logger2.logInfoWithTag("DBHelper",cmd);
                ensureOpen();
                boolean hasException = false;
                beginTransaction();
                try {
                    // The emitted item and the success mark both go through
                    // DatabaseManager.getDatabase(), while begin and end use this wrapper.
                    emitter.onNext(DatabaseManager.getDatabase());
                    if (!emitter.isDisposed()) {
                        DatabaseManager.getDatabase().setTransactionSuccessful();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                    hasException = true;
                } finally {
                    endTransaction();
                }

                // onComplete is sent only when nothing reached the catch block, so a failed
                // transaction ends the stream with onError alone.
                if (!hasException) {
                    emitter.onComplete();
                }
            }
        });
    }

    public long insert(String sql, String nullColumnHack, ContentValues values) {
        Logger2.logInfoWithTag("DBHelper", "insert sql:" + sql);
        // An exception yields -1, as SQLiteDatabase.insert itself returns on failure.
        long res = -1;
        try {
            ensureOpen();
            res = database.insert(sql, nullColumnHack, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Rows are inserted one at a time, and the method opens no transaction of its own. A failing
     * row returns -1 from insert and the remaining rows still run.
     */
    public synchronized void bulkInsert(String table, List<ContentValues> list) {
        for (ContentValues values : list) {
            this.insert(table, null, values);
        }
    }

    /**
     * Unlike insert, any exception here reaches the caller.
     */
    public long insertWithConflict(String sql, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        ensureOpen();
        return database.insertWithOnConflict(sql, nullColumnHack, values, conflictAlgorithm);
    }

    public boolean isOpen() {
        return this.database != null && this.database.isOpen();
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Logger2.logInfoWithTag("DBHelper", "query sql:" + table);
        ensureOpen();
        // The returned Cursor belongs to the caller, who must close it.
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Logger2.logInfoWithTag("DBHelper", "rawQuery sql:" + sql + " args:" + selectionArgs);
        ensureOpen();
        return database.rawQuery(sql, selectionArgs);
    }

    public void setDatabase(SQLiteDatabase db) {
        this.database = db;
    }

    public void setTransactionSuccessful() {
        Logger2.logInfoWithTag("DBHelper", "setTransactionSuccessful");
        ensureOpen();
        database.setTransactionSuccessful();
    }

    /**
     * Returns the number of rows changed, or 0 when the update throws.
     */
    public int update(String sql, ContentValues values, String whereClause, String[] whereArgs) {
        Logger2.logInfoWithTag("DBHelper", "update sql:" + sql);
        int res = 0;
        try {
            ensureOpen();
            res = database.update(sql, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
