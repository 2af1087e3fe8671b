/*
 * Loading dialog that pairs the same deferred message handling as the plain loading dialog with a
 * frame animation in an ImageView. The animation starts right after each show and stops after each
 * dismiss. Text setters called before onCreate store values that onCreate applies once the views
 * are bound. Outside touches do not close it.
 */
package com.evrovan.translator.base.view.dlg;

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
	private String mMsgStr;
	private int mMsgResId;
	private int mSecondMsgResId;
	private String mSecondMsgStr;
	private Activity mActivity;
	private TextView msgTv;
	private ImageView imageView;
	private TextView pleaseWait;

	/**
	 * Uses the dialog style and no title bar; the back key is not blocked here, only outside
	 * touches.
	 */
	public CustomTrLoadingDialog(Activity context) {
		super(context, R.style.dialog);
		mActivity = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
	}

	public void setMessage(String message) {
		if (msgTv != null) {
			msgTv.setText(message);
		} else {
			mMsgStr = message;
		}
	}

	public void setMessage(int resId) {
		if (msgTv != null) {
			msgTv.setText(resId);
		} else {
			mMsgResId = resId;
		}
	}

	public void setSecondMessage(int resId) {
		if(pleaseWait != null){
			pleaseWait.setText(resId);
		} else {
			mSecondMsgResId = resId;
		}
	}

	public void setSecondMessage(String message) {
		if(pleaseWait != null){
			pleaseWait.setText(message);
		} else {
			mSecondMsgStr = message;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_translator_loading);
		setTitle(null);
		initView();
		
		// A resource id wins over a string; 0 and empty strings count as unset.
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
		// Stays null until onCreate, so startAn and stopAn do nothing before the first show.
		imageView = (ImageView) findViewById(R.id.animation_view_img);
		pleaseWait = (TextView) findViewById(R.id.please_wait);
	}

	public TextView getPleaseWait() {
		if (pleaseWait == null) {
			pleaseWait = (TextView) findViewById(R.id.message);
		}
		return pleaseWait;
	}

	@Override
	public void show() {
		super.show();
		// Must follow super.show: the first show runs onCreate, which binds imageView; called
		// earlier, startAn would find it null and skip the animation.
		startAn();

	}

	@Override
	public void dismiss() {
		super.dismiss();
		stopAn();
	}

	/**
	 * loading_progress must be a frame-animation drawable, because getDrawable is cast to
	 * AnimationDrawable and any other type throws ClassCastException.
	 */
	private void startAn() {
		if (null != imageView) {
			((ImageView) imageView).setImageResource(R.drawable.loading_progress);
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
			animationDrawable.start();
		}
	}

	/**
	 * Re-assigns the same drawable before stopping, so the stop acts on the drawable currently
	 * held by the view.
	 */
	private void stopAn() {
		if (null != imageView) {
			((ImageView) imageView).setImageResource(R.drawable.loading_progress);
			AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
			animationDrawable.stop();
		}
	}
}
