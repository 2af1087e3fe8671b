/*
 * Shows a modal input dialog whose single text field doubles as the message view, collects the
 * trimmed text and reports the user's choice through an AlertCallback. Setters called before the
 * dialog is created store resource ids or strings in fields, and onCreate applies them once the
 * layout exists; after creation the same setters write straight to the views. show opens the
 * window and then, after a short delay, focuses the field and raises the soft keyboard. dismiss
 * notifies the callback, hides the keyboard, then closes the window, and confirm is refused with a
 * toast while the trimmed text is empty.
 */
package com.evrovan.translator.widgets.dlg;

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
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.base.BaseActivity;
import app.util2.NetworkUtils;
import com.taltevel.common.util.ToastUtils;

public class CustomEditDialog extends Dialog implements View.OnClickListener {

    /**
     * Defaults to the tips string, so a dialog with no explicit title still gets one when onCreate
     * runs.
     */
    private int mTitleResId = R.string.tips;
    private int mMsgResId;
    /**
     * Pending message string; onCreate uses it only when mMsgResId is zero, so a stored resource
     * id takes priority.
     */
    private String mMsgInfo = "";
    private int mSummaryResId;
    private TextView titleTv, summaryTv, msgTv;
    private EditText editText;
    private Button cancelBtn, okBtn;
    private View divider;
    private int mOkResId;
    private int mCancelResId;
    private AlertCallback mCallback;
    /**
     * Set by removeCancelBtn when it is called before the views exist; onCreate then hides the
     * cancel button and divider.
     */
    private boolean mPendingRemoveCancel = false;
    /**
     * When true, onBackPressed sends the back key through the cancel button instead of the default
     * cancel handling.
     */
    private boolean mIsBackPerfomNegative = false;
    private boolean isShowTitleBar = true;
    /**
     * Used for the toasts, the network check and the finishing check in show.
     */
    private Context mContext;

    public CustomEditDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
        setCanceledOnTouchOutside(true);
        // Window features must be requested before content is set, and the constructor runs before
        // onCreate calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 弹出无标题，内容是msg，按钮为确定和取消的输入框。
     */
    public static void showDialogWithoutTitle(Context activity, String msg, DialogActionCallback callback) {
        // Delegates with the standard ok and cancel labels.
        showDialogWithoutTitle(activity, msg, R.string.ok, R.string.cancel, callback);
    }


