/*
 * Migrates the old tables on a background thread, then uploads every word book and word under the
 * signed-in user's union id. A zero server code starts a second background task. That task stores
 * the returned books and words, resets the word book, marks the migration done and notifies queued
 * tasks on the main thread. Every ending path turns sync back on and sets an error code. A nonzero
 * server code leaves the queued tasks in place, while the other failure paths run and clear them.
 */
package app.wordbook.sync;

import app.wordbook.WordBookDataManager;
import app.login2.LoginSogouManager;
import app.network.ResponseCallback;
import app.wordbook.sync2.SyncOldDataBean;
import app.db.reviewword.WordBookTable;
import app.db.reviewword.WordTable;
import net.rentarex.NetworkError;
import net.rentarex.NetworkRequest;
import ocr.translate.Logger2;
import app.util2.ThreadUtils;
import thread.pool.BackgroundExecutor;
import folder.cache.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SyncStarter implements Runnable {

  public static final SyncStarter INSTANCE = new SyncStarter();

  @Override
  public final void run() {
    // Sync is disabled first so postFinishTask ignores new requests until one of the paths below
    // enables it again.
    SyncManager.INSTANCE.setEnabled(false);
    // Runs synchronously before the queries below, so the upload reads the freshly migrated
    // tables. A failed copy uploads nothing and leaves the migration unfinished; it ends as a
    // failed upload does.
    try {
      SyncManager.startSync(SyncManager.INSTANCE);
    } catch (RuntimeException e) {
      SyncManager.INSTANCE.setEnabled(true);
      SyncManager.INSTANCE.setErrorCode(1);
      TaskNotifier.INSTANCE.run();
      return;
    }

    // 调用同步接口
    WordSyncApi.INSTANCE.uploadWordBooks(LoginSogouManager.getInstance().getUnionId(), WordBookTable.Companion.queryAll(),
            WordTable.Companion.queryAll(),
            new ResponseCallback<SyncOldDataBean>() {
              @Override
              public void onSuccess(@NotNull SyncOldDataBean data, @Nullable NetworkRequest request) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // Only code 0 takes this branch, so the errorCode stored inside it is always 0.
                if (data.getCode() == 0) {
                  BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                      WordSyncManager instance = WordSyncManager.instance;
                      // Neither save call is given a callback, so their outcome is not reported
                      // from here.
                      instance.saveWordBookList(data.getBooks(), true, null);
                      instance.enqueueDeleteTask(data.getWords(),8000, null);
                      WordBookDataManager.INSTANCE.resetWordBook();
                      // This is written only on this path, so a failed copy, a nonzero code or a
                      // network error leaves NEED_MIGRATE_DB as it was.
                      PreferenceManager.getInstance().putBoolean("NEED_MIGRATE_DB", false);
                      SyncManager syncStarterManager = SyncManager.INSTANCE;
                      syncStarterManager.setEnabled(true);
                      syncStarterManager.setErrorCode(data.getCode());
                      // This is posted to the main thread after the flags are set, so tasks see
                      // sync enabled and errorCode 0.
                      ThreadUtils.runOnMainThread(TaskNotifier.INSTANCE);
                    }
                  });
                } else {
                  // Queued tasks are neither run nor cleared here; they stay in the list for a
                  // later notification.
                  SyncManager syncStarterManager = SyncManager.INSTANCE;
                  syncStarterManager.setEnabled(true);
                  syncStarterManager.setErrorCode(data.getCode());
                }
              }

              @Override
              public void onError(@Nullable NetworkError error, @Nullable NetworkRequest request) {
                Logger2.logErrorWithTag("xxxx", "同步旧数据失败");
                SyncManager syncStarterManager = SyncManager.INSTANCE;
                syncStarterManager.setEnabled(true);
                syncStarterManager.setErrorCode(1);
                // The queue is run and cleared inline on the callback's thread, the same way
                // TaskNotifier does it.
                List<SyncManager.SyncTask> tasks = SyncManager.getTasks(syncStarterManager);
                if (tasks != null) {
                  for (SyncManager.SyncTask task : tasks) {
                    task.execute();
                  }
                }

                tasks = SyncManager.getTasks(SyncManager.INSTANCE);
                if (tasks != null) {
                  tasks.clear();
                }
              }
            }
    );
  }
}
