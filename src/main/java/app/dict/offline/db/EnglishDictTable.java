/*
 * Describes the English-to-Chinese dictionary table: its name, a create version of 0, and three
 * columns kept in insertion order by LinkedHashMap. ChineseDictTable inherits these columns and
 * changes only the name.
 */
package app.dict.offline.db;

import app.sqlite.table.BaseTable;

import java.util.LinkedHashMap;

public class EnglishDictTable extends BaseTable {
    @Override
    public String getTableName() {
        return "STEnglish2ChineseDictTable";
    }

    @Override
    public int getCreateVersion() {
        return 0;
    }

    @Override
    public LinkedHashMap<String, String> buildColumnsMap() {
        LinkedHashMap<String, String> initMap;
        initMap = new LinkedHashMap<>(3);
        initMap.put("pk", "INTEGER PRIMARY KEY AUTOINCREMENT");
        initMap.put("text", "TEXT");
        initMap.put("content", "TEXT");
        return initMap;
    }
}
