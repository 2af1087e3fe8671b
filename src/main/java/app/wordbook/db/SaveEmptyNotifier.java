/*
 * Posted to the main thread when a save receives a null or empty collection; it reports a count of
 * 0.
 */
package app.wordbook.db;

public final class SaveEmptyNotifier implements Runnable {
   public final SaveAction saveAction;

   @Override
   public final void run() {
      WordDao.SaveCountListener listener = this.saveAction.listener;
      if (listener != null) {
         listener.onCount(0);
      }

   }

   public SaveEmptyNotifier(SaveAction saveAction) {
      this.saveAction = saveAction;
   }
}
