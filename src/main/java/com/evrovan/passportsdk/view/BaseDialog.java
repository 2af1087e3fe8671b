package com.evrovan.passportsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A passport dialog whose content a subclass builds (createContentView); it sits at the bottom
 * of the window across its width unless the subclass asks for the centre or another gravity.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract View createContentView();

    /**
     * True: the dialog sits in the middle of the window, wrapping its content.
     */
    public boolean showAtCenter() {
        return false;
    }

    public int getWindowGravity() {
        return showAtCenter() ? Gravity.CENTER : Gravity.BOTTOM;
    }

    /**
     * The window animation style, 0 for the theme's own.
     */
    public int getAnimation() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(getWindowGravity());
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = showAtCenter() ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            if (getAnimation() != 0) {
                window.setWindowAnimations(getAnimation());
            }
        }
    }
}
