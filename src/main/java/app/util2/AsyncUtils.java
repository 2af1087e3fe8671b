package app.util2;

import thread.pool.BackgroundExecutor;

/**
 * Runs a task off the main thread and hands its result back on the main thread.
 */
public final class AsyncUtils {

    /**
     * runInBackground runs on a pool thread; onResult then gets its value on the main thread.
     */
    public interface ResultTask<T> {
        T runInBackground();

        void onResult(T result);
    }

    private AsyncUtils() {
    }

    public static <T> void submitTask(final ResultTask<T> task) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final T result = task.runInBackground();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onResult(result);
                    }
                });
            }
        });
    }
}
