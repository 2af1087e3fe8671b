/*
 * Text-entry dialog with a title bar, an editable message field, an optional summary and OK/Cancel
 * buttons. Setters called before onCreate keep ids and strings in fields, and onCreate applies
 * them once initView has bound the views. OK passes the trimmed, non-empty text to
 * DialogCallback.onPositiveButtonClick, and Cancel calls onNegativeButtonClick; both then dismiss,
 * and every dismiss reports onDismiss first. The static helpers build a dialog without a title bar
 * and with the given button labels, either shown at once or returned unshown.
 */
package com.evrovan.translator.base.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.base.BaseActivity;
import com.taltevel.common.util.ContextUtil;
import com.taltevel.common.util.ToastUtil;

public class CustomEditDialog extends Dialog implements View.OnClickListener {
    /**
     * Defaults to R.string.tips, so the title bar has text even if setTitle is never called; other
     * id fields use 0 as unset.
     */
    private int mTitleResId = R.string.tips;
    private int mSummaryResId;
    private int mMsgResId;
    private String mMsgInfo = "";
    private int mCancelResId;
    private int mOkResId;
    private DialogCallback mCallback;
    private EditText editText;
    private TextView titleTv;
    private TextView msgTv;
    private TextView summaryTv;
    private Button okBtn;
    private Button cancelBtn;
    private View divider;
    /**
     * Set when removeCancelBtn runs before the views exist; onCreate then hides the button and
     * divider.
     */
    private boolean mPendingRemoveCancel = false;
    private boolean mIsBackPerfomNegative = false;
    private boolean isShowTitleBar = true;
    private Context mContext;


    public CustomEditDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
        // An outside touch cancels the dialog, and cancelling reaches the overridden dismiss, so
        // onDismiss still fires.
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    //弹出对话框
    public static void showDialogWithoutTitle(Context context, String message, SimpleCallback callback) {
        // Uses the standard ok and cancel strings as button labels.
        showDialogWithoutTitle(context, message, R.string.ok, R.string.cancel, callback);
    }

    /**
     * editText is bound only in onCreate, so calling this before the first show throws
     * NullPointerException.
     */
    public String getETText() {
        return editText.getText().toString().trim();
    }

