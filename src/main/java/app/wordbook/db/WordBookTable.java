/*
 * Defines word_book_table and, through the static Companion, a WordBookDao that reads and writes
 * its rows through DatabaseManager.getDatabase(). A local book is matched by wordBookName and any
 * other book by id, in save, update and existsLocally alike. At most one default book is kept by
 * moving the defaultbook flag in setAsDefault, deleteItem and getDefaultBookId, falling back to
 * the book with the fixed name queried in findAllWordsBook. saveBatch hands a collection to
 * BatchSaveConsumer, which drops rows marked newly created, then upserts or removes each item by
 * status. It starts async word checks for local books, and finally clears the FIX_WORD_BOOK_DATA
 * preference and reports a code on the main thread.
 */
package app.wordbook.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrovan.translator.wordbook.bean.WordBookItem;
import com.evrovan.translator.wordbook.bean.WordItem;

import app.localdb.DatabaseManager;
import app.localdb.DatabaseWrapper;
import app.sqlite.table.BaseTable;
import ocr.translate.Logger2;
import app.util2.ThreadUtils;
import folder.cache.PreferenceManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WordBookTable extends BaseTable {

    @Override
    @NotNull
    public String getTableName() {
        return "word_book_table";
    }

    @Override
    @NotNull
    public LinkedHashMap<String, String> buildColumnsMap() {
        LinkedHashMap<String, String> columns = new LinkedHashMap<>();
        columns.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        columns.put("collectionTime", "LONG");
        columns.put("wordBookName", "TEXT");
        columns.put("defaultbook", "INT");
        columns.put("id", "LONG");
        columns.put("postport", "TEXT");
        columns.put("requestId", "TEXT");
        columns.put("status", "INT");
        columns.put("wordcount", "INT");
        // Written from a boolean; Android's SQLite binding stores it as 1 or 0, and the readers
        // below turn it back with != 0.
        columns.put("isLocal", "INT");
        columns.put("fileName", "TEXT");
        // Holds "1" or "0" for the newly created mark; readers treat only the exact string "1" as
        // true, so null reads as false.
        columns.put("reserve1", "TEXT");
        columns.put("reserve2", "TEXT");
        return columns;
    }

    @Override
    public int getCreateVersion() {
        return 11;
    }

    /**
     * The single shared DAO; the DefaultConstructorMarker argument is ignored and the constructor
     * just delegates to the no-arg one.
     */
    public static final WordBookDao Companion = new WordBookDao(null);

    public static final class WordBookDao {

        public WordBookDao() {
        }

        public WordBookDao(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The update branch matches as update does and returns true regardless of rows affected. The insert
         * branch returns true only for a row id above 0.
         */
        public final boolean save(@NotNull WordBookItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            ContentValues contentValues = toContentValues(item);
            boolean insert;
            // Checking first means a book already stored is rewritten in place rather than
            // inserted again with a new _id.
            if (existsLocally(item)) {
                update(item);
                insert = true;
            } else {
                insert = DatabaseManager.getDatabase().insert("word_book_table", null, contentValues) > 0;
            }
            return insert;
        }

        public final void update(@NotNull WordBookItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            ContentValues contentValues = toContentValues(item);
            // Local books are keyed by name, so renaming a local book through this call matches
            // nothing. Every column, id included, is overwritten with the item's values.
            if (item.isLocal()) {
                String[] whereArgs = new String[]{item.getBookname()};
                DatabaseManager.getDatabase().update("word_book_table", contentValues, "wordBookName=? ", whereArgs);
            } else {

                // The id is bound as text, e.g. id 42 binds "42" against the id column.
                DatabaseManager.getDatabase().update("word_book_table", contentValues, "id=? ", (new String[]{
                        String.valueOf(item.getId())
                }));
            }
        }

        /**
         * _id is left out so SQLite assigns it on insert; the same map serves insert and both
         * update forms.
         */
        public final ContentValues toContentValues(WordBookItem paramWordBookItem) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", Long.valueOf(paramWordBookItem.getId()));
            contentValues.put("fileName",paramWordBookItem.getFileName());
            contentValues.put("isLocal", paramWordBookItem.isLocal());
            contentValues.put("status", Integer.valueOf(paramWordBookItem.getStatus()));
            contentValues.put("requestId", paramWordBookItem.getRequestId());
            contentValues.put("defaultbook", Integer.valueOf(paramWordBookItem.getDefaultbook()));
            contentValues.put("wordBookName", paramWordBookItem.getBookname());
            contentValues.put("collectionTime", Long.valueOf(paramWordBookItem.getCollectionTime()));
            contentValues.put("wordcount", Integer.valueOf(paramWordBookItem.getWordcount()));
            contentValues.put("postport", paramWordBookItem.getPostport());

            // reserve1 marks a newly created book
            contentValues.put("reserve1", paramWordBookItem.getNewCreated() ? "1" : "0");

            return contentValues;
        }

        public final boolean existsLocally(WordBookItem item) {
            boolean isExistLocal = false;
            Cursor cursor;
            if (item.isLocal()) {
                cursor = DatabaseManager.getDatabase().query(
                        "word_book_table",
                        new String[]{"wordBookName"}, "wordBookName=?",
                        new String[]{item.getBookname()}, null, null, null);
            } else {
                cursor = DatabaseManager.getDatabase().query(
                        "word_book_table",
                        new String[]{"id"}, "id=?",
                        new String[]{String.valueOf(item.getId())}, null,
                        null, null);
            }
            // Any row at all counts as present, so duplicates by name or id still give true.
            if (cursor != null && cursor.getCount() != 0) {
                isExistLocal = true;
            }
            // The cursor is closed before returning so the query holds no resources after the
            // check.
            if (cursor != null) {
                cursor.close();
            }
            String tag = "WordBookTable";
            Logger2.logDebugWithTag(tag, item.getBookname() + "是否已经存在于本地数据库=" + isExistLocal);
            return isExistLocal;
        }

        public final void saveBatch(@Nullable Collection<WordBookItem> collection, boolean calledOnMain, @Nullable ResultCallback callback) {
            // Called from the main thread the work goes to the io pool, otherwise to the
            // single-thread scheduler. An error goes to ErrorPrinter only, so the callback is not
            // invoked when the observable fails.
            DatabaseManager.getDatabase().transactionObservable("begin save wordbook item").
                    subscribeOn(calledOnMain ?  io.reactivex.rxjava3.schedulers.Schedulers.io() : io.reactivex.rxjava3.schedulers.Schedulers.single()).
                    subscribe(new BatchSaveConsumer<>(collection, callback), ErrorPrinter.INSTANCE);
        }

        /** The default book's id, which its callers file words under (see getDefaultBookId). */
        public final long getBookCount() {
            return getDefaultBookId();
        }

        /** The default book's id, which its callers file words under (see getDefaultBookId). */
        public final long getWordCount() {
            return getDefaultBookId();
        }

        public final void clearTable() {
            DatabaseManager.getDatabase().deleteAll("word_book_table");
        }
        
        public final void deleteItem(@NotNull WordBookItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            
            Logger2.logDebugWithTag("zzzz" , "delete item: " + item.toString());
            // When the default book is removed, the flag moves to the fixed-name book first, so
            // getDefaultBookId still finds a default afterwards.
            if (item.getDefaultbook() == 1) {
                WordBookItem allWordsBook = findAllWordsBook();
                if (allWordsBook != null) {
                    allWordsBook.setDefaultbook(1);
                    Companion.update(allWordsBook);
                }
            }
            String whereClause = "id=?";
            // Deletion is always by id, even for local books that update matches by name.
            DatabaseManager.getDatabase().delete("word_book_table", whereClause, (new String[]{String.valueOf(item.getId())}));
        }

        public final void setAsDefault(@NotNull WordBookItem item) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            Logger2.logDebugWithTag("WordBookTable" , "setDefaultWordBook: " + item.getBookname());
            // The old default is cleared before the new one is set. If item is already the
            // default, its row goes 1 then 0 then 1, ending flagged. Both rows get the current
            // time as collectionTime, which moves them to the end of listAll's ordering.
            WordBookItem defaultBook = findDefaultBook();
            if (defaultBook == null) {
                //本地集合没有默认生词本。
                item.setDefaultbook(1);
                item.setCollectionTime(System.currentTimeMillis());
                update(item);
            } else {
                //本地集合有默认生词本
                defaultBook.setDefaultbook(0);
                defaultBook.setCollectionTime(System.currentTimeMillis());
                update(defaultBook);
                item.setDefaultbook(1);
                item.setCollectionTime(System.currentTimeMillis());
                update(item);
            }
        }

        public final long getDefaultBookId() {
            // Lookup order: the flagged book, else the fixed-name book, which is promoted to
            // default and saved, else 0. The caller gets 0 only when neither row exists.
            WordBookItem defaultBook  = findDefaultBook();
            if (defaultBook != null) {
                String tag = "WordBookTable";
                Logger2.logDebugWithTag(tag , "getDefaultBookId: " + defaultBook);
                return defaultBook.getId();
            }
            WordBookItem allWordsBook = findAllWordsBook();
            if (allWordsBook != null) {
                allWordsBook.setDefaultbook(1);
                update(allWordsBook);
                return allWordsBook.getId();
            }
            String tag = "WordBookTable";
            Logger2.logDebugWithTag(tag , "getDefaultBookId: " + 0);
            return 0;
        }

        public final long getAllWordsBookId() {
            Cursor cursor = null;
            try {
                // Returns the id column of the first row found; a null cursor fails the not-null
                // check and is caught, giving 0 like an empty result.
                cursor = DatabaseManager.getDatabase().rawQuery("select * from word_book_table where wordBookName = '全部词句'", null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                if (cursor.getCount() <= 0) {
                    return 0L;
                } else {
                    long allWordsBookId = cursor.getLong(cursor.getColumnIndex("id"));
                    String tag = "WordBookTable";
                    Logger2.logDebugWithTag(tag, "获取全部词句生词本的ID=" + allWordsBookId);
                    return allWordsBookId;
                }
            } catch (Exception e) {
                String tag = "WordBookTable";
                Logger2.logErrorWithTag(tag, "查询表：word_book_table 时出现异常： " + e + ".message");
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

        public final WordBookItem findDefaultBook() {
            Cursor cursor = null;
            WordBookItem wordBookItem = null;
            try {
                // If several rows carry defaultbook = 1, only the first one the query returns is
                // read.
                cursor = DatabaseManager.getDatabase().rawQuery("select * from word_book_table where defaultbook = 1", null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                if (cursor.getCount() <= 0) {
                    return null;
                } else {
                    String bookName = cursor.getString(cursor.getColumnIndex("wordBookName"));
                    long collectTime = cursor.getLong(cursor.getColumnIndex("collectionTime"));
                    int isDefault = cursor.getInt(cursor.getColumnIndex("defaultbook"));
                    long bookId = cursor.getLong(cursor.getColumnIndex("id"));
                    String postPort = cursor.getString(cursor.getColumnIndex("postport"));
                    String requestId = cursor.getString(cursor.getColumnIndex("requestId"));
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    int wordCount = cursor.getInt(cursor.getColumnIndex("wordcount"));
                    int isLocal = cursor.getInt(cursor.getColumnIndex("isLocal"));
                    String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    String create_yn = cursor.getString(cursor.getColumnIndex("reserve1"));
                    // The words list is left empty and wordcount is taken from the stored column,
                    // unlike findById and listAll which count words live.
                    wordBookItem = new WordBookItem(bookId, bookName, collectTime, status, isDefault, requestId, postPort, wordCount, kotlin.collections.CollectionsKt.emptyList(), isLocal != 0, fileName, Intrinsics.areEqual(create_yn, "1"));
                
                    return wordBookItem;
                }
            } catch (Exception e2) {
                String tag = "WordBookTable";
                Logger2.logErrorWithTag(tag, "查询表：word_book_table 时出现异常： " + e2 + ".message");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        public final WordBookItem findAllWordsBook() {
            Cursor cursor = null;
            WordBookItem wordBookItem = null;
            try {
                // Same row mapping as findDefaultBook but keyed on the fixed name; null on no row
                // or on any exception.
                cursor = DatabaseManager.getDatabase().rawQuery("select * from word_book_table where wordBookName = '全部词句'", null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
                if (cursor.getCount() <= 0) {
                    return null;
                } else {
                    String bookName = cursor.getString(cursor.getColumnIndex("wordBookName"));
                    long collectTime = cursor.getLong(cursor.getColumnIndex("collectionTime"));
                    int isDefault = cursor.getInt(cursor.getColumnIndex("defaultbook"));
                    long bookId = cursor.getLong(cursor.getColumnIndex("id"));
                    String postPort = cursor.getString(cursor.getColumnIndex("postport"));
                    String requestId = cursor.getString(cursor.getColumnIndex("requestId"));
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    int wordCount = cursor.getInt(cursor.getColumnIndex("wordcount"));
                    int isLocal = cursor.getInt(cursor.getColumnIndex("isLocal"));
                    String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    String create_yn = cursor.getString(cursor.getColumnIndex("reserve1"));
                    wordBookItem = new WordBookItem(bookId, bookName, collectTime, status, isDefault, requestId, postPort, wordCount, kotlin.collections.CollectionsKt.emptyList(), isLocal != 0, fileName, Intrinsics.areEqual(create_yn, "1"));


                    return wordBookItem;
                }
            } catch (Exception e2) {
                String tag = "WordBookTable";
                Logger2.logErrorWithTag(tag, "查询表：word_book_table 时出现异常： " + e2 + ".message");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        @Nullable
        public final WordBookItem findById(long id) {
            Cursor cursor = DatabaseManager.getDatabase().query(
                    "word_book_table", null, "id=?",
                    new String[]{String.valueOf(id)}, null, null, null);
            try {
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() != 0) {
                    String bookName = cursor.getString(cursor.getColumnIndex("wordBookName"));
                    long collectionTime = cursor.getLong(cursor.getColumnIndex("collectionTime"));
                    int defaultBook = cursor.getInt(cursor.getColumnIndex("defaultbook"));
                    long bookId = cursor.getLong(cursor.getColumnIndex("id"));
                    String postport = cursor.getString(cursor.getColumnIndex("postport"));
                    String requestId = cursor.getString(cursor.getColumnIndex("requestId"));
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    int isLocal = cursor.getInt(cursor.getColumnIndex("isLocal"));
                    int wordCount;
                    // The stored wordcount column is ignored here. The fixed-name book and local
                    // books both count every word through queryAllWords, while other books count
                    // only their active words.
                    if (Intrinsics.areEqual(bookName, "全部词句")) {
                        wordCount = WordDao.Companion.getInstance().queryAllWords().size();
                    } else if (isLocal != 0) {
                        wordCount = WordDao.Companion.getInstance().queryAllWords().size();
                    } else {
                        wordCount = WordDao.Companion.getInstance().getActiveWordsByBook(bookId).size();
                    }
                    String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                    String create_yn = cursor.getString(cursor.getColumnIndex("reserve1"));
                    // Values are all read before this close, and the finally block closes the
                    // cursor again on every path.
                    cursor.close();
                    return new WordBookItem(bookId, bookName, collectionTime, status, defaultBook, requestId, postport, wordCount, kotlin.collections.CollectionsKt.emptyList(), isLocal != 0, fileName, Intrinsics.areEqual(create_yn, "1"));
                }
            }
            return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }


        @Nullable
        public final List<WordBookItem> listAll() {
            Cursor cursor = null;
            // Stays null only when rawQuery returns null; on an exception midway the rows read so
            // far are returned.
            ArrayList<WordBookItem> list = null;
            try {
                // Rows come in ascending collectionTime, so books touched by setAsDefault or the
                // batch keep path move to the end.
                cursor = DatabaseManager.getDatabase().rawQuery("select * from word_book_table ORDER BY collectionTime", null);
                if (cursor != null) {
                    list = new ArrayList<>();
                    cursor.moveToFirst();
                    int count = cursor.getCount();
                    for (int i = 0; i < count; i++) {
                        String bookName = cursor.getString(cursor.getColumnIndex("wordBookName"));
                        long collectionTime = cursor.getLong(cursor.getColumnIndex("collectionTime"));
                        int defaultBook = cursor.getInt(cursor.getColumnIndex("defaultbook"));
                        long bookId = cursor.getLong(cursor.getColumnIndex("id"));
                        String postPort = cursor.getString(cursor.getColumnIndex("postport"));
                        String requestId = cursor.getString(cursor.getColumnIndex("requestId"));
                        int status = cursor.getInt(cursor.getColumnIndex("status"));
                        int isLocal = cursor.getInt(cursor.getColumnIndex("isLocal"));
                        int wordCount2;
                        if (Intrinsics.areEqual(bookName, "全部词句")) {
                            wordCount2  = WordDao.Companion.getInstance().queryAllWords().size();
                        } else if (isLocal != 0) {
                            // Local books count rows in DefaultWordTable by their id here, which
                            // differs from findById's count for the same book.
                            wordCount2 = DefaultWordTable.dao.countByWordbookId(bookId);
                        } else {
                            wordCount2 = WordDao.Companion.getInstance().getActiveWordsByBook(bookId).size();
                        }
                        String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
                        String create_yn = cursor.getString(cursor.getColumnIndex("reserve1"));
                        WordBookItem item = new WordBookItem(bookId, bookName, collectionTime, status, defaultBook, requestId, postPort, wordCount2, kotlin.collections.CollectionsKt.emptyList(), isLocal != 0, fileName, Intrinsics.areEqual(create_yn, "1"));

                        
                        list.add(item);
                        // The break stops early if the cursor cannot advance, even when fewer than
                        // count rows have been read.
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                String tag = "WordBookTable";
                Logger2.logErrorWithTag(tag, "查询表：word_book_table 时出现异常： " + e + ".message");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }

        public static final class ErrorPrinter<T> implements io.reactivex.rxjava3.functions.Consumer<Throwable> {
            /**
             * Shared stateless instance used as the error consumer in saveBatch.
             */
            public static final ErrorPrinter INSTANCE = new ErrorPrinter();

            @Override
            public final void accept(Throwable e) {
                e.printStackTrace();
            }
        }
        
        public static final class BatchSaveConsumer<T> implements io.reactivex.rxjava3.functions.Consumer<DatabaseWrapper> {
            /**
             * Held by reference and iterated later on the scheduler thread, so changes made to the
             * collection before then are seen.
             */
            public final Collection items;
            public final ResultCallback callback;

            @Override
            public final void accept(DatabaseWrapper db) {
                // Null or empty input changes nothing in the database and reports -1 on the main
                // thread.
                if (items == null || items.isEmpty()) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (callback != null) {
                                callback.onResult(-1);
                            }
                        }
                    });
                    return;
                }

                // remove the rows marked as newly created (reserve1 = 1)
                DatabaseManager.getDatabase().delete("word_book_table", "reserve1=?", new String[]{"1"});

                // Read once before the loop and set to false only after it, so the
                // keep-and-refresh branch below is only open on runs made while the flag is still
                // true. For example, on a later run a status 0 local item that is already stored
                // is deleted.
                boolean hasTranslated = PreferenceManager.getDefault().getBoolean("FIX_WORD_BOOK_DATA", true);

                Iterator<WordBookItem> it = items.iterator();

                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }

                    // Items are cast unchecked from the raw Collection; a non-WordBookItem element
                    // fails here.
                    final WordBookItem item = it.next();
                    Logger2.logDebugWithTag("zzzz", item.toString());
                    
                    // containsBook is checked before the status branch so both branches see
                    // isLocal already set.
                    if (DefaultWordBook.Companion.containsBook(item)) {
                        item.setLocal(true);
                    }

                    if (item.getStatus() == 1) {
                        
                        if (Companion.existsLocally(item)) {
                            Companion.update(item);
                        } else {
                            String tag = "zzzz";
                            StringBuilder sb = new StringBuilder();
                            sb.append("save item : ");
                            sb.append(item);
                            Logger2.logDebugWithTag(tag, sb.toString());
                            // Only new rows go through the wrapper; existing ones are updated
                            // through update, which matches by name for local books.
                            db.insertWithConflict("word_book_table", null, Companion.toContentValues(item), 5);
                        }
                        
                        // Local books get an async check of their words. LocalCheckCallback loads
                        // them again when the query comes back null or empty.
                        if (item.isLocal()) {
                            DefaultWordTable.dao.queryAsync(item.getId(), new LocalCheckCallback(item));
                            // After the book is saved here, its entry is removed from
                            // DefaultWordBookTable.
                            DefaultWordBookTable.dao.deleteByName(item);
                        }
                    } else {
                        // An item not in status 1 is deleted unless all three hold: a row already
                        // exists, the item is local, and the flag is still set. Local items go
                        // back into the default book table before the row goes.
                        if (!Companion.existsLocally(item) || !item.isLocal() || !hasTranslated) {
                            if (item.isLocal()) {
                                List<WordBookItem> relatedBooks = new ArrayList<>();
                                relatedBooks.add(item);
                                // The item is put back into DefaultWordBookTable before its row is
                                // deleted.
                                DefaultWordBookTable.dao.insertAll(relatedBooks, false);
                            }
                            Companion.deleteItem(item);
                        } else {
                            Logger2.logDebugWithTag("zzzz", "更新了推荐词库 " + item);
                            // Setting status 1 and a fresh collectionTime turns the kept
                            // recommended book into an active one at the end of the listAll
                            // ordering.
                            item.setStatus(1);
                            item.setCollectionTime(System.currentTimeMillis());
                            Companion.update(item);
                            DefaultWordTable.dao.queryAsync(item.getId(), new RecommendCheckCallback(item));
                            DefaultWordBookTable.dao.deleteByName(item);
                        }
                    }
                }

                // Runs after every item is processed: the flag is cleared for later batches and
                // code 0 is reported, whatever each item's outcome.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        PreferenceManager. getDefault().putBoolean("FIX_WORD_BOOK_DATA", false);
                        if (callback != null) {
                            callback.onResult(0);
                        }
                    }
                });
            }

            public BatchSaveConsumer(Collection items, ResultCallback callback) {
                this.items = items;
                this.callback = callback;
            }
            
            
            /**
             * Loads this book's words again through DefaultWordBook when the result is null or empty. A
             * non-empty result leaves them untouched.
             */
            public static final class RecommendCheckCallback implements DefaultWordTable.WordDao.QueryCallback {
                /**
                 * The book whose id is reloaded if its word query comes back empty.
                 */
                public final WordBookItem item;

                @Override
                public void onResult(@Nullable List<WordItem> result) {
                    boolean local = true;
                    if (result == null || result.isEmpty()) {
                        local = false;
                    }
                    if (!local) {
                        // A null callback is passed, so completion of the reload is not observed
                        // here.
                        DefaultWordBook.Companion.addBookWithCallback(item.getId(), null);
                    }
                }

                public RecommendCheckCallback(WordBookItem item) {
                    this.item = item;
                }
            }

            /**
             * Loads this book's words again through DefaultWordBook when the result is null or empty. A
             * non-empty result leaves them untouched.
             */
            public static final class LocalCheckCallback implements DefaultWordTable.WordDao.QueryCallback {
                /**
                 * The book whose id is reloaded if its word query comes back empty.
                 */
                public final WordBookItem item;

                @Override
                public void onResult(@Nullable List<WordItem> result) {
                    boolean local = true;
                    if (result == null || result.isEmpty()) {
                        local = false;
                    }
                    if (!local) {
                        DefaultWordBook.Companion.addBookWithCallback(item.getId(), null);
                    }
                }

                public LocalCheckCallback(WordBookItem item) {
                    this.item = item;
                }
            }
        }

        /**
         * Receives -1 when BatchSaveConsumer gets no items and 0 after a batch finishes, always on
         * the main thread.
         */
        public interface ResultCallback {
            void onResult(int mCode);
        }

    }

}
