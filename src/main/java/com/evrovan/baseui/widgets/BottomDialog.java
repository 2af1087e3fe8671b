/*
 * A dialog that sits at the bottom of the screen at full width, with the PostSearchDialogAnimator
 * window animation and a transparent window background. Its height wraps its content unless
 * needHeightMatchParent(true) was called. The window settings are applied in onAttachedToWindow,
 * so the flag only has an effect if it is set before the dialog is shown.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.evrovan.baseui.R;
import com.evrovan.baseui.widgets.dlg.BaseDialog;

public class BottomDialog extends BaseDialog {

    private boolean mNeedHeightMatchParent = false;

    public BottomDialog(@NonNull Context context) {
        super(context);
    }

    public BottomDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BottomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void needHeightMatchParent(boolean isNeed) {
        mNeedHeightMatchParent = isNeed;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.PostSearchDialogAnimator);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // In WindowManager.LayoutParams, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        lp.width = -1;
        if (mNeedHeightMatchParent) {
            lp.height = -1;
        } else {
            lp.height = -2;
        }

        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The edited attributes take effect only once they are passed back through setAttributes.
        window.setAttributes(lp);
    }
}
