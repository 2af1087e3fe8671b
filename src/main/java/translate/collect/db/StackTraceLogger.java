/*
 * RxJava error consumer that prints a throwable's stack trace, passed by CollectDao.saveItem.
 */
package translate.collect.db;

import io.reactivex.rxjava3.functions.Consumer;

public final class StackTraceLogger<T> implements Consumer<Throwable> {
    public static final StackTraceLogger INSTANCE = new StackTraceLogger();

    public StackTraceLogger() {
    }

    @Override
    public final void accept(Throwable th) {
        th.printStackTrace();
    }
}
