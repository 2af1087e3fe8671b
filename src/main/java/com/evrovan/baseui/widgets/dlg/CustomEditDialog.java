/*
 * Shows a dialog whose message view is an editable text field and returns the trimmed text through
 * DialogCallback.onConfirm. It uses the same deferred pattern as the alert: setters store values
 * in fields until onCreate inflates the layout, finds the views and applies those values. Showing
 * the dialog schedules the soft keyboard to open shortly afterwards, and every dismiss reports
 * onDismiss and hides the keyboard. Input is capped at 5000 characters, with a toast when the cap
 * is reached while the network is connected. Pressing OK with blank text keeps the dialog open and
 * shows a toast instead of confirming.
 */
package com.evrovan.baseui.widgets.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.baseui.BaseActivity;
import com.evrovan.baseui.widgets.TTFEditText;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.tts.R;

import app.util2.NetworkUtils;
import app.core.ui.widget.dialog.DialogCallback;

public class CustomEditDialog extends Dialog implements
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

    private int mTitleResId = R.string.dialog_default_title;

    private String mMsgInfo = "";
    private int mMsgResId;

    private int mSummaryResId;

    private boolean mPendingRemoveCancel = false;
    private boolean mIsBackPerfomNegative = false;
    private boolean isShowTitleBar = true;
    /**
     * Kept for the toasts, the network check and the finishing check in show.
     */
    private Context mContext;
    /**
     * Null until initView runs, so getETText, dismiss and the delayed keyboard request all depend
     * on onCreate having run.
     */
    private TTFEditText editText;

    public CustomEditDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Returns a dialog that is not yet shown, or null if setup throws; the message and button ids
     * wait in the pending fields until onCreate.
     */
    public static CustomEditDialog genDialogWithoutTitle(Context ctx, String msg, int okResId, int cancelResId, DialogCallback callback) {
        try {
            CustomEditDialog dialog = new CustomEditDialog(ctx);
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

    private void hideInput() {
        // Uses the application's input method service and the field's window token; editText must
        // already exist.
        InputMethodManager inputMethodManager = (InputMethodManager) SogouApplication.Companion.getAppInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        msgTv = (TextView) findViewById(R.id.message);
        // This is the same view as msgTv, found under the same id and cast to the edit type, so
        // text passed to setMessage becomes the editable content.
        editText = (TTFEditText) findViewById(R.id.message);
        summaryTv = (TextView) findViewById(R.id.summary);
        okBtn = (Button) findViewById(R.id.ok);
        cancelBtn = (Button) findViewById(R.id.cancel);
        divider = findViewById(R.id.divider);

        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // The filter caps the text at 5000 characters, and the watcher below warns once that cap
        // is reached.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
        // Puts the cursor at the end of the layout's initial text; setMessage does this again
        // after it replaces the text.
        editText.setSelection(editText.length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The warning appears only while the network is connected, so reaching the cap
                // offline is silent. The return only ends this callback and does not undo the
                // edit.
                if (NetworkUtils.isNetworkConnected(mContext)) {
                    try {
                        if (editText.getText().length() >= 5000) {
                            STToastUtils.show(mContext, "文字长度超过5000字超出部分无法翻译");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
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
     * Focuses the field first so the forced keyboard request goes to it.
     */
    private void showInput() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) SogouApplication.Companion.getAppInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        //打开输入法
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void dismiss() {
        if (mCallback != null) {
            mCallback.onDismiss();
        }
        // Hides the keyboard while the window token still exists. editText must exist, so this
        // requires onCreate to have run.
        hideInput();
        super.dismiss();
    }

    /**
     * Needs onCreate to have run; returns the text without leading or trailing whitespace.
     */
    public String getETText() {
        return editText.getText().toString().trim();
    }

    @Override
    public void onBackPressed() {
        if (mIsBackPerfomNegative && cancelBtn != null && cancelBtn.getVisibility() == View.VISIBLE && cancelBtn.isEnabled()) {
            cancelBtn.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Cancel reports onCancel, and the dismiss that follows also reports onDismiss.
        if (vId == R.id.cancel) {
            if (mCallback != null) {
                mCallback.onCancel();
            }
            dismiss();
        } else if (R.id.ok == vId) {
            // Blank or whitespace-only input shows a toast and leaves the dialog open. Otherwise
            // the callback gets the trimmed text, for example "  abc " becomes "abc", and then the
            // dialog is dismissed.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                STToastUtils.show(mContext, "内容不能为空");
            } else {
                if (mCallback != null) {
                    mCallback.onConfirm(editText.getText().toString().trim(), v);
                }
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must hold an editable view under the message id, plus the title, summary,
        // ok, cancel, divider and title bar ids used below.
        setContentView(R.layout.dialog_change_item);
        setTitle(null);

        initView();

        // Replays pending values; a resource id takes priority over a stored string.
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


        // Both ids are stored together by setBtnResId, so both labels change or neither does.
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
     * Hides the button at once only when both views exist; otherwise the request waits for
     * onCreate.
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

    /**
     * Both ids are required; if either is 0, both labels stay as they were.
     */
    public void setBtnResId(int okId, int cancelId) {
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

        // Keeps the cursor at the end of the new text; before onCreate editText is null, and the
        // replay in onCreate moves the cursor instead.
        if (editText != null) {
            editText.setSelection(editText.length());
        }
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
        // Returns without showing when the owning BaseActivity is finishing or destroyed.
        if (mContext instanceof BaseActivity && ((BaseActivity) mContext).isFinishOrDestroy())
            return;
        super.show();
        // super.show runs onCreate on the first show, so editText exists here. The keyboard
        // request is posted on the field with an 80 ms delay so that it runs after show returns,
        // not inside it.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInput();
            }
        }, 80);
    }

    /**
     * Shows the dialog at once; exceptions are printed and swallowed, so the caller gets no sign
     * of failure.
     */
    public static void showDialogWithoutTitle(Context ctx, String msg, int okResId, int cancelResId, DialogCallback callback) {
        try {
            CustomEditDialog customDialog = new CustomEditDialog(ctx);
            customDialog.setCanceledOnTouchOutside(true);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setMessage(msg);
            customDialog.setBtnResId(okResId, cancelResId);
            customDialog.setTitleBarVisible(false);
            customDialog.setDialogCallback(callback);
            customDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
