/*
 * Shows a themed alert with a title bar, a message, an optional summary and OK/cancel buttons, and
 * reports the user's choice through a DialogCallback. Setters may be called before or after the
 * dialog is shown. Until onCreate has built the views, each setter stores its value in a field,
 * and onCreate inflates the layout, looks the views up and replays those stored values. A button
 * click, or a back press when that option is enabled, reports to the callback and then dismisses,
 * and every dismiss reports onDismiss. The static helpers build an untitled instance in one call.
 */
package com.evrovan.baseui.widgets.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.tts.R;

import app.core.ui.widget.dialog.DialogCallback;

public class CustomAlertDialog extends Dialog implements
        android.view.View.OnClickListener {

    private TextView titleTv;
    private TextView msgTv;
    private Button okBtn;
    private TextView summaryTv;
    private Button cancelBtn;
    private View divider;

    private DialogCallback mCallback;
    private int mOkResId;
    private int mCancelResId;

    /**
     * Starts at the default title, so onCreate sets a title unless one was replaced; setTitle
     * ignores 0, so this field never becomes 0.
     */
    private int mTitleResId = R.string.dialog_default_title;

    private String mMsgInfo = "";
    private int mMsgResId;

    private int mSummaryResId;

    /**
     * Set when removeCancelBtn runs before the views exist; onCreate reads it and hides the button
     * and divider then.
     */
    private boolean mPendingRemoveCancel = false;
    /**
     * When true, back acts like the cancel button, but only while that button is visible and
     * enabled.
     */
    private boolean mIsBackPerfomNegative = false;
    private boolean isShowTitleBar = true;

    public CustomAlertDialog(Context context) {
        super(context, R.style.DialogTheme);
        // A touch outside cancels the dialog; the system title is turned off because the layout
        // supplies its own title bar.
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Returns an untitled dialog that is not yet shown, or null if construction or setup throws,
     * so callers must check for null. Since onCreate has not run, the message and button labels
     * end up in the pending fields.
     */
    public static CustomAlertDialog genDialogWithoutTitle(Context ctx, String msg, int okResId, int cancelResId, DialogCallback callback) {
        try {
            CustomAlertDialog dialog = new CustomAlertDialog(ctx);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setMessage(msg);
            dialog.setBtnResId(okResId, cancelResId);
            dialog.setTitleBarVisible(false);
            dialog.setDialogCallback(callback);
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Must run after setContentView; the layout has to contain the cancel and ok ids, or
     * findViewById returns null and the listener calls throw.
     */
    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        msgTv = (TextView) findViewById(R.id.message);
        summaryTv = (TextView) findViewById(R.id.summary);
        okBtn = (Button) findViewById(R.id.ok);
        cancelBtn = (Button) findViewById(R.id.cancel);
        divider = findViewById(R.id.divider);

        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    private void removeCancelBtnInternal() {
        if (cancelBtn != null) {
            cancelBtn.setVisibility(View.GONE);
        }
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    public static void showDialogWithoutTitle(Context ctx, String msg, DialogCallback callback) {
        showDialogWithoutTitle(ctx, msg, R.string.dialog_ok, R.string.dialog_cancel, callback);
    }

    /**
     * Reports onDismiss before the window goes away, for every path that reaches this method,
     * including both button clicks.
     */
    @Override
    public void dismiss() {
        if (mCallback != null) {
            mCallback.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Example: with the flag set and cancel visible, back runs onClick for cancel, so the
        // callback gets onCancel and then onDismiss; if removeCancelBtn hid the button, back falls
        // through to the default handling.
        if (mIsBackPerfomNegative && cancelBtn != null && cancelBtn.getVisibility() == View.VISIBLE && cancelBtn.isEnabled()) {
            cancelBtn.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (vId == R.id.cancel) {
            if (mCallback != null) {
                mCallback.onCancel();
            }
            dismiss();
        } else if (R.id.ok == vId) {
            if (mCallback != null) {
                // Passes null as the value because this dialog collects no input.
                mCallback.onConfirm(null, v);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        // Resolves to Dialog's CharSequence overload, not the int override below.
        setTitle(null);

        initView();

        // Replays values stored by setters called before the views existed; a resource id wins
        // over a string if both were set.
        if(mMsgResId != 0)
            setMessage(mMsgResId);
        else if(!TextUtils.isEmpty(mMsgInfo))
            setMessage(mMsgInfo);

        if(mTitleResId != 0)
            setTitle(mTitleResId);

        if (mSummaryResId != 0) {
            setSummary(mSummaryResId);
            summaryTv.setVisibility(View.VISIBLE);
        } else {
            summaryTv.setVisibility(View.GONE);
        }


        // setBtnResId stores both ids together, so they are either both set or both 0; with 0 the
        // layout's own labels stay.
        if(mOkResId != 0 && mCancelResId != 0) {
            okBtn.setText(mOkResId);
            cancelBtn.setText(mCancelResId);
        }

        if (isShowTitleBar) {
            findViewById(R.id.layout_title_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_title_bar).setVisibility(View.GONE);
        }

        if (mPendingRemoveCancel) {
            removeCancelBtnInternal();
        }
    }

    /**
     * Hides at once only when both views exist; otherwise the request waits for onCreate.
     */
    public void removeCancelBtn() {
        if (cancelBtn != null && divider != null) {
            removeCancelBtnInternal();
        } else {
            mPendingRemoveCancel = true;
        }
    }

    public void setBackPerformNegativeBtnClick(boolean b) {
        mIsBackPerfomNegative = b;
    }

    public void setBtnResId(int okId, int cancelId) {
        // Both ids are required: setBtnResId(R.string.dialog_ok, 0) changes nothing and keeps the
        // earlier labels.
        if (cancelId == 0 || okId == 0) {
            return;
        }

        if (cancelBtn != null) {
            cancelBtn.setText(cancelId);
        } else {
            mCancelResId = cancelId;
        }

        if (okBtn != null) {
            okBtn.setText(okId);
        } else {
            mOkResId = okId;
        }
    }

    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    public void setMessage(String msg) {
        if(TextUtils.isEmpty(msg))
            return;

        if(msgTv != null)
            msgTv.setText(msg);
        else
            mMsgInfo = msg;
    }

    public void setMessage(int msgId) {
        if(msgId == 0)
            return;

        if (msgTv != null) {
            msgTv.setText(msgId);
        } else {
            mMsgResId = msgId;
        }
    }

    public void setSummary(int msgId) {
        if(msgId == 0)
            return;

        if (summaryTv != null) {
            summaryTv.setText(msgId);
            summaryTv.setVisibility(View.VISIBLE);
        } else {
            mSummaryResId = msgId;
        }
    }

    /**
     * Has an effect only after onCreate; the colour is not stored for later.
     */
    public void setSummaryTextColor(int color) {
        if (summaryTv != null) {
            summaryTv.setTextColor(color);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if(titleId == 0)
            return;

        if(titleTv != null){
            titleTv.setText(titleId);
        } else {
            mTitleResId = titleId;
        }
    }

    public void setTitleBarVisible(boolean isVisible) {
        this.isShowTitleBar = isVisible;
    }

    @Override
    public void show() {
        // Returns silently without adding a window when the owning BaseActivity is finishing or
        // destroyed.
        if (getContext() instanceof BaseActivity && ((BaseActivity) getContext()).isFinishOrDestroy())
            return;
        super.show();
    }

    /**
     * Same setup as genDialogWithoutTitle, but the dialog is shown at once; any exception is
     * swallowed, so the caller gets no sign of failure.
     */
    public static void showDialogWithoutTitle(Context ctx, String msg, int okResId, int cancelResId, DialogCallback callback) {
        try {
            CustomAlertDialog customDialog = new CustomAlertDialog(ctx);
            customDialog.setCanceledOnTouchOutside(true);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setMessage(msg);
            customDialog.setBtnResId(okResId, cancelResId);
            customDialog.setTitleBarVisible(false);
            customDialog.setDialogCallback(callback);
            customDialog.show();
        } catch (Exception e) {
        }
    }
}
