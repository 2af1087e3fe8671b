/*
 * Stores article collections in the "translate_article_collect" SQLite table and mirrors them in a
 * static in-memory list. getCachedItems fills the empty list from the table through
 * CollectAddAction. saveItem and saveItems add to the list and insert rows inside transaction
 * observables on an RxJava io or single scheduler, and errors are only printed. removeItem and
 * clearCache drop entries from both the list and the table. The list is shared by every instance
 * and is guarded by the DAO's monitor in the synchronized methods and blocks.
 */
package translate.collect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util2.ThreadUtils;
import app.collect.data.bean.CollectItem;
import app.localdb.DatabaseWrapper;
import app.sqlite.table.BaseDao;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectDao extends BaseDao<CollectItem> {
    public static final CollectDaoCompanion COMPANION = new CollectDaoCompanion();
    /** The same companion under the name the callers use. */
    public static final CollectDaoCompanion Companion = COMPANION;
    @NotNull
    public static final CollectDao INSTANCE = new CollectDao();
    /**
     * Holds rows loaded newest _id first. saveItem inserts at the front and saveItems appends at
     * the end.
     */
    public static final ArrayList<CollectItem> cache = new ArrayList<>();

    public CollectDao() {
    }

    @Override
    @NotNull
    public CollectItem readRow(@NotNull Cursor cursor) {
        long longValue = cursor.getLong(cursor.getColumnIndex("collectionTime"));
        long longValue2 = cursor.getLong(cursor.getColumnIndex("createTime"));
        String title = cursor.getString(cursor.getColumnIndex("collectId"));
        String url = cursor.getString(cursor.getColumnIndex("imageUrl"));
        int collectStatus = cursor.getInt(cursor.getColumnIndex("collectStatus"));
        String date = cursor.getString(cursor.getColumnIndex("url"));
        String summary = cursor.getString(cursor.getColumnIndex("articleFrom"));
        String articleId = cursor.getString(cursor.getColumnIndex("feedId"));
        String cover = cursor.getString(cursor.getColumnIndex("title"));
        int fileSize = cursor.getInt(cursor.getColumnIndex("type"));
        int pages = cursor.getInt(cursor.getColumnIndex("source"));
        CollectItem item = new CollectItem();
        item.setCollectionTime(longValue);
        item.setCreateTime(longValue2);
        item.setDate(date);
        item.setTitle(title);
        item.setCollect(collectStatus);
        item.setUrl(url);
        item.setSummary(summary);
        item.setArticleId(articleId);
        item.setCover(cover);
        item.setFileSize(fileSize);
        item.setPages(pages);
        return item;
    }

    public void clearCache() {
        // Empties memory first, then deletes every row of the table.
        cache.clear();
        getDatabase().deleteAll("translate_article_collect");
    }


    public final synchronized void loadFromDatabase() {
        // Rows are appended without clearing the list. Both callers run it only when the list is
        // empty, which avoids duplicate entries.
        query("translate_article_collect", null, null, null, null, null, "_id desc", CollectAddAction.INSTANCE);
    }

    public final ContentValues toContentValues(CollectItem collectItem) {
        // _id is left out so SQLite assigns it from the autoincrement key.
        ContentValues contentValues = new ContentValues(12);
        contentValues.put("collectionTime", Long.valueOf(collectItem.collectionTime));
        contentValues.put("createTime", Long.valueOf(collectItem.createTime));
        contentValues.put("collectId", collectItem.getTitle());
        contentValues.put("imageUrl", collectItem.getUrl());
        contentValues.put("collectStatus", Integer.valueOf(collectItem.getCollectStatus()));
        contentValues.put("url", collectItem.getDate());
        contentValues.put("articleFrom", collectItem.getSummary());
        contentValues.put("feedId", collectItem.getArticleId());
        contentValues.put("title", collectItem.getCover());
        contentValues.put("type", Integer.valueOf(collectItem.getFileSize()));
        contentValues.put("source", Integer.valueOf(collectItem.getPages()));
        return contentValues;
    }

    @NotNull
    public final synchronized ArrayList<CollectItem> getCachedItems() {
        if (cache.isEmpty()) {
            loadFromDatabase();
        }
        return cache;
    }

    public final void removeItem(@Nullable CollectItem collectItem) {
        if (collectItem != null) {
            // Removes one equal entry from memory. The delete removes every row with the same
            // feedId, whether or not the item was cached.
            if (cache.contains(collectItem)) {
                cache.remove(collectItem);
            }
            getDatabase().delete("translate_article_collect", "feedId=?", new String[]{collectItem.getArticleId()});
        }
    }

    /**
     * onIo selects which of two schedulers runs the transaction.
     */
    public final void saveItem(@NotNull final CollectItem item, boolean onIo) {
        (onIo ? getDatabase().transactionObservable("begin save collect item").subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) : getDatabase().transactionObservable("begin save collect item").subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.single())).subscribe(new Consumer<DatabaseWrapper>() {
            // onIo selects between the io and the single scheduler. A failure goes to
            // StackTraceLogger.
            @Override
            public final void accept(DatabaseWrapper database) {
                // The membership check and the insert at the front happen together under the DAO
                // monitor, so two concurrent saves of an equal item add it once. A row is written
                // only if the item was newly added to the list.
                boolean added = false;
                synchronized (CollectDao.this) {
                    if (item != null && !cache.contains(item)) {
                        cache.add(0, item);
                        added = true;
                    }
                }
                if (added) {
                    database.insertWithConflict("translate_article_collect", null, toContentValues(item), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
        }, StackTraceLogger.INSTANCE);
    }

    /**
     * onIo picks the scheduler as in saveItem. doneCallback may be null.
     */
    public final void saveItems(@Nullable final Collection<CollectItem> items, boolean onIo, @Nullable final DoneCallback doneCallback) {
        (onIo ? getDatabase().transactionObservable("begin save collect item").subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()) : getDatabase().transactionObservable("begin save collect item").subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.single())).subscribe(new Consumer<DatabaseWrapper>() {
            @Override
            public final void accept(DatabaseWrapper database) {
                // A null or empty collection writes nothing but still posts the callback.
                if (items != null && !items.isEmpty()) {
                    synchronized (CollectDao.this) {
                        // Loading first makes the duplicate checks cover rows already stored, not
                        // only items cached in this session.
                        if (cache.size() <= 0) {
                            loadFromDatabase();
                        }
                        for (CollectItem collectItem : items) {
                            if (collectItem != null && !cache.contains(collectItem)) {
                                cache.add(collectItem);
                                database.insertWithConflict("translate_article_collect", null, toContentValues(collectItem), SQLiteDatabase.CONFLICT_REPLACE);
                            }
                        }
                    }
                }
                // The callback is posted only after all inserts finish. If the transaction throws
                // before this point, it is never called.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (doneCallback != null) {
                            doneCallback.onDone();
                        }
                    }
                });
            }
        }, StackTraceErrorHandler.INSTANCE);
    }

    public interface DoneCallback {
        void onDone();
    }

    /**
     * Both getters return the same singleton. Because the cache is static, any other instance
     * would share that state too.
     */
    public static final class CollectDaoCompanion {
        public CollectDaoCompanion() {
        }

        @NotNull
        public final CollectDao getDao() {
            return CollectDao.INSTANCE;
        }

        @NotNull
        public final CollectDao getInstance() {
            return CollectDao.INSTANCE;
        }
    }
}
