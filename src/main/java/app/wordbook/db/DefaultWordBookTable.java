/*
 * Keeps the list of built-in word books in the table default_word_book_table and reads and writes
 * it through the shared static dao. buildColumnsMap, getTableName and getCreateVersion describe
 * the table to BaseTable, and WordBookDao then works on it through DatabaseManager.getDatabase().
 * Updates and existence checks match rows by wordBookName, and deletes match by wordBookId or
 * wordBookName. saveAll and insert both call exists before they choose between an update and an
 * insert. queryAll returns rows filtered and ordered by the fixed bookNames array, so a stored
 * book whose name is not in that array is not returned.
 */
package app.wordbook.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import ocr.translate.Logger2;
import app.localdb.DatabaseManager;
import app.sqlite.table.BaseTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 单词本表
 */
public final class DefaultWordBookTable extends BaseTable {

    /**
     * One shared instance holding no state of its own; every call goes straight to
     * DatabaseManager.getDatabase().
     */
    public static final WordBookDao dao = new WordBookDao();
    /**
     * Fixed display order for queryAll: a row is returned only if its wordBookName equals one of
     * these strings exactly, and it takes that string's place in the list. getBookNames hands out
     * this same array, not a copy.
     */
    @NotNull
    public static final String[] bookNames =
            {"新课标中考英语词汇", "高中英语大纲词汇",
                    "CET4大纲词汇","七年级上人教版","高中必修1-人教版",
                    "CET6大纲词汇","七年级下人教版","高中必修2-人教版",
                    "考研英语大纲词汇","八年级上人教版","高中必修3-人教版",
                    "雅思必考词汇","八年级下人教版","高中必修4-人教版",
                    "TOEFL大纲词汇","九年级全人教版","高中必修5-人教版",
                    "GRE必考词汇","七年级上外研社","高中选修6-人教版",
                    "考博英语必备短语","七年级下外研社","高中选修7-人教版",
                    "考博英语大纲词汇", "八年级上外研社", "高中选修8-人教版",
                    "高中必修1-外研社", "八年级下外研社","高中必修2-外研社",
                    "高中必修3-外研社", "九年级上外研社", "高中必修4-外研社",
                    "高中必修5-外研社", "九年级下外研社", "高中选修6-外研社",
                    "高中选修7-外研社",   "六年级上人教版", "六年级下人教版", "高中选修8-外研社"};


    public static final String[] getBookNames() {
        return bookNames;
    }

    @Override
    public @NotNull LinkedHashMap<String, String> buildColumnsMap() {
        // A LinkedHashMap keeps the columns in the order they are put here.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
        hashMap.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        hashMap.put("wordBookName", "STRING");
        hashMap.put("fileName", "STRING");
        // Written only when toContentValues gets incrementCount true, so an update with false
        // leaves the stored count unchanged.
        hashMap.put("wordcount", "INT");
        hashMap.put("wordBookId", "INT");
        hashMap.put("reserve1", "STRING");
        hashMap.put("reserve2", "STRING");
        return hashMap;
    }

    @Override
    public @NotNull String getTableName() {
        return "default_word_book_table";
    }


    @Override
    public int getCreateVersion() {
        return 11;
    }


    public static final class WordBookDao {

        /**
         * Works item by item with no transaction, so a failure part way leaves the earlier books
         * already saved; neither branch writes wordcount.
         */
        public final void saveAll(@NotNull List<WordBookItem> books) {
            for (WordBookItem book : books) {
                // Items whose status is 1 are skipped entirely, neither updated nor inserted.
                if (book.getStatus() == 1) {
                    continue;
                }

                if (exists(book)) {
                    // Passing false keeps the stored wordcount; only id, fileName and name are
                    // rewritten.
                    ContentValues contentValues = this.toContentValues(book, false);
                    DatabaseManager.getDatabase().update("default_word_book_table", contentValues, "wordBookName=?", new String[]{book.getBookname()});
                    Logger2.logDebugWithTag("zzzz", "update book = " + book);
                } else {
                    // insert runs exists again, so each new book is looked up twice before its row
                    // is added.
                    this.insert(book, false);
                    Logger2.logDebugWithTag("zzzz", "insert book = " + book);
                }
            }
        }

