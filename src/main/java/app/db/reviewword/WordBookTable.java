/*
 * Maps word-book records to and from the local SQLite table word_book_table_v2 and runs the reads
 * and writes on it. The outer class gives BaseTable the table name, column definitions and create
 * version. The nested Companion holds static helpers that turn a WordBookBean into ContentValues
 * and back, and that query or change the table through DatabaseManager.getDatabase(). Deletes,
 * updates and lookups by key match on the "id" column rather than the autoincrement "_id", except
 * updateByName, which matches on the book name. save is the main write path: it picks delete, a
 * partial update or a full insert from the bean's status and from whether its id is already
 * stored.
 */
package app.db.reviewword;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrovan.translator.wordbookv2.bean.WordBookBean;

import app.localdb.DatabaseManager;
import app.localdb.DatabaseWrapper;
import app.sqlite.table.BaseTable;
import ocr.translate.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Table definition for word books; all row access lives in the static helpers of Companion.
 */
public final class WordBookTable extends BaseTable {
   /**
    * Every helper in Companion is static, so this instance holds no state and calls work the same
    * through the class.
    */
   public static final Companion companion = new Companion();

   @Override
   @NotNull
   public String getTableName() {
      return "word_book_table_v2";
   }

   @Override
   @NotNull
   public LinkedHashMap<String, String> buildColumnsMap() {
      // A LinkedHashMap keeps the columns in the order they are put, unlike a plain HashMap.
      LinkedHashMap<String, String> map = new LinkedHashMap<>();
      map.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
      map.put("collectionTime", "LONG");
      map.put("wordBookName", "TEXT");
      map.put("defaultbook", "INT");
      // This unique "id" is the key every id-based helper matches on; "_id" above is only the
      // local autoincrement row key and is never read here.
      map.put("id", "LONG UNIQUE");
      map.put("postport", "TEXT");
      map.put("sourceLanguage", "TEXT");
      map.put("targetLanguage", "TEXT");
      map.put("wordbookType", "TEXT");
      map.put("wordbookGrade", "TEXT");
      map.put("wordbookPhotoUrl", "TEXT");
      map.put("status", "INT");
      map.put("wordcount", "INT");
      map.put("wordFinishCount", "INT");
      map.put("isRecommend", "INT");
      map.put("version", "INT");
      // A row inserted without an updateVersion value starts at -1, the same value
      // getUpdateVersion returns when no row is found.
      map.put("updateVersion", "INT DEFAULT -1");
      map.put("operate_status", "INT");
      map.put("add_review_today", "INT");
      map.put("wordbookSortRank", "INT");
      map.put("wordbookNameRank", "INT");
      map.put("reserve1", "TEXT");
      map.put("reserve2", "TEXT");
      return map;
   }

   @Override
   public int getCreateVersion() {
      return 16;
   }

   public static final class Companion {
      /**
       * Builds values holding only the defaultbook flag, so an update with type 300 leaves every
       * other column untouched.
       */
      public static ContentValues defaultbook(WordBookBean wordbook) {
         ContentValues values = new ContentValues();
         values.put("defaultbook", wordbook.getDefaultbook());
         return values;
      }

