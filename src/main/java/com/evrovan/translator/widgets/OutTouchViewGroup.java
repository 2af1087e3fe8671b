/*
 * Frame layout that holds one child and reports clicks that land outside that child to an
 * OutClickListener. dispatchTouchEvent records the coordinates of every touch before normal
 * dispatch. The click listener installed at construction compares the last recorded point with the
 * child's hit rectangle. The child and its rectangle object are picked up on the first measure
 * pass, so touches are expected only after layout.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class OutTouchViewGroup extends FrameLayout {
    private OutClickListener mListener;
    private View mChildView;
    /**
     * Last touch position in this view's coordinates, overwritten by each event; the click handler
     * reads the values left by the gesture's final event.
     */
    private int mTouchX, mTouchY;
    private Rect mChildRect;

    public OutTouchViewGroup(@NonNull Context context) {
        super(context);
        init();
    }

    public OutTouchViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutTouchViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with the child's hit rectangle at (100,200)-(500,600), a tap at
                // (50,300) calls onOutClick and a tap at (300,300) does not.
                if (!mChildRect.contains(mTouchX, mTouchY) && mListener != null) {
                    mListener.onOutClick(view);
                }
            }
        });
    }

    @Override
    @Deprecated
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Marked deprecated because init already installs the listener that detects outside
        // clicks; replacing it would stop onOutClick from ever firing.
        super.setOnClickListener(l);
    }

    public void setOutClickListener(OutClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only one child's rectangle is tracked, so a second child fails here at measure time.
        if (getChildCount() > 1) {
            throw new IllegalStateException("only need one child");
        }

        if (null == mChildView) {
            mChildView = getChildAt(0);
            mChildRect = new Rect();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The right edge is 0 only before the first fill, so the hit rectangle is captured once,
        // on the first touch, and later moves or resizes of the child are not reflected.
        if (mChildRect.right == 0) {
            mChildView.getHitRect(mChildRect);
        }

        mTouchX = (int) ev.getX();
        mTouchY = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }


    public interface OutClickListener {
        void onOutClick(View view);
    }
}
