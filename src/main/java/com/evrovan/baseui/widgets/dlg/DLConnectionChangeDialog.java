/*
 * Shows a full-screen dialog with a title, a content text and a download area, and fades in the
 * background and pops in the container each time the dialog starts. Text given before onCreate is
 * kept in fields and applied once the views are inflated; after that the setters update the views
 * directly. onStart posts a runnable to the decor view, so the animations start on a later pass of
 * the main thread's queue rather than inside onStart. onStop cancels both animators and removes
 * that runnable. Clicks on the close icon or the background dismiss the dialog, and clicks on the
 * download area go to the caller's listener.
 */
package com.evrovan.baseui.widgets.dlg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import android.animation.ValueAnimator;
import com.evrovan.baseui.R;

public class DLConnectionChangeDialog extends BaseDialog implements View.OnClickListener {

    private FrameLayout mFlDownload;

    private ImageView mIvClose;

    private String mTitle;

    private String mContent;

    private View.OnClickListener mClickDownloadListener;

    private TextView mTvTitle;

    private TextView mTvContent;

    private ValueAnimator mAlphaAnimator;

    private View mViewBg;


    private FrameLayout mFlContainer;

    private ValueAnimator mScaleAnimator;

    /**
     * Kept in a field so onStop can remove this same instance from the decor view's queue; a new
     * lambda would not match the posted one.
     */
    private Runnable mRunnable = () -> startAnimateLater();

    private void startAnimateLater() {
        startAnimate();

    }

    public DLConnectionChangeDialog(@NonNull Context context) {
        super(context);
    }

    public DLConnectionChangeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }


    private void updateAlpha(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        mViewBg.setAlpha(value);
    }

    private void updateScale(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        mFlContainer.setScaleY(value);
        mFlContainer.setScaleX(value);
    }

    /**
     * Cancels any earlier animators first, so a restart never leaves two animators writing alpha
     * or scale at the same time.
     */
    private void startAnimate() {
        // cancel
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        }

        // Covers a dismiss that happens between posting the runnable and running it.
        if (!isShowing()) {
            return;
        }
        long alphaAnimateDuration = 100;
        // The background alpha rises linearly from 0 to 1 over 100 ms.
        mAlphaAnimator = ValueAnimator.ofFloat(0, 1).setDuration(alphaAnimateDuration);
        mAlphaAnimator.addUpdateListener(animator -> updateAlpha((ValueAnimator) animator));
        mAlphaAnimator.setInterpolator(new LinearInterpolator());

        // The three values are spread evenly over 300 ms with linear timing: scale goes from 0.8
        // to 1.1 in the first 150 ms, then settles back to 1 by 300 ms.
        mScaleAnimator = ValueAnimator.ofFloat(0.8f, 1.1f, 1f).setDuration(300);
        mScaleAnimator.setInterpolator(new LinearInterpolator());
        mScaleAnimator.addUpdateListener(animator -> updateScale((ValueAnimator) animator));
        mAlphaAnimator.start();
        mScaleAnimator.start();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The window fills the screen and its background is transparent, so only the layout's own
        // views are drawn.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_down_toast_close || viewId == R.id.view_dialog_base_bg) {
            dismiss();
        } else if (viewId == R.id.fl_dl_download) {
            if (mClickDownloadListener != null) {
                mClickDownloadListener.onClick(v);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mTitle and mContent stay null if no setter ran before show; setText(null) then shows
        // empty text.
        setContentView(R.layout.dialog_download_connection_change);

        setCanceledOnTouchOutside(true);
        mViewBg = findViewById(R.id.view_dialog_base_bg);
        mViewBg.setOnClickListener(this);

        mFlDownload = findViewById(R.id.fl_dl_download);
        mFlDownload.setOnClickListener(this);

        mIvClose = findViewById(R.id.iv_down_toast_close);
        mIvClose.setOnClickListener(this);

        mFlContainer = findViewById(R.id.fl_dl_dialog_container);
        // Giving the container a listener makes it clickable, so taps on it are consumed; onClick
        // has no branch for its id and does nothing.
        mFlContainer.setOnClickListener(this);

        // title
        mTvTitle = findViewById(R.id.tv_dialog_title);

        // content
        mTvContent = findViewById(R.id.tv_dialog_content);

        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each show replays the animations.
        getWindow().getDecorView().post(mRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAlphaAnimator != null) {
            mAlphaAnimator.cancel();
        }
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        }

        // Without this, a runnable still pending after stop could run later and try to animate.
        getWindow().getDecorView().removeCallbacks(mRunnable);
    }

    /**
     * set title content, applied at once if the title view already exists
     */
    public void setDialogTitle(String title) {
        // Stored for onCreate in case the views are not inflated yet.
        mTitle = title;
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }

    }

    /**
     * Sets the text of tv_dialog_content, the same way setDialogTitle handles the title.
     */
    public void setDownloadButton(String downloadText) {

        mContent = downloadText;
        if (mTvContent != null) {
            mTvContent.setText(downloadText);
        }
    }


    public void setOnClickDownloadListener(View.OnClickListener clickDownloadListener) {

        this.mClickDownloadListener = clickDownloadListener;
    }

    @Override
    public void show() {
        super.show();
    }

}
