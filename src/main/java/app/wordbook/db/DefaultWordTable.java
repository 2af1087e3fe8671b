/*
 * Stores the words of the built-in word books in default_word_table, one row per word text, linked
 * to its book by wordbookId. WordDao bulk-writes a book's words inside one transaction, counts and
 * deletes them by book id, and clears the table. Reads go through queryAsync, which runs a
 * QueryTask on BackgroundExecutor; that task posts its result to a QueryCallback on the main
 * thread.
 */
package app.wordbook.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrovan.translator.wordbook.bean.WordItem;

import thread.pool.BackgroundExecutor;
import app.localdb.DatabaseManager;
import app.sqlite.table.BaseTable;

import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 单词表
 */
public final class DefaultWordTable extends BaseTable {

    /**
     * Shared, stateless instance; every method reaches the database through
     * DatabaseManager.getDatabase().
     */
    public static final WordDao dao = new WordDao();


    @Override
    public @NotNull
    LinkedHashMap<String, String> buildColumnsMap() {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
        hashMap.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        hashMap.put("text", "STRING");
        hashMap.put("wordbookId", "LONG");
        hashMap.put("wordbookName", "STRING");
        hashMap.put("transFrom", "STRING");
        hashMap.put("transTo", "STRING");
        hashMap.put("reserve1", "STRING");
        hashMap.put("reserve2", "STRING");
        return hashMap;
    }

    @Override
    public @NotNull
    String getTableName() {
        return "default_word_table";
    }


    @Override
    public int getCreateVersion() {
        return 11;
    }

    public static final class WordDao {


        /***
         * 在一个事务中批量写入某单词本的单词
         *
         * @param items      单词文本
         * @param wordbookId 单词本id
         */
        public final void insertTexts(@NotNull List<String> items, long wordbookId) {
            // Wrapping all inserts in one transaction makes them commit together. If any insert
            // throws, setTransactionSuccessful is skipped and endTransaction rolls back every row
            // of this batch. An insert that only fails without throwing leaves just that word
            // missing.
            DatabaseManager.getDatabase().beginTransaction();

            try {
                int size = items.size();

                for (int suc = 0; size > suc; ++suc) {
                    String line = (String) items.get(suc);
                    // Each text is stored as an English to zh-CHS word of the given book; only
                    // text, the two languages and wordbookId reach the row.
                    WordItem word = new WordItem(0L, "", 0L, "", 0, 0, line, "en", "zh-CHS", 0, wordbookId, "", "");
                    ContentValues values = toContentValues(word);
                    DatabaseManager.getDatabase().insert("default_word_table", null, values);
                }

                DatabaseManager.getDatabase().setTransactionSuccessful();
            } finally {
                DatabaseManager.getDatabase().endTransaction();
            }

        }



        /**
         * Returns at once without waiting for the query; the callback may be null, and the query
         * still runs and its result is dropped.
         */
        public final void queryAsync(long wordBookId, @Nullable QueryCallback callback) {
            BackgroundExecutor.get().execute(new QueryTask(wordBookId, callback));
        }

        /**
         * 根据单词本id统计该单词本中的单词数
         *
         * @param wordBookId 单词本id
         * @return 单词数
         */
        public final int countByWordbookId(long wordBookId) {
            // Only one column is selected, because just the number of matching rows is used; a
            // null cursor gives 0.
            Cursor cursor = DatabaseManager.getDatabase().query("default_word_table",
                    new String[]{"wordbookName"}, "wordbookId=?", new String[]{String.valueOf(wordBookId)}, null, null, null);
            if (cursor != null) {
                int count;
                try {
                    cursor.moveToFirst();
                    count = cursor.getCount();
                } finally {
                    cursor.close();
                }
                return count;
            }

            return 0;
        }

        /**
         * 删除整本单词本
         *
         * @param wordbookId 单词本id
         */
        public final void deleteByWordbookId(int wordbookId) {
            // The id is an int here, while the other methods take a long.
            DatabaseManager.getDatabase().delete("default_word_table", "wordbookId=?", new String[]{String.valueOf(wordbookId)});
        }


        /***
         * 清楚所有数据
         */
        public final void clear() {
            DatabaseManager.getDatabase().delete("default_word_table", null, null);
        }

        /**
         * _id is left for AUTOINCREMENT; wordbookName and the reserve columns are not set.
         */
        public final ContentValues toContentValues(WordItem word) {
            ContentValues values = new ContentValues();
            values.put("text", word.getText());
            values.put("transFrom", word.getTransFrom());
            values.put("transTo", word.getTransTo());
            values.put("wordbookId", word.getWordbookId());
            return values;
        }

        /**
         * Called on the main thread with null if the query failed or gave no cursor, and with an
         * empty list if the book has no words.
         */
        public interface QueryCallback {
            void onResult(@Nullable List<WordItem> result);

        }

        public WordDao() {
        }
    }

}
