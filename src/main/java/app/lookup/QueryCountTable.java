/*
 * Keeps a per-word lookup counter in a SQLite table. QueryCountTable describes the table's name,
 * version and columns. The shared static Helper reads a word's count through DatabaseManager and
 * writes back count plus one, inserting a row on the first lookup and updating it afterwards. Only
 * the word and the count are stored; the bean's language fields are not written.
 */
package app.lookup;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import app.localdb.DatabaseManager;
import app.sqlite.table.BaseTable;
import ocr.translate.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public final class QueryCountTable extends BaseTable {

    @NotNull
    @Override
    public String getTableName() {
        return "query_word_count_table";
    }

    @Override
    public int getCreateVersion() {
        return 20;
    }

    @NotNull
    @Override
    public LinkedHashMap<String, String> buildColumnsMap() {
        // LinkedHashMap keeps the columns in insertion order: _id, word, queryCount.
        LinkedHashMap<String, String> columns = new LinkedHashMap<>();
        columns.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put("word", "TEXT");
        columns.put("queryCount", "INTEGER default 0");
        return columns;
    }

    public static final class Helper {

        public final ContentValues toContentValues(QueryCountBean bean) {
            ContentValues values = new ContentValues();
            values.put("word", bean.getText());
            values.put("queryCount", bean.getQueryCount());
            return values;
        }

        public final int queryCountOf(@NotNull String word) {
            Cursor cursor = null;
            try {
                // Selects queryCount for rows whose word matches; the word is bound as a
                // parameter. When several rows match, only the first is read.
                cursor = DatabaseManager.getDatabase().query("query_word_count_table", new String[]{"queryCount"}, "word=?", new String[]{word}, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    // When no row matches, the method returns 0 below, and it does the same after
                    // any exception, which is only logged. The finally block closes the cursor on
                    // every path, including the early return.
                    if (cursor.getCount() > 0) {
                        int index = cursor.getColumnIndex("queryCount");
                        return cursor.getInt(index);
                    }
                }
            } catch (Exception e) {
                Logger2.logErrorWithTag("QueryCountTable", "获取查询次数发生错误");
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return 0;
        }

        // 首次查询时插入记录，否则更新查询次数
        public final void incrementQueryCount(@NotNull String word) {
            int queryCount = queryCountOf(word);
            // Worked case: a new word reads 0 and is inserted with 1. The next call reads 1 and
            // updates the row to 2.
            ContentValues data = toContentValues(new QueryCountBean(word, queryCount + 1, null, null, 12, null));
            if (queryCount == 0) {
                DatabaseManager.getDatabase().insert("query_word_count_table", null, data);
            } else {
                DatabaseManager.getDatabase().update("query_word_count_table", data, "word=?", new String[]{word});
            }
        }

        public Helper() {
        }

        public Helper(DefaultConstructorMarker marker) {
            this();
        }
    }

    public QueryCountTable() {
        super();
    }

    public static final QueryCountTable.Helper helper = new Helper(null);

}// end QueryCountTable
