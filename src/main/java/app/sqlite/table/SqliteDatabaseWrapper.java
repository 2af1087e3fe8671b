/*
 * Adapts an Android SQLiteDatabase to SqlExecutor. Each statement is logged before it runs, and
 * any exception it raises is caught and logged, so callers never see a failure.
 */
package app.sqlite.table;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ocr.translate.Logger2;

public class SqliteDatabaseWrapper implements SqlExecutor {
    public SQLiteDatabase mWriteDatabase;

    public SqliteDatabaseWrapper(SQLiteDatabase writeDatabase) {
        mWriteDatabase = writeDatabase;
    }

    @Override
    public void execute(String sql) {
        try {
            Logger2.logDebugWithTag("Sqlite execSQL:", sql);
            mWriteDatabase.execSQL(sql);
        } catch (Exception e) {
            Log.e("sql语法错误", "execSQL: " + e.getMessage());
        }
    }
}
