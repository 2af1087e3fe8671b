/*
 * Shows a loading dialog only if it is still wanted after a delay (300 ms by default), using a
 * Handler post; subclasses supply showDialog and dismissDialog. Calling dismiss before the delay
 * runs cancels the post, so short operations never show anything.
 */
package com.evrovan.translator.widgets.dlg;

import android.os.Handler;

import com.evrovan.translator.base.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class AbsDelayLoadingDialog {
    private boolean shown = false;
    private boolean pending = false;
    private WeakReference<BaseActivity> activityRef;
    private Handler handler;

    protected int delayMillis;

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // If the activity is gone or not in front, pending is cleared so a later show() can
            // post again. After a successful show, pending stays true, so further show() calls do
            // nothing until dismiss.
            if(activityRef.get() != null && activityRef.get().isActiveInFront()) {
                showDialog();
                shown = true;
            }
            else {
                pending = false;
            }
        }
    };

    public AbsDelayLoadingDialog(BaseActivity activity, Handler handler, int delayMillis) {
        this.activityRef = new WeakReference<>(activity);
        this.handler = handler;
        this.delayMillis = delayMillis;
    }

    protected WeakReference<BaseActivity> getActivityRef() {
        return activityRef;
    }

    public AbsDelayLoadingDialog(BaseActivity activity, Handler handler) {
        this(activity, handler, 300);
    }

    protected abstract void showDialog();
    protected abstract void dismissDialog();


    public void show() {
        if (!pending) {
            pending = true;
            handler.postDelayed(showRunnable, delayMillis);
        }
    }


    public void dismiss() {
        pending = false;
        handler.removeCallbacks(showRunnable);
        if (shown) {
            shown = false;
            try {
                dismissDialog();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
