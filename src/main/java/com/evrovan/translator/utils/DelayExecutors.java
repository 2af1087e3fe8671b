/*
 * Mirrors the Executors factory methods for fixed, cached and single-thread pools, passing each
 * new pool through DelayExecutorServices.wrap. Tasks given to execute on the returned service wait
 * in its queue until DelayExecutorServices.resumeAllPendingRunnables runs, while submit and invoke
 * calls reach the pool at once.
 */
package com.evrovan.translator.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DelayExecutors {

  public static ExecutorService newFixedThreadPool(int nThreads) {
    // nThreads is passed through unchanged, so Executors rejects values below one with an
    // IllegalArgumentException.
    return DelayExecutorServices.wrap(Executors.newFixedThreadPool(nThreads));
  }

  public static ExecutorService newFixedThreadPool(int nThreads, ThreadFactory threadFactory) {
    return DelayExecutorServices.wrap(Executors.newFixedThreadPool(nThreads, threadFactory));
  }

  public static ExecutorService newCachedThreadPool() {
    return DelayExecutorServices.wrap(Executors.newCachedThreadPool());
  }

  public static ExecutorService newCachedThreadPool(ThreadFactory threadFactory) {
    return DelayExecutorServices.wrap(Executors.newCachedThreadPool(threadFactory));
  }

  public static ExecutorService newSingleThreadExecutor() {
    return DelayExecutorServices.wrap(Executors.newSingleThreadExecutor());
  }


  public static ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
    return DelayExecutorServices.wrap(Executors.newSingleThreadExecutor(threadFactory));
  }
}
