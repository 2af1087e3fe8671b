/*
 * Shared error consumer for the save subscription in WordDao.saveWords; it only prints the
 * failure's stack trace.
 */
package app.wordbook.db;

import io.reactivex.rxjava3.functions.Consumer;

public final class ThrowableLogger<T> implements Consumer<Throwable> {
   public static final ThrowableLogger INSTANCE = new ThrowableLogger<>();

   @Override
   public final void accept(Throwable error) {
      error.printStackTrace();
   }

   ThrowableLogger() {
   }
}
