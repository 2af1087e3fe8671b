package app.wordbook.db;

import h.d.a.f.c_2;

/**
 * Error handler for saveWords. It only prints the stack trace, so the save listener is not
 * notified.
 */
public final class ThrowableLogger<T> implements c_2<Throwable> {
   public static final ThrowableLogger INSTANCE = new ThrowableLogger<>();

   @Override
   public final void a(Throwable error) {
      error.printStackTrace();
   }

   ThrowableLogger() {
   }
}
