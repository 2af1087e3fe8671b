/*
 * Builder collects the message, two button labels and two click listeners, and create turns them
 * into a framework AlertDialog; nothing is shown until the caller shows the returned dialog.
 */
package com.evrovan.passportsdk.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.passportsdk.util.ResourceUtil;

/**
 * A question with a confirm and a cancel button; each button closes the dialog and calls its
 * listener.
 */
public class ConfirmDialog {

    /**
     * Every setter returns the builder for chaining; calling one twice keeps the last value.
     */
    public static class Builder {
        private final Context context;
        private String desc;
        private String confirm;
        private String cancel;
        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Dialog create() {
            // A null or empty label is replaced by ResourceUtil's string for the given resource
            // name.
            String ok = TextUtils.isEmpty(confirm) ? ResourceUtil.getString(context, "passport_string_confirm", "确定") : confirm;
            String no = TextUtils.isEmpty(cancel) ? ResourceUtil.getString(context, "passport_string_cancel", "取消") : cancel;
            // The listeners are read from the builder when a button is clicked, not when create
            // runs, so a listener set on this builder afterwards still takes effect.
            return new AlertDialog.Builder(context)
                    .setMessage(desc)
                    .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (confirmListener != null) {
                                // The View.OnClickListener is called with a null view because the
                                // click comes from a dialog button, so listeners must not rely on
                                // their argument.
                                confirmListener.onClick(null);
                            }
                        }
                    })
                    .setNegativeButton(no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (cancelListener != null) {
                                // Without a cancel listener the button only closes the dialog,
                                // which the framework does for both buttons after the click.
                                cancelListener.onClick(null);
                            }
                        }
                    })
                    .create();
        }
    }
}
