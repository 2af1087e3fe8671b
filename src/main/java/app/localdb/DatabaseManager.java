/*
 * Holds the process-wide AsyncDatabase and opens its SQLite connection through the DatabaseHelper
 * built for TableRegistry. The first getInstance call creates the single manager from the
 * application context, and the constructor opens the database right away.
 * DatabaseWrapper.ensureOpen calls openDatabase again whenever its connection is missing or
 * closed, so reopening goes through the same lock and retry.
 */
package app.localdb;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrovan.translator.app.SogouApplication;

import app.sqlite.registry.TableRegistry;

public class DatabaseManager {
    /**
     * Serialises closing and reopening the connection across threads. This is a separate monitor
     * from the class lock used by getInstance.
     */
    public static final Object lock = new Object();
    public static DatabaseManager instance;
    public AsyncDatabase database;
    public Context context;

    public static AsyncDatabase getDatabase() {
        return getDefaultInstance().getAsyncDatabase();
    }

    public static synchronized DatabaseManager getDefaultInstance() {
        DatabaseManager instance;
        synchronized (DatabaseManager.class) {
            instance = getInstance(SogouApplication.Companion.getContext());
        }
        return instance;
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        DatabaseManager databaseManager;
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                // Keeps the application context rather than the caller's, so the instance does not
                // keep a passed-in Activity alive.
                instance = new DatabaseManager(context.getApplicationContext());
            }
            databaseManager = instance;
        }
        return databaseManager;
    }

    public DatabaseManager(Context context) {
        this.context = context;
        if (database == null) {
            database = new AsyncDatabase(this);
        }
        // A new AsyncDatabase has no connection, so isOpen is false and openDatabase runs during
        // construction.
        if (!database.isOpen()) {
            openDatabase();
        }
    }

    public AsyncDatabase getAsyncDatabase() {
        return database;
    }

    //打开失败时等待1.5秒后重试一次
    public void openDatabase() throws SQLException {
        // A new TableRegistry is made on each call, but getOrCreate returns the cached helper for
        // its database name.
        SQLiteOpenHelper helper = DatabaseHelper.getOrCreate(context, new TableRegistry());
        synchronized (lock) {
            try {
                // Any open connection is closed before the new one from the helper is set.
                if (database != null && database.isOpen()) {
                    database.close();
                }
                database.setDatabase(helper.getWritableDatabase());
            } catch (Exception e) {
                try {
                    // One retry after 1.5 s. A second failure is printed and thrown to callers.
                    Thread.sleep(1500);
                    if (database != null && database.isOpen()) {
                        database.close();
                    }
                    database.setDatabase(helper.getWritableDatabase());
                } catch (Exception e2) {
                    e2.printStackTrace();
                    throw new SQLException("Failed to open database", e2);
                }
            }
        }
    }
}