      /**
       * Reads the row the cursor is currently on, so the caller must have moved it onto a valid
       * row first. Each column is found by name, so the order of columns in the query does not
       * matter. "_id", "reserve1" and "reserve2" are not read.
       */
      public static WordBookBean fromCursor(Cursor cursor) {
         WordBookBean bean = new WordBookBean();
         bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
         bean.setBookname(cursor.getString(cursor.getColumnIndex("wordBookName")));
         bean.setDefaultbook(cursor.getInt(cursor.getColumnIndex("defaultbook")));
         // The flag is stored as an integer; only 1 gives true, and 0 or any other value gives
         // false.
         bean.setRecommend(cursor.getInt(cursor.getColumnIndex("isRecommend")) == 1);
         bean.setCollectionTime(cursor.getLong(cursor.getColumnIndex("collectionTime")));
         bean.setPassport(cursor.getString(cursor.getColumnIndex("postport")));
         bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
         bean.setFromLan(cursor.getString(cursor.getColumnIndex("sourceLanguage")));
         bean.setToLan(cursor.getString(cursor.getColumnIndex("targetLanguage")));
         bean.setWordCount(cursor.getInt(cursor.getColumnIndex("wordcount")));
         bean.setFinishCount(cursor.getInt(cursor.getColumnIndex("wordFinishCount")));
         bean.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
         bean.setUpdateVersion(cursor.getInt(cursor.getColumnIndex("updateVersion")));
         bean.setOperation(cursor.getInt(cursor.getColumnIndex("operate_status")));
         bean.setCoverUrl(cursor.getString(cursor.getColumnIndex("wordbookPhotoUrl")));
         bean.setBookType(cursor.getString(cursor.getColumnIndex("wordbookType")));
         bean.setBookGrade(cursor.getString(cursor.getColumnIndex("wordbookGrade")));
         bean.setSortRank(cursor.getInt(cursor.getColumnIndex("wordbookSortRank")));
         bean.setNameRank(cursor.getInt(cursor.getColumnIndex("wordbookNameRank")));
         bean.setAddReviewToday(cursor.getInt(cursor.getColumnIndex("add_review_today")));
         return bean;
      }

      /**
       * Copies the bean's version, not its updateVersion, into the updateVersion column.
       */
      public static ContentValues updateVersionValues(WordBookBean wordbook) {
         ContentValues values = new ContentValues();
         values.put("updateVersion", wordbook.getVersion());
         return values;
      }

      public static ContentValues operateStatusValues(WordBookBean wordbook) {
         ContentValues values = new ContentValues();
         values.put("operate_status", wordbook.getOperation());
         return values;
      }

      public static ContentValues addReviewTodayValues(WordBookBean wordbook) {
         ContentValues values = new ContentValues();
         values.put("add_review_today", wordbook.getAddReviewToday());
         return values;
      }

      /**
       * Like toContentValues but without updateVersion, operate_status and add_review_today, so a
       * type-100 update keeps those three stored values as they were.
       */
      public static ContentValues toUpdateContentValues(WordBookBean wordbook) {
         ContentValues values = new ContentValues();
         values.put("id", wordbook.getId());
         values.put("status", wordbook.getStatus());
         values.put("defaultbook", wordbook.getDefaultbook());
         values.put("collectionTime", wordbook.getCollectionTime());
         values.put("wordcount", wordbook.getWordCount());
         values.put("wordFinishCount", wordbook.getFinishCount());
         values.put("postport", wordbook.getPassport());
         values.put("wordbookPhotoUrl", wordbook.getCoverUrl());
         values.put("wordBookName", wordbook.getBookname());
         values.put("sourceLanguage", wordbook.getFromLan());
         values.put("targetLanguage", wordbook.getToLan());
         values.put("version", wordbook.getVersion());
         // The boolean is stored as 1 or 0, matching how fromCursor reads it back.
         values.put("isRecommend", Integer.valueOf(wordbook.isRecommend() ? 1 : 0));
         values.put("wordbookType", wordbook.getBookType());
         values.put("wordbookGrade", wordbook.getBookGrade());
         values.put("wordbookSortRank", wordbook.getSortRank());
         values.put("wordbookNameRank", wordbook.getNameRank());
         return values;
      }

