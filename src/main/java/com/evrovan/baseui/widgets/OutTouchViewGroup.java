/*
 * Reports taps that land outside its single child. Every touch passes through dispatchTouchEvent,
 * which stores the point in this view's coordinates. The click listener installed by init then
 * tests that point against the child's hit rectangle and calls onOutClick when it falls outside.
 * The child and an empty rectangle are captured on the first measure pass and the rectangle is
 * filled on the first touch, so a measure must come before any touch.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Description:FrameLayout包含一个子控件, 点击控件以外的位置回调
 */
public class OutTouchViewGroup extends FrameLayout {

    private int mTouchX;
    private int mTouchY;
    private Rect mChildRect;
    private View mChildView;
    private OnOutClickListener mListener;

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
            public void onClick(View v) {
                if (!mChildRect.contains(mTouchX, mTouchY) && mListener != null) {
                    mListener.onOutClick(v);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A right edge of 0 marks the rectangle as not yet filled. Once filled it is kept, so a
        // child that later moves is still tested against its first bounds. For example, with
        // bounds (100,200)-(300,400), a tap at (50,50) counts as outside.
        if (mChildRect.right == 0) {
            mChildView.getHitRect(mChildRect);
        }
        mTouchX = (int) ev.getX();
        mTouchY = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            throw new IllegalStateException("only need one child");
        }
        if (mChildView == null) {
            mChildView = getChildAt(0);
            mChildRect = new Rect();
        }
    }

    /**
     * 不要使用这个点击事件
     */
    @Override
    @Deprecated
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        // Calling this replaces the listener set in init, after which outside taps no longer reach
        // mListener.
        super.setOnClickListener(onClickListener);
    }

    public void setOutClickListener(OnOutClickListener listener) {
        mListener = listener;
    }

    public interface OnOutClickListener {
        void onOutClick(View v);
    }
}
