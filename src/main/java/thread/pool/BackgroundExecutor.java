/*
 * Runs tasks on one lazily created thread pool shared by the whole process, and forwards work to
 * the main thread through MainThread. Every instance accessor returns the same object, and
 * execute, executeAsync and executeSingle all queue on that same pool, so none of them promises
 * ordering or a single worker. The pool is created on first use by double-checked locking on a
 * volatile field.
 */
package thread.pool;

import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.util.MainThread;

public class BackgroundExecutor {
    /**
     * Volatile so a thread that sees a non-null value also sees the fully constructed pool.
     */
    public volatile static ThreadPool pool;

    public static ThreadPool getPool() {
        if (pool == null) {
            synchronized (BackgroundExecutor.class) {
                if (pool == null) {
                    pool = new ThreadPool();
                }
            }
        }
        return pool;
    }

    public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public static BackgroundExecutor get() {
        return INSTANCE;
    }

    public static BackgroundExecutor getNetInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        getPool().execute(runnable);
    }

    public void executeAsync(Runnable runnable) {
        getPool().execute(runnable);
    }

    public void executeSingle(Runnable runnable) {
        getPool().execute(runnable);
    }

    public Future<?> submit(Runnable runnable) {
        return getPool().submit(runnable);
    }

    /** Drops the task if it has not started yet. */
    public void cancel(Runnable runnable) {
        // Only still-queued tasks can be removed; submit wraps its Runnable in a FutureTask, so a
        // Runnable passed to submit is not found in the queue by this call.
        getPool().removeTask(runnable);
    }

    public static void post(Runnable runnable) {
        MainThread.post(runnable);
    }

    public static void postToMain(Runnable runnable) {
        MainThread.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Compares thread ids: on the main thread the task runs inline right away, elsewhere it is
        // queued to run later.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {//在主线程
            runnable.run();
        } else {
            MainThread.post(runnable);
        }
    }

    public static class ThreadPool {
        public ThreadPoolExecutor executor;

        public void removeTask(Runnable runnable) {
            if (runnable != null) {
                executor.getQueue().remove(runnable);
            }
        }



        public void execute(Runnable runnable) {
            executor.execute(runnable);
        }

        public void postToMain(Runnable runnable) {
            BackgroundExecutor.postToMain(runnable);
        }

        public ThreadPoolExecutor getExecutor() {
            return executor;
        }

        public Future<?> submit(Runnable runnable) {
            return executor.submit(runnable);
        }

        public ThreadPool() {
            if (executor == null) {
                // For example, 4 processors give 9 core threads.
                int corePoolSize = 2*Runtime.getRuntime().availableProcessors() + 1;
                // The deque has no capacity limit, so offering to it never fails; the pool
                // therefore never creates threads beyond the core count, and extra tasks wait in
                // line.
                executor = new ThreadPoolExecutor(
                        //LinkedBlockingDeque构建无界队列
                        corePoolSize, Integer.MAX_VALUE,
                        60L, TimeUnit.SECONDS,
                        new LinkedBlockingDeque<Runnable>()
                );
            }
        }

    }
}
