/*
 * Drag layout with three resting points: collapsed, half-expanded and fully open. It reports the
 * stop a drag settles on through HeightStateListener. Touch handling scrolls the content with the
 * finger, then finishScroll picks a stop from the release position and animates there with the
 * inherited scroller. A press outside the content while outside dismissal is on is forwarded to
 * sibling views beneath, and startPointIsOut carries that choice from ACTION_DOWN through the rest
 * of the gesture. open() starts at the half stop when three-stop dragging is active.
 */
package com.evrovan.xpopup.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import app.core.popup.enums.PopupStatus;
import app.util2.ScreenUtils;

public class SmartDragLayout2 extends SmartDragLayout {

    private HeightStateListener heightStateListener;

    /**
     * Set on an ACTION_DOWN outside the content and cleared on ACTION_UP or ACTION_CANCEL, so the
     * later events of the same gesture are forwarded too.
     */
    public boolean startPointIsOut = false;

    public interface HeightStateListener {
        void onFullExpand();

        void onHalfExpand();

        void onCollapse();
    }

    public SmartDragLayout2(Context context) {
        super(context);
        // Every constructor turns on three-stop mode, so finishScroll and open use the
        // half-expanded stop unless it is switched off later.
        isThreeDrag(true);
    }

    public SmartDragLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        isThreeDrag(true);
    }

    public SmartDragLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isThreeDrag(true);
    }

    private void passClickThrough(MotionEvent event) {
        ViewGroup parent = (ViewGroup) this.getParent();
        // Walks siblings from the last child, which is drawn on top, down to the first, and stops
        // at the first one that consumes the event; this layout is skipped so the event is not fed
        // back into it.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child != SmartDragLayout2.this && child.dispatchTouchEvent(event)) {
                break;
            }
        }
    }

    @Override
    public void finishScroll() {
        if (enableDrag) {
            // Two-stop rule: snap to maxY when scrollY is past (maxY - minY) / 2, otherwise to
            // minY.
            int dy = getScrollY() > (maxY - minY) / 2 ? maxY - getScrollY() : minY - getScrollY();
            if (isThreeDrag) {
                // maxY / 2 is integer division before the float multiply: with maxY 1000 the
                // thresholds are 750 and 400, so scrollY 800 snaps full to 1000, 600 snaps to the
                // half stop at 500, and 300 collapses to minY; the listener fires before the
                // animation starts.
                if (getScrollY() > maxY / 2 * 1.5f) {
                    dy = maxY - getScrollY();
                    if (heightStateListener != null) {
                        heightStateListener.onFullExpand();
                    }
                } else if (getScrollY() <= maxY / 2 * 1.5f && getScrollY() > maxY / 2 * 0.8f) {
                    dy = maxY / 2 - getScrollY();
                    if (heightStateListener != null) {
                        heightStateListener.onHalfExpand();
                    }
                } else {
                    if (heightStateListener != null) {
                        heightStateListener.onCollapse();
                    }
                    dy = minY - getScrollY();
                }
            }
            scroller.startScroll(getScrollX(), getScrollY(), 0, dy, duration);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Parsed as (enableDrag && animating) || closed: input is ignored while a settle animation
        // is still running or the popup is closed, and the saved touch point is reset.
        if (enableDrag && scroller.computeScrollOffset() || status == PopupStatus.Close) {
            touchX = touchY = 0;
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchX = e.getX();
                touchY = e.getY();
                Rect r = new Rect();
                child.getGlobalVisibleRect(r);
                // A press outside the content's visible screen rectangle goes to the views below
                // instead of starting a drag; raw coordinates are used because the rectangle is in
                // screen space.
                if (!ScreenUtils.isPointInRect(e.getRawX(), e.getRawY(), r) && dismissOnTouchOutside) {
                    startPointIsOut = true;
                    passClickThrough(e);
                } else if (enableDrag) {
                    if (tracker != null) {
                        tracker.clear();
                    }
                    // The tracker is obtained only here, when the press lands on the content or
                    // outside dismissal is off.
                    tracker = VelocityTracker.obtain();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Rect r = new Rect();
                child.getGlobalVisibleRect(r);
                if (!ScreenUtils.isPointInRect(e.getRawX(), e.getRawY(), r) && dismissOnTouchOutside) {
                    if (startPointIsOut) {
                        passClickThrough(e);
                    }
                }
                if (!enableDrag) break;
                if (tracker != null) {
                    tracker.addMovement(e);
                    // Units of 1000 give the velocity in pixels per second, matching the 1500
                    // threshold checked on release.
                    tracker.computeCurrentVelocity(1000);
                    int dy = (int) (e.getY() - touchY);
                    // Scroll follows the finger: a finger moving 30 px down lowers scrollY by 30,
                    // and touchY advances so each move applies only its own delta.
                    scrollTo(getScrollX(), getScrollY() - dy);
                    touchY = e.getY();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                Rect r = new Rect();
                child.getGlobalVisibleRect(r);
                // Both branches forward when the gesture began outside, so the up or cancel
                // reaches the sibling that got the down wherever the finger is lifted.
                if (!ScreenUtils.isPointInRect(e.getRawX(), e.getRawY(), r) && dismissOnTouchOutside) {
                    if (startPointIsOut) {
                        passClickThrough(e);
                    }
                } else {
                    if (startPointIsOut) {
                        passClickThrough(e);
                    }
                }
                startPointIsOut = false;
                if (!enableDrag) break;
                if (tracker != null) {
                    // A downward fling faster than 1500 px/s closes the popup only in two-stop
                    // mode; three-stop mode always snaps to one of its stops.
                    if (tracker.getYVelocity() > 1500 && !isThreeDrag) {
                        close();
                    } else {
                        finishScroll();
                    }

                    tracker.recycle();
                    tracker = null;
                }
                break;
            }
        }
        return true;
    }

    @Override
    public void open() {
        // Posted so it runs on a later pass of the message loop, and acts only while still closed,
        // so repeated calls do not stack animations.
        post(new Runnable() {
            @Override
            public void run() {
                if (status == PopupStatus.Close) {
                    int dy = maxY - getScrollY();
                    // With drag and three-stop mode on, it covers half the distance: from scrollY
                    // 0 with maxY 1000 it scrolls 500, landing on the half stop that finishScroll
                    // uses.
                    smoothScroll(enableDrag && isThreeDrag ? dy / 2 : dy, true);
                    status = PopupStatus.Opening;
                }
            }
        });
    }

    public void setHeightStateListener(HeightStateListener heightStateListener) {
        this.heightStateListener = heightStateListener;
    }
}
