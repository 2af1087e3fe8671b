/*
 * BaseCardLinearLayout subclass that offsets its children from one scroll ratio and animates a
 * single child in or out while shifting others. onLayout caches the scroll range as the summed
 * bottom margins of visible children, and setRatio turns a ratio of that range into a per-child
 * offset. animVisibleOrGoneChild builds a slide-and-fade for the target plus translationY moves
 * for later siblings and extra views, combines them in mAnimSet, and flips the target's visibility
 * inside a listener callback rather than at the call.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.a.c;
import com.nineoldandroids.a.j;
import com.nineoldandroids.view.a_2;
import com.evrovan.translator.utils.AnimatorUtils;

import java.util.LinkedList;
import java.util.List;

public class CardLinearLayout extends BaseCardLinearLayout {

    /**
     * Latest combined animation from animVisibleOrGoneChild, or null. A new call first calls b()
     * on it, and its listener's b callback sets it back to null.
     */
    @Nullable
    private c mAnimSet;
    private static final int ANIM_DURATION = 300;
    /**
     * Set in each onLayout, so before the first layout it is 0 and setRatio passes 0 for every
     * child.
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
        mScrollRange = calcScrollRange();
    }

    public int getScrollRange() {
        return mScrollRange;
    }

    /**
     * 设置本layout之下所有子view进行位移动画
     * @param ratio 0 表示完全不偏移，1表示最大化偏移一个child所要负责展示的数据量时的偏移量
     */
    public void setRatio(float ratio) {
        // Walking from the last child upward, appearHeight sums the bottom margins seen so far,
        // and each child gets min(0, appearHeight - dy). For example, three visible children with
        // bottomMargin 20 give a range of 60; ratio 0.5 makes dy 30, so the last child gets -10
        // and the two above get 0 (40-30 and 60-30 are clamped).
        float dy = ratio * mScrollRange;
        int cnt = getChildCount();
        int appearHeight = 0;
        for (int i = cnt - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            appearHeight += params.bottomMargin;
            float translationY = -(dy - appearHeight);
            translationY = Math.min(translationY, 0);
            a_2.b(child, translationY);
        }
    }

    /**
     * 滚动距离为所有可见子元素的bottomMargin之和
     */
    private int calcScrollRange() {
        int cnt = getChildCount();
        int scroll = 0;
        for (int i = 0; i < cnt; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                scroll += params.bottomMargin;
            }
        }
        return scroll;
    }

    /**
     *
     * @param pre true for visible, otherwise gone
     */
    public void animVisibleOrGoneChild(final boolean pre, final View anim, final View... children) {

        // An INVISIBLE target matches neither early-return case, so it is animated in either
        // direction.
        final int visible = anim.getVisibility();
        // 已经是目标状态则不处理
        if ((visible == VISIBLE && pre)
                || (visible == GONE && !pre)) {
            return;
        }

        // 确保要进行动画的子元素存在
        int index = indexOfChild(anim);
        // indexOfChild returns -1 when anim is not a direct child of this layout.
        if (index == -1) {
            return;
        }

        // 如果当前在进行动画则停止
        if (mAnimSet != null) {
            mAnimSet.b();
        }

        // Shift for the moved views is measured height plus bottom margin; for example, 120 + 16 =
        // 136, applied as +136 when showing and -136 when hiding.
        int dy = anim.getMeasuredHeight()
                + ((LayoutParams) anim.getLayoutParams()).bottomMargin;

        // layout本身的淡入淡出动画
        c hideSelf = new c();
        hideSelf.c(ANIM_DURATION);
        // Showing runs translationX from the measured width to 0 and alpha from 0 to 1; hiding
        // runs the same pairs in reverse.
        hideSelf.a(j.a(
                        anim,
                        "translationX",
                        new float[]{pre ? anim.getMeasuredWidth() : 0f,
                                pre ? 0f : anim.getMeasuredWidth()}),
                j.a(
                        anim,
                        "alpha",
                        new float[]{pre ? 0f : 1f,
                                pre ? 1f : 0f}));

        // 移动子控件的动画
        final c groupMove = new c();
        List<com.nineoldandroids.a.a_2> srcMove = new LinkedList<>();
        // 本子元素之后的子元素都需要位移
        if (index < getChildCount() - 1) {
            // Every later child gets a move, including GONE ones, because visibility is not
            // checked here.
            for (int i = index + 1; i < getChildCount(); i++) {
                View item = getChildAt(i);
                srcMove.add(j.a(
                        item,
                        "translationY",
                        new float[]{0f, pre ? dy : -dy}));

            }
        }
        // 需要移动动画的子元素
        for (View child : children) {
            srcMove.add(j.a(
                    child,
                    "translationY",
                    new float[]{0f, pre ? dy : -dy}));
        }
        groupMove.c(ANIM_DURATION);
        groupMove.a(srcMove);


        mAnimSet = new c();
        if (pre) {
            mAnimSet.b(groupMove, hideSelf);
            // 位移动画结束之后，复位位移并显示当前View
            groupMove.a(new com.nineoldandroids.a.a_2.a_3() {
                @Override
                public void a(com.nineoldandroids.a.a_2 animation) {
                }

                @Override
                public void b(com.nineoldandroids.a.a_2 animation) {
                    // Calls animation.b with this listener, applies c(0) and
                    // AnimatorUtils.reverseAll to groupMove, and only then makes anim VISIBLE.
                    animation.b(this);
                    groupMove.c(0);
                    AnimatorUtils.reverseAll(groupMove);
                    anim.setVisibility(View.VISIBLE);
                }

                @Override
                public void c(com.nineoldandroids.a.a_2 animation) {
                }

                @Override
                public void d(com.nineoldandroids.a.a_2 animation) {
                }
            });
            mAnimSet.a(new com.nineoldandroids.a.a_2.a_3() {
                @Override
                public void a(com.nineoldandroids.a.a_2 animation) {
                }

                @Override
                public void b(com.nineoldandroids.a.a_2 animation) {
                    mAnimSet = null;
                }

                @Override
                public void c(com.nineoldandroids.a.a_2 animation) {
                }

                @Override
                public void d(com.nineoldandroids.a.a_2 animation) {
                }
            });

        } else {

            mAnimSet.b(hideSelf, groupMove);
            mAnimSet.a(new com.nineoldandroids.a.a_2.a_3() {
                @Override
                public void a(com.nineoldandroids.a.a_2 animation) {
                }

                @Override
                public void b(com.nineoldandroids.a.a_2 animation) {
                    // The hide path applies the same steps to the whole mAnimSet before anim
                    // becomes GONE and the field is cleared.
                    animation.b(this);
                    mAnimSet.c(0);
                    AnimatorUtils.reverseAll(mAnimSet);
                    anim.setVisibility(View.GONE);
                    mAnimSet = null;
                }

                @Override
                public void c(com.nineoldandroids.a.a_2 animation) {
                }

                @Override
                public void d(com.nineoldandroids.a.a_2 animation) {
                }
            });
        }

        mAnimSet.a();
    }
}
