package com.evrovan.translator.floatball.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import app.floatball.FloatWindowManager;
import app.floatball.LayoutParamsFactory;

/**
 * An empty window, zero wide and as tall as the space a window may use. Its laid-out height is
 * compared with the screen height to learn how much the status bar takes, so that the ball stays
 * within reach.
 */
public class StatusBarView extends View {
    private final FloatWindowManager floatWindowManager;
    private final WindowManager.LayoutParams layoutParams;
    private boolean isAdded = false;
    private int statusBarHeight = -1;

    public StatusBarView(Context context, FloatWindowManager floatWindowManager) {
        super(context);
        this.floatWindowManager = floatWindowManager;
        layoutParams = LayoutParamsFactory.createTouchParams(context);
        layoutParams.width = 0;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        if (height > 0 && floatWindowManager.screenHeight >= height) {
            statusBarHeight = floatWindowManager.screenHeight - height;
        }
    }

    /**
     * The measured height once the window is laid out; before that the system's status bar
     * dimension.
     */
    public int getStatusBarHeight() {
        if (statusBarHeight >= 0) {
            return statusBarHeight;
        }
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    public void attachToWindow(WindowManager windowManager) {
        if (!isAdded) {
            windowManager.addView(this, layoutParams);
            isAdded = true;
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (isAdded) {
            if (getContext() instanceof Activity) {
                windowManager.removeViewImmediate(this);
            } else {
                windowManager.removeView(this);
            }
            isAdded = false;
        }
    }
}
