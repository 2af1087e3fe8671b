package com.evrovan.baseui.widgets.tab;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab strip: a TabLayout, whose Tab and OnTabSelectedListener its callers name through
 * this class.
 */
public class SogouTabLayout extends TabLayout {

    public SogouTabLayout(Context context) {
        super(context);
    }

    public SogouTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SogouTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int space;

    /**
     * Space in pixels between neighbouring tabs (half of it on each inner side).
     */
    public void setSpace(int space) {
        this.space = space;
        applySpace();
    }

    /**
     * Draws the selected-tab indicator as a rounded rectangle (true) or the default line (false).
     */
    public void setRoundRect(boolean roundRect) {
        if (roundRect) {
            GradientDrawable indicator = new GradientDrawable();
            indicator.setCornerRadius(getResources().getDisplayMetrics().density * 2);
            indicator.setColor(0xFFFFFFFF);
            setSelectedTabIndicator(indicator);
        } else {
            setSelectedTabIndicator(null);
        }
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        applySpace();
    }

    private void applySpace() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        int count = strip.getChildCount();
        for (int i = 0; i < count; i++) {
            View tabView = strip.getChildAt(i);
            if (tabView.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) tabView.getLayoutParams();
                params.leftMargin = i == 0 ? 0 : space / 2;
                params.rightMargin = i == count - 1 ? 0 : space / 2;
                tabView.setLayoutParams(params);
            }
        }
    }
}
