/*
 * Writes a batch of word items into word_table inside a database transaction and keeps WordDao's
 * in-memory cache in step with it. WordDao.saveWords subscribes an instance to a transaction
 * observable, and accept receives the DatabaseWrapper. Each item is inserted, updated or queued
 * for deletion depending on whether it is already cached and whether its status is 0. Afterwards
 * SaveDoneNotifier or SaveEmptyNotifier reports a count on the main thread.
 */
package app.wordbook.db;

import android.content.ContentValues;

import com.evrovan.translator.wordbook.bean.WordItem;

import ocr.translate.Logger2;
import app.core.util.MainThread;
import app.localdb.DatabaseManager;
import app.localdb.DatabaseWrapper;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SaveAction<T> implements Consumer<DatabaseWrapper> {
   public final WordDao wordDao;
   public final Collection items;
   public final WordDao.SaveCountListener listener;

   @Override
   public final void accept(DatabaseWrapper database) {
      Collection collection = this.items;
      if (collection != null && !collection.isEmpty()) {
         // The cache is loaded from the table first; otherwise contains below would treat every
         // stored word as new.
         if (WordDao.getCache(this.wordDao).size() <= 0) {
            WordDao.loadAll(this.wordDao);
         }

         // cached words whose status dropped to 0 are removed after the loop
         final List toDelete = new ArrayList();
         Iterator<WordItem> iterator = ((Collection<WordItem>)this.items).iterator();

         while(iterator.hasNext()) {
            WordItem item = iterator.next();
            if (!WordDao.getCache(this.wordDao).contains(item)) {
               // A new item with status 0 is skipped, so nothing is inserted or deleted for it.
               if (item.getStatus() != 0) {
                  WordDao.getCache(this.wordDao).add(0, item);
                  long rowId = database.insertWithConflict("word_table", (String)null, WordDao.valuesOf(this.wordDao, item), 4);
                  Logger2.logDebugWithTag("WordDAO", "插入单词:" + item + "\n" + "返回值是：" + rowId);
               }
            } else if (item.getStatus() == 0) {
               toDelete.add(item);
            } else {
               // Matching uses WordItem equality. If the entry is gone by the time indexOf runs,
               // the -1 result skips the update.
               int index = WordDao.getCache(this.wordDao).indexOf(item);
               if (index != -1) {
                  WordDao.getCache(this.wordDao).set(index, item);
                  ContentValues values = WordDao.valuesOf(this.wordDao, item);
                  DatabaseManager.getDatabase().update("word_table", values, "text=? AND wordbookId=?", new String[]{item.getText(), String.valueOf(item.getWordbookId())});
               }
            }
         }

         // Queued words are removed from cache and table by text and wordbookId. The null listener
         // keeps this step from reporting its own count.
         WordDao.deleteAll(this.wordDao, toDelete, (WordDao.DeleteCountListener)null);
         MainThread.post(new SaveDoneNotifier(this));
      } else {
         Logger2.logErrorWithTag("WordDAO", "保存单词列表为空");
         MainThread.post(new SaveEmptyNotifier(this));
      }
   }

   public SaveAction(WordDao wordDao, Collection items, WordDao.SaveCountListener listener) {
      this.wordDao = wordDao;
      this.items = items;
      this.listener = listener;
   }
}
