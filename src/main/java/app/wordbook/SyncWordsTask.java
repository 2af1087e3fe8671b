/*
 * Runs after WordBookTable.saveBatch stores the synced books, and then saves each book's words
 * through WordDao. A book counts as the all-sentence book when its defaultbook is 1 or its name
 * equals the fixed literal, ignoring case. Every word save increments the shared counter, whatever
 * count it reports. Success is reported once the counter equals the number of books.
 */
package app.wordbook;

import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.wordbook.db.WordBookTable;
import app.wordbook.db.WordDao;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Ref;

import java.util.List;

public final class SyncWordsTask implements  WordBookTable.WordBookDao.ResultCallback {
    public final List books;
    public final Ref.IntRef counter;
    public final WordBookDataManager.SaveCallback callback;

    @Override
    public void onResult(int count) {
        // The count from saveBatch is not used; every book in the list gets its words saved.
        int i = 0;
        int length = books.size();

        while (i < length) {
            WordBookItem book = (WordBookItem) books.get(i);
            boolean isAllSentence = book.getDefaultbook() == 1
                    || StringsKt.equals(book.getBookname(), "全部词句", true);

            WordDao.Companion.getInstance().saveWords(book.getWords(), true, isAllSentence,
                    new WordDao.SaveCountListener() {
                        @Override
                        public void onCount(int count) {
                            // For example, with three books, the third finished save brings the
                            // counter to 3 and triggers onSuccess, while the first two do nothing
                            // visible. A null callback means completion is silent.
                            ++counter.element;
                            if (counter.element == books.size() && null != callback) {
                                callback.onSuccess();
                            }
                        }
                    });

            ++i;
        }

    }

    public SyncWordsTask(List books, Ref.IntRef counter, WordBookDataManager.SaveCallback callback) {
        this.books = books;
        this.counter = counter;
        this.callback = callback;
    }
}
