/*
 * Loads one default word book's word list from the bundled assets into the word table on a
 * background thread, then posts the caller's completion callback. The book name is looked up first
 * in the default book table and then in the word book table. It is then turned into an asset path
 * under default_wordbook/, and the file's lines are stored as the words of the same book id.
 */
package app.wordbook.db;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.display.FileUtils2;
import ocr.translate.Logger2;
import app.util2.ThreadUtils;

import java.util.List;

public final class AddBookTask implements Runnable {

    public final long bookId;
    public final DefaultWordBook.Companion.InitCallback callback;

    @Override
    public final void run() {
        /** 写数据库耗时... */
        long start = System.currentTimeMillis();
        String bookName = DefaultWordBookTable.dao.getBookNameById(bookId);
        // 默认词库表中没有书名时，从词书表中取
        if(bookName == null || bookName.length() == 0) {
            WordBookItem bookItem = WordBookTable.Companion.findById(bookId);
            if(bookItem != null) bookName = bookItem.getBookname()+".txt";
        } else {
           bookName = bookName+".txt";
        }
        List<String> words = FileUtils2.readAssetLines(SogouApplication.Companion.getInstance(), "default_wordbook/"+bookName);

        // The words are inserted and the callback fires only when the asset gave at least one
        // line; an empty file leaves the table untouched and the callback is never called.
        if(words.size() > 0) {
            DefaultWordTable.dao.insertTexts(words, bookId);
            Logger2.logDebugWithTag("DefaultWordBookInitializer", "写数据库耗时: " + (System.currentTimeMillis() - start) + " 毫秒");
            // The callback is posted through ThreadUtils.post rather than called on this worker
            // thread, and it is this task's own callback, not DefaultWordBook's shared
            // currentCallback.
            ThreadUtils.post(new Runnable() {
                @Override
                public final void run() {
                    if (AddBookTask.this.callback != null) callback.onComplete();
                }
            });
        }
    }

    public AddBookTask(long bookId, DefaultWordBook.Companion.InitCallback callback) {
        this.bookId = bookId;
        this.callback = callback;
    }



}
