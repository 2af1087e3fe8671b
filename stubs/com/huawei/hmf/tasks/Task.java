// Stand-in for Huawei HMS's com.huawei.hmf.tasks.Task (not served by any registry).
package com.huawei.hmf.tasks;

/**
 * An already finished asynchronous call: succeeded with a result, failed with an exception, or
 * canceled. Listeners added to it run at once.
 */
public class Task<TResult> {

    private final TResult result;
    private final Exception exception;
    private final boolean canceled;

    private Task(TResult result, Exception exception, boolean canceled) {
        this.result = result;
        this.exception = exception;
        this.canceled = canceled;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null, false);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception, false);
    }

    public static <T> Task<T> forCanceled() {
        return new Task<>(null, null, true);
    }

    /**
     * Always true in this stub, because every Task is made already finished; an HMS Task can still
     * be pending, and its listeners then run later.
     */
    public boolean isComplete() {
        return true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isSuccessful() {
        return !canceled && exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (isSuccessful()) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        if (canceled) {
            listener.onCanceled();
        }
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
