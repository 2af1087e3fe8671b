/*
 * LinearLayout that takes part in nested scrolling as a child. It hands the NestedScrollingChild
 * calls and both touch callbacks to one NestedScrollingChildViewGroupHelper, except
 * isNestedScrollingEnabled, which returns true by itself. Both constructors call init, so the
 * helper is built with this view and its context before any delegated call can arrive. As a
 * result, all touch and nested-scroll decisions come from that helper rather than from
 * LinearLayout.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import androidx.core.view.NestedScrollingChild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.evrovan.translator.view.NestedScrollingChildViewGroupHelper;

public class BaseCardLinearLayout extends LinearLayout implements NestedScrollingChild {

    /**
     * Set once in init and read without null checks by every delegating method, so any added
     * constructor must also call init.
     */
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
        helper = new NestedScrollingChildViewGroupHelper(
                getContext(), this, true);
    }

    ///////////////////////////////////////////////////////////////////////////
    // NestedScrollingChild
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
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
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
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
        // Interception is decided by the helper alone; LinearLayout's own onInterceptTouchEvent is
        // never called.
        return helper.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is never reached, so the returned flag and any touch handling come
        // only from the helper.
        return helper.onTouchEvent(event);
    }

}
