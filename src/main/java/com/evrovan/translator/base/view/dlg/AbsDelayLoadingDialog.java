/*
 * Delays showing a loading indicator: show() posts a task on the given Handler after delayMillis
 * (300 ms by default), and dismiss() removes it, so work that finishes within the delay never
 * shows anything. The pending and shown flags are shared by show, dismiss and the task. Subclasses
 * draw and remove the indicator in onDelayedShow and onHide.
 */
package com.evrovan.translator.base.view.dlg;

import android.os.Handler;

import com.evrovan.translator.base.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class AbsDelayLoadingDialog {
    private WeakReference<BaseActivity> activityRef;
    private Handler handler;
    private int delayMillis;
    private boolean shown = false;
    private boolean pending = false;
    private Runnable showTask = new Runnable() {
        @Override
        public void run() {
            // If the activity is gone or not in front when the delay ends, nothing is shown and
            // pending is cleared so a later show() can post again.
            if (activityRef.get() == null || !activityRef.get().isActiveInFront()) {
                pending = false;
                return;
            }
            onDelayedShow();
            shown = true;
        }
    };

    protected WeakReference<BaseActivity> getActivityRef() {
        return activityRef;
    }

    public AbsDelayLoadingDialog(BaseActivity activity, Handler handler) {
        this(activity, handler, 300/*ms*/);
    }

    public AbsDelayLoadingDialog(BaseActivity activity, Handler handler, int delayMillis) {
        activityRef = new WeakReference<>(activity);
        this.handler = handler;
        this.delayMillis = delayMillis;
    }

    public void show() {
        // pending stays true after the task shows the indicator, so repeat calls do nothing until
        // dismiss(); e.g. show() at 0 ms and dismiss() at 200 ms removes the 300 ms task before it
        // runs.
        if (!pending) {
            pending = true;
            handler.postDelayed(showTask, delayMillis);
        }
    }

    public void dismiss() {
        pending = false;
        handler.removeCallbacks(showTask);
        if (shown) {
            // shown is cleared before onHide, so an exception from onHide is printed and still
            // leaves the object ready for the next show().
            shown = false;
            try {
                onHide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void onDelayedShow();

    protected abstract void onHide();
}
