/*
 * Runs a Runnable on a shared static pool: each instance holds one task, and start() hands it to
 * sDefaultExecutor, which starts out as THREAD_POOL_EXECUTOR, a ThreadPoolExecutor wrapped by
 * DelayExecutorServices.wrap. Pool threads are named "SogouThread #n", with n counting up from 1
 * across the process, and each name is logged when its thread is created.
 */
package com.evrovan.translator.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class SogouThread {
    private Runnable task;

    public SogouThread(Runnable runnable) {
        task = runnable;
    }

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        public Thread newThread(Runnable r) {
            String name = "SogouThread #" + threadNumber.getAndIncrement();
            Logger.d(name);
            return new Thread(r, name);
        }
    };

    /**
     * The queue has no capacity bound, so once the 10 core threads exist further tasks wait here
     * rather than starting more threads, and the 2-second keep-alive only affects threads above
     * the core count.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>();
    public static final Executor THREAD_POOL_EXECUTOR
            = DelayExecutorServices.wrap(new ThreadPoolExecutor(10, 128, 2, TimeUnit.SECONDS,
            WORK_QUEUE, THREAD_FACTORY));

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;

    /**
     * Each call submits the same task again, so calling start twice runs it twice, possibly at the
     * same time.
     */
    public void start() {
        sDefaultExecutor.execute(task);
    }
}
