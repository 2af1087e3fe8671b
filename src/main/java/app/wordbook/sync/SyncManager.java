/*
 * Keeps process-wide sync state in static fields: an enabled flag, an error code and a queue of
 * tasks waiting for a sync to end. postFinishTask hands SyncStarter to the background executor.
 * SyncStarter disables sync, copies the old tables into the v2 tables through startSync, uploads
 * them, then enables sync again and records a result code. Queued tasks are run and cleared by
 * TaskNotifier or by the upload's error path.
 */
package app.wordbook.sync;

import app.localdb.DatabaseManager;
import app.db.reviewword.WordBookTable;
import app.db.reviewword.WordTable;
import ocr.translate.Logger2;
import thread.pool.BackgroundExecutor;
import folder.cache.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SyncManager {
  public static final SyncManager INSTANCE = new SyncManager();

  /**
   * SyncStarter clears this while it runs, so postFinishTask calls made in that window do nothing.
   */
  public static boolean enabled = true;
  /**
   * This is 0 after a successful upload and 1 after a failed copy or a network error; otherwise it
   * holds the server's nonzero code.
   */
  public static int errorCode;

  public static List<SyncTask> tasks = new ArrayList<>();

  // Accessors used by the sync runnables of this package
  public static final void startSync(SyncManager manager) {
    manager.migrateDatabase();
  }

  public static final List<SyncTask> getTasks(SyncManager manager) {
    return tasks;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final void setEnabled(boolean enabled) {
    SyncManager.enabled = enabled;
  }

  public final void setErrorCode(int errorCode) {
    SyncManager.errorCode = errorCode;
  }

  public final void postFinishTask() {
    if (!enabled) {
      return;
    }
    BackgroundExecutor.getInstance().execute(SyncStarter.INSTANCE);
  }

  /**
   * An absent NEED_MIGRATE_DB reads as true, so this stays false until SyncStarter's success path
   * stores false.
   */
  public final boolean needsMigration() {
    return enabled && errorCode == 0 && !PreferenceManager.getInstance().getBoolean("NEED_MIGRATE_DB", true);
  }

  public final void addTask(@NotNull SyncTask taskStatus) {
    Intrinsics.checkParameterIsNotNull(taskStatus, "taskStatus");
    if (tasks != null) {
      tasks.add(taskStatus);
    }
  }

  /**
   * Clears both tables and copies the old rows inside one transaction. Exceptions are logged and
   * rethrown after the transaction ends, so the caller can see that the copy failed.
   */
  public final void migrateDatabase() {
    DatabaseManager.getDatabase().beginTransaction();
    try {
      WordBookTable.Companion.clearAll();
      WordTable.Companion.clearTable();
      migrateWordBooks();
      migrateWords();
      DatabaseManager.getDatabase().setTransactionSuccessful();
    }catch (Exception e) {
      Logger2.logErrorWithTag("xxxx",e.getMessage());
      throw new RuntimeException(e);
    }finally {
      DatabaseManager.getDatabase().endTransaction();
    }
  }

  /**
   * Columns pair by position, so the old isLocal value lands in isRecommend.
   */
  public final void migrateWordBooks() {
    DatabaseManager.getDatabase()
            .execSql("INSERT INTO word_book_table_v2 (id,wordBookName,wordcount,defaultbook,collectionTime,postport, isRecommend) "
            + " SELECT id,wordBookName,wordcount,defaultbook,collectionTime,postport,isLocal "
            + " FROM word_book_table");
  }

  /**
   * The old collectionTime, dic and text columns fill createTime, trans_text and word.
   */
  public final void migrateWords() {
    DatabaseManager.getDatabase().execSql(
            "INSERT INTO word_table_v2 (wordbookId,createTime,id,trans_text,word,transFrom,transTo)" +
                    " SELECT wordbookId,collectionTime,id,dic,text,transFrom,transTo " +
                    " FROM word_table"
    );
  }

  public interface SyncTask {
    void execute();
  }
}
