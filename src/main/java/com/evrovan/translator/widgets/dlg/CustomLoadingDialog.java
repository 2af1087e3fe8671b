/*
 * Shows a loading dialog with a main message and a second line, which touching outside does not
 * close. Setters called before creation store a resource id or string that onCreate applies after
 * binding the views; afterwards they write to the text views directly. show stretches the window
 * to the full display width once it is on screen.
 */
package com.evrovan.translator.widgets.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovan.translator.R;

public class CustomLoadingDialog extends Dialog {


    /**
     * A stored id takes priority over mMsgStr in onCreate; the second-line fields follow the same
     * rule.
     */
    private int mMsgResId;
    private String mMsgStr;
    private int mSecondMsgResId;
    private String mSecondMsgStr;
    private TextView msgTv, pleaseWait;
    private Activity mActivity;

    public CustomLoadingDialog(Activity context) {
        super(context, R.style.dialog);
        mActivity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked; the back key keeps the default Dialog handling.
        this.setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        if (null != msgTv) {
            msgTv.setText(msg);
        } else {
            mMsgStr = msg;
        }
    }

    public void setMessage(int resid) {
        if (null != msgTv) {
            msgTv.setText(resid);
        } else {
            mMsgResId = resid;
        }
    }

    public void setSecondMessage(int resid) {
        if (null != pleaseWait) {
            pleaseWait.setText(resid);
        } else {
            mSecondMsgResId = resid;
        }
    }

    public void setSecondMessage(String msg) {
        if (null != pleaseWait) {
            pleaseWait.setText(msg);
        } else {
            mSecondMsgStr = msg;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setTitle(null);
        initView();
        if (mMsgResId != 0) {
            setMessage(mMsgResId);
        } else if (!TextUtils.isEmpty(mMsgStr)) {
            setMessage(mMsgStr);
        }
        if (mSecondMsgResId != 0) {
            setSecondMessage(mSecondMsgResId);
        } else if (!TextUtils.isEmpty(mSecondMsgStr)) {
            setSecondMessage(mSecondMsgStr);
        }
    }

    private void initView() {
        msgTv = (TextView) findViewById(R.id.message);
        pleaseWait = (TextView) findViewById(R.id.please_wait);
    }

    public TextView getPleaseWait() {
        if (null == pleaseWait) {
            // Falls back to the message view when pleaseWait has not been bound yet.
            pleaseWait = (TextView) findViewById(R.id.message);
        }
        return pleaseWait;
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show, so the width override applies to the
        // window that is now showing; on a display 1080 px wide, p.width becomes 1080.
        super.show();
        Display d = mActivity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth()); //宽度设置为屏幕的宽度
        getWindow().setAttributes(p);     //设置生效
    }
}
