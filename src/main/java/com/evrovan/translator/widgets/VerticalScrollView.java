/*
 * NestedScrollView that declines to take over a gesture that is mainly horizontal, leaving it to
 * the touched child. The start point is recorded on ACTION_DOWN, and each move is compared with
 * it.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import androidx.core.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalScrollView extends NestedScrollView {

    private float mStartX;
    private float mStartY;
    private float mCurrentX;
    private float mCurrentY;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this three-argument constructor applies the fading and over-scroll settings;
     * LayoutInflater normally calls the two-argument constructor.
     */
    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setScrollbarFadingEnabled(true);
        setVerticalFadingEdgeEnabled(true);
        setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentX = ev.getX();
                mCurrentY = ev.getY();
                // Compares the total displacement since the down event, not each step. A move of
                // 30px sideways and 10px down returns false, so the child keeps the gesture. A
                // move of 10px sideways and 30px down goes to the base check, which may start a
                // vertical scroll.
                if (Math.abs(mCurrentX - mStartX) > Math.abs(mCurrentY - mStartY)) {
                    return false;
                }

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
