/*
 * Opens the app's single database file and routes every access through MySQLiteDatabase, a proxy
 * that reopens the connection on demand before each operation. The constructor creates the proxy
 * and calls open, which builds the SQLiteOpenHelper subclass and asks it for a writable database.
 * That helper creates the word-history and daily-word tables when the file is first created, and
 * drops and recreates them on a downgrade. The proxy is an inner class and reopens through the
 * outer databaseHelper, so open must have run before any proxy call. A static lock serializes open
 * across instances.
 */
package com.evrovan.translator.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class DBHelper {
  /**
   * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, passing the stored
   * and new versions.
   */
  public static final int    DB_VERSION                       = 1;
  public static final String DATABASE_NAME                    = "translator.db";
  private             DatabaseHelper databaseHelper;

  /**
   * Static, so opens from every DBHelper instance are serialized.
   */
  private static final Object lock = new Object();

  protected Context             context;
  protected MySQLiteDatabase    database;

  public DBHelper(Context ctx) {
    context = ctx;
    // database has no initializer, so this test is always true here; isOpen then reports false and
    // open runs.
    if (database == null) {
      database = new MySQLiteDatabase();
    }
    if (!database.isOpen()) {
      open();
    }
  }

  public MySQLiteDatabase getDb() {
    return database;
  }

  /**
   * Open the database. If opening fails, wait and try once more.
   */
  public void open() throws SQLException {
    // A new helper is built on each call, replacing the one the proxy uses for lazy reopening.
    databaseHelper = new DatabaseHelper(context);
    synchronized (lock) {
      try {
        if (database != null) {
          if (database.isOpen()) {
            database.closeDatabase();
          }
        }
        // getWritableDatabase triggers onCreate, onUpgrade or onDowngrade when the file is new or
        // its stored version differs.
        database.setDB(databaseHelper.getWritableDatabase());
      } catch (Exception e) {
        try {
          // Waits 1500 ms and retries once; a second failure is only logged, which leaves
          // checkDBIsOpen to try again on the next proxy call.
          Thread.sleep(1500);
          if (database != null) {
            if (database.isOpen()) {
              database.closeDatabase();
            }
          }
          database.setDB(databaseHelper.getWritableDatabase());
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  public void close() {
    try {
      if (database != null) {
        // closeDatabase does no null check, so an unset connection throws here and the error is
        // only logged.
        database.closeDatabase();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * close cursor
   * @param cursor
   */
  public static void closeCursor(Cursor cursor) {
    // Null and already closed cursors are skipped, and errors from close are only logged.
    if (cursor != null && !cursor.isClosed()) {
      try {
        cursor.close();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 旧版本升级操作，当前无需处理
   */
  private void upgradeDatabase(SQLiteDatabase db) {
  }

  protected class DatabaseHelper extends SQLiteOpenHelper {

    Context context = null;

    public DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DB_VERSION);
      this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // Runs only when the database file is first created.
      createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
      db.execSQL(WordHistoryTable.getCreateSql());
      db.execSQL(DialyWordTable.getCreateSql());
    }

    @Override
    public void onDowngrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {
      try {
        // A downgrade discards all stored rows and rebuilds the schema; errors are logged and
        // opening continues.
        dropAllTables(sdb);
        createTables(sdb);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {
      // If the upgrade throws, every table is dropped and recreated, which loses the stored rows.
      if (newVersion > oldVersion) {// 升级

        try {
          if (oldVersion <= 1) {
            upgradeDatabase(sdb);
          }
        } catch (Exception e) {
          dropAllTables(sdb);
          createTables(sdb);
          e.printStackTrace();
        }
      } else if (oldVersion > newVersion) {// 降级

        try {
          dropAllTables(sdb);
          createTables(sdb);
        } catch (Exception e) {
          dropAllTables(sdb);
          createTables(sdb);
          e.printStackTrace();
        }

      }
    }

    /**
     * 删除所有表
     */
    private void dropAllTables(SQLiteDatabase db) {
      // Names come from listDBTables, so SQLite's internal tables are kept; each drop uses IF
      // EXISTS.
      ArrayList<String> talbeNames = listDBTables(db);
      if (talbeNames != null && talbeNames.size() > 0) {
        Iterator<String> i = talbeNames.iterator();
        while (i.hasNext()) {
          String tableName = i.next();
          db.execSQL(String.format("DROP TABLE IF EXISTS %s ;", tableName));
        }
      }
    }

    /**
     * 列举出db的所有表名
     * @return
     */
    public ArrayList<String> listDBTables(SQLiteDatabase db) {

      ArrayList<String> tableName = new ArrayList<String>();
      try {
        Cursor tableNames = db.rawQuery("select name from sqlite_master where type='table' order by name",null);
        if (tableNames != null) {

          while (tableNames.moveToNext()) {
            String name = tableNames.getString(0);
            // android_metadata and sqlite_sequence are maintained by Android and SQLite
            // themselves, so they are left out.
            if (!name.equals("android_metadata") && !name.equals("sqlite_sequence")) {
              tableName.add(name);
            }
          }

          tableNames.close();
        }
      } catch (Exception e) {
        // 查询失败时返回已收集的表名
      }
      return tableName;
    }
  }

  /**
   * db帮助类
   * 
   */
  public class MySQLiteDatabase {

    /**
     * Stays null until open succeeds or checkDBIsOpen reopens it.
     */
    private SQLiteDatabase db   = null;

    public void checkDBIsOpen() {
      try {
        if (db == null || !db.isOpen()) {
          // Reopens through the outer class's databaseHelper; if that fails, the error is only
          // logged and db may stay null, so the next call on db throws.
          db = databaseHelper.getWritableDatabase();
          db.setLockingEnabled(false);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * 执行SQL语句
     */
    public void execSQL(String sql) throws SQLException {
      // Every error is logged and then thrown as an SQLException, so callers can detect a failure.
      try {
        checkDBIsOpen();
        db.execSQL(sql);
      } catch (SQLException e) {
        e.printStackTrace();
        throw e;
      } catch (Throwable e) {
        e.printStackTrace();
        // Non-SQL errors, including a NullPointerException from an unopened db, are rewrapped so
        // callers see one exception type.
        throw new SQLException(e.toString());
      }
    }

    /**
     * Like execSQL(String), the query, insert, update and delete methods let exceptions reach the
     * caller.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
      checkDBIsOpen();
      return db.rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
      try {
        checkDBIsOpen();
        // Unlike execSQL(String), this overload logs errors without rethrowing them, so callers
        // cannot detect a failure.
        db.execSQL(sql, bindArgs);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }

    public boolean isOpen() {
      return db != null && db.isOpen();
    }

    private void closeDatabase() {
      // No null check here; open checks isOpen first, and close relies on its own catch.
      db.close();
    }

    public void setDB(SQLiteDatabase db) {
      this.db = db;
    }

    public SQLiteDatabase getDB() {
      return this.db;
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
        String groupBy, String having, String orderBy) {
      checkDBIsOpen();
      return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
        String groupBy, String having, String orderBy, String limit) {
      checkDBIsOpen();
      return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection,
        String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
      checkDBIsOpen();
      return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy,
          limit);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
      checkDBIsOpen();
      return db.update(table, values, whereClause, whereArgs);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
      checkDBIsOpen();
      return db.insert(table, nullColumnHack, values);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
      checkDBIsOpen();
      return db.delete(table, whereClause, whereArgs);
    }

    /**
     * 执行truncate语句
     * @param tableName
     */
    public void truncate(String tableName) {
      try {
        if(!TextUtils.isEmpty(tableName)) {
          // SQLite has no TRUNCATE statement, so an unconditional DELETE removes all rows; a null
          // or empty name does nothing.
          execSQL("DELETE FROM " + tableName);
        }
      } catch (SQLException e){
        throw e;
      } catch (Exception e){
        e.printStackTrace();
      }
    }

    /**
     * 开始事务
     */
    public void beginTransaction() {
      // Callers pair this with setTransactionSuccessful and endTransaction on the same thread,
      // usually with endTransaction in a finally block; without setTransactionSuccessful the
      // changes roll back.
      checkDBIsOpen();
      db.beginTransaction();
    }

    /**
     * 标记事务成功
     */
    public void setTransactionSuccessful() {
      checkDBIsOpen();
      db.setTransactionSuccessful();
    }

    /**
     * 结束事务
     */
    public void endTransaction() {
      checkDBIsOpen();
      db.endTransaction();
    }

    /**
     * The row id is discarded; failures surface as SQLException from the platform call.
     */
    public void insertOrThrow(String table, String nullColumnHack, ContentValues values) {
      checkDBIsOpen();
      db.insertOrThrow(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues,
        int conflictAlgorithm) {
      checkDBIsOpen();
      // conflictAlgorithm takes the SQLiteDatabase CONFLICT_ constants, for example
      // CONFLICT_REPLACE.
      return db.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

  }

}
