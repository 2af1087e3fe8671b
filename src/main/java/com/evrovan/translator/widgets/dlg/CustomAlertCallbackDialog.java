/*
 * Confirm/cancel alert on the dialog_alert layout that reports button presses to an AlertCallback.
 * Setters called before the view exists store resource ids or text in fields. onCreate inflates
 * the layout, binds the views in initView and then replays the stored values, so later setter
 * calls write straight to the views. A button click reports to the callback and then calls
 * dismiss, which reports onDismiss. show is skipped when the BaseActivity found behind the context
 * reports it is finishing or destroyed.
 */
package com.evrovan.translator.widgets.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;

//带回调的dialog
public class CustomAlertCallbackDialog extends Dialog implements View.OnClickListener {

    // 标题的string res id 初始化默认tips
    private int mTitleResId = R.string.tips;
    // 消息内容的string res id
    private int mMsgResId;
    // 摘要的string res id
    private int mSummaryResId;
    // 消息内容的字符串
    private String mMsgInfo = "";
    // 确定按钮的string res id
    private int mOkResId;
    // 取消按钮的string res id
    private int mCancelResId;

    /**
     * Set by removeCancelBtn while the views are still null, and applied at the end of onCreate.
     */
    private boolean mPendingRemoveCancel = false;

    private boolean mIsBackPerfomNegative = false;

    /**
     * Read only in onCreate, so it has to be set before the dialog is first shown.
     */
    private boolean isShowTitleBar = true;

    private AlertCallback mCallback;
    private TextView titleTv;
    private Button okBtn;
    private Button cancelBtn;
    private TextView msgTv;
    private TextView summaryTv;
    private View divider;

