/*
 * Slides a strip view between two edges of an attach view when a horizontal swipe lands on a fill
 * view. attachView() installs this object as the fill view's touch listener, onTouch measures the
 * x difference from down to up, and moveStrip animates the strip over 200 ms. A left swipe with
 * the strip at mStartX slides it right until its right edge meets the attach view's right edge. A
 * right swipe with the strip past mStartX slides it back to the attach view's left. Touches within
 * the slop become clicks.
 */
package com.evrovan.translator.cameratranslate.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evrovan.translator.app.SogouApplication;

import ocr.translate.Logger2;
import com.nineoldandroids.animation.ValueAnimator;

public class CameraMoveStrip implements View.OnTouchListener {
    private static final String TAG = "MoveStrip";

    private OnMoveListener mOnMoveListener;

    private View mStripView; //移动的View

    private View mFillView; //用来拦截touch事件

    private View mAttachView; //和moveView边界对齐的View

    private float mLastX;

    private ValueAnimator mAnimator;
    private static final int DURATION = 200;

    /**
     * System touch slop in scaled pixels, read once from the application context.
     */
    private int mTouchSlop = ViewConfiguration.get(SogouApplication.Companion.getContext()).getScaledTouchSlop();
    
    private float mStartX;
    

    private int mDistance = 0;


    /**
     * 设置需要用来填充和拦截事件的View和需要移动的Strip
     *
     * @param fillView 用来拦截touch事件的View
     * @param stripView 需要移动的Strip
     * @param attachView 和移动的Strip边界对齐的View
     */
    public void attachView(View fillView, View stripView, View attachView) {
        mStripView = stripView;
        mFillView = fillView;
        mAttachView = attachView;
        mFillView.setOnTouchListener(this);
    }

    private void moveStrip(float delta) {
        if (delta < 0) {  //手指往左滑动(Strip往左开， 图标的边界往右开展)
            // Exact float equality, so this direction runs only while the strip rests exactly at
            // its start x.
            if (mStripView.getX() == mStartX) {
                Logger2.logDebugWithTag(TAG, "dx=" + delta + " Strip往右划");
                // Swipes during a running animation are dropped rather than queued.
                if (mAnimator != null && mAnimator.isRunning()) {
                    return;
                }
                // Captured once so each frame sets an absolute position, startX plus value,
                // instead of accumulating.
                float startX = mStripView.getX();

                // Example: attach right 1000, strip x 0, width 300 gives distance 700, so x
                // animates from 0 to 700.
                mDistance = (int) (mAttachView.getRight() - (mStripView.getX() + mStripView.getWidth()));

                mAnimator = ValueAnimator.ofInt(0, mDistance).setDuration(DURATION);
                mAnimator.addUpdateListener((final ValueAnimator animation) -> {
                    int animatedValue = (int) animation.getAnimatedValue();

                    mStripView.setX(startX + animatedValue);

                });

                if (mOnMoveListener != null) {
                    mOnMoveListener.onMove(false);
                }
                mAnimator.start();
            }
        } else { //手指往右滑动(Strip往右开， 图标的边界往左开展)
            if (mStripView.getX() > mStartX) {
                Logger2.logDebugWithTag(TAG, "dx=" + delta + " Strip往左划");
                if (mAnimator != null && mAnimator.isRunning()) {
                    return;
                }
                final float startX = mStripView.getX();

                // Example: strip x 700, attach left 0 animates x from 700 back to 0.
                mDistance = (int) (mStripView.getX() - mAttachView.getLeft());

                mAnimator = ValueAnimator.ofInt(0, -mDistance).setDuration(DURATION);
                mAnimator.addUpdateListener((final ValueAnimator animation) -> {
                    int animatedValue = (int) animation.getAnimatedValue();

                    mStripView.setX(startX + animatedValue);
                });

                if (mOnMoveListener != null) {
                    mOnMoveListener.onMove(true);
                }
                mAnimator.start();
            }
        }

    }

    /**
     * 代码设置Strip滑动
     * @param isLeft false：Strip向左开，图标向右开
     */
    public void moveTo(boolean isLeft){
        // 0 means not yet captured; an attach view really at x 0 leaves it 0, so it is read again
        // on each call.
        if(mStartX == 0){
            mStartX = mAttachView.getX();
        }
        // isLeft true becomes a positive delta and moves the strip back to the left; false moves
        // it right.
        moveStrip(isLeft ? 1 : -1);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(mStartX == 0){
            mStartX = mAttachView.getX();
        }
        // The action is not masked, so only single-pointer down and up match.
        final int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = motionEvent.getX() - mLastX;
                if (Math.abs(dx) > mTouchSlop) {
                    moveStrip(dx);
                } else {
                    // A touch that moved no more than the slop counts as a click on the fill view.
                    view.performClick();
                }
                break;
        }

        // Consuming every event keeps the up event coming to this listener.
        return true;
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        mOnMoveListener = onMoveListener;
    }

    /**
     * 定义包含滑动方向的监听
     */
    public interface OnMoveListener {
        void onMove(boolean isLeft);
    }
}
