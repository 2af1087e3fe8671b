/*
 * Performs the first-run import of every default word book row under the Companion lock. For each
 * entry of fileNamesById it reads the asset, counts its lines, and inserts a book row unless an
 * equal one already exists; the word lists themselves are not stored here. The result is reported
 * by posting InitSuccessTask, or, after logging any exception, InitFailureTask, and that choice
 * decides whether the init flag ends up set.
 */
package app.wordbook.db;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.display.FileUtils2;
import ocr.translate.Logger2;
import app.util2.ThreadUtils;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public final class InitTask implements Runnable {

    public static final InitTask INSTANCE = new InitTask();

    @Override
    public final void run() {
        synchronized (DefaultWordBook.Companion) {

            try {
                Iterator iterator = DefaultWordBook.fileNamesById.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry entry = (Entry) iterator.next();
                    String bookName = StringsKt.replace((String) entry.getValue(), ".txt", "", false);
                    List lines = FileUtils2.readAssetLines(SogouApplication.Companion.getInstance(), "default_wordbook/" + (String) entry.getValue());
                    long id = (Long) entry.getKey();
                    String filename = (String) entry.getValue();
                    int size = lines.size();
                    WordBookItem wordBook = new WordBookItem(id, bookName, 0L, 0, 0, "", "", size, kotlin.collections.CollectionsKt.emptyList(), true, filename, false);
                    if (!DefaultWordBookTable.dao.exists(wordBook)) {
                        DefaultWordBookTable.dao.insert(wordBook, true);
                    }
                }
                // Reached only after the whole loop finishes; an exception on any book skips this
                // and takes the failure path, while rows inserted before it stay in the table.
                ThreadUtils.post(InitSuccessTask.INSTANCE);
            } catch (Exception e) {
                Logger2.logError("初始化推荐词库发生错误:" + e.getMessage());
                ThreadUtils.post(InitFailureTask.INSTANCE);
            }
        }
    }

}