    public static void showDialogWithoutTitle(Context context, String message, int okBtnResId, int cancelResId, DialogCallback callback) {
        // Any exception while building or showing is swallowed, so the caller gets neither a
        // dialog nor an error.
        try {
            CustomEditDialog dialog = new CustomEditDialog(context);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setMessage(message);
            dialog.setBtnResId(okBtnResId, cancelResId);
            dialog.setTitleBarVisible(false);
            dialog.setDialogCallback(callback);
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Same setup without show(); returns null if construction failed, and the caller must call
     * show() itself.
     */
    public static CustomEditDialog genDialogWithoutTitle(Context context, String message, int okBtnResId, int cancelResId, SimpleCallback callback) {
        CustomEditDialog dialog = null;
        try {
            dialog = new CustomEditDialog(context);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setMessage(message);
            dialog.setBtnResId(okBtnResId, cancelResId);
            dialog.setTitleBarVisible(false);
            dialog.setDialogCallback(callback);
        } catch (Exception e) {
            dialog = null;
        }
        return dialog;
    }

    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setTitle(int titleId) {
        // An id of 0 is ignored, so an unset id cannot replace the current title.
        if (titleId == 0) {
            return;
        }
        if (titleTv != null) {
            titleTv.setText(titleId);
        } else {
            mTitleResId = titleId;
        }
    }

    public void setMessage(String message) {
        // Null or empty text is ignored, so it never clears text already set.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (null != msgTv) {
            msgTv.setText(message);
        } else {
            mMsgInfo = message;
        }
    }

    public void setMessage(int resId) {
        if (resId == 0) {
            return;
        }
        if (msgTv != null) {
            msgTv.setText(resId);
        } else {
            mMsgResId = resId;
        }
    }

    public void setSummary(int summaryId) {
        if (summaryId == 0) {
            return;
        }
        if (summaryTv != null) {
            summaryTv.setText(summaryId);
            summaryTv.setVisibility(View.VISIBLE);
        } else {
            mSummaryResId = summaryId;
        }
    }

    public void setSummaryTextColor(int color) {
        if (summaryTv != null) {
            summaryTv.setTextColor(color);
        }
    }

    public void setBtnResId(int okBtnId, int cancelBtnId) {
        // Both ids must be nonzero, or neither label changes; e.g. setBtnResId(R.string.ok, 0)
        // does nothing.
        if (cancelBtnId == 0 || okBtnId == 0) return;
        if (cancelBtn != null) {
            cancelBtn.setText(cancelBtnId);
        } else {
            mCancelResId = cancelBtnId;
        }

        if (okBtn != null) {
            okBtn.setText(okBtnId);
        } else {
            mOkResId = okBtnId;
        }
    }

    /***
     * 设置后退键触发取消回调
     * @param isPerform
     */
    public void setBackPerformNegativeBtnClick(boolean isPerform) {
        mIsBackPerfomNegative = isPerform;
    }

    @Override
    public void onBackPressed() {
        // Back acts as Cancel only when this was requested and the button is visible and enabled,
        // so the negative callback runs, then dismiss; otherwise the default cancel runs.
        if (mIsBackPerfomNegative && (cancelBtn != null) && (cancelBtn.getVisibility() == View.VISIBLE) && cancelBtn.isEnabled()) {
            cancelBtn.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_item);
        // The cast picks Dialog's CharSequence overload and clears the window title; titleTv is
        // filled later through the overridden int overload.
        setTitle((String) null);
        initView();

        // A resource id wins over the stored string.
        if (mMsgResId != 0) {
            setMessage(mMsgResId);
        } else {
            if (!TextUtils.isEmpty(mMsgInfo)) {
                setMessage(mMsgInfo);
            }
        }
        // Puts the cursor after the preloaded message so typing continues at the end.
        editText.setSelection(editText.length());

        if (mTitleResId != 0) {
            setTitle(mTitleResId);
        }

        // The summary stays hidden unless an id was set before onCreate.
        if (mSummaryResId != 0) {
            setSummary(mSummaryResId);
            summaryTv.setVisibility(View.VISIBLE);
        } else {
            summaryTv.setVisibility(View.GONE);
        }

        // Labels are replaced only when both ids were stored; otherwise the layout's own labels
        // stay.
        if (mOkResId != 0 && mCancelResId != 0) {
            okBtn.setText(mOkResId);
            cancelBtn.setText(mCancelResId);
        }

        if (isShowTitleBar) {
            findViewById(R.id.layout_title_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_title_bar).setVisibility(View.GONE);
        }

        // Applies a removeCancelBtn call made before the views existed.
        if (mPendingRemoveCancel) {
            removeCancelBtnInternal();
        }
    }

    public void setTitleBarVisible(boolean isShowTitleBar) {
        this.isShowTitleBar = isShowTitleBar;
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        msgTv = (TextView) findViewById(R.id.message);
        // Same view id as msgTv, so any message set through setMessage becomes the initial
        // editable text.
        editText = (EditText) findViewById(R.id.message);
        summaryTv = (TextView) findViewById(R.id.summary);
        okBtn = (Button) findViewById(R.id.ok);
        cancelBtn = (Button) findViewById(R.id.cancel);
        divider = findViewById(R.id.divider);

        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // Caps input at 5000 characters; text past the cap is cut off, e.g. pasting 6000
        // characters leaves 5000.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
        editText.setSelection(editText.length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the toast when mContext fails ContextUtil.isAvailable.
                if (!ContextUtil.isAvailable(mContext)) {
                    return;
                }
                try {
                    // Reaching the 5000 cap, the most the filter allows, shows the toast after
                    // each such edit.
                    if (editText.getText().length() >= 5000) {
                        ToastUtil.show(mContext,"文字长度超过5000字超出部分无法翻译");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The negative callback runs before dismiss, so the order is onNegativeButtonClick, then
        // onDismiss.
        if (id == R.id.cancel) {
            if (mCallback != null) {
                mCallback.onNegativeButtonClick();
            }
            dismiss();
        } else if (R.id.ok == id) {
            // Empty or whitespace-only input shows a toast and keeps the dialog open; the callback
            // receives trimmed text, e.g. "  hi " becomes "hi".
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtil.show(mContext,"内容不能为空");
            } else {
                if (mCallback != null) {
                    mCallback.onPositiveButtonClick(editText.getText().toString().trim());
                }
                dismiss();
            }
        }
    }

    public void removeCancelBtn() {
        // Both views must be bound to hide them now; otherwise the removal is deferred to
        // onCreate.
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
        // Runs before super.dismiss on every dismiss, including the ones made by the button
        // handlers.
        if (mCallback != null) {
            mCallback.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        // Showing is skipped silently when a BaseActivity context is finishing or destroyed; any
        // other context is always shown.
        if (mContext instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) mContext;
            if (activity.isFinishOrDestroy()) {
                return;
            }
        }
        super.show();
    }
}
