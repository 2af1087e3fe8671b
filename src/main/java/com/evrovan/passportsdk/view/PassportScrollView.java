/*
 * A HorizontalScrollView that ignores all touch while its flag is off. In that state both the
 * intercept handler and the touch handler return false without calling the parent, so no drag
 * scrolls the row. setScroll(true) restores normal HorizontalScrollView behaviour, and the flag
 * starts false.
 */
package com.evrovan.passportsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The provider row of the login pages: scrolls sideways only while more buttons than fit are
 * shown (setScroll).
 */
public class PassportScrollView extends HorizontalScrollView {

    private boolean scrollAble = false;

    public PassportScrollView(Context context) {
        super(context);
    }

    public PassportScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassportScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScroll(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when scrolling is off super is never called and touches go on
        // to the children unchanged.
        return scrollAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollAble && super.onTouchEvent(ev);
    }
}
