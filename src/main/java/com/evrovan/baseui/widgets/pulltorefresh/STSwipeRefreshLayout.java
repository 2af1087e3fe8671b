package com.evrovan.baseui.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh container: a SwipeRefreshLayout whose spinner uses the app's green.
 * Its OnRefreshListener is the SwipeRefreshLayout one under this class's name.
 */
public class STSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public STSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public STSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(0xFF24A75C);
    }
}
