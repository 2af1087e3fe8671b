/*
 * Reads every word of one word book on whatever thread runs it and delivers the list on the main
 * thread. WordDao.queryAsync creates it with a book id and an optional callback and hands it to
 * BackgroundExecutor. run builds a WordItem per row, always closes the cursor, and then posts the
 * result through MainThread.post. The callback gets null only if rawQuery threw or returned no
 * cursor; an error while reading rows delivers the words read so far.
 */
package app.wordbook.db;

import android.database.Cursor;

import com.evrovan.translator.wordbook.bean.WordItem;

import app.localdb.DatabaseManager;
import ocr.translate.Logger2;
import app.core.util.MainThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询某单词本的所有单词并回调结果
 */
public final class QueryTask implements Runnable {
    /**
     * Both fields are set once by the constructor and read later on the worker and main threads.
     */
    public final long wordbookId;
    public final DefaultWordTable.WordDao.QueryCallback callback;

    @Override
    public final void run() {
        long start = System.currentTimeMillis();
        List<WordItem> words = null;
        Cursor cursor = null;

        try {
            // The long id is joined into the SQL as digits rather than passed as a bound argument.
            cursor = DatabaseManager.getDatabase().rawQuery("select * from default_word_table where wordbookId = " + wordbookId + "", (String[]) null);
            if (cursor != null) {
                words = new ArrayList<>();
                // On zero rows the loop body never runs and an empty list is delivered.
                cursor.moveToFirst();
                int count = cursor.getCount();
                for (int i = 0; i < count; ++i) {
                    String word = cursor.getString(cursor.getColumnIndex("text"));
                    String transFrom = cursor.getString(cursor.getColumnIndex("transFrom"));
                    String transTo = cursor.getString(cursor.getColumnIndex("transTo"));
                    long wordbookId = cursor.getLong(cursor.getColumnIndex("wordbookId"));
                    String wordbookName = cursor.getString(cursor.getColumnIndex("wordbookName"));
                    // Only text, the two languages and the book id come from the row; the other
                    // fields are fixed defaults.
                    WordItem item = new WordItem(0L, "", 0L, "", 0, 0, word, transFrom, transTo, 0, wordbookId, "", "");
                    words.add(item);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                // Elapsed milliseconds are logged only when a cursor was obtained and fully read.
                Logger2.logDebugWithTag("DefaultWordTable", "读数据库耗时：" + (System.currentTimeMillis() - start));
            }
        } catch (Exception ex) {
            Logger2.logErrorWithTag("DefaultWordTable", "查询表：default_word_table 时出现异常： " + ex + ".message");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // words is reassigned above, so this final copy is what lets the anonymous Runnable
        // capture it.
        final List<WordItem> result = words;
        if (result != null) {

            MainThread.post(new Runnable() {
                @Override
                public final void run() {
                    // The null check runs on the main thread, so a task created without a callback
                    // simply drops its result.
                    DefaultWordTable.WordDao.QueryCallback cb = callback;
                    if (cb != null) {

                        cb.onResult(result);
                    }
                }
            });

        } else {

            // The same posting path as above with null as the result, so the caller always gets
            // exactly one callback.
            MainThread.post(new Runnable() {
                @Override
                public final void run() {
                    DefaultWordTable.WordDao.QueryCallback cb = callback;
                    if (cb != null) {

                        cb.onResult(null);
                    }
                }
            });
        }
    }

    public QueryTask(long wordbookId, DefaultWordTable.WordDao.QueryCallback callback) {
        this.wordbookId = wordbookId;
        this.callback = callback;
    }
}
