/*
 * Shows a loading dialog with an animated image, a main message and an optional second message; a
 * touch outside does not cancel it. onCreate inflates either the layout passed to the constructor
 * or a default one, and replays any message setters that were called earlier and held in fields.
 * show starts the frame animation after the window appears, and dismiss stops it.
 */
package com.evrovan.baseui.widgets.dlg;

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

    private TextView msgTv;

    private ImageView imageView;
    private Activity mActivity;

    private String mMsgStr;
    private int mMsgResId;

    private int mSecondMsgResId;
    private String mSecondMsgStr;

    private TextView pleaseWait;

    /**
     * Stays 0 with the one-argument constructor, which makes onCreate fall back to the default
     * layout.
     */
    private int mLayoutId;

    public CustomTrLoadingDialog(Activity context) {
        super(context, R.style.DialogTheme);
        this.mActivity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }


    public CustomTrLoadingDialog(Activity context, int layoutId) {
        super(context, R.style.DialogTheme);
        this.mActivity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        this.mLayoutId = layoutId;
    }

    /**
     * A custom layout may lack any of these ids, which leaves that field null; the setters and
     * animation helpers check for that.
     */
    private void initView() {
        msgTv = (TextView) findViewById(R.id.message);
        imageView = findViewById(R.id.image);
        pleaseWait = findViewById(R.id.please_wait);
    }

    /**
     * The drawable must be an AnimationDrawable, or the cast throws.
     */
    private void startAn() {
        if(imageView != null) {
            imageView.setImageResource(R.drawable.loading_progress);
            AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getDrawable();
            animationDrawable.start();
        }
    }

    private void stopAn() {
        if(imageView != null) {
            imageView.setImageResource(R.drawable.loading_progress);
            AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getDrawable();
            animationDrawable.stop();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions from dismissing or from stopping the animation are printed and swallowed.
            super.dismiss();
            stopAn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the main message view when no please_wait view was found, so callers get a
     * view whenever the message view exists.
     */
    public TextView getPleaseWait() {
        if (pleaseWait == null) {
            pleaseWait = (TextView) findViewById(R.id.message);
        }
        return pleaseWait;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mLayoutId > 0) {
            setContentView(mLayoutId);
        } else {
            setContentView(R.layout.dialog_translator_loading);
        }

        setTitle(null);
        initView();

        // A resource id takes priority over a string, and a null or empty string is not replayed.
        if(mMsgResId != 0)
            setMessage(mMsgResId);
        else if(!TextUtils.isEmpty(mMsgStr))
            setMessage(mMsgStr);

        if(mSecondMsgResId != 0)
            setSecondMessage(mSecondMsgResId);
        else if(!TextUtils.isEmpty(mSecondMsgStr))
            setSecondMessage(mSecondMsgStr);
    }

    public void setMessage(String msg) {
        if(msgTv != null)
            msgTv.setText(msg);
        else
            mMsgStr = msg;
    }

    public void setMessage(int msgId) {
        if (msgTv != null) {
            msgTv.setText(msgId);
        } else {
            mMsgResId = msgId;
        }
    }

    /**
     * Before onCreate, or when the layout has no please_wait view, the id is only stored.
     */
    public void setSecondMessage(int msgId) {
        if (pleaseWait != null) {
            pleaseWait.setText(msgId);
        } else {
            mSecondMsgResId = msgId;
        }
    }

    public void setSecondMessage(String msg) {
        if (pleaseWait != null) {
            pleaseWait.setText(msg);
        } else {
            mSecondMsgStr = msg;
        }
    }

    @Override
    public void show() {
        // The animation starts after super.show, which runs onCreate on the first show and so has
        // already looked up imageView.
        super.show();
        startAn();
    }
}
