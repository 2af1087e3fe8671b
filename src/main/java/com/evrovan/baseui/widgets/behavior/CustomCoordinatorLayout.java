/*
 * Coordinator layout that notifies one registered listener each time it is asked whether to
 * intercept a touch event, then decides exactly as the base layout does, so the listener observes
 * but cannot change the decision.
 */
package com.evrovan.baseui.widgets.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class CustomCoordinatorLayout extends CoordinatorLayout {


    public CustomCoordinatorLayout(Context context) {
        super(context);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs before the base decision for every event that reaches the intercept check.
        if(mListener != null) {
            mListener.onIntercept();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private OnInterceptTouchListener mListener;

    public interface OnInterceptTouchListener{
        public void onIntercept();
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops notifications.
     */
    public void setOnInterceptTouchListener(OnInterceptTouchListener onInterceptTouchListener){
        mListener = onInterceptTouchListener;
    }
}
