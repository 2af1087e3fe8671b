/*
 * Confirm/cancel alert dialog that keeps its title, message, two button labels, colors and text
 * sizes in fields, and setInfo pushes them onto the views. Callers create it through initDialog,
 * optionally attach a ClickCallback, and call a customShow overload, which stores the values and
 * then calls show. setInfo runs both in onCreate after the layout is inflated and in show after
 * the dialog appears, so values from a later customShow on the same instance reach the views.
 * Either button dismisses the dialog first and then notifies the callback.
 */
package com.evrovan.baseui.widgets.dlg;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovan.tts.R;

public class CommonAlertDialog extends BaseDialog implements View.OnClickListener {

    private CommonAlertDialog.ClickCallback mClickCallback;
    /**
     * Static, so shared by every instance: onCreate inflates whichever id the most recent
     * initDialog call stored, even for a dialog created earlier but not yet shown.
     */
    private static int mLayoutId;
    private String mCancelText = "取消";
    private String mConfirmText = "确定";
    private String mContentText = "提示";
    /**
     * Color resource ids, resolved to actual colors in setInfo.
     */
    private int mCancelColorId =  R.color.black;
    private int mConfirmColorId =  R.color.main_style_color;

    private String mTitleText =null;
    private int mTitleColorId =  R.color.black;
    private int mContentColorId =  R.color.black;

    /**
     * Text sizes in dp, applied with COMPLEX_UNIT_DIP.
     */
    private int mTitleTextSizeInDp =17;
    private int mContentTextSizeInDp =15;
    private int mCancelSizeInDp =17;
    private int mConfirmSizeInDp =17;


    private Context mContext;

    private TextView mTvContent;
    private TextView mTvTitle;

    private Button mBtnCancel;
    private Button mBtnConfirm;
    private View mViewDivider;


    private CommonAlertDialog(@NonNull  Context context) {
        super(context, R.style.DialogTheme);
        mContext = context;
    }

    public static CommonAlertDialog initDialog(Context context) {
        CommonAlertDialog customAlertDialog = new CommonAlertDialog(context);
        mLayoutId = R.layout.layout_dialog_common_alert;
        return customAlertDialog;
    }

    /**
     * The given layout must define btn_cancel, btn_confirm, tv_content, view_divider and tv_title,
     * because initView and setInfo use each of them without a null check.
     */
    public static CommonAlertDialog initDialog(Context context, int layoutId) {
        mLayoutId = layoutId;
        return new CommonAlertDialog(context);
    }

    public interface ClickCallback {
        void onConfirm();
        void onCancel();
    }




