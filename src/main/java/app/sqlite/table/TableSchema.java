/*
 * What a table provides: creating itself, its name, and an upgrade step between versions.
 */
package app.sqlite.table;

public interface  TableSchema {
    void onCreate(SqlExecutor db);

    String getTableName();

    void onUpdate(SqlExecutor db, int oldVersion, int newVersion);
}
