/*
 * Runs a batch of Runnables on a fixed pool of four low-priority threads and reports start and
 * finish to an optional listener. runTasks installs a new latch sized to the batch; a separate
 * coordinator thread then submits each task, waits on that latch, calls onFinish and logs the
 * elapsed time. isReady and awaitReady read whichever latch the latest runTasks call installed, so
 * starting a second batch replaces the one they track. shutdown hands the pool to a helper.
 */
package app.graphic;

import android.content.Context;

import androidx.annotation.NonNull;

import ocr.graphic.GraphicListener;
import app.graphics.util.ExecutorUtils;
import ocr.translate.Logger2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class GraphicManager {
    public ExecutorService executor;
    public CountDownLatch latch;

    public GraphicManager() {
        // Core and maximum are both four and the queue is unbounded, so extra tasks wait in the
        // queue instead of adding threads. Under AbortPolicy, a submit is then rejected only once
        // the pool has been shut down.
        executor = new ThreadPoolExecutor(4, 4, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            // The counter is atomic because the pool may create threads concurrently, and each
            // thread still needs a distinct numbered name.
            private final AtomicLong threadCount = new AtomicLong(0);
            @Override
            public Thread newThread(@NonNull Runnable task) {
                Thread thread = new Thread(task);
                thread.setName("ThreadPoolManager-" + threadCount.incrementAndGet());
                // A priority of 3 is below Thread.NORM_PRIORITY (5), so these workers yield to
                // normal-priority threads where the scheduler honours priorities.
                thread.setPriority(3);
                return thread;
            }
        }, new ThreadPoolExecutor.AbortPolicy());

    }

    public void runTasks(final Context context, final GraphicListener listener, final Runnable ...tasks){
        int length = tasks.length;
        // The latch counts down once per task. With zero tasks it starts at 0, so the
        // coordinator's await returns at once and onFinish fires right after onStart.
        final CountDownLatch taskLatch = new CountDownLatch(length);
        // The latch is published before the coordinator starts, so isReady turns false at once and
        // stays false until every task of this batch has finished.
        latch = taskLatch;

        // A coordinator task submits every task, waits for all of them, then calls onFinish. It
        // runs on its own thread, so the wait holds no pool thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
                long start = System.currentTimeMillis();
                for (final Runnable runnable : tasks) {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            // The countdown sits in finally so that a task that throws still
                            // counts down; otherwise await would block forever and onFinish would
                            // never run.
                            try {
                                runnable.run();
                            }finally {
                                taskLatch.countDown();
                            }
                        }
                    });
                }
                // If the coordinator is interrupted, finally still calls onFinish even though some
                // tasks may still be running.
                try{
                    taskLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }finally {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
                // The elapsed time covers submission, all task runs and onFinish, but not onStart.
                Logger2.logTrace("GraphicManagers", "initTime: " + (System.currentTimeMillis() - start));
            }
        }).start();
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public boolean isReady(){
        // Returns false before the first runTasks call, since no latch exists yet.
        return latch != null && latch.getCount() == 0;
    }

    public void shutdown(){
        ExecutorUtils.shutdown(executor);
    }

    /**
     * Blocks the caller until the current batch is done, or returns at once if no batch was ever
     * started. On interrupt it restores the thread's interrupt flag so callers further up can
     * still see it.
     */
    public void awaitReady(){
        try {
            if (latch != null)
                latch.await();
        } catch (InterruptedException e) {
            Logger2.logTrace("GraphicManagers_Shoot","is release error");
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
}