      /**
       * Writes every mapped column the bean carries, and is used for inserts, for the default case
       * of update and for updateByName.
       */
      public static ContentValues toContentValues(WordBookBean wordbook) {
         ContentValues values = new ContentValues();
         values.put("id", wordbook.getId());
         values.put("status", wordbook.getStatus());
         values.put("defaultbook", wordbook.getDefaultbook());
         values.put("collectionTime", wordbook.getCollectionTime());
         values.put("wordcount", wordbook.getWordCount());
         values.put("wordFinishCount", wordbook.getFinishCount());
         values.put("postport", wordbook.getPassport());
         values.put("wordbookPhotoUrl", wordbook.getCoverUrl());
         values.put("wordBookName", wordbook.getBookname());
         values.put("sourceLanguage", wordbook.getFromLan());
         values.put("targetLanguage", wordbook.getToLan());
         values.put("version", wordbook.getVersion());
         values.put("updateVersion", wordbook.getUpdateVersion());
         values.put("operate_status", wordbook.getOperation());
         values.put("isRecommend", Integer.valueOf(wordbook.isRecommend() ? 1 : 0));
         values.put("wordbookType", wordbook.getBookType());
         values.put("wordbookGrade", wordbook.getBookGrade());
         values.put("wordbookSortRank", wordbook.getSortRank());
         values.put("wordbookNameRank", wordbook.getNameRank());
         values.put("add_review_today", wordbook.getAddReviewToday());
         return values;
      }

      /**
       * Returns true only when at least one row with the bean's id was removed; false when the
       * book is the default book or no row matched.
       */
      public static boolean delete(@NotNull WordBookBean wordbook) {
         boolean deleted = false;
         Logger2.logDebugWithTag("xxxx", "delete wordbook: " + wordbook);
         // A default book (defaultbook == 1) is never deleted here, so save with status 3 keeps it
         // in the table.
         if(wordbook.getDefaultbook() == 1) {
            return false;
         } else {
            int rows = DatabaseManager.getDatabase().delete("word_book_table_v2", "id=?", new String[]{String.valueOf(wordbook.getId())});
            if(rows > 0) {
               deleted = true;
            }

            return deleted;
         }
      }

      /**
       * Reports whether a row with the bean's id is stored; a null cursor counts as not found.
       */
      public static boolean exists(@NotNull WordBookBean wordbook) {
         DatabaseWrapper database = DatabaseManager.getDatabase();
         boolean found = true;
         Cursor cursor = database.query("word_book_table_v2", new String[]{"id"}, "id=?", new String[]{String.valueOf(wordbook.getId())}, (String)null, (String)null, (String)null);
         // found starts as true and is cleared only here, when there is no cursor or the query
         // matched no row.
         if(cursor == null || cursor.getCount() == 0) {
            found = false;
         }

         // The cursor is closed before the result is logged and returned, because it is only
         // needed for the count.
         if(cursor != null) {
            cursor.close();
         }

         Logger2.logDebugWithTag("xxxx", wordbook.getBookname() + "是否已经存在于本地数据库=" + found);
         return found;
      }

      // The type code selects which columns of the row get written.
      public static int update(@NotNull WordBookBean wordbook, int type) {
         Logger2.logDebugWithTag("xxxx", "update wordbook: " + wordbook.getAddReviewToday());
         ContentValues values;
         // Codes 100 to 500 each write a different column set: 100 the sync fields from
         // toUpdateContentValues, 200 add_review_today, 300 defaultbook, 400 operate_status, 500
         // updateVersion. Any other code, for example 0, writes the full toContentValues set.
         switch(type) {
         case 100:
            values = toUpdateContentValues(wordbook);
            break;
         case 200:
            values = addReviewTodayValues(wordbook);
            break;
         case 300:
            values = defaultbook(wordbook);
            break;
         case 400:
            values = operateStatusValues(wordbook);
            break;
         case 500:
            values = updateVersionValues(wordbook);
            break;
         default:
            values = toContentValues(wordbook);
         }

         // Only rows whose "id" equals the bean's id are changed; the wrapper's update result is
         // returned unchanged.
         return DatabaseManager.getDatabase().update("word_book_table_v2", values, "id=? ", new String[]{String.valueOf(wordbook.getId())});
      }

