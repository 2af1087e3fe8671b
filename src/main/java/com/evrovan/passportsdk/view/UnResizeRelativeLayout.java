/*
 * Forces this RelativeLayout to measure at a fixed pixel height taken from its own laid-out size,
 * not from the parent's spec. On every measure pass, adjustHeight asks ScreenHelper whether the
 * bar is shown. When that differs from the previous pass, it adds the bar height (shown to full
 * screen) or subtracts it (full screen to shown).
 */
package com.evrovan.passportsdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.evrovan.passportsdk.screen.ScreenHelper;

/**
 * 固定高度测量, 屏幕模式切换时按栏高度调整
 */

public class UnResizeRelativeLayout extends RelativeLayout {

    private int barHeight = 0;

    /**
     * Bar state from the last pass: -1 unknown, 0 shown, 1 full screen.
     */
    private int lastState = -1;

    public int height;


    public UnResizeRelativeLayout(Context context) {
        super(context);
    }

    public UnResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnResizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UnResizeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ScreenHelper screenHelper;

    /**
     * Casts the context to Activity, so the view must be hosted directly by an Activity context.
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

        // Example: with height 800 and bar 50, moving to full screen gives 850; leaving it returns
        // 800.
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
        // Uses an EXACTLY spec only once height is positive; until then the parent's spec passes
        // through.
        super.onMeasure(widthMeasureSpec,
                height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    /**
     * Sets a new base height and forgets the bar state, so the next pass records the mode without
     * adjusting.
     */
    public void setScreenModeChange(int height) {
        this.height = -1;
        this.lastState = -1;
        this.barHeight = 0;
        this.height = height;
    }
}
