package translate.collect.db;

import h.d.a.f.c_2;

/**
 * Error consumer for saveItem. It only prints the stack trace and does not pass the failure on.
 */
public final class StackTraceLogger<T> implements c_2<Throwable> {
    public static final StackTraceLogger INSTANCE = new StackTraceLogger();

    public StackTraceLogger() {
    }

    @Override
    public final void a(Throwable th) {
        th.printStackTrace();
    }
}
