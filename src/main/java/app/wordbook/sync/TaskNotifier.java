/*
 * Runs every queued SyncManager task in the order it was added, on the calling thread, then
 * empties the queue so no task runs twice.
 */
package app.wordbook.sync;

import java.util.List;

public final class TaskNotifier implements Runnable {

  public static final TaskNotifier INSTANCE = new TaskNotifier();

  @Override
  public final void run() {
    List<SyncManager.SyncTask> tasks = SyncManager.getTasks(SyncManager.INSTANCE);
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