    public CustomAlertCallbackDialog(Context context) {
        // requestWindowFeature must run before setContentView, which happens later in onCreate.
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void showDialogWithoutTitle(Context context, String msg,
                                              AlertCallback cb) {
        showDialogWithoutTitle(context, msg, R.string.ok, R.string.cancel, cb);
    }

    public static void showDialogWithoutTitle(Context context, String msg,
                                              int okResId, int cancelResId, final AlertCallback cb) {
        CustomAlertCallbackDialog mDialog;
        try {
            // Any exception while building or showing is caught and dropped, so the caller gets
            // neither a dialog nor an error.
            mDialog = new CustomAlertCallbackDialog(context);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setMessage(msg);
            mDialog.setBtnResId(okResId, cancelResId);
            mDialog.setTitleBarVisible(false);
            mDialog.setDialogCallback(cb);
            mDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the same untitled dialog but returns it unshown, so the caller can adjust it first.
     * Returns null if construction throws. The callback is stored as a plain AlertCallback, so
     * this class only calls onCancel, onConfirm and onDismiss on it.
     */
    public static CustomAlertCallbackDialog genDialogWithoutTitle(Context context, String msg, int okResId, int cancelResId, final ExtendedAlertCallback cb) {
        CustomAlertCallbackDialog mDialog = null;
        try {
            mDialog = new CustomAlertCallbackDialog(context);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setMessage(msg);
            mDialog.setBtnResId(okResId, cancelResId);
            mDialog.setTitleBarVisible(false);
            mDialog.setDialogCallback(cb);
            return mDialog;
        } catch (Exception ex) {
        }
        return null;
    }

    public void setDialogCallback(AlertCallback cb) {
        mCallback = cb;
    }

    /**
     * 设置标题，视图未创建时先保存，创建后显示
     *
     * @param resId 要显示的文字资源id
     */
    @Override
    public void setTitle(int resId) {
        // Zero is ignored, so this cannot clear a title.
        if (resId == 0)
            return;

        if (titleTv != null)
            titleTv.setText(resId);
        else
            mTitleResId = resId;
    }

    /**
     * 设置信息内容，视图未创建时先保存，创建后显示
     *
     * @param content 要显示的文字
     */
    public void setMessage(String content) {
        // Null or empty text is ignored. If a resource id was also stored, onCreate shows the
        // resource instead.
        if (TextUtils.isEmpty(content))
            return;

        if (msgTv != null) {
            msgTv.setText(content);
        } else {
            mMsgInfo = content;
        }
    }

    /**
     * 设置信息内容，视图未创建时先保存，创建后显示
     *
     * @param resId 要显示的文字资源id
     */
    public void setMessage(int resId) {
        if (resId == 0)
            return;

        if (msgTv != null)
            msgTv.setText(resId);
        else
            mMsgResId = resId;
    }

    public void setSummary(int resId) {
        if (resId == 0)
            return;

        // Also makes the summary visible, because onCreate hides it when no summary was stored.
        if (summaryTv != null) {
            summaryTv.setText(resId);
            summaryTv.setVisibility(View.VISIBLE);
        } else
            mSummaryResId = resId;
    }

    public void setSummaryTextColor(int color) {
        // Only takes effect after onCreate; before that the color is not kept.
        if (summaryTv != null) {
            summaryTv.setTextColor(color);
        }
    }


    /**
     * 两个按钮的资源id设置，视图未创建时先保存，创建后显示
     *
     * @param okResId     确定按钮的资源id
     * @param cancelResId 取消按钮的资源id
     */
    public void setBtnResId(int okResId, int cancelResId) {
        // Both ids must be nonzero, otherwise neither button changes. Example:
        // setBtnResId(R.string.ok, 0) keeps the layout's own labels.
        if (cancelResId == 0 || okResId == 0)
            return;

        if (cancelBtn != null)
            cancelBtn.setText(cancelResId);
        else
            mCancelResId = cancelResId;

        if (okBtn != null) {
            okBtn.setText(okResId);
        } else {
            mOkResId = okResId;
        }
    }

    /**
     * 使物理Back键执行取消响应，就象用户点击了取消按钮一样
     *
     * @param enable 是否启用
     */
    public void setBackPerformNegativeBtnClick(boolean enable) {
        mIsBackPerfomNegative = enable;
    }

    @Override
    public void onBackPressed() {
        // Only a visible, enabled cancel button is clicked, so after removeCancelBtn the back key
        // uses the default handling. A click reports onCancel, then onDismiss.
        if (mIsBackPerfomNegative && cancelBtn != null
                && cancelBtn.getVisibility() == View.VISIBLE
                && cancelBtn.isEnabled())
            cancelBtn.performClick();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        this.setTitle(null);
        // initView must run before the replay below so each setter takes its direct-to-view branch
        // instead of storing again.
        initView();

        // A stored resource id wins over stored text. Example: setMessage("Hi") followed by
        // setMessage(R.string.x) before show displays R.string.x.
        if (mMsgResId != 0)
            setMessage(mMsgResId);
        else if (!TextUtils.isEmpty(mMsgInfo))
            setMessage(mMsgInfo);

        // mTitleResId starts as R.string.tips, so a title is applied even if setTitle was never
        // called.
        if (mTitleResId != 0)
            setTitle(mTitleResId);

        if (mSummaryResId != 0) {
            setSummary(mSummaryResId);
            summaryTv.setVisibility(View.VISIBLE);
        } else {
            summaryTv.setVisibility(View.GONE);
        }

        // Applied only as a pair, matching the rule in setBtnResId.
        if (mOkResId != 0 && mCancelResId != 0) {
            okBtn.setText(mOkResId);
            cancelBtn.setText(mCancelResId);
        }

        if (isShowTitleBar) {
            findViewById(R.id.layout_title_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_title_bar).setVisibility(View.GONE);
        }

        if (mPendingRemoveCancel)
            removeCancelBtnInternal();
    }

    /**
     * 是否显示标题
     *
     * @param isShow 是否显示标题栏
     */
    public void setTitleBarVisible(boolean isShow) {
        this.isShowTitleBar = isShow;
    }

    private void initView() {
        titleTv = ((TextView) findViewById(R.id.title));
        msgTv = ((TextView) findViewById(R.id.message));
        summaryTv = ((TextView) findViewById(R.id.summary));
        okBtn = ((Button) findViewById(R.id.ok));
        cancelBtn = ((Button) findViewById(R.id.cancel));
        divider = findViewById(R.id.divider);
        // Both buttons route to onClick, which tells them apart by view id.
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int btnId = view.getId();
        if (btnId == R.id.cancel) {
            // The callback runs before dismiss, so onCancel or onConfirm is always followed by
            // onDismiss. onConfirm always receives null.
            if (mCallback != null)
                mCallback.onCancel();
            dismiss();
        } else if (R.id.ok == btnId) {
            if (mCallback != null)
                mCallback.onConfirm(null);
            dismiss();
        }
    }

    /**
     * 隐藏取消按钮和分割线
     */
    public void removeCancelBtn() {
        if (cancelBtn == null || divider == null) {
            mPendingRemoveCancel = true;
        } else {
            removeCancelBtnInternal();
        }

    }

    private void removeCancelBtnInternal() {
        if (cancelBtn != null)
            cancelBtn.setVisibility(View.GONE);
        if (divider != null)
            divider.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        // Reports onDismiss before the window closes, after any onCancel or onConfirm from a
        // button click.
        if (mCallback != null)
            mCallback.onDismiss();
        super.dismiss();
    }

    @Override
    public void show() {
        // A context with no BaseActivity behind it is always shown.
        BaseActivity activity = findBaseActivity(getContext());
        if (activity != null && activity.isFinishOrDestroy()) {
            return;
        }
        super.show();
    }

    private static BaseActivity findBaseActivity(Context context) {
        // Follows getBaseContext through the ContextWrapper chain until it reaches a BaseActivity.
        // Returns null if the chain ends at a non-wrapper context first.
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


}
