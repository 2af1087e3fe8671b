package com.evrovan.baseui.widgets.dlg;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * Base of the app's dialogs. It shows only while the activity it belongs to is alive, and a
 * dismiss after that activity's window is gone is ignored.
 */
public class BaseDialog extends android.app.Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable,
                      @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already detached with its activity.
        }
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
