/*
 * Describes the translate_collect table through BaseTable overrides: its name, its ordered column
 * definitions and the version it is created at. When the stored version is 1 to 7, onUpdate adds
 * the id, wordbookId, source and type columns with a default of 0.
 */
package app.wordbook.db;

import app.sqlite.table.BaseTable;
import app.sqlite.table.SqlExecutor;

import java.util.LinkedHashMap;

public class TranslateCollectTable extends BaseTable {

    @Override
    public String getTableName() {
        return "translate_collect";
    }

    @Override
    public LinkedHashMap<String, String> buildColumnsMap() {
        LinkedHashMap<String, String> columns = new LinkedHashMap<>(9);
        columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put("collectionTime", "LONG");
        columns.put("createTime", "LONG");
        columns.put("dic", "STRING");
        columns.put("postport", "STRING");
        columns.put("status", "INT");
        // UNIQUE makes SQLite reject a second row with the same text unless the insert names a
        // conflict policy.
        columns.put("text", "STRING UNIQUE");
        columns.put("transFrom", "STRING");
        columns.put("transTo", "STRING");

        // These four columns are the ones onUpdate adds. A table created fresh at version 8 and an
        // upgraded one therefore end with the same columns.
        columns.put("id", "LONG");
        columns.put("wordbookId", "LONG");
        columns.put("source", "INT");
        columns.put("type", "INT");

        return columns;
    }

    @Override
    public void onUpdate(SqlExecutor sqlExecutor, int oldVersion, int newVersion) {
        super.onUpdate(sqlExecutor, oldVersion, newVersion);
        if (newVersion > oldVersion) {
            // Only old versions 1 to 7 fall through to the ALTERs. SQLite rejects adding a column
            // that already exists, so a table already at 8 or later must skip them.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    sqlExecutor.execute("alter table translate_collect add column id LONG DEFAULT 0 ");
                    sqlExecutor.execute("alter table translate_collect add column wordbookId LONG DEFAULT 0 ");
                    sqlExecutor.execute("alter table translate_collect add column source INTEGER DEFAULT 0 ");
                    sqlExecutor.execute("alter table translate_collect add column type INTEGER DEFAULT 0 ");
                    break;
            }
        }

    }

    @Override
    public int getCreateVersion() {
        return 8;
    }
}