        /**
         * 从数据库中查询所有单词本
         */
        @Nullable
        public final List<WordBookItem> queryAll() {
            // Stays null if rawQuery throws or gives no cursor; the method then still returns an
            // empty list rather than null.
            List resultBook = null;
            Cursor cursor = null;
            Logger2.logErrorWithTag("DefaultWordBookTable", "queryAll,查询表：default_word_book_table");
            try {
                cursor = DatabaseManager.getDatabase().rawQuery("select * from default_word_book_table ORDER BY wordBookId DESC", null);
                if (cursor != null) {
                    List wordBooks = new ArrayList();
                    resultBook = wordBooks;
                    // Rows are read from the first one on; with zero rows count is 0 and the loop
                    // does not run, and the loop also stops early if moveToNext fails.
                    cursor.moveToFirst();
                    int count = cursor.getCount();

                    for (int i = 0; i < count; ++i) {
                        String name = cursor.getString(cursor.getColumnIndex("wordBookName"));
                        String img = cursor.getString(cursor.getColumnIndex("fileName"));
                        long id = cursor.getLong(cursor.getColumnIndex("wordBookId"));
                        int wordcount = cursor.getInt(cursor.getColumnIndex("wordcount"));

                        // Only id, name, wordcount and fileName come from the row; every other
                        // field gets a fixed default such as 0, "" or an empty list.
                        WordBookItem wordBook = new WordBookItem(id, name, 0L, 0, 0, "", "", wordcount, kotlin.collections.CollectionsKt.emptyList(), true, img, false);

                        wordBooks.add(wordBook);

                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                Logger2.logErrorWithTag("DefaultWordBookTable", "查询表：default_word_book_table 时出现异常： " + ex + ".message");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Reorders by bookNames: for each name in order, the first row with that name is
            // taken. Example: rows by wordBookId DESC are CET6大纲词汇 (9), CET4大纲词汇 (3) and a name
            // not in the array (1); the result is CET4 then CET6, because CET4 is at index 2 and
            // CET6 at index 5, and the third row is dropped. If two rows share a name, only the
            // one with the higher wordBookId is kept.
            List list = new ArrayList();
            if (resultBook != null) {
                for (int i = 0; i < DefaultWordBookTable.dao.getBookNames().length; ++i) {
                    int j = resultBook.size();

                    for (int book = 0; book < j; ++book) {
                        if (DefaultWordBookTable.dao.getBookNames()[i].equals(((WordBookItem) resultBook.get(book)).getBookname())) {
                            list.add(resultBook.get(book));
                            break;
                        }
                    }
                }
            }
            return list;
        }

        /**
         * 根据单词本id查询单词本名称
         *
         * @param wordBookId 单词本id
         * @return 单词本名称，查不到时为空串
         */
        @NotNull
        public final String getBookNameById(long wordBookId) {
            Cursor wordCursor = null;
            try {
                String wordBookName = "";
                // The long id is joined into the SQL text as plain digits, so no argument binding
                // is needed here.
                wordCursor = DatabaseManager.getDatabase().rawQuery("select * from default_word_book_table where wordBookId = " + wordBookId + "", (String[]) null);
                if (wordCursor != null) {
                    wordCursor.moveToFirst();
                    // With several matches the first row's name is used; with none, the empty
                    // string set above is returned.
                    if (wordCursor.getCount() != 0) {
                        wordBookName = wordCursor.getString(wordCursor.getColumnIndex("wordBookName"));
                        return wordBookName;
                    }
                }
                return wordBookName;
            } catch (Exception ex) {
                Logger2.logErrorWithTag("DefaultWordBookTable", "查询表：default_word_book_table 时出现异常： " + ex + ".message");
            } finally {
                if (wordCursor != null) {
                    wordCursor.close();
                }

            }
            // Reached only after an exception was caught and logged.
            return "";
        }

        /***
         * 清楚所有数据
         */
        public final void clear() {
            // A null where clause makes delete remove every row of the table.
            DatabaseManager.getDatabase().delete("default_word_book_table", null, null);
        }

        /**
         * 检查某个单词本是否已经存储在数据库中
         *
         * @param wordBook 单词本对象
         * @return true 表示已存在，false表示不存在
         */
        public final boolean exists(@NotNull WordBookItem wordBook) {
            String sql = "select * from default_word_book_table where wordBookName = ?";
            Cursor cursor = DatabaseManager.getDatabase().rawQuery(sql, new String[]{String.valueOf(wordBook.getBookname())});
            // A null cursor counts as not found; any exception from rawQuery is not caught here
            // and goes to the caller.
            boolean result = cursor != null && cursor.getCount() != 0;
            if (cursor != null) {
                cursor.close();
            }


            Logger2.logDebugWithTag("DefaultWordBookTable", "默认词库表：" + (Object) wordBook.getBookname() + " 是否已写入数据库: " + result);
            return result;
        }

        /**
         * 保存数据库对象
         *
         * @param item            单词本对象
         * @param incrementCount  是否写入单词数
         * @return 是否写入成功
         */
        public final boolean insert(@NotNull WordBookItem item, boolean incrementCount) {
            Logger2.logDebugWithTag("DefaultWordBookTable", "向数据库写入推荐词库：" + item.getBookname());
            ContentValues contentValues = this.toContentValues(item, incrementCount);
            // Makes insert an upsert keyed on wordBookName; the update path reports true whatever
            // number of rows it changed.
            boolean exists = this.exists(item);
            if (exists) {
                DatabaseManager.getDatabase().update("default_word_book_table", contentValues, "wordBookName=?", new String[]{item.getBookname()});
                return true;
            } else {
                // SQLiteDatabase.insert returns the new row id, or -1 on failure, so a positive
                // value means success.
                long rowCount = DatabaseManager.getDatabase().insert("default_word_book_table", null, contentValues);
                boolean result = rowCount > 0L;
                return result;
            }
        }

        /**
         * Each item goes through insert, so existing names are updated, not duplicated;
         * autoIncrement only decides whether wordcount is written, and no transaction wraps the
         * loop.
         */
        public final void insertAll(@NotNull List<WordBookItem> list, boolean autoIncrement) {
            int size = list.size();

            for (int i = 0; i < size; ++i) {
                WordBookItem it = (WordBookItem) list.get(i);
                this.insert(it, autoIncrement);
            }
        }

        public final void deleteById(long id) {
            // Matches the wordBookId column, not the _id primary key.
            DatabaseManager.getDatabase().delete("default_word_book_table", "wordBookId=?", new String[]{String.valueOf(id)});
        }
        public final void deleteByName(@NotNull  WordBookItem item) {
            DatabaseManager.getDatabase().delete("default_word_book_table", "wordBookName=?", new String[]{item.getBookname()});
        }

        @NotNull
        public final String[] getBookNames() {
            return DefaultWordBookTable.getBookNames();
        }

        /**
         * _id is never put, so the database assigns it on insert; reserve1 and reserve2 are never
         * written, and wordcount only when the flag is true.
         */
        public final ContentValues toContentValues(WordBookItem item, boolean incrementCount) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("wordBookId", item.getId());
            contentValues.put("fileName", item.getFileName());
            contentValues.put("wordBookName", item.getBookname());
            if (incrementCount) {
                contentValues.put("wordcount", item.getWordcount());
            }
            return contentValues;
        }

        public WordBookDao() {
        }

    }
}
