/*
 * Declares the offline_package table: its name, the column name constants, create version 5, and
 * column types in insertion order. Every data column is stored as text, including version and
 * size.
 */
package app.dict.offline.db;

import app.sqlite.table.BaseTable;

import java.util.LinkedHashMap;

public class OfflinePackageTable extends BaseTable {
    public static final String TABLE_NAME = "offline_package";

    /**
     * Column names that match the literals OfflinePackageDao uses in its ContentValues and cursor
     * reads.
     */
    public static class Columns {
        private Columns() {
        }

        public static final String _ID = "_id";
        public static final String VERSION = "version";
        public static final String MD5 = "md5";
        public static final String URL = "url";
        public static final String SIZE = "size";
        public static final String EN_NAME = "en_name";
        public static final String CH_NAME = "ch_name";
        public static final String DIRECTORY = "directory";
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public int getCreateVersion() {
        return 5;
    }

    @Override
    public LinkedHashMap<String, String> buildColumnsMap() {
        LinkedHashMap<String, String> initMap;
        initMap = new LinkedHashMap<>(7);
        initMap.put(Columns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        initMap.put(Columns.VERSION, "TEXT");
        initMap.put(Columns.MD5, "TEXT");
        initMap.put(Columns.URL, "TEXT");
        initMap.put(Columns.SIZE, "TEXT");
        // UNIQUE rejects a second row with the same package name, so each name appears in at most
        // one row.
        initMap.put(Columns.EN_NAME, "TEXT UNIQUE");
        initMap.put(Columns.CH_NAME, "TEXT");
        initMap.put(Columns.DIRECTORY, "TEXT");
        return initMap;
    }
}
