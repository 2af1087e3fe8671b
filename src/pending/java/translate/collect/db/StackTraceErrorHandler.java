package translate.collect.db;

import h.d.a.f.c_2;

/**
 * Error consumer for saveItems. It only prints the stack trace and does not pass the failure on.
 */
public final class StackTraceErrorHandler<T> implements c_2<Throwable> {
    public static final StackTraceErrorHandler INSTANCE = new StackTraceErrorHandler();

    public StackTraceErrorHandler() {
    }

    @Override
    public final void a(Throwable th) {
        th.printStackTrace();
    }
}