    private void initView() {
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mViewDivider = findViewById(R.id.view_divider);
        mTvTitle = findViewById(R.id.tv_title);

        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * Called from onCreate and after every show, so values passed to a later customShow on the
     * same instance reach the views.
     */
    private void setInfo() {
        // Buttons and content are updated only after initView has found the views.
        if (mTvContent != null) {
            // Counts the buttons that will be shown, so the divider between them appears only when
            // both are visible.
            int btnCnt = 0;
            // An empty or null label hides that button; e.g. cancel "" with confirm "OK" gives
            // btnCnt 1, so the divider is hidden and only confirm shows.
            if (TextUtils.isEmpty(mCancelText)) {
                mBtnCancel.setVisibility(View.GONE);
            } else {
                btnCnt += 1;
                mBtnCancel.setVisibility(View.VISIBLE);
                mBtnCancel.setText(mCancelText);
                mBtnCancel.setTextColor(getContext().getResources().getColor(mCancelColorId));
                mBtnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mCancelSizeInDp);
            }

            if (TextUtils.isEmpty(mConfirmText)) {
                mBtnConfirm.setVisibility(View.GONE);
            } else {
                btnCnt += 1;
                mBtnConfirm.setVisibility(View.VISIBLE);
                mBtnConfirm.setText(mConfirmText);
                mBtnConfirm.setTextColor(getContext().getResources().getColor(mConfirmColorId));
                mBtnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mConfirmSizeInDp);

            }

            if (btnCnt == 2) {
                mViewDivider.setVisibility(View.VISIBLE);
            } else {
                mViewDivider.setVisibility(View.GONE);
            }


            mTvContent.setText(mContentText);
            mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mContentTextSizeInDp);
            mTvContent.setTextColor(getContext().getResources().getColor(mContentColorId));

        }

        // An empty or null title hides the title view; the customShow overloads without a title
        // pass "" here.
        if(TextUtils.isEmpty(mTitleText)){
            mTvTitle.setVisibility(View.GONE);
        }else{
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mTitleText);
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mTitleTextSizeInDp);
            mTvTitle.setTextColor(getContext().getResources().getColor(mTitleColorId));
        }

    }

    public void customShow(String mContentText, String mCancelText, String mConfirmText) {
        // Default button colors, no title.
        this.customShow("",mContentText, mCancelText, mConfirmText,R.color.black,R.color.main_style_color);
    }

    public void customShow(String mContentText, String mCancelText, String mConfirmText,int mCancelColorId,int mConfirmColorId) {

        this.customShow("",mContentText, mCancelText, mConfirmText,mCancelColorId,mConfirmColorId);
    }

    public void customShow(String mTitleText,String mContentText, String mCancelText, String mConfirmText) {

        this.customShow(mTitleText,mContentText, mCancelText, mConfirmText,R.color.black,R.color.main_style_color);
    }



    /**
     * Only the texts and button colors change; sizes and the title and content colors keep their
     * current values. Exceptions from showing are printed and swallowed, so a failed show still
     * leaves the new values stored.
     */
    public void customShow(String mTitle, String mContent, String mCancelText, String mConfirmText, int mCancelColorId,int mConfirmColorId) {
        try {
            this.mTitleText = mTitle;
            this.mContentText = mContent;
            this.mCancelText = mCancelText;
            this.mConfirmText = mConfirmText;
            this.mCancelColorId = mCancelColorId;
            this.mConfirmColorId = mConfirmColorId;
            if (mContext != null) {
                this.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every text, color and size at once; unlike the six-argument overload, it lets
     * exceptions from show propagate.
     */
    public void customShow( String mTitleText, int mTitleTextSizeInDp, String mContentText, int mContentTextSizeInDp, String mCancelText, String mConfirmText,
            int mCancelColorId, int mConfirmColorId, int mTitleColorId, int mContentColorId, int mCancelSizeInDp, int mConfirmSizeInDp) {

        this.mTitleText = mTitleText;
        this.mContentText = mContentText;
        this.mCancelText = mCancelText;
        this.mConfirmText = mConfirmText;
        this.mTitleTextSizeInDp = mTitleTextSizeInDp;
        this.mContentTextSizeInDp = mContentTextSizeInDp;
        this.mCancelColorId = mCancelColorId;
        this.mConfirmColorId = mConfirmColorId;
        this.mContentColorId = mContentColorId;
        this.mTitleColorId = mTitleColorId;
        this.mCancelSizeInDp = mCancelSizeInDp;
        this.mConfirmSizeInDp = mConfirmSizeInDp;
        if (mContext != null) {
            this.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each button dismisses before calling back, so the callback runs after dismiss has been
        // requested; clicks on other views are ignored.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                if (mClickCallback != null) {
                    mClickCallback.onCancel();
                }
                break;
            case R.id.btn_confirm:
                dismiss();
                if (mClickCallback != null) {
                    mClickCallback.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout from the shared static id, then finds the views before setInfo uses
        // them.
        setContentView(getLayoutInflater().inflate(mLayoutId, null));

        initView();
        setInfo();
    }

    public CommonAlertDialog setClickCallback(CommonAlertDialog.ClickCallback clickCallback) {
        this.mClickCallback = clickCallback;
        return this;
    }

    @Override
    public void show() {
        // On the first show, the dialog's onCreate runs inside this call, so setInfo runs twice
        // then; later shows rely on this call alone to refresh the views.
        super.show();
        setInfo();
        try {
            // Makes the window full width and fits its height to the content; a failure here, such
            // as a missing window, is printed instead of thrown.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
