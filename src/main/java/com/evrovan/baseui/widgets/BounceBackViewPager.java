/*
 * Lets the pager overscroll at its ends. On the first page a rightward drag, or on the last page a
 * leftward one, shifts the whole pager sideways by half the finger's travel, and lifting or
 * cancelling the touch slides it back. dispatchTouchEvent seeds lastX on each press, and
 * onTouchEvent moves the pager by re-laying it out while bouncing is set. bounceBack restores the
 * saved bounds and clears the flag.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 在第一页向右拉、最后一页向左拉时让页面随手指移出一段，松手后弹回原位。
 */
public class BounceBackViewPager extends ViewPager {

    /**
     * A 40 px finger move shifts the pager by 20 px.
     */
    private static final float DRAG_RATIO = 0.5f;
    private static final int BOUNCE_DURATION = 300;

    /**
     * Bounds saved when an overscroll begins; read only while bouncing is true.
     */
    private final Rect originalRect = new Rect();
    private float lastX;
    private boolean bouncing;

    public BounceBackViewPager(Context context) {
        super(context);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                // The second test keeps a pager that is already pulled right moving back toward
                // its place instead of paging. When not bouncing, originalRectLeft equals getLeft,
                // so only the drag direction counts.
                boolean atFirst = getCurrentItem() == 0 && (dx > 0 || getLeft() > originalRectLeft());
                boolean atLast = getCurrentItem() == adapter.getCount() - 1 && (dx < 0 || getLeft() < originalRectLeft());
                if (atFirst || atLast) {
                    if (!bouncing) {
                        originalRect.set(getLeft(), getTop(), getRight(), getBottom());
                        bouncing = true;
                    }
                    int offset = (int) (dx * DRAG_RATIO);
                    layout(getLeft() + offset, getTop(), getRight() + offset, getBottom());
                    // Consumed so the ViewPager itself does not scroll during the overscroll.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (bouncing) {
                    bounceBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int originalRectLeft() {
        return bouncing ? originalRect.left : getLeft();
    }

    private void bounceBack() {
        // The animation starts drawn at the current offset and eases to zero, while the layout
        // call below puts the bounds back at once.
        TranslateAnimation animation = new TranslateAnimation(getLeft() - originalRect.left, 0, 0, 0);
        animation.setDuration(BOUNCE_DURATION);
        startAnimation(animation);
        layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        bouncing = false;
    }
}
