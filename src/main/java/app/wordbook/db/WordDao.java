/*
 * Data access for word_table, backed by a process-wide CopyOnWriteArrayList cache that most reads
 * use instead of the database. The single instance comes from a synchronized Kotlin Lazy built by
 * WordDaoCreator. refreshCache fills the cache once from the table. The by-book lookups,
 * checkExists and SaveAction read the cache, while SaveAction, deleteWord and clearAll change
 * cache and table together. checkExists and translateItem run on BackgroundExecutor, saveWords
 * runs on an RxJava scheduler, and the rest run on the caller's thread. queryAllWords reads the
 * table directly.
 */
package app.wordbook.db;

import android.content.ContentValues;
import android.database.Cursor;

import ocr.translate.Logger2;
import thread.pool.BackgroundExecutor;
import app.localdb.DatabaseManager;
import app.sqlite.table.BaseDao;
import app.sqlite.table.RowCallback;

import com.evrovan.translator.wordbook.bean.WordItem;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordDao extends BaseDao<WordItem> {
   @NotNull
   public static final Lazy lazyInstance;
   public static final WordDao.Companion Companion = new WordDao.Companion((DefaultConstructorMarker)null);
   /**
    * Holds every loaded word. Entries added by SaveAction go to the front, and loaded rows follow,
    * newest collectionTime first. CopyOnWriteArrayList lets readers on other threads iterate a
    * snapshot while writers add or remove.
    */
   public final CopyOnWriteArrayList<WordItem> wordCache = new CopyOnWriteArrayList<>();

   static {
      // SYNCHRONIZED mode runs WordDaoCreator at most once, even when several threads ask for the
      // instance at the same moment.
      lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, (Function0)WordDaoCreator.INSTANCE);
   }

   /**
    * Maps every stored column except _id. createTime is always written as 0, whatever the item
    * holds. SaveAction uses this for both inserts and updates.
    */
   public final ContentValues toContentValues(WordItem item) {
      ContentValues values = new ContentValues(8);
      values.put("collectionTime", item.getCollectionTime());
      values.put("createTime", 0L);
      values.put("dic", item.getDic());
      values.put("postport", item.getPostport());
      values.put("status", item.getStatus());
      values.put("text", item.getText());
      values.put("transFrom", item.getTransFrom());
      values.put("transTo", item.getTransTo());
      values.put("id", item.getId());
      values.put("wordbookId", item.getWordbookId());
      values.put("source", item.getSource());
      values.put("type", item.getType());
      return values;
   }

   /**
    * Clears the cache and every row of word_table. The next cache read finds the cache empty and
    * reloads from the table.
    */
   public void clearAll() {
      this.wordCache.clear();
      this.getDatabase().deleteAll("word_table");
   }

   /**
    * Builds a WordItem from the cursor's current row. Each column is read only when the cursor is
    * non-null, so a null cursor leaves every value null and the first check below throws.
    */
   @Override
   @NotNull
   public WordItem readRow(@Nullable Cursor cursor) {
      Long collectionTime;
      if (cursor != null) {
         collectionTime = cursor.getLong(cursor.getColumnIndex("collectionTime"));
      } else {
         collectionTime = null;
      }

      if (cursor != null) {
         cursor.getLong(cursor.getColumnIndex("createTime"));
      }

      String dic;
      if (cursor != null) {
         dic = cursor.getString(cursor.getColumnIndex("dic"));
      } else {
         dic = null;
      }

      String postport;
      if (cursor != null) {
         postport = cursor.getString(cursor.getColumnIndex("postport"));
      } else {
         postport = null;
      }

      Integer status;
      if (cursor != null) {
         status = cursor.getInt(cursor.getColumnIndex("status"));
      } else {
         status = null;
      }

      String text;
      if (cursor != null) {
         text = cursor.getString(cursor.getColumnIndex("text"));
      } else {
         text = null;
      }

      String transFrom;
      if (cursor != null) {
         transFrom = cursor.getString(cursor.getColumnIndex("transFrom"));
      } else {
         transFrom = null;
      }

      String transTo;
      if (cursor != null) {
         transTo = cursor.getString(cursor.getColumnIndex("transTo"));
      } else {
         transTo = null;
      }

      Long id;
      if (cursor != null) {
         id = cursor.getLong(cursor.getColumnIndex("id"));
      } else {
         id = null;
      }

      Long wordbookId;
      if (cursor != null) {
         wordbookId = cursor.getLong(cursor.getColumnIndex("wordbookId"));
      } else {
         wordbookId = null;
      }

      Integer source;
      if (cursor != null) {
         source = cursor.getInt(cursor.getColumnIndex("source"));
      } else {
         source = null;
      }

      Integer type;
      if (cursor != null) {
         type = cursor.getInt(cursor.getColumnIndex("type"));
      } else {
         type = null;
      }

      // Android's getString returns null for a SQL NULL, so a NULL in dic, postport, text,
      // transFrom or transTo throws KotlinNullPointerException instead of producing an item.
      if (collectionTime == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         long collectionTimeValue = (long)collectionTime;
         if (dic == null) {
            Intrinsics.throwNpe();
            throw null;
         } else if (id == null) {
            Intrinsics.throwNpe();
            throw null;
         } else {
            long idValue = (long)id;
            if (postport == null) {
               Intrinsics.throwNpe();
               throw null;
            } else if (source == null) {
               Intrinsics.throwNpe();
               throw null;
            } else {
               int sourceValue = source;
               if (status == null) {
                  Intrinsics.throwNpe();
                  throw null;
               } else {
                  int statusValue = status;
                  if (text == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  } else if (transFrom == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  } else if (transTo == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  } else if (type == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  } else {
                     int typeValue = type;
                     if (wordbookId == null) {
                        Intrinsics.throwNpe();
                        throw null;
                     } else {
                        long wordbookIdValue = (long)wordbookId;
                        // phonetic and wordbookName are left at their defaults, ""
                        return new WordItem(collectionTimeValue, dic, idValue, postport, sourceValue, statusValue, text, transFrom, transTo, typeValue, wordbookIdValue, "", "");
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Appends every row, newest collectionTime first, only when the cache is empty; a call that
    * finds it already filled does nothing. synchronized keeps two loads from interleaving
    * their appends.
    */
   public final synchronized void refreshCache() {
      if (this.wordCache.size() > 0) {
         return;
      }
      // Rows come back ordered by collectionTime descending, and each item is appended, so the
      // cache starts newest first.
      this.query("word_table", (String[])null, (String)null, (String[])null, (String)null, (String)null, "collectionTime desc", (RowCallback)(new RowCallback<WordItem>() {
         @Override
         public final void call(WordItem item) {
            CharSequence text = item.getText();
            String trimmed;
            if (text != null) {
               // strip characters up to ' ' from both ends
               int end = text.length() - 1;
               int start = 0;
               boolean startFound = false;
               while (start <= end) {
                  // Worked through for "  cat\n": start moves past the two spaces to 2, then end
                  // drops from 5 past the newline to 4, and the loop breaks at 't'.
                  boolean isBlank = text.charAt(!startFound ? start : end) <= ' ';
                  if (!startFound) {
                     if (!isBlank) {
                        startFound = true;
                     } else {
                        start++;
                     }
                  } else {
                     if (!isBlank) {
                        break;
                     }
                     end--;
                  }
               }

               // That gives subSequence(2, 5), which is "cat". An all-blank text ends with start
               // past end and gives an empty string.
               trimmed = text.subSequence(start, end + 1).toString();
            } else {
               trimmed = null;
            }

            // The trimmed text replaces the item's own, so a cached word differs from its raw
            // column value when that value had whitespace at either end.
            item.setText(trimmed);
            WordDao.getCache(WordDao.this).add(item);
         }
      }));
   }

   /**
    * Hands the work to a TranslateAndSaveTask on BackgroundExecutor and returns at once; the
    * listener hears the outcome later.
    */
   public final void translateItem(@Nullable WordItem item, @Nullable WordDao.ResultListener listener) {
      BackgroundExecutor.getInstance().execute((Runnable)(new TranslateAndSaveTask(item, listener)));
   }

   /**
    * Tells on the main thread whether an active (status 1) word with the item's text and language
    * pair is already collected. Runs on BackgroundExecutor; a null item or listener reports false
    * or nothing.
    */
   public final void checkExists(@Nullable final WordItem item, @Nullable final WordDao.ResultListener listener) {
      BackgroundExecutor.getInstance().execute(new Runnable() {
         @Override
         public void run() {
            boolean exist = false;
            if (item != null) {
               // refreshCache is synchronized and repeats this empty check inside, so callers that
               // race here load the table only once.
               if (wordCache.size() <= 0) {
                  refreshCache();
               }
               for (WordItem cached : wordCache) {
                  // Intrinsics.areEqual treats two nulls as equal, so null text or language fields
                  // match each other.
                  if (cached.getStatus() == 1
                          && Intrinsics.areEqual(cached.getText(), item.getText())
                          && Intrinsics.areEqual(cached.getTransFrom(), item.getTransFrom())
                          && Intrinsics.areEqual(cached.getTransTo(), item.getTransTo())) {
                     exist = true;
                     break;
                  }
               }
            }
            final boolean result = exist;
            if (listener != null) {
               // The result goes through ThreadUtils.runOnUiThread, so the listener runs on the UI
               // thread rather than on the executor.
               app.util2.ThreadUtils.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     listener.onResult(result);
                  }
               });
            }
         }
      });
   }

   /**
    * Returns the book's words with status 1, in cache order, as a new list the caller may change.
    * The cache is loaded first when it is empty.
    */
   @NotNull
   public final List<WordItem> getActiveWordsByBook(long bookId) {
      if (this.wordCache.size() <= 0) {
         this.refreshCache();
      }

      ArrayList<WordItem> result = new ArrayList<>();
      Iterator<WordItem> iterator = this.wordCache.iterator();

      while(iterator.hasNext()) {
         WordItem item = iterator.next();
         if (item.getStatus() == 1 && item.getWordbookId() == bookId) {
            result.add(item);
         }
      }

      return result;
   }

   /**
    * Same walk as getActiveWordsByBook, but keeps words of every status, including 0.
    */
   @NotNull
   public final List<WordItem> getWordsByBook(long bookId) {
      if (this.wordCache.size() <= 0) {
         this.refreshCache();
      }

      ArrayList<WordItem> result = new ArrayList<>();
      Iterator<WordItem> iterator = this.wordCache.iterator();

      while(iterator.hasNext()) {
         WordItem item = iterator.next();
         if (item.getWordbookId() == bookId) {
            result.add(item);
         }
      }

      return result;
   }

   /**
    * Reads straight from the table rather than the cache, giving one row per distinct text among
    * status-1 rows across all wordbooks.
    */
   @NotNull
   public final List<WordItem> queryAllWords() {
      List<WordItem> result = new ArrayList<>();
      Cursor cursor = null;

      try {
         // With GROUP BY text, the other selected columns come from one row of each group as
         // SQLite picks it. So wordbookId and id belong to just one of the duplicate rows.
         cursor = this.getDatabase().rawQuery("select DISTINCT text, wordbookId, dic, collectionTime, transFrom, transTo, id, status, source from word_table where status=1 group by text", (String[])null);
         if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();

            // The loop is bounded by getCount and also stops when moveToNext fails; a count of 0
            // never enters it.
            for (int i = 0; i < count; i++) {
               long collectionTime = cursor.getLong(cursor.getColumnIndex("collectionTime"));
               String dic = cursor.getString(cursor.getColumnIndex("dic"));
               int status = cursor.getInt(cursor.getColumnIndex("status"));
               String text = cursor.getString(cursor.getColumnIndex("text"));
               String transFrom = cursor.getString(cursor.getColumnIndex("transFrom"));
               String transTo = cursor.getString(cursor.getColumnIndex("transTo"));
               long id = cursor.getLong(cursor.getColumnIndex("id"));
               long wordbookId = cursor.getLong(cursor.getColumnIndex("wordbookId"));
               int source = cursor.getInt(cursor.getColumnIndex("source"));

               if (dic == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               if (text == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               if (transFrom == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               if (transTo == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               // postport and type are not selected, so they take their defaults, "" and 0.
               WordItem item = new WordItem(collectionTime, dic, id, "", source, status, text, transFrom, transTo, 0, wordbookId, "", "");
               result.add(item);
               if (!cursor.moveToNext()) {
                  break;
               }
            }
         }
      } catch (Exception e) {
         // Any failure ends the read here, including the null checks above; the words gathered
         // before it are still returned.
         Logger2.logErrorWithTag("WordDAO", "queryAllWords 发生错误:" + e.getMessage());
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return result;
   }

   /**
    * Removes the item and every cached entry with the same text and wordbookId from the cache, and
    * deletes every row with the same text and wordbookId, which may be more than one row. The
    * listener is always told 1.
    */
   public final void deleteWord(WordItem item, WordDao.DeleteCountListener listener) {
      this.wordCache.remove(item);
      // The loop walks a snapshot of the CopyOnWriteArrayList, so removing entries inside it does
      // not disturb the iteration.
      for (WordItem cached : this.wordCache) {
         if (cached.getWordbookId() == item.getWordbookId() && Intrinsics.areEqual(cached.getText(), item.getText())) {
            this.wordCache.remove(cached);
         }
      }
      DatabaseManager.getDatabase().delete("word_table", "text=? AND wordbookId=?", new String[]{item.getText(), String.valueOf(item.getWordbookId())});
      if (listener != null) {
         listener.onDeleted(1);
      }

   }

   /**
    * Deletes each item through deleteWord with no listener, so no per-item counts are reported. It
    * then reports items.size() once, and items sharing text and book still count separately.
    */
   public final void deleteWords(List<WordItem> items, WordDao.DeleteCountListener listener) {
      Iterator<WordItem> iterator = items.iterator();

      while(iterator.hasNext()) {
         this.deleteWord(iterator.next(), (WordDao.DeleteCountListener)null);
      }

      if (listener != null) {
         listener.onDeleted(items.size());
      }

   }

   /**
    * Runs a SaveAction against the transaction observable from getDatabase(). useFirstScheduler
    * picks Schedulers.io(); otherwise Schedulers.single() is used, whose one shared thread runs
    * those saves one after another. Errors go to ThrowableLogger, and the listener hears the count
    * through SaveDoneNotifier or SaveEmptyNotifier.
    */
   public final void saveWords(@Nullable Collection<WordItem> items, boolean useFirstScheduler, boolean extraFlag, @Nullable WordDao.SaveCountListener listener) {
      this.getDatabase().transactionObservable("begin save collect item").subscribeOn(useFirstScheduler ? io.reactivex.rxjava3.schedulers.Schedulers.io() : io.reactivex.rxjava3.schedulers.Schedulers.single()).subscribe(new SaveAction<>(this, items, listener), ThrowableLogger.INSTANCE);
   }

   // static accessors used by the helper classes of this package
   public static final ContentValues valuesOf(WordDao dao, WordItem item) {
      return dao.toContentValues(item);
   }

   public static final Lazy getLazyInstance() {
      return lazyInstance;
   }

   public static final CopyOnWriteArrayList getCache(WordDao dao) {
      return dao.wordCache;
   }

   public static final void loadAll(WordDao dao) {
      dao.refreshCache();
   }

   public static final void deleteAll(WordDao dao, List items, WordDao.DeleteCountListener listener) {
      dao.deleteWords(items, listener);
   }

   /** The static form for callers that cannot reach the Companion field (Kotlin). */
   @NotNull
   public static WordDao getInstance() {
      return Companion.getInstance();
   }

   /**
    * Kotlin-style holder for getInstance. The static WordDao.getInstance and Companion.getInstance
    * return the same lazily built instance.
    */
   public static final class Companion {
      @NotNull
      public final WordDao getInstance() {
         return (WordDao)WordDao.getLazyInstance().getValue();
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * Receives how many words a delete reported; deleteWord always passes 1.
    */
   public interface DeleteCountListener {
      void onDeleted(int count);
   }

   /**
    * Receives the size of the submitted collection after a save, or 0 when it was null or empty.
    */
   public interface SaveCountListener {
      void onCount(int count);
   }

   /**
    * Receives true or false from checkExists and TranslateAndSaveTask.
    */
   public interface ResultListener {
      void onResult(boolean success);
   }
}
