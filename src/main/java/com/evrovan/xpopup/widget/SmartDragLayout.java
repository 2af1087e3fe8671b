/*
 * A bottom sheet made by scrolling. The child is laid out just below the bottom edge, so scrollY 0
 * hides it and scrollY equal to its height shows all of it. Every movement goes through scrollTo:
 * finger drags, OverScroller frames via computeScroll, open and close. scrollTo clamps the value,
 * moves status to Open or Close at the ends, fires onClose and reports progress. On lift, a fast
 * downward fling closes the sheet; otherwise finishScroll snaps it to the nearer end. open and
 * close set Opening or Closing, and scrollTo later settles the status.
 */
package com.evrovan.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import app.core.popup.enums.PopupStatus;

/**
 * 底部可拖动的弹层容器：子 View 贴底摆放，scrollY 在 minY（收起）与 maxY（完全展开）之间；
 * open() 滚到展开，close() 滚回收起并通知 OnCloseListener，松手时按位置吸附到较近的一端。
 */
public class SmartDragLayout extends FrameLayout {

    /**
     * onClose fires once each time status moves into Close.
     */
    public interface OnCloseListener {
        void onClose();

        void onDragStart();

        /**
         * @param total    滚动总距离（maxY - minY）
         * @param progress 展开比例 0..1
         * @param left     是否正在收起
         */
        void onDragProgress(int total, float progress, boolean left);
    }

    public View child;
    public OverScroller scroller;
    public VelocityTracker tracker;
    public boolean enableDrag = true;
    public boolean dismissOnTouchOutside = true;
    public boolean isThreeDrag = false;
    public boolean isUserClose = false;
    public PopupStatus status = PopupStatus.Close;
    /**
     * onLayout sets maxY to the child's measured height and minY to 0.
     */
    public int maxY;
    public int minY;
    public float touchX, touchY;
    public int duration = 400;
    /**
     * The direction of the last scrollTo. finishScroll uses it to pick its threshold.
     */
    private boolean isScrollUp;
    private OnCloseListener listener;

    public SmartDragLayout(Context context) {
        this(context, null);
    }

    public SmartDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
    }

    @Override
    public void onViewAdded(View c) {
        super.onViewAdded(c);
        // Only the last added view is kept and positioned.
        child = c;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (child == null) {
            return;
        }
        maxY = child.getMeasuredHeight();
        minY = 0;
        int left = getMeasuredWidth() / 2 - child.getMeasuredWidth() / 2;
        // In a 1080x1920 layout, a 1080x600 child spans y 1920 to 2520, and scrollY 600 shows it
        // fully. The child is centred horizontally.
        child.layout(left, getMeasuredHeight(), left + child.getMeasuredWidth(), getMeasuredHeight() + maxY);
        // A relayout while open keeps the sheet fully open at the new height.
        if (status == PopupStatus.Open) {
            scrollTo(getScrollX(), maxY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While an animation is running, touches go to the superclass, so a drag cannot fight the
        // scroller.
        if (!enableDrag || scroller.computeScrollOffset()) {
            return super.onTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = e.getX();
                touchY = e.getY();
                // A move or lift without a preceding down has no tracker and is ignored.
                tracker = VelocityTracker.obtain();
                if (listener != null) {
                    listener.onDragStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracker != null) {
                    tracker.addMovement(e);
                    tracker.computeCurrentVelocity(1000);
                    int dy = (int) (e.getY() - touchY);
                    // A downward finger gives a positive dy, which lowers scrollY and closes the
                    // sheet.
                    scrollTo(getScrollX(), getScrollY() - dy);
                    touchY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracker != null) {
                    // Units of 1000 give pixels per second, so a downward fling faster than 1500
                    // px/s closes the sheet. With isThreeDrag set, it snaps instead.
                    if (tracker.getYVelocity() > 1500 && !isThreeDrag) {
                        close();
                    } else {
                        finishScroll();
                    }
                    tracker.recycle();
                    tracker = null;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 松手后吸附到较近的一端（上拉时过三分之一即展开，下拉时低于三分之二即收起）。
     */
    public void finishScroll() {
        if (enableDrag) {
            // With maxY 600, the threshold is 200 when the last move was upward and 400 otherwise.
            // At scrollY 300 the sheet opens after an upward move and closes after a downward one.
            int threshold = isScrollUp ? (maxY - minY) / 3 : (maxY - minY) * 2 / 3;
            int dy = (getScrollY() > threshold ? maxY : minY) - getScrollY();
            scroller.startScroll(getScrollX(), getScrollY(), 0, dy, duration);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y > maxY) y = maxY;
        if (y < minY) y = minY;
        // When maxY equals minY (no child height yet), fraction is 0 rather than a division by
        // zero.
        float fraction = maxY == minY ? 0 : (y - minY) * 1f / (maxY - minY);
        isScrollUp = y > getScrollY();
        // close() 收起或被手指拖到底都算关闭：SmartDragLayout2.open() 只从 Close 展开
        if ((isUserClose || y < getScrollY()) && fraction == 0f && status != PopupStatus.Close) {
            status = PopupStatus.Close;
            if (listener != null) {
                listener.onClose();
            }
        } else if (fraction == 1f && status != PopupStatus.Open) {
            status = PopupStatus.Open;
        }
        if (listener != null) {
            // left is true for any call that does not raise scrollY, including one that stays put.
            listener.onDragProgress(maxY - minY, fraction, !isScrollUp);
        }
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            // Each animation frame passes through scrollTo, so status and progress stay up to
            // date.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Reset on detach, so the next attach starts closed with no close pending.
        status = PopupStatus.Close;
        isUserClose = false;
        super.onDetachedFromWindow();
    }

    public void open() {
        // Posted so the scroll starts after layout has set maxY.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScroll(maxY - getScrollY(), true);
                // Opening is set here, but the scroll itself starts one post later, inside
                // smoothScroll.
                status = PopupStatus.Opening;
            }
        });
    }

    public void close() {
        // This flag lets scrollTo count reaching 0 as a close even on a frame that did not move
        // down.
        isUserClose = true;
        post(new Runnable() {
            @Override
            public void run() {
                // Stops any opening animation first, so the closing scroll starts from the current
                // position.
                scroller.abortAnimation();
                smoothScroll(minY - getScrollY(), false);
                status = PopupStatus.Closing;
            }
        });
    }

    public void smoothScroll(final int dy, final boolean isOpen) {
        post(new Runnable() {
            @Override
            public void run() {
                scroller.startScroll(getScrollX(), getScrollY(), 0, dy, duration);
                ViewCompat.postInvalidateOnAnimation(SmartDragLayout.this);
            }
        });
    }

    public void isThreeDrag(boolean isThreeDrag) {
        this.isThreeDrag = isThreeDrag;
    }

    public void enableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public void dismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }
}
