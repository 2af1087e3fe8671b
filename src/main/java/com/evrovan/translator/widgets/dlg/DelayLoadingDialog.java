/*
 * Delayed loading dialog that shows a CustomLoadingDialog with a message, which defaults to the
 * please_wait string resource, and ignores the back key while it is up.
 */
package com.evrovan.translator.widgets.dlg;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;

public class DelayLoadingDialog extends AbsDelayLoadingDialog {

    private CustomLoadingDialog loadingDialog;
    private String message;

    public DelayLoadingDialog(BaseActivity activity, Handler handler) {
        this(activity, handler, activity.getString(R.string.please_wait));
    }

    public DelayLoadingDialog(BaseActivity activity, Handler handler, String message) {
        super(activity, handler);
        this.message = message;
    }

    /**
     * Affects only posts made by later show() calls; a show that is already scheduled keeps its
     * old delay.
     */
    public void setDelay(int delayMillis){
        this.delayMillis = delayMillis;
    }

    @Override
    protected void showDialog() {
        // Creates the dialog only when none is held and the activity is still reachable, so a
        // repeated call while one exists shows nothing new.
        if (loadingDialog == null && getActivityRef().get() != null) {
            loadingDialog = new CustomLoadingDialog(getActivityRef().get());
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes Back, so the user cannot cancel the dialog with it.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }
    }

    @Override
    protected void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
