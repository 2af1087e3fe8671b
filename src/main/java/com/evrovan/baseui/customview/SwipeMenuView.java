/*
 * Reveals the menu by scrolling the whole group sideways. onMeasure gives the content the full
 * width and adds the menu children's widths into menuWidth. onLayout places the menu just outside
 * the content, so a scroll X between 0 and plus or minus menuWidth reveals it.
 * onInterceptTouchEvent takes a gesture once it moves past the touch slop, onTouchEvent drags the
 * scroll within those bounds, and on release a Scroller settles the row open or closed through
 * computeScroll. downX, lastX and dragging are shared by both touch methods.
 */
package com.evrovan.baseui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A row whose first child is the content and whose other children are menu buttons laid out
 * beside it. A horizontal swipe slides the content aside to show the menu. With left swipe the
 * menu sits on the right; in iOS mode a touch elsewhere in an open row closes it first.
 */
public class SwipeMenuView extends ViewGroup {
    private final int touchSlop;
    private final Scroller scroller;
    private boolean swipeEnable = true;
    private boolean ios = true;
    private boolean leftSwipe = true;
    /**
     * Sum of the visible menu children's widths, recomputed on every measure; it is also the
     * scroll offset of a fully open row.
     */
    private int menuWidth;
    private float downX;
    private float lastX;
    /**
     * Set once horizontal travel passes touchSlop, and stays set until release, so the drag goes
     * on even if the finger comes back within the slop.
     */
    private boolean dragging;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        setClickable(true);
    }

    public SwipeMenuView setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Closing on disable keeps a row from being left open with no swipe able to shut it.
        if (!swipeEnable) {
            smoothClose();
        }
        return this;
    }

    public SwipeMenuView setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuView setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    public boolean isMenuOpen() {
        // Any non-zero scroll counts as open, including a row part way through a drag or an
        // animation.
        return getScrollX() != 0;
    }

    public void smoothClose() {
        // Animates from the current offset back to 0. The invalidate is what makes computeScroll
        // run and move the view.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    private void smoothOpen() {
        // Left swipe opens to a positive scroll, which shows the menu on the right; right swipe
        // opens to a negative one.
        int target = leftSwipe ? menuWidth : -menuWidth;
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The content is measured exactly at the full width, so it covers the whole row
                // while the row is closed.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = Math.max(height, child.getMeasuredHeight());
            } else {
                // Menu children take their natural width. Once the content height is known, they
                // get exactly that height, so the buttons match the row; if the content measured 0
                // high or is GONE, their height is left unspecified.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(Math.max(height, 1), height > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED));
                menuWidth += child.getMeasuredWidth();
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        // The width is always the size the parent offers. Padding is added only to the height.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int contentWidth = 0;
        int left = 0;
        int right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (i == 0) {
                // The content starts at x 0, whatever the left padding.
                child.layout(0, top, w, top + h);
                contentWidth = w;
                left = contentWidth;
            } else if (leftSwipe) {
                // Example: a content width of 360 and menus 80 and 100 wide give 360..440 and
                // 440..540, with menuWidth 180. A scroll of 180 shows both menus.
                child.layout(left, top, left + w, top + h);
                left += w;
            } else {
                // In right-swipe mode the same menus go to -80..0 and -180..-80, so a scroll of
                // -180 shows them.
                right -= w;
                child.layout(right, top, right + w, top + h);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop the group takes the gesture, and the child under the finger
                // gets no more of the moves.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // In iOS mode a tap on the content of an open row only closes it
                if (ios && isMenuOpen() && (leftSwipe ? ev.getX() < getWidth() - menuWidth : ev.getX() >= menuWidth)) {
                    // Returning true turns the up into a cancel for the touched child, so it gets
                    // no click. Example: with width 540 and menuWidth 180, a tap at x below 360
                    // counts as on the content.
                    smoothClose();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which raises the scroll X and opens a
                // left-swipe menu.
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                if (dragging || Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Stops an enclosing scrolling parent from taking over the gesture mid-drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    int x = (int) (getScrollX() + dx);
                    int min = leftSwipe ? 0 : -menuWidth;
                    int max = leftSwipe ? menuWidth : 0;
                    // Clamps the scroll to the menu's range, so the row never slides past fully
                    // open or fully closed.
                    scrollTo(Math.max(min, Math.min(max, x)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Past half the menu width the row opens, otherwise it closes. With menuWidth
                    // 180 the threshold is 90, so a release at 91 opens and a release at 90
                    // closes.
                    if (Math.abs(getScrollX()) > menuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame applies the Scroller's current position, and the invalidate asks for
            // another frame until the scroll is done.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }
}
