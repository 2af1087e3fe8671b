/*
 * Posted to the main thread after a non-empty save, it reports the size of the whole submitted
 * collection, including items that were skipped or deleted.
 */
package app.wordbook.db;

public final class SaveDoneNotifier implements Runnable {
   public final SaveAction saveAction;

   @Override
   public final void run() {
      SaveAction action = this.saveAction;
      WordDao.SaveCountListener listener = action.listener;
      if (listener != null) {
         listener.onCount(action.items.size());
      }

   }

   public SaveDoneNotifier(SaveAction saveAction) {
      this.saveAction = saveAction;
   }
}
