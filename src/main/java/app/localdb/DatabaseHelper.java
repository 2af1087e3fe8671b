/*
 * Opens the SQLite file named by a DatabaseConfig and creates or migrates its tables from the
 * config's list of TableSchema classes. getOrCreate keeps one helper per database name in a static
 * map. createMigrations builds each listed class through its public no-argument constructor and
 * emits it. onCreate has each emitted table create itself on a wrapper around the database.
 * onUpgrade has each one migrate between the two versions, then drops one extra table when the
 * upgrade starts at version 1.
 */
package app.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.sqlite.registry.DatabaseConfig;
import app.sqlite.table.SqlExecutor;
import app.sqlite.table.SqliteDatabaseWrapper;
import app.sqlite.table.TableSchema;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseConfig config;

    /**
     * Keyed by database name. A later config under the same name gets the existing helper, so its
     * version and table list are ignored, since the config is read only when a helper is built.
     */
    public static Map<String, DatabaseHelper> helpers = new HashMap<String, DatabaseHelper>(1);

    public static synchronized DatabaseHelper getOrCreate(Context context, DatabaseConfig config) {
        DatabaseHelper helper = helpers.get(config.getDatabaseName());
        if (helper == null) {
            helper = new DatabaseHelper(context, config);
            helpers.put(config.getDatabaseName(), helper);
        }
        return helper;
    }

    public DatabaseHelper(Context context, DatabaseConfig config) {
        // Name and version come from the config, with no cursor factory. SQLiteOpenHelper compares
        // this version with the stored one to choose onCreate or onUpgrade.
        super(context, config.getDatabaseName(), null, config.getVersion());
        this.config = config;
    }

    //逐个实例化配置中的表类
    public final Observable<TableSchema> createMigrations() {
        return Observable.create(new ObservableOnSubscribe<TableSchema>() {
            @Override
            public void subscribe(ObservableEmitter<TableSchema> emitter) throws Exception {
                try {
                    List<Class<? extends TableSchema>> migrations = config.getTableClasses();
                    for (Class<? extends TableSchema> schema : migrations) {
                        // getConstructor needs a public no-argument constructor. A class without
                        // one throws, which ends emission through onError, so later classes in the
                        // list are never built.
                        Constructor<? extends TableSchema> constructor = schema.getConstructor();
                        TableSchema table = constructor.newInstance();
                        emitter.onNext(table);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                    return;
                }
                emitter.onComplete();
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Observable.create emits on the subscribing thread, so every table is created before
        // onCreate returns.
        createMigrations().subscribe(table -> table.onCreate(new SqliteDatabaseWrapper(db)));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            final SqlExecutor executor = new SqliteDatabaseWrapper(db);
            // Every table gets onUpdate with both versions. An error aborts the upgrade.
            createMigrations().blockingForEach(table -> table.onUpdate(executor, oldVersion, newVersion));

            // Runs after all table migrations, and only for upgrades that start at version 1. For
            // example, 1 to 5 drops the table, 2 to 5 does not.
            if (newVersion > oldVersion) {
                if (oldVersion == 1) {
                    executor.execute("DROP TABLE IF EXISTS dialy_word");
                }
            }
        } catch (Exception e) {
            Log.e("DBHelper", "onUpgrade: " + e.getMessage());
            // Rethrowing makes getWritableDatabase fail, so DatabaseManager.openDatabase sees the
            // error and takes its retry path.
            throw new RuntimeException(e);
        }
    }
}
