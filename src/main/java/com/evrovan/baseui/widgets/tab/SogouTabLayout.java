package com.evrovan.baseui.widgets.tab;

import android.content.Context;
import android.util.AttributeSet;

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
}
