/*
 * Process-wide singleton over the app database that turns insert, update and delete failures into
 * boolean results. It reuses the MySQLiteDatabase proxy from the parent helper, so each call first
 * makes sure the connection is open. A true result means no exception was thrown, not that any row
 * changed.
 */
package com.evrovan.translator.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import androidx.annotation.VisibleForTesting;

import com.evrovan.translator.app.SogouApplication;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter extends DBHelper {

  private static DBAdapter instance = null;

  public DBAdapter(Context ctx) {
    super(ctx);
  }

  ;

  public synchronized static DBAdapter getInstance() {
    return getInstance(SogouApplication.getInstance());
  }

  public synchronized static DBAdapter getInstance(Context ctx) {
    if (instance == null) {
      // Holding the application context keeps the singleton from retaining an Activity.
      instance = new DBAdapter(ctx.getApplicationContext());
    }
    return instance;
  }

  public static DBHelper.MySQLiteDatabase getDatabase() {
    return DBAdapter.getInstance().getDb();
  }

  /**
   * 更新一条数据
   * @param tableName
   * @param values
   * @param whereClause
   * @param whereArgs
   */
  public boolean updateData(String tableName, ContentValues values, String whereClause,
                            String[] whereArgs) {
    try {
      // The affected-row count is discarded, so zero matching rows still gives true.
      database.update(tableName, values, whereClause, whereArgs);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  /**
   * 插入一条数据
   * 
   * @param tableName
   * @param values
   */
  public boolean insertData(String tableName, ContentValues values) {
    try {
      long rowId = database.insert(tableName, null, values);
      // SQLiteDatabase.insert returns -1 on error instead of throwing, so that result means false.
      if (rowId == -1) {
        return false;
      }
      // Clears the caller's ContentValues after a successful insert, so it cannot be reused.
      values.clear();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;

  }

  /**
   * 插入多条数据
   */
  public boolean insertData(String tableName, List<ContentValues> values) {
    try {
      // No transaction wraps the loop, so an exception leaves the earlier rows inserted and
      // returns false; each ContentValues is cleared right after its insert call.
      for (ContentValues data : values) {
        database.insert(tableName, null, data);
        data.clear();
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();

    }
    return false;
  }

  /**
   * 删除该表下符合条件的数据
   * 
   * @param tableName
   * @param whereClause
   * @param whereArgs
   */
  public boolean deleteData(String tableName, String whereClause, String[] whereArgs) {
    try {
      database.delete(tableName, whereClause, whereArgs);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * 执行SQL语句删除数据
   */
  public boolean deleteDataBySql(String sql) {
    // database.execSQL logs its errors and throws them as SQLException, so a failure returns false.
    try {
      database.execSQL(sql);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public void dropTable(String table) {
    String sqlDrop = "DROP TABLE IF EXISTS " + table;
    // Unlike the methods above, a failure here reaches the caller as SQLException.
    getDb().execSQL(sqlDrop);
  }

  /**
   * 查看数据库表是否存在
   * 
   * @param tableName
   * @return
   */
  public boolean existsTable(String tableName) {
    boolean result = false;
    List<String> tableNames = new ArrayList<String>();
    // The name is bound as a parameter and matched exactly against sqlite_master, so true means a
    // table with exactly that name exists.
    Cursor cursor = database.rawQuery("select name from sqlite_master where type='table' and name=?",
        new String[] {
            tableName
        });
    if (cursor != null) {
      result = cursor.getCount() > 0;
      cursor.close();
    } else {
      result = false;
    }
    return result;
  }
  static String addColumnSql = "ALTER TABLE %s ADD COLUMN %s %s";
  public static String getAddTableColumnSQL(String table, String columnName, String columnType) {
    // For example, ("history", "note", "TEXT") yields ALTER TABLE history ADD COLUMN note TEXT.
    return String.format(addColumnSql, table, columnName, columnType);
  }
  @VisibleForTesting
  public synchronized static void clear() {
    // The next getInstance call builds a fresh adapter and opens a new connection; the dropped
    // adapter's database is not closed here.
    instance = null;
  }

}
