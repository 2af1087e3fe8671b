/*
 * A LinearLayout that acts as a nested-scrolling child by handing every NestedScrollingChild call
 * and both touch hooks to a NestedScrollingChildViewGroupHelper built for this view. Each
 * constructor creates the helper through init, so it exists before any touch or scroll call
 * arrives, and the layout keeps no scroll state of its own. As a result the layout claims a
 * gesture once the finger travels vertically past the touch slop, and it then reports each move to
 * its nested-scrolling parent as a pre-scroll.
 */
package com.evrovan.translator.view;

import android.content.Context;
import androidx.core.view.NestedScrollingChild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BaseCardLinearLayout extends LinearLayout implements NestedScrollingChild {
    private NestedScrollingChildViewGroupHelper helper;

    public BaseCardLinearLayout(Context context) {
        super(context);
        init();
    }

    public BaseCardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The third argument true switches on the helper's interception; with false its
        // onInterceptTouchEvent would return false for every event. The helper also enables nested
        // scrolling itself in its constructor.
        helper = new NestedScrollingChildViewGroupHelper(getContext(), this, true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // Answers true without asking the helper, so the value passed to setNestedScrollingEnabled
        // does not change what this returns.
        return true;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return helper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        helper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return helper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return helper.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper returns true for every event, so the layout consumes each touch that reaches
        // it, ACTION_DOWN included, and keeps receiving the rest of that gesture.
        return helper.onTouchEvent(event);
    }
}
