/*
 * Builds a confirm dialog from the dialog_alert layout with a title, a message, an optional
 * summary and OK/cancel buttons. Setters called before creation only store ids or text; onCreate
 * inflates the layout, finds the views, then replays the stored values through the same setters.
 * Button taps call the DialogCallback, then dismiss, which also calls onDismiss. show() is skipped
 * when the context is a BaseActivity that is finishing or destroyed.
 */
package com.evrovan.translator.base.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Default title shown unless setTitle gives another non-zero id.
     */
    private int mTitleResId = R.string.tips;
    private int mMsgResId;
    private String mMsgInfo = "";
    private int mCancelResId;
    private int mOkResId;
    private int mSummaryResId;
    private TextView titleTv;
    private TextView msgTv;
    private TextView summaryTv;
    private Button okBtn;
    private Button cancelBtn;
    private View divider;
    private DialogCallback mCallback;
    /**
     * Records a removeCancelBtn call made before the views exist, for onCreate to apply.
     */
    private boolean mPendingRemoveCancel = false;
    private boolean mIsBackPerfomNegative = false;
    private boolean isShowTitleBar = true;

    public CustomAlertDialog(Context context) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void showDialogWithoutTitle(Context mContext, String msg, SimpleCallback callback) {
        showDialogWithoutTitle(mContext, msg, R.string.ok, R.string.cancel, callback);
    }

    public static void showDialogWithoutTitle(Context mContext, String msg, int okResId,
                                              int cancelResId, SimpleCallback callback) {
        // Exceptions during building or show() are swallowed, so a failed show is silent.
        try {
            CustomAlertDialog alertDialog = new CustomAlertDialog(mContext);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setMessage(msg);
            alertDialog.setBtnResId(okResId, cancelResId);
            alertDialog.setTitleBarVisible(false);
            // The SimpleCallback parameter is accepted where a DialogCallback is expected, so it
            // is stored as the dialog's callback.
            alertDialog.setDialogCallback(callback);
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    public static CustomAlertDialog genDialogWithoutTitle(Context mContext, String msg, int okResId,
                                                          int cancelResId, SimpleCallback callback) {
        CustomAlertDialog alertDialog = null;
        // Returned unshown for the caller to show; null after any exception, so callers must
        // check.
        try {
            alertDialog = new CustomAlertDialog(mContext);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setMessage(msg);
            alertDialog.setBtnResId(okResId, cancelResId);
            alertDialog.setTitleBarVisible(false);
            alertDialog.setDialogCallback(callback);
        } catch (Exception e) {
            alertDialog = null;
        }
        return alertDialog;
    }

    public void setDialogCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setTitle(int titleResId) {
        if (titleResId != 0) {
            if (titleTv != null) {
                titleTv.setText(titleResId);
            } else
                this.mTitleResId = titleResId;
        }
    }

    public void setMessage(String messageInfo) {
        // Null or empty text is ignored and does not clear an existing message.
        if (!TextUtils.isEmpty(messageInfo)) {
            if (msgTv != null) {
                msgTv.setText(messageInfo);
            } else
                this.mMsgInfo = messageInfo;
        }
    }

    public void setMessage(int messageResId) {
        if (messageResId != 0) {
            if (msgTv != null) {
                msgTv.setText(messageResId);
            } else
                this.mMsgResId = messageResId;
        }
    }

    public void setSummary(int messageResId) {
        if (messageResId != 0) {
            if (summaryTv != null) {
                summaryTv.setText(messageResId);
                summaryTv.setVisibility(View.VISIBLE);
            } else
                this.mSummaryResId = messageResId;
        }
    }

    public void setSummaryTextColor(int color) {
        if (summaryTv != null)
            summaryTv.setTextColor(color);
    }

    public void setBtnResId(int okResId, int cancelResId) {
        // Both ids must be non-zero; a 0 for either leaves both labels unchanged.
        if (cancelResId != 0 && okResId != 0) {
            if (cancelBtn != null) {
                cancelBtn.setText(cancelResId);
            } else
                this.mCancelResId = cancelResId;
            if (okBtn != null) {
                okBtn.setText(okResId);
            } else
                this.mOkResId = okResId;
        }
    }

    /**
     * 是否back后执行取消按钮事件
     *
     * @param isPerfom
     */
    public void setBackPerformNegativeBtnClick(boolean isPerfom) {
        mIsBackPerfomNegative = isPerfom;
    }

    @Override
    public void onBackPressed() {
        // Back acts as a cancel click only when enabled by the flag and the cancel button is
        // visible and enabled; otherwise the normal Dialog back handling runs.
        if (mIsBackPerfomNegative && cancelBtn != null && cancelBtn.getVisibility() == View.VISIBLE && cancelBtn.isEnabled()) {
            cancelBtn.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        // A null argument resolves to Dialog's setTitle(CharSequence), not the int override in
        // this class.
        setTitle(null);
        // Must precede the replay below so the setters find non-null views and write to them
        // instead of storing again.
        initView();
        // A stored resource id takes priority over stored text.
        if (mMsgResId != 0) {
            setMessage(mMsgResId);
        } else if (!TextUtils.isEmpty(mMsgInfo)) {
            setMessage(mMsgInfo);
        }

        if (mTitleResId != 0) {
            setTitle(mTitleResId);
        }
        if (mSummaryResId != 0) {
            setSummary(mSummaryResId);
            summaryTv.setVisibility(View.VISIBLE);
        } else
            summaryTv.setVisibility(View.GONE);

        // Button labels are replayed only as a pair, the same rule setBtnResId applies.
        if (mOkResId != 0 && mCancelResId != 0) {
            okBtn.setText(mOkResId);
            cancelBtn.setText(mCancelResId);
        }
        if (isShowTitleBar) {
            findViewById(R.id.layout_title_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_title_bar).setVisibility(View.GONE);
        }
        // Hidden only after initView has found cancelBtn and divider.
        if (mPendingRemoveCancel) {
            removeCancelBtnInternal();
        }
    }

    public void setTitleBarVisible(boolean isShow) {
        isShowTitleBar = isShow;
    }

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

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // The callback runs before dismiss(), so it receives the button event first and onDismiss
        // second.
        if (resId == R.id.cancel) {
            if (mCallback != null) {
                mCallback.onNegativeButtonClick();
            }
            dismiss();
        } else if (R.id.ok == resId) {
            if (mCallback != null) {
                mCallback.onPositiveButtonClick(null);
            }
            dismiss();
        }
    }

    public void removeCancelBtn() {
        // Before onCreate the views are null, so the request is deferred via mPendingRemoveCancel.
        if (cancelBtn != null && divider != null) {
            removeCancelBtnInternal();
        } else {
            mPendingRemoveCancel = true;
        }
    }

    private void removeCancelBtnInternal() {
        if (cancelBtn != null) {
            cancelBtn.setVisibility(View.GONE);
        }
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Fires on every dismiss() call, including those made after a button tap.
        if (mCallback != null) {
            mCallback.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // The check applies only when getContext() is itself a BaseActivity; any other context,
        // including a wrapper around an activity, goes straight to super.show().
        if (getContext() instanceof BaseActivity && ((BaseActivity) getContext()).isFinishOrDestroy()) {
            return;
        }
        super.show();
    }
}
