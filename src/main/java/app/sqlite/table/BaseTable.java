/*
 * Base for tables whose columns come from an ordered column-to-type map. onCreate always creates
 * the table, while onUpdate creates it only when the subclass's create version is at or above the
 * old schema version.
 */
package app.sqlite.table;

import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class BaseTable implements TableSchema {
    /**
     * Boolean columns store 0 for true and 1 for false.
     */
    public static final short FALSE_NUMBER = 1;
    public static final short TRUE_NUMBER = 0;

    @Override
    public void onCreate(SqlExecutor db) {
        createTable(db, buildColumnsMap());
    }

    @Override
    public void onUpdate(SqlExecutor db, int oldVersion, int newVersion) {
        // E.g. a table with create version 21 upgraded from version 20 is created; one with create
        // version 5 is skipped, and IF NOT EXISTS leaves existing tables alone.
        if (getCreateVersion() >= oldVersion) {
            createTable(db, buildColumnsMap());
        }
    }

    private void createTable(SqlExecutor db, LinkedHashMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append("(");
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String column = iterator.next();
            sb.append(column).append(" ").append(map.get(column)).append(",");
        }
        // drop the trailing comma
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        db.execute(sb.toString());
    }

    public abstract int getCreateVersion();

    public abstract LinkedHashMap<String, String> buildColumnsMap();
}
