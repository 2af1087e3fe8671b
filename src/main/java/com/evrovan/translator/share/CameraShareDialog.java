/*
 * Dialog that stretches its window to fill the parent with a transparent background once attached.
 * By default it also requests no title and sets the fullscreen flag, just before each content view
 * is set. setFullScreen(false) turns that second step off, but only if called before
 * setContentView, because the flags are applied only inside the setContentView overrides.
 */
package com.evrovan.translator.share;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovan.baseui.widgets.dlg.BaseDialog;

public class CameraShareDialog extends BaseDialog {

    public CameraShareDialog(@NonNull Context context) {
        super(context);
    }

    public CameraShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CameraShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The transparent window background leaves only the content view's own drawing visible
        // across the full-size window.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
    }

    private void hideBar() {
        if (mFull) {
            // requestWindowFeature must run before content is set, which is why this sits in the
            // setContentView overrides.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        hideBar();
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(@NonNull View contentView) {
        hideBar();
        super.setContentView(contentView);
    }

    @Override
    public void setContentView(@NonNull View contentView, @Nullable ViewGroup.LayoutParams params) {
        hideBar();
        super.setContentView(contentView, params);
    }

    /**
     * Defaults to true, so the no-title and fullscreen flags apply unless setFullScreen(false)
     * comes first.
     */
    private boolean mFull = true;

    public void setFullScreen(boolean value) {
        mFull = value;
    }
}
