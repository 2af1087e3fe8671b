// Stand-in for Huawei HMS's com.huawei.hmf.tasks.OnSuccessListener (not served by any registry).
package com.huawei.hmf.tasks;

/**
 * Called when a Task ends.
 */
public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
