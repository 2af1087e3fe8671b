/*
 * Decouples logging from the caller: log puts messages on a bounded queue, and a background thread
 * writes them to the target in order. close marks the logger closed and interrupts the worker. The
 * worker keeps draining the queue until it is empty and then closes the target. The constructor
 * starts the worker and registers a shutdown hook that calls close.
 */
package app.log2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AsyncLogger implements Logger {
    /**
     * Capacity is 100, and log blocks while the queue is full.
     */
    public  final BlockingQueue<String> queue = new ArrayBlockingQueue<String>(100);
    public  final LogTarget target;
    public final LogWorker worker;
    public boolean closed;

    public AsyncLogger(LogTarget target) {
        this.target = target;
        this.worker = new LogWorker("CustomLogThread");
        startWorker();
    }


    public final void startWorker() {
        worker.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                close();
            }
        });
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            worker.interrupt();
        }
    }

    @Override
    public void log(String message) {
        // After close, messages are rejected. If the caller is interrupted while waiting for
        // space, the message is dropped and the interrupt flag is restored.
        if (closed) {
            throw new IllegalStateException("Log Service is shutdown");
        }
         try {
            queue.put(message);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    public class LogWorker extends Thread {
        public LogWorker(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                // An interrupt from close only wakes a blocked take; this condition then decides
                // whether to stop. With messages still queued, the loop goes on until the queue is
                // empty.
                while (!closed || queue.size() != 0) {
                   try {
                        target.log(queue.take());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                // The target is closed once, after the loop ends for any reason.
                target.close();
            }
        }
    }
}