      /**
       * A bean with status 3 is deleted. An id already stored is updated with type 100, so the
       * local updateVersion, operate_status and add_review_today survive. Otherwise the full row
       * is inserted.
       */
      public static void save(@NotNull WordBookBean wordbook) {
         if(wordbook.getStatus() == 3) {
            delete(wordbook);
         } else if(exists(wordbook)) {
            update(wordbook, 100);
         } else {
            Logger2.logDebugWithTag("xxxx", "save wordbook : " + wordbook);
            ContentValues values = toContentValues(wordbook);
            // Insert goes through insertWithConflict with conflict code 5 because "id" is UNIQUE
            // and the insert can clash with an existing row.
            DatabaseManager.getDatabase().insertWithConflict("word_book_table_v2", (String)null, values, 5);
         }
      }

      /**
       * A null where clause removes every row, including the default book, which delete refuses to
       * remove.
       */
      public static void clearAll() {
         DatabaseManager.getDatabase().delete("word_book_table_v2", null, null);
      }

      /**
       * Read-modify-write of wordcount: the stored count is read and count is added, so a stored
       * 10 with count 5 becomes 15 and a negative count lowers it. Nothing is written when no row
       * has findId.
       */
      public static void addWordCount(int findId, int count) {
         Cursor cursor = null;

         try {
            cursor = DatabaseManager.getDatabase().query("word_book_table_v2", new String[]{"wordcount"}, "id =?", new String[]{String.valueOf(findId)}, (String)null, (String)null, (String)null);
            if(cursor != null) {
               cursor.moveToFirst();
               if(cursor.getCount() > 0) {
                  int wordcount = cursor.getInt(cursor.getColumnIndex("wordcount"));
                  ContentValues values = new ContentValues();
                  // "id" is written with the same value it is matched on, so it does not change.
                  values.put("id", findId);
                  values.put("wordcount", wordcount + count);
                  DatabaseManager.getDatabase().update("word_book_table_v2", values, "id=? ", new String[]{String.valueOf(findId)});
               }
            }
         } catch (Exception ex) {
            // Errors are only logged; the caller gets no sign that the count was not changed.
            Logger2.logErrorWithTag("xxxx", ex.getMessage());
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }
      }

      /**
       * Matches on wordBookName instead of id, so every row with that name gets the full value set
       * from this bean.
       */
      public static int updateByName(@NotNull WordBookBean wordbook) {
         Logger2.logDebugWithTag("xxxxx", String.valueOf(wordbook.toString()));
         ContentValues values = toContentValues(wordbook);
         return DatabaseManager.getDatabase().update("word_book_table_v2", values, "wordBookName=? ", new String[]{wordbook.getBookname()});
      }

      /**
       * With no where clause, add_review_today is set to 0 on every row at once.
       */
      public static void resetAddReviewToday() {
         ContentValues values = new ContentValues();
         values.put("add_review_today", Integer.valueOf(0));
         DatabaseManager.getDatabase().update("word_book_table_v2", values, (String)null, (String[])null);
      }

      /**
       * Returns all books, largest collectionTime first. After an error it returns the books read
       * so far, and an empty table gives an empty list.
       */
      @Nullable
      public static List<WordBookBean> queryAll() {
         List<WordBookBean> list = new ArrayList<>();
         Cursor cursor = null;

         try {
            cursor = DatabaseManager.getDatabase().query("word_book_table_v2", (String[])null, (String)null, (String[])null, (String)null, (String)null, "collectionTime desc");
            if(cursor != null) {
               cursor.moveToFirst();
               int count = cursor.getCount();

               // The loop is bounded by the row count and also stops as soon as moveToNext fails,
               // so it never reads past the last row.
               for(int i = 0; i < count; ++i) {
                  list.add(fromCursor(cursor));
                  if(!cursor.moveToNext()) {
                     break;
                  }
               }
            }
         } catch (Exception ex) {
            Logger2.logErrorWithTag("xxxx", ex.getMessage());
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }

         return list;
      }

