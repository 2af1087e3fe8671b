/*
 * Exposes the NestedScrollingChild interface as a separate object that passes every call, with its
 * arguments and result unchanged, to a NestedScrollingChildHelper bound to one view. A view group
 * can hold an instance and delegate its own nested-scrolling methods to it. The scroll deltas and
 * flings it dispatches then reach the nested-scrolling parent of that view.
 */
package com.evrovan.translator.widgets;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * 将嵌套滑动调用转发给 NestedScrollingChildHelper
 */

public class NestedScrollingChildViewGroupHelper  implements NestedScrollingChild{

    private NestedScrollingChildHelper mHelper;

    /**
     * The helper keeps the enabled flag and the current parent for this one view, so each view
     * needs its own instance.
     */
    public NestedScrollingChildViewGroupHelper(View view) {
        mHelper = new NestedScrollingChildHelper(view);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // The helper finds a parent only after setNestedScrollingEnabled(true); it returns true
        // when an ancestor accepts these axes, and the dispatch calls below reach a parent only
        // between this call and stopNestedScroll.
        return mHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return mHelper.dispatchNestedScroll(dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed,offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        // When consumed is given, the parent fills it with the part of dx and dy it took, so the
        // caller scrolls only by the remainder.
        return mHelper.dispatchNestedPreScroll(dx,dy,consumed,offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mHelper.dispatchNestedFling(velocityX,velocityY,consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mHelper.dispatchNestedPreFling(velocityX,velocityY);
    }
}
