/*
 * Alert dialog with a title bar, message, optional summary and OK/cancel buttons that reports to a
 * DialogCallback. Each setter writes to its view when the views exist. Otherwise it stores a
 * resource id or string, and onCreate applies that after inflating dialog_alert, so setters work
 * before or after the first show. A button click calls onCancel or onConfirm and then dismiss, and
 * dismiss calls onDismiss first, so one click produces two callbacks in that order. show refuses
 * to open over a BaseActivity that reports itself finishing or destroyed.
 */
package com.evrovan.baseui.widgets.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovan.baseui.BaseActivity;
import com.evrovan.tts.R;

import app.core.ui.widget.dialog.DialogCallback;

public class CustomAlertCallbackDialog extends Dialog implements View.OnClickListener {

    private Button cancelBtn;

    private DialogCallback mCallback;

    private Button okBtn;

    private View divider;

    private TextView titleTv;

    private TextView summaryTv;

    private TextView msgTv;

    /**
     * Pending resource ids for onCreate; zero means unset, so a resource id of 0 is never applied.
     */
    private int mMsgResId;

    private int mOkResId;

    private int mCancelResId;

    /**
     * Default title, applied in onCreate unless setTitle stores another id first.
     */
    private int mTitleResId = R.string.dialog_default_title;

    private int mSummaryResId;

    /**
     * Pending message text, used only when no message resource id is pending.
     */
    private String mMsgInfo = "";

    /**
     * 视图尚未创建时，延迟到 onCreate 中移除取消按钮
     * */
    private boolean mPendingRemoveCancel = false;

    /**
     * 返回键是否触发取消按钮点击
     * */
    private boolean mIsBackPerfomNegative = false;

    private boolean isShowTitleBar = true;

    public CustomAlertCallbackDialog(@NonNull  Context context) {
        super(context, R.style.DialogTheme);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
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

    /**
     * Null-checked so it works both from onCreate and from removeCancelBtn.
     */
    private void removeCancelBtnInternal() {
        if (cancelBtn != null) {
            cancelBtn.setVisibility(View.GONE);
        }
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    public static void showDialogWithoutTitle(Context context, String message, DialogCallback callback) {
        // Uses the standard OK and cancel labels.
        showDialogWithoutTitle(context, message, R.string.dialog_ok,R.string.dialog_cancel, callback);
    }

    @Override
    public void dismiss() {
        // Runs for every dismissal through this method, including those after button clicks, so
        // onDismiss follows onCancel or onConfirm.
        if (mCallback != null) {
            mCallback.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // With the flag set, back acts like tapping cancel (onCancel, then onDismiss) when the
        // button is visible and enabled; otherwise, e.g. after removeCancelBtn, the default back
        // handling applies.
        if (mIsBackPerfomNegative) {
            if (cancelBtn != null && cancelBtn.getVisibility() == View.VISIBLE && cancelBtn.isEnabled()) {
                cancelBtn.performClick();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (mCallback != null)
                    mCallback.onCancel();
                dismiss();
                break;
            case R.id.ok:
                if (mCallback != null)
                    mCallback.onConfirm(null, v);
                dismiss();
                break;


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        setTitle(null);
        initView();

        // A pending message resource wins over pending text; e.g. setMessage(R.string.x) and then
        // setMessage("hi") before the first show displays the resource.
        if (mMsgResId != 0) {
            setMessage(mMsgResId);
        } else if (!TextUtils.isEmpty(mMsgInfo)) {
            setMessage(mMsgInfo);
        }
        if (mTitleResId != 0)
            setTitle(mTitleResId);
        // The summary view is shown only if a summary resource was set; otherwise it starts
        // hidden.
        if (mSummaryResId != 0) {
            setSummary(mSummaryResId);
            summaryTv.setVisibility(View.VISIBLE);
        } else {
            summaryTv.setVisibility(View.GONE);
        }
        // Button labels apply only as a pair, since setBtnResId ignores any call where either id
        // is zero.
        if (mOkResId != 0 && mCancelResId != 0) {
            okBtn.setText(mOkResId);
            cancelBtn.setText(mCancelResId);
        }

        // The title bar flag is read only here, so setTitleBarVisible affects a dialog only before
        // it is created.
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
     * 去除取消按钮
     */
    public void removeCancelBtn() {
        // The views exist only after onCreate; before that, the removal is deferred through
        // mPendingRemoveCancel.
        if (cancelBtn != null && divider != null) {
            removeCancelBtnInternal();
        } else {
            mPendingRemoveCancel = true;
        }
    }

    public void setBackPerformNegativeBtnClick(boolean back) {
        mIsBackPerfomNegative = back;
    }

    public void setBtnResId(int okResId, int cancelResId) {
        // If either id is zero, both labels stay unchanged.
        if (cancelResId == 0 || okResId == 0) {
            return;
        }
        if (cancelBtn != null) {
            cancelBtn.setText(cancelResId);
        } else {
            this.mCancelResId = cancelResId;
        }
        if (okBtn != null) {
            okBtn.setText(okResId);
        } else {
            this.mOkResId = okResId;
        }
    }

    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    public void setMessage(String message) {
        // Empty or null text is ignored, which leaves any earlier message in place.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (msgTv != null) {
            msgTv.setText(message);
        } else {
            mMsgInfo = message;
        }

    }

    public void setMessage(int resid) {
        if (resid == 0) {
            return;
        }
        if (msgTv != null) {
            msgTv.setText(resid);
        } else {
            mMsgResId = resid;
        }

    }

    public void setSummary(int resId) {
        if (resId == 0) {
            return;
        }
        if (summaryTv != null) {
            summaryTv.setText(resId);
            summaryTv.setVisibility(View.VISIBLE);
        } else {
            mSummaryResId = resId;
        }
    }

    /**
     * 修改 summary 的文字颜色
     * @param color 颜色值
     */
    public void setSummaryTextColor(int color){
        // No pending value is stored, so this takes effect only after the dialog has been created.
        if(summaryTv != null){
            summaryTv.setTextColor(color);
        }
    }


    @Override
    public void setTitle(int resId) {
        // Zero is ignored, so this cannot clear the title.
        if (resId == 0) {
            return;
        }
        if (titleTv != null) {
            titleTv.setText(resId);
        } else {
            mTitleResId = resId;
        }

    }

    public void setTitleBarVisible(boolean isVisible) {
        isShowTitleBar = isVisible;
    }

    @Override
    public void show() {
        // Skips showing when the context leads to a BaseActivity that reports itself finishing or
        // destroyed; for any other context, show proceeds.
        Activity activity = BaseDialog.findActivity(getContext());
        if (activity instanceof BaseActivity && ((BaseActivity) activity).isFinishOrDestroy()) {
            return;
        }
        super.show();
    }

    public static void showDialogWithoutTitle(Context context, String message, int okResId, int cancelResId, DialogCallback callback) {
        // Builds a dialog with the title bar hidden; any exception during setup or show is
        // swallowed, so a failure shows nothing and reports nothing to the caller.
        try {
            CustomAlertCallbackDialog customAlertDialog = new CustomAlertCallbackDialog(context);
            customAlertDialog.setCanceledOnTouchOutside(true);
            customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customAlertDialog.setMessage(message);
            customAlertDialog.setBtnResId(okResId, cancelResId);
            customAlertDialog.setTitleBarVisible(false);
            customAlertDialog.setDialogCallback(callback);
            customAlertDialog.show();
        } catch (Exception e) {

        }
    }
}