    /**
     * 弹窗的时候弹出键盘
     */
    private void showInput(){
        // Focus comes first so that showSoftInput has a focused target.
        editText.requestFocus();
        // Looks up the input method service through the application instance, whatever Context
        // built the dialog.
        InputMethodManager imm = (InputMethodManager)SogouApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 关闭弹窗的时候隐藏键盘
     */
    private void hideInput(){
        InputMethodManager  imm = (InputMethodManager)SogouApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Called before super.dismiss(), while the window token still exists.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 弹出无标题，内容是msg，ok按钮是okResId、取消按钮是cancelResId的输入框。
     */
    public static void showDialogWithoutTitle(Context activity, String msg,
                                              final int okResId, final int cancelResId,
                                              final AlertCallback callback) {
        // Any exception thrown while building or showing is caught and ignored, so the caller sees
        // neither a dialog nor an error.
        try {
            CustomEditDialog dialog = new CustomEditDialog(activity);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setMessage(msg);
            dialog.setBtnResId(okResId, cancelResId);
            dialog.setTitleBarVisible(false);
            dialog.setDialogCallback(callback);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the field's text with leading and trailing whitespace trimmed; editText is bound
     * only in initView, so this needs onCreate to have run.
     */
    public String getETText(){
       return editText.getText().toString().trim();
    }

    /**
     * Builds the same untitled dialog as showDialogWithoutTitle without showing it; returns null
     * if construction throws, so callers must check.
     */
    public static CustomEditDialog genDialogWithoutTitle(Context activity, String msg,
                                                         final int okResId, final int cancelResId,
                                                         final DialogActionCallback callback) {
        CustomEditDialog dialog = null;
        try {
            dialog = new CustomEditDialog(activity);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setMessage(msg);
            dialog.setBtnResId(okResId, cancelResId);
            dialog.setTitleBarVisible(false);
            dialog.setDialogCallback(callback);
        } catch (Exception e) {
            return null;
        }
        return dialog;
    }

    public void setDialogCallback(AlertCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setTitle(int resid) {
        // Zero means no resource and is ignored, leaving any earlier title in place.
        if (resid == 0) {
            return;
        }
        // Before onCreate the views are null, so the id is stored for onCreate to apply.
        if (null != titleTv) {
            titleTv.setText(resid);
        } else {
            mTitleResId = resid;
        }
    }

    public void setMessage(String msg) {
        // Null or empty strings are ignored, so the message cannot be cleared through this method.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (null != msgTv) {
            msgTv.setText(msg);
        } else {
            mMsgInfo = msg;
        }
        if(editText != null){
            // Places the caret after the text; for a 12-character message it lands at index 12.
            editText.setSelection(editText.length());
        }
    }

    public void setMessage(int resid) {
        if (resid == 0) {
            return;
        }
        if (null != msgTv) {
            msgTv.setText(resid);
        } else {
            mMsgResId = resid;
        }
    }

    public void setSummary(int resid) {
        if (resid == 0) {
            return;
        }
        // A summary set after creation is also made visible; before creation, onCreate shows or
        // hides summaryTv depending on whether an id was stored.
        if (null != summaryTv) {
            summaryTv.setText(resid);
            summaryTv.setVisibility(View.VISIBLE);
        } else {
            mSummaryResId = resid;
        }
    }

    public void setSummaryTextColor(int color) {
        // Has no effect before onCreate, and the color is not kept for later.
        if (null != summaryTv) {
            summaryTv.setTextColor(color);
        }
    }


    public void setBtnResId(final int okResid, final int cancelResId) {
        // Both ids must be nonzero; if either is zero, neither label changes.
        if (cancelResId == 0 || okResid == 0) {
            return;
        }
        if (null != cancelBtn) {
            cancelBtn.setText(cancelResId);
        } else {
            mCancelResId = cancelResId;
        }
        if (null != okBtn) {
            okBtn.setText(okResid);
        } else {
            mOkResId = okResid;

        }
    }

    /**
     * 当点击back键时，是否执行取消按钮的点击事件。
     *
     * @param isback true执行， false 不执行。
     */
    public void setBackPerformNegativeBtnClick(boolean isback) {
        mIsBackPerfomNegative = isback;
    }

    /**
     * 按back键时，按设置执行取消按钮的点击事件，否则按默认方式处理。
     */
    @Override
    public void onBackPressed() {
        // Clicks cancel only while the button is visible and enabled, so once removeCancelBtn has
        // hidden it, back falls through to the default handling.
        if (mIsBackPerfomNegative && null != cancelBtn && cancelBtn.getVisibility() == View.VISIBLE
                && cancelBtn.isEnabled()) {
            cancelBtn.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_item);
        // Calls the CharSequence overload of setTitle; the title text view is filled through the
        // int overload further down.
        setTitle(null);
        // Views must be bound before the steps below, because each setter writes to a view only
        // once it is non-null.
        initView();
        // A stored resource id wins over a stored string; if both are set, only the id is shown.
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
        } else {
            summaryTv.setVisibility(View.GONE);
        }
        // Labels are applied only as a pair, the same rule setBtnResId keeps.
        if (mOkResId != 0 && mCancelResId != 0) {
            okBtn.setText(mOkResId);
            cancelBtn.setText(mCancelResId);
        }
        if (isShowTitleBar) {
            findViewById(R.id.layout_title_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_title_bar).setVisibility(View.GONE);
        }


        // Runs after initView, so cancelBtn and divider are already bound.
        if (mPendingRemoveCancel) {
            removeCancelBtnInternal();
        }

    }

    /**
     * 设置是否显示标题，默认显示。
     */
    public void setTitleBarVisible(boolean visible) {
        isShowTitleBar = visible;
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        msgTv = (TextView) findViewById(R.id.message);
        // msgTv and editText bind the same R.id.message view, so a message set through msgTv
        // becomes the prefilled editable text.
        editText = (EditText) findViewById(R.id.message);
        summaryTv = (TextView) findViewById(R.id.summary);
        okBtn = (Button) findViewById(R.id.ok);
        cancelBtn = (Button) findViewById(R.id.cancel);
        divider = findViewById(R.id.divider);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        // Caps input at 5000 characters; pasted text longer than that is cut off at 5000.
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
                // The length warning is shown only while the device is connected.
                if(NetworkUtils.isConnected(mContext)){
                    try {
                        int length = editText.getText().length();
                        // With the 5000 cap in place, this fires on any edit that leaves the text
                        // at exactly 5000 characters.
                        if(length >= 5000){
                            ToastUtils.show(mContext,"文字长度超过5000字超出部分无法翻译");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel calls onCancel and then dismiss, which calls onDismiss, so the callback receives
        // both in that order.
        if (id == R.id.cancel) {
            if (mCallback != null) {
                mCallback.onCancel();
            }
            dismiss();
        } else if (R.id.ok == id) {
            // Whitespace-only text counts as empty; the dialog stays open and the callback is not
            // called.
            if(TextUtils.isEmpty(editText.getText().toString().trim())){
                ToastUtils.show(mContext,"内容不能为空");
            }else{
                if (mCallback != null) {
                    // Confirm passes the trimmed text to onConfirm, then dismiss triggers
                    // onDismiss.
                    mCallback.onConfirm(editText.getText().toString().trim());
                }
                dismiss();
            }
        }
    }


    /**
     * 界面未创建时调用，会在{@link CustomEditDialog#onCreate}中移除取消按钮。
     */
    public void removeCancelBtn() {
        // The views exist only after onCreate; before that, the request is deferred through
        // mPendingRemoveCancel.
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
        // Runs on every dismiss, including those after cancel and confirm, and before the keyboard
        // is hidden and the window closes.
        if (mCallback != null) {
            mCallback.onDismiss();
        }
        hideInput();
        super.dismiss();
    }

    @Override
    public void show() {
        // Does nothing while the owning BaseActivity is finishing or destroyed, so no window is
        // added and the keyboard task is not posted.
        if (mContext instanceof BaseActivity) {
            if (((BaseActivity) mContext).isFinishOrDestroy()) {
                return;
            }
        }
        super.show();
        // Posts the keyboard request 80 ms after showing, giving the newly shown window time to
        // attach before focus is requested.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInput();
            }
        },80);
    }
}
