/*
 * RxJava error consumer that prints a throwable's stack trace. CollectDao.saveItems passes it so a
 * failed transaction is logged and not rethrown.
 */
package translate.collect.db;

import io.reactivex.rxjava3.functions.Consumer;

public final class StackTraceErrorHandler<T> implements Consumer<Throwable> {
    public static final StackTraceErrorHandler INSTANCE = new StackTraceErrorHandler();

    public StackTraceErrorHandler() {
    }

    @Override
    public final void accept(Throwable th) {
        th.printStackTrace();
    }
}
