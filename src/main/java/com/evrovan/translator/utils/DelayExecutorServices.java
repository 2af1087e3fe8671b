/*
 * Wraps an ExecutorService so that Runnables passed to execute are queued per wrapper while a
 * process-wide flag is set. Once resumeAllPendingRunnables clears the flag, the queued Runnables
 * go to the real executor. wrap registers every new wrapper in a static list of weak references,
 * and resumeAllPendingRunnables walks that list to flush each live wrapper's queue. Only execute
 * is held back: submit, invokeAll, invokeAny and the lifecycle methods go straight to the
 * delegate. The flag starts true and nothing here sets it back, so after the first resume every
 * execute call passes through at once.
 */
package com.evrovan.translator.utils;

import androidx.annotation.NonNull;

import com.taltevel.common.util.CollectionUtil;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DelayExecutorServices implements ExecutorService {

  private ExecutorService delegate;
  private List<Runnable> pendingRunnables;
  /**
   * Shared by all wrappers and volatile, so execute on other threads sees the cleared value
   * written by resumeAllPendingRunnables.
   */
  private static volatile boolean delaying = true;
  /**
   * Weak references let unused wrappers be garbage collected. The list is locked on itself
   * whenever it is added to or walked.
   */
  private static List<WeakReference<DelayExecutorServices>> instances = new LinkedList<>();

  public static ExecutorService wrap(ExecutorService executors) {
    // Wrapping an existing wrapper returns it unchanged, so its tasks are not queued by two
    // layers.
    if (!(executors instanceof DelayExecutorServices)) {
      DelayExecutorServices ret = new DelayExecutorServices(executors);
      synchronized (instances) {
        instances.add(new WeakReference<>(ret));
      }
      return ret;
    }
    return executors;
  }

  public static void resumeAllPendingRunnables() {
    // The flag is cleared before any queue is drained, so a later call finds it false and does
    // nothing.
    if (delaying) {
      delaying = false;
      synchronized (instances) {
        for (WeakReference<DelayExecutorServices> ref : instances) {
          DelayExecutorServices i = ref.get();
          if (i != null) {
            i.resumePending();
          }
        }
      }
    }
  }

  private DelayExecutorServices(ExecutorService executors) {
    delegate = executors;
    pendingRunnables = new LinkedList<>();
  }

  @Override
  public void shutdown() {
    delegate.shutdown();
    pendingRunnables.clear();
  }

  @NonNull
  @Override
  public List<Runnable> shutdownNow() {
    // Tasks the delegate never started are merged with those still held here, so the caller gets
    // every unrun Runnable.
    List<Runnable> ret = new LinkedList<>(delegate.shutdownNow());
    synchronized (this) {
      ret.addAll(pendingRunnables);
      pendingRunnables.clear();
    }
    return ret;
  }

  @Override
  public boolean isShutdown() {
    return delegate.isShutdown();
  }

  @Override
  public boolean isTerminated() {
    return delegate.isTerminated();
  }

  @Override
  public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
    return delegate.awaitTermination(timeout, unit);
  }

  @NonNull
  @Override
  public <T> Future<T> submit(Callable<T> task) {
    return delegate.submit(task);
  }

  @NonNull
  @Override
  public <T> Future<T> submit(Runnable task, T result) {
    return delegate.submit(task, result);
  }

  @NonNull
  @Override
  public Future<?> submit(Runnable task) {
    return delegate.submit(task);
  }

  @NonNull
  @Override
  public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
    return delegate.invokeAll(tasks);
  }

  @NonNull
  @Override
  public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
    return delegate.invokeAll(tasks, timeout, unit);
  }

  @NonNull
  @Override
  public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
    return delegate.invokeAny(tasks);
  }

  @Override
  public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return delegate.invokeAny(tasks, timeout, unit);
  }

  @Override
  public synchronized void execute(Runnable command) {
    // Synchronized on the same instance as resumePending, so a task cannot be added while the
    // queue is being drained.
    if (delaying) {
      pendingRunnables.add(command);
    } else {
      delegate.execute(command);
    }
  }

  /**
   * resume pending runnables
   */
  public synchronized void resumePending() {
    // Held tasks are handed over in the order execute received them, and only then is the queue
    // emptied.
    if (CollectionUtil.isNotEmpty(pendingRunnables)) {
      for (Runnable r : pendingRunnables) {
        delegate.execute(r);
      }
      pendingRunnables.clear();
    }
  }
}
