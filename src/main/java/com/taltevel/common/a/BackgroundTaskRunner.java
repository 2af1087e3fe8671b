/*
 * Sends each task to one shared cached thread pool, so tasks may run in parallel and in no fixed
 * order. After doInBackground returns or throws, one of onCompleted or onException is posted to
 * the main looper.
 */
package com.taltevel.common.a;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's doInBackground on a worker thread, then onCompleted (or onException with what it
 * threw) on the main thread.
 */
public class BackgroundTaskRunner {

    public interface Task {
        void doInBackground();

        void onCompleted();

        void onException(Exception e);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(final Task task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Only Exception is caught. An Error thrown in doInBackground ends the worker's
                // run without either callback.
                try {
                    task.doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onCompleted();
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onException(e);
                        }
                    });
                }
            }
        });
    }
}
