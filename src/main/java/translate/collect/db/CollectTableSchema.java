/*
 * Describes the "translate_article_collect" table: its name, its creation version 7 and its column
 * definitions. Column names must match those CollectDao reads in readRow and writes in
 * toContentValues.
 */
package translate.collect.db;

import java.util.LinkedHashMap;

import app.sqlite.table.BaseTable;

import org.jetbrains.annotations.NotNull;

public final class CollectTableSchema extends BaseTable {
    @Override
    @NotNull
    public String getTableName() {
        return "translate_article_collect";
    }

    @Override
    public int getCreateVersion() {
        return 7;
    }

    @Override
    @NotNull
    public LinkedHashMap<String, String> buildColumnsMap() {
        // A LinkedHashMap keeps the columns in insertion order, starting with the autoincrement
        // _id key.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        linkedHashMap.put("collectionTime", "LONG");
        linkedHashMap.put("createTime", "LONG");
        linkedHashMap.put("collectId", "STRING");
        linkedHashMap.put("articleFrom", "STRING");
        linkedHashMap.put("source", "INTEGER");
        linkedHashMap.put("collectStatus", "INTEGER");
        linkedHashMap.put("feedId", "STRING");
        linkedHashMap.put("url", "STRING");
        linkedHashMap.put("title", "STRING");
        linkedHashMap.put("type", "INTEGER");
        linkedHashMap.put("imageUrl", "STRING");
        return linkedHashMap;
    }
}
