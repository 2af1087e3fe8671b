/*
 * Supplies the visible part of a delayed loading indicator. onDelayedShow creates and shows a
 * CustomLoadingDialog on the activity still held by the base class's reference, and onHide
 * dismisses that dialog and clears the field.
 */
package com.evrovan.translator.base.view.dlg;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;

public class DelayLoadingDialog extends AbsDelayLoadingDialog {
    private CustomLoadingDialog loadingDialog;
    private String msg;

    /**
     * Falls back to the please_wait string when no message is given.
     */
    public DelayLoadingDialog(BaseActivity activity, Handler handler) {
        this(activity, handler, activity.getString(R.string.please_wait));
    }

    public DelayLoadingDialog(BaseActivity activity, Handler handler, String msg) {
        super(activity, handler);
        this.msg = msg;
    }

    @Override
    protected void onDelayedShow() {
        // The null check keeps at most one dialog per instance; if the activity reference has been
        // cleared, nothing is shown.
        if (loadingDialog == null && getActivityRef().get() != null) {
            loadingDialog = new CustomLoadingDialog((Activity) getActivityRef().get());
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for BACK consumes the key, so the user cannot close the
                    // loading dialog with it; other keys are passed on.
                    return (keyCode == KeyEvent.KEYCODE_BACK);
                }
            });

            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }

    @Override
    protected void onHide() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The field is cleared only after an actual dismiss, which lets the next onDelayedShow
            // build a fresh dialog.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
