/*
 * Migrates the default word book table according to the stored version, holding the Companion
 * lock. At version 0 it imports ids 11 to 39 through importDefaultBooks, which stores version 1.
 * At version 1 it clears the table, reinserts every book from fileNamesById with its asset line
 * count, posts a success or failure task, and stores version 2. Any other version does nothing,
 * and only the version 1 path notifies the callback.
 */
package app.wordbook.db;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.wordbook.bean.WordBookItem;

import app.display.FileUtils2;
import ocr.translate.Logger2;
import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;

import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import kotlin.jvm.internal.Ref;

public final class UpgradeTask implements Runnable {

    public final Ref.IntRef version;


    @Override
    public final void run() {
        synchronized (DefaultWordBook.Companion) {
            if (version.element == 1) {
                // Because the table is cleared first, the exists check below finds no earlier
                // rows, and every book is rebuilt from the current assets.
                DefaultWordBookTable.dao.clear();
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
                    ThreadUtils.post(UpgradeSuccessTask.INSTANCE);
                } catch (Exception e) {
                    Logger2.logError("初始化推荐词库发生错误:" + e.getMessage());
                    ThreadUtils.post(UpgradeFailureTask.INSTANCE);
                }
                // Written after the try block, so the version becomes 2 whether or not the rebuild
                // threw; on failure, the posted task resets the init flag and the next start runs
                // InitTask instead.
                PreferenceManager.getInstance().putInt("DEFAULT_WORD_BOOK_VERSION", version.element + 1);
            } else if (version.element == 0) {
                // Also writes the new version back into the IntRef; this path posts no completion
                // task, so the shared callback is not notified.
                version.element = DefaultWordBook.Companion.importDefaultBooks(version.element);
            }
        }
    }

    public UpgradeTask(Ref.IntRef version) {
        this.version = version;
    }
}
