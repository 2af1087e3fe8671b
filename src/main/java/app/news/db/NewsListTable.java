/*
 * Describes the local "news_list" table: its name, the schema version it was created in (2), and
 * its nine columns in declaration order.
 */
package app.news.db;

import java.util.LinkedHashMap;

import app.sqlite.table.BaseTable;

public class NewsListTable extends BaseTable {

    @Override
    public String getTableName() {
        return "news_list";
    }

    @Override
    public int getCreateVersion() {
        return 2;
    }

    @Override
    public LinkedHashMap<String, String> buildColumnsMap() {
        // LinkedHashMap keeps the columns in insertion order. The initial capacity of 9 matches
        // the nine columns added.
        LinkedHashMap<String, String> columns = new LinkedHashMap<>(9);
        // _id is the auto-incrementing row key; the news's own identifiers go in unique_id and
        // feedId.
        columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put("unique_id", "INTEGER");
        columns.put("title", "TEXT");
        columns.put("cover_img", "TEXT");
        columns.put("feedId", "TEXT");
        columns.put("link", "TEXT");
        columns.put("type", "TEXT");
        columns.put("name", "TEXT");
        columns.put("readnum", "INTEGER");
        return columns;
    }
}
