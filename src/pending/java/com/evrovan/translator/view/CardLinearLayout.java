/*
 * A BaseCardLinearLayout that stacks card children and can animate one child in or out while
 * shifting the views below it. After each layout it records as its scroll range the sum of the
 * bottom margins of the non-GONE children. setRatio scales that range by a fraction and derives a
 * non-positive value for each child, working from the last child upward. animVisibleOrGoneChild
 * builds a horizontal slide-and-fade set for the target and a vertical shift set for the following
 * views, and keeps the combined set in mAnimSet until its end listener clears it.
 */
package com.evrovan.translator.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.evrovan.translator.utils.AnimatorUtils;

import java.util.LinkedList;
import java.util.List;

public class CardLinearLayout extends BaseCardLinearLayout {

    private static final int ANIM_DURATION = 300;
    /**
     * Sum of the bottom margins of non-GONE children, refreshed on every layout; it is 0 before
     * the first layout.
     */
    private int mScrollRange;

    public CardLinearLayout(Context context) {
        super(context);
    }

    public CardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputed after each layout, so changes in visibility or margins count only from the
        // next layout pass.
        mScrollRange = calcScrollRange();
    }

    public int getScrollRange() {
        return mScrollRange;
    }

    /**
     * Example: bottom margins of 20, 20 and 20 give a range of 60. With ratio 0.5, absMove is 30
     * and the last child gets -10, the other two 0. With ratio 1, the values are -40, -20 and 0
     * from the last child upward.
     */
    public void setRatio(float ratio) {
        float absMove = ratio * mScrollRange;
        int movedY = 0;
        int childCount = getChildCount();
        for (int i = childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                // Children of a LinearLayout carry LinearLayout.LayoutParams, so this cast holds.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                int bottomMargin = layoutParams.bottomMargin;
                // The child's own margin is added before its value is computed, so the last child
                // already subtracts its margin.
                movedY += bottomMargin;
                float y = absMove - movedY;
                float value = -y;
                // Clamped so the value passed on is never positive.
                value = Math.min(value, 0);
                ViewHelper.b(child, value);
            }
        }

    }

    /**
     * 计算距离
     *
     * @return int
     */
    private int calcScrollRange() {
        // INVISIBLE children count and GONE ones do not; margins of 10, 20 and 30 give 60.
        int range = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt != null && childAt.getVisibility() != View.GONE) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                int bottomMargin = layoutParams.bottomMargin;
                range += bottomMargin;
            }

        }
        return range;
    }

    /**
     * Non-null from the moment a call builds an animation until an end listener clears it; while
     * set, the early return below is skipped.
     */
    @Nullable
    private AnimatorSet mAnimSet;

    /**
     * 动画效果:
     * 当目标视图visibility为false
     * 从左往右滑出并淡出, 然后其后的子View及animChild平移使目标视图消失所占的位置. 动画结束后, 目标视图的visibility为GONE
     * 当目标视图visibility为true
     * 其后的子View及animChild平移使目标视图显示, 目标视图设为VISIBLE, 然后再从右往左滑回来并淡入
     *
     * @param visibility    目标(显示或隐藏)
     * @param containerView 目标视图
     * @param animChild     需要动画的子View
     */
    public void animVisibleOrGoneChild(boolean visibility, View containerView, View... animChild) {
        // Nothing happens if the child already has the requested state and no animation runs; a
        // running one has not set its end state yet, so it is cancelled below. An INVISIBLE child
        // matches neither test and is animated.
        if (mAnimSet == null && ((containerView.getVisibility() == View.VISIBLE && visibility) || (containerView.getVisibility() == View.GONE && !visibility))) return;

        final View child = containerView;

        final int index = indexOfChild(child);
        // A view that is not a direct child of this layout is ignored.
        if (index == -1) return;

        if (mAnimSet != null) {
            mAnimSet.b();
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
        // Distance the following views move; a card 120 tall with a 16 margin gives 136, so they
        // go from 0 to +136 when showing and to -136 when hiding.
        final int t = child.getMeasuredHeight() + lp.bottomMargin;

        final AnimatorSet slideAnimSet = new AnimatorSet();
        // When showing, the target moves from its measured width to 0 and fades from 0 to 1; when
        // hiding, it moves from 0 to its width and fades from 1 to 0.
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(child, "translationX", visibility ? child.getMeasuredWidth() : 0, visibility ? 0 : child.getMeasuredWidth());
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(child, "alpha", visibility ? 0 : 1f, visibility ? 1f : 0);
        slideAnimSet.c(ANIM_DURATION);
        slideAnimSet.a(slideAnim, alphaAnim);

        final AnimatorSet removePlaceAnimSet = new AnimatorSet();
        List<Animator> animators = new LinkedList<>();

        if (index < getChildCount() - 1) {
            // Every child after the target gets a translationY animator, including GONE ones.
            for (int i = index + 1; i < getChildCount(); i++) {
                ObjectAnimator move = ObjectAnimator.ofFloat(getChildAt(i), "translationY", 0, visibility ? t : -t);
                animators.add(move);
            }
        }

        for (int i = 0; i < animChild.length; i++) {
            // Extra views from the caller move by the same distance, whether or not they belong to
            // this layout.
            ObjectAnimator move = ObjectAnimator.ofFloat(animChild[i], "translationY", 0, visibility ? t : -t);
            animators.add(move);
        }
        removePlaceAnimSet.c(ANIM_DURATION);
        removePlaceAnimSet.a(animators);

        // Each call replaces the field. The listeners below read mAnimSet itself, not a local
        // copy, so they act on whichever set is current when they fire.
        mAnimSet = new AnimatorSet();
        if (visibility) {
            // When showing, the displacement set is passed before the slide set.
            mAnimSet.b(removePlaceAnimSet, slideAnimSet);
            removePlaceAnimSet.a(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    removePlaceAnimSet.b(this);
                    removePlaceAnimSet.c(0);
                    AnimatorUtils.reverseAll(removePlaceAnimSet);
                    // The target becomes VISIBLE only when the displacement set ends, not when it
                    // starts.
                    child.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            mAnimSet.a(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Clearing the field lets a later call take the early return again.
                    mAnimSet = null;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else {
            // When hiding, the slide set is passed before the displacement set.
            mAnimSet.b(slideAnimSet, removePlaceAnimSet);
            mAnimSet.a(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animator.b(this);
                    mAnimSet.c(0);
                    AnimatorUtils.reverseAll(mAnimSet);
                    child.setVisibility(View.GONE);
                    // Cleared after the target is set to GONE, so a following call sees the
                    // finished state.
                    mAnimSet = null;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        mAnimSet.a();
    }

}
