/*
 * Lets a ViewGroup take part in nested scrolling as a child: the NestedScrollingChild methods
 * forward to androidx's NestedScrollingChildHelper bound to the given view, and two touch hooks,
 * called from the view's own onInterceptTouchEvent and onTouchEvent, turn vertical finger motion
 * into nested pre-scroll dispatches. The intercept hook follows a gesture from ACTION_DOWN and
 * starts claiming it once vertical travel exceeds the touch slop. The touch hook then sends each
 * move's delta to the parent, which may consume part of it. Both hooks read and write lastY, so
 * whichever runs last sets the baseline for the next delta.
 */
package com.evrovan.translator.view;

import android.content.Context;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evrovan.translator.utils.Logger;

public class NestedScrollingChildViewGroupHelper implements NestedScrollingChild {

    private static final int INVALID_POINTER = -1;

    private int lastX;
    private int lastY;
    private boolean isDragging = false;
    private int activePointerId = INVALID_POINTER;
    private View view;
    private NestedScrollingChildHelper helper;
    /**
     * Running total of the window offsets the parent reported during the current gesture; it is
     * reset at each ACTION_DOWN.
     */
    private final int[] nestedScrollOffset = new int[2];
    /**
     * Filled by each pre-scroll dispatch with how far this view moved in the window.
     */
    private final int[] windowOffset = new int[2];
    /**
     * Reused output array in which the parent reports how much of dx and dy it took.
     */
    private final int[] consumed = new int[2];
    /**
     * Scaled pixel distance a finger must move vertically before interception treats it as a drag.
     */
    private int touchSlop;
    private boolean interceptEnabled;

    public NestedScrollingChildViewGroupHelper(Context context, View view, boolean enableNesteScroll) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        this.view = view;
        helper = new NestedScrollingChildHelper(view);
        this.interceptEnabled = enableNesteScroll;
        // Nested scrolling is on from the start; NestedScrollingChildHelper ignores start and
        // dispatch calls while it is disabled.
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return helper.isNestedScrollingEnabled();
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

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!interceptEnabled) return false;

        final int action = event.getAction();
        // Once a drag has begun, every further move is claimed without checking the slop again.
        if (action == MotionEvent.ACTION_MOVE && isDragging) {
            return true;
        }
        // Masking removes the pointer index. Secondary-pointer actions match no case and simply
        // return the current drag state.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == INVALID_POINTER)
                    break;

                // The tracked finger may be missing from this event, giving index -1, and then the
                // event is skipped.
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1)
                    break;
                final int y = (int) event.getY(pointerIndex);
                final int yDiff = Math.abs(y - lastY);
                // Only vertical travel counts. With a slop of 16 and lastY 100, a move to 110
                // keeps waiting, while 117 (a difference of 17) starts the drag and moves the
                // baseline to 117.
                if (yDiff > touchSlop) {
                    isDragging = true;
                    lastY = y;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                this.lastY = (int) event.getY();
                // Tracks the first finger, so later moves read its y even after other fingers
                // join.
                this.activePointerId = event.getPointerId(0);
                isDragging = false;
                // Starting at down means the parent is already found before the first pre-scroll
                // dispatch.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                this.activePointerId = INVALID_POINTER;
                break;

        }
        // True only after the drag has begun, so taps and small moves still reach the children.
        return isDragging;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            nestedScrollOffset[0] = nestedScrollOffset[1] = 0;
        }
        // Matched against the unmasked action, so secondary-pointer actions fall through
        // untouched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Adding 0.5 rounds non-negative coordinates to the nearest pixel.
                lastX = (int) (event.getX() + 0.5f);
                lastY = (int) (event.getY() + 0.5f);
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                Logger.e("touch ", "" + event.getY());
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                int dx = lastX - x;
                // Last minus current: a finger moving up from 300 to 280 gives dy = +20.
                int dy = lastY - y;

                // If the parent consumes 15 of a dy of 20, dy keeps the remaining 5.
                if (dispatchNestedPreScroll(dx, dy, consumed, windowOffset)) {
                    dx -= consumed[0];
                    dy -= consumed[1];
                    nestedScrollOffset[0] += windowOffset[0];
                    nestedScrollOffset[1] += windowOffset[1];
                }

                // Subtracting the window shift keeps the baseline in the same frame as the next
                // event after the parent has moved this view.
                lastX = x - windowOffset[0];
                lastY = y - windowOffset[1];
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Ends the nested scroll so the parent is released when the gesture finishes.
                stopNestedScroll();
                break;
            }
        }
        // Consumes every event, including ACTION_DOWN, so the rest of the gesture keeps arriving
        // here.
        return true;
    }

}
