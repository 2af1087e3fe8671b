// Stand-in for Huawei HMS's com.huawei.hmf.tasks.OnCompleteListener (not served by any registry).
package com.huawei.hmf.tasks;

/**
 * Called when a Task ends.
 */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