      /**
       * Returns the row with this id, or null when there is none or the query fails.
       */
      @Nullable
      public static WordBookBean findById(int id) {
         Cursor cursor = null;

         try {
            cursor = DatabaseManager.getDatabase().query("word_book_table_v2", (String[])null, "id =?", new String[]{String.valueOf(id)}, (String)null, (String)null, (String)null);
            if(cursor != null) {
               cursor.moveToFirst();
               if(cursor.getCount() > 0) {
                  // The bean is fully built before the finally block closes the cursor, so
                  // returning from inside the try is fine.
                  return fromCursor(cursor);
               }
            }
         } catch (Exception ex) {
            Logger2.logErrorWithTag("xxxx", ex.getMessage());
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }

         return null;
      }

      /**
       * Returns the first row whose wordbookType is "2". No ORDER BY is given, so when several
       * rows match, SQLite picks which one comes first.
       */
      @Nullable
      public static WordBookBean findFirstByType() {
         Cursor cursor = null;

         try {
            cursor = DatabaseManager.getDatabase().query("word_book_table_v2", (String[])null, "wordbookType =?", new String[]{"2"}, (String)null, (String)null, (String)null);
            if(cursor != null) {
               cursor.moveToFirst();
               if(cursor.getCount() > 0) {
                  return fromCursor(cursor);
               }
            }
         } catch (Exception ex) {
            Logger2.logErrorWithTag("xxxx", ex.getMessage());
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }

         return null;
      }

      /**
       * Returns the first row flagged defaultbook = 1, or null when none is flagged or the query
       * fails.
       */
      @Nullable
      public static WordBookBean findDefaultBook() {
         Cursor cursor = null;

         try {
            cursor = DatabaseManager.getDatabase().query("word_book_table_v2", (String[])null, "defaultbook =?", new String[]{"1"}, (String)null, (String)null, (String)null);
            if(cursor != null) {
               cursor.moveToFirst();
               if(cursor.getCount() > 0) {
                  return fromCursor(cursor);
               }
            }
         } catch (Exception ex) {
            Logger2.logErrorWithTag("xxxx", ex.getMessage());
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }

         return null;
      }

      /**
       * Returns the id of the first row with wordbookType "2", or 0 when none is found or the
       * query fails. Callers must not treat 0 as a stored id.
       */
      public static int findIdByType() {
         Cursor cursor = null;

         try {
            cursor = DatabaseManager.getDatabase().query("word_book_table_v2", new String[]{"id"}, "wordbookType =?", new String[]{"2"}, (String)null, (String)null, (String)null);
            if(cursor != null) {
               cursor.moveToFirst();
               if(cursor.getCount() > 0) {
                  return cursor.getInt(cursor.getColumnIndex("id"));
               }
            }
         } catch (Exception ex) {
            Logger2.logErrorWithTag("xxxx", ex.getMessage());
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }

         return 0;
      }

      /**
       * Returns the stored updateVersion for the id, or -1 when there is no such row or the query
       * fails, which matches the column default.
       */
      public static int getUpdateVersion(int id) {
         Cursor cursor = null;

         try {
            cursor = DatabaseManager.getDatabase().query("word_book_table_v2", new String[]{"updateVersion"}, "id =?", new String[]{String.valueOf(id)}, (String)null, (String)null, (String)null);
            if(cursor != null) {
               cursor.moveToFirst();
               if(cursor.getCount() > 0) {
                  return cursor.getInt(cursor.getColumnIndex("updateVersion"));
               }
            }
         } catch (Exception ex) {
            Logger2.logErrorWithTag("xxxx", ex.getMessage());
         } finally {
            if(cursor != null) {
               cursor.close();
            }
         }

         return -1;
      }

      public Companion() {
      }
   }
}
