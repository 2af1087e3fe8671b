/*
 * Runs a top drawer as a translation animation. The last child is hidden after inflation. Opening
 * and closing flip mOpen at once, then animate translationY between minus the drawer height and
 * zero while reporting progress. Because mOpen changes before the motion, a reversed request
 * cancels the running animator and starts the new one from wherever the drawer currently is.
 */
package com.evrovan.baseui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A layout whose drawer slides down from its top edge over the content. The last child is the
 * drawer; the children before it are the content. The drawer starts closed (gone).
 * The listener hears the same callbacks as a DrawerLayout's: slide offsets from 0 (closed) to 1
 * (open), opened/closed once the motion ends, and the state changes around the motion.
 */
public class VerticalDrawerLayout extends FrameLayout {
    private static final long DURATION = 250L;

    private DrawerLayout.DrawerListener mListener;
    private ValueAnimator mAnimator;
    private boolean mOpen;
    private boolean mInitDone;

    public VerticalDrawerLayout(Context context) {
        super(context);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = getDrawerView();
        if (drawer != null && !mInitDone) {
            drawer.setVisibility(View.GONE);
        }
        mInitDone = true;
    }

    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        mListener = listener;
    }

    /** Whether the drawer is open or opening. */
    public boolean isDrawerOpen() {
        return mOpen;
    }

    public void openDrawerView() {
        View drawer = getDrawerView();
        if (drawer == null || mOpen) {
            return;
        }
        mOpen = true;
        drawer.setVisibility(View.VISIBLE);
        // Raised above the content so it draws over it; this also keeps it the last child.
        drawer.bringToFront();
        animateDrawer(drawer, true);
    }

    public void closeDrawer() {
        View drawer = getDrawerView();
        if (drawer == null || !mOpen) {
            return;
        }
        mOpen = false;
        animateDrawer(drawer, false);
    }

    private View getDrawerView() {
        int count = getChildCount();
        // Last child by index; an empty layout has no drawer, and open and close then do nothing.
        return count == 0 ? null : getChildAt(count - 1);
    }

    private void animateDrawer(final View drawer, final boolean open) {
        if (mAnimator != null) {
            // Cancelling sets the old listener's cancelled flag, so its end callback neither hides
            // the drawer nor reports opened or closed.
            mAnimator.cancel();
        }
        // Falls back to this layout's height before the drawer is measured, and to 1 so the
        // division below never divides by zero.
        int height = drawer.getHeight() > 0 ? drawer.getHeight() : getHeight();
        final float distance = height > 0 ? height : 1f;
        // Current open fraction: a translationY of -300 on a 600 px drawer gives 0.5, so a
        // reversal continues from midway.
        float start = 1f + drawer.getTranslationY() / distance;
        if (open && drawer.getHeight() == 0) {
            // Not laid out yet: start from fully closed.
            start = 0f;
        }
        mAnimator = ValueAnimator.ofFloat(start, open ? 1f : 0f);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                // An offset of 0 puts the drawer a full height above its place; 1 puts it at rest.
                drawer.setTranslationY(-(1f - offset) * distance);
                if (mListener != null) {
                    mListener.onDrawerSlide(drawer, offset);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-run flag, because onAnimationEnd also fires after a cancel; it stops a
            // superseded run from finishing.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                if (!open) {
                    // Hidden only after the slide-out completes, so the drawer stays visible
                    // during the motion.
                    drawer.setVisibility(View.GONE);
                }
                if (mListener != null) {
                    mListener.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
                    if (open) {
                        mListener.onDrawerOpened(drawer);
                    } else {
                        mListener.onDrawerClosed(drawer);
                    }
                }
            }
        });
        if (mListener != null) {
            // Reported before start, so listeners hear SETTLING ahead of any slide callback.
            mListener.onDrawerStateChanged(DrawerLayout.STATE_SETTLING);
        }
        mAnimator.start();
    }
}
