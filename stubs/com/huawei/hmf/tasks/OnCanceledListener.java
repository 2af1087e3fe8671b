// Stand-in for Huawei HMS's com.huawei.hmf.tasks.OnCanceledListener (not served by any registry).
package com.huawei.hmf.tasks;

/**
 * Called when a Task ends.
 */
public interface OnCanceledListener {

    void onCanceled();
}
