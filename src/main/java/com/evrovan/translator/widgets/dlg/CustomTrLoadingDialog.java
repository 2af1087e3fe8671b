/*
 * Shows a translation loading dialog with a main message, a second line and a frame-animated image
 * that runs while the dialog is on screen. Messages set before creation are stored and applied in
 * onCreate, with resource ids preferred over strings, and are written to the views directly
 * afterwards. show starts the animation after the window opens, and dismiss stops it after the
 * window closes.
 */
package com.evrovan.translator.widgets.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.translator.R;

public class CustomTrLoadingDialog extends Dialog {



    private int mMsgResId;
    private String mMsgStr;
    private int mSecondMsgResId;
    private String mSecondMsgStr;
    private TextView msgTv, pleaseWait;
    /**
     * Hosts the loading_progress frame animation; bound only in initView, so it stays null until
     * onCreate has run.
     */
    private ImageView imageView;
    private Activity mActivity;



    public CustomTrLoadingDialog(Activity context) {
        super(context, R.style.dialog);
        mActivity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches do not close the dialog; the back key keeps the default handling.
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
        setContentView(R.layout.dialog_translator_loading);
        setTitle(null);
        initView();
        // A stored resource id wins over a stored string; the second line follows the same rule.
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
        imageView = (ImageView) findViewById(R.id.animation_view_img);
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
        super.show();
        // Called after super.show, which runs onCreate on the first show, so imageView is bound by
        // the time the animation starts.
        startAn();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the animation after the window has been dismissed.
        stopAn();
    }

    private void startAn() {
        if (imageView != null) {
            // The cast requires loading_progress to be a frame-animation drawable; any other
            // drawable type would throw ClassCastException here.
            imageView.setImageResource(R.drawable.loading_progress);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        }


    }

    private void stopAn() {
        // If dismiss runs before the dialog was ever created, imageView is null and nothing is
        // stopped.
        if (imageView != null) {
            imageView.setImageResource(R.drawable.loading_progress);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.stop();
        }

    }
}
