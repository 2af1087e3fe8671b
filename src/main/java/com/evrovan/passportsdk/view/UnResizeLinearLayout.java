/*
 * Measures this LinearLayout at a fixed pixel height once it has been laid out, ignoring the
 * height its parent offers. When the activity switches between bar-shown and full-screen, that
 * height is shifted by ScreenHelper's bar height. onMeasure calls adjustHeight on every pass, and
 * the bar height is applied only when the state differs from the previous pass.
 */
package com.evrovan.passportsdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evrovan.passportsdk.screen.ScreenHelper;

/**
 * 固定高度测量, 屏幕模式切换时按栏高度调整
 */

public class UnResizeLinearLayout extends LinearLayout {

    private int barHeight = 0;

    /**
     * -1 means unknown, 0 means the bar is shown, 1 means full screen.
     */
    private int lastState = -1;

    public int height;

    public UnResizeLinearLayout(Context context) {
        super(context);
    }

    public UnResizeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnResizeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UnResizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ScreenHelper screenHelper;

    /**
     * The view's context must be an Activity, or the casts throw ClassCastException.
     */
    private void adjustHeight() {
        if (height <= 0) {
            height = getHeight();
        }

        if (screenHelper == null) {
            screenHelper = new ScreenHelper((Activity) getContext());
        }

        if (barHeight == 0) {
            barHeight = screenHelper.getBarHeight(getContext());
        }
        boolean isFullScreen = !screenHelper.isBarShown((Activity) getContext());
        int state = isFullScreen ? 1 : 0;

        // The first pass only records the state. Example: with height 1000 and bar 60, going from
        // 0 to 1 gives 1060 and going back gives 1000.
        if (lastState != -1 && lastState != state) {
            if (lastState == 0 && state == 1) {  // 非 > 全屏
                height += barHeight;
            } else {
                height -= barHeight;
            }
        }

        lastState = state;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        adjustHeight();
        // A height of zero or less, as before the first layout when getHeight() returns 0, falls
        // back to the parent's spec.
        super.onMeasure(widthMeasureSpec,
                height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    /**
     * Clears the bar state, so the next pass only records it. A height of zero or less makes the
     * next pass re-read getHeight().
     */
    public void setScreenModeChange(int height) {
        this.height = -1;
        this.lastState = -1;
        this.barHeight = 0;
        this.height = height;
    }
}
