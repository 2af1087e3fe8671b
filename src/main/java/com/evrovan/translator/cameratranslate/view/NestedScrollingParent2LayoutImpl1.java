package com.evrovan.translator.cameratranslate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * The dictionary card's scroll parent: a scroll up first moves the top view out of sight, then
 * the pager's list scrolls; a scroll down lets the list reach its top before the top view comes
 * back. The tab strip stays below the top view.
 */
public class NestedScrollingParent2LayoutImpl1 extends NestedScrollingParent2Layout {
    private View mTopView;
    private View mTabLayout;
    private ViewPager mViewPager;

    public NestedScrollingParent2LayoutImpl1(Context context) {
        super(context);
    }

    public NestedScrollingParent2LayoutImpl1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopView(View topView) {
        mTopView = topView;
    }

    public void setTabLayout(View tabLayout) {
        mTabLayout = tabLayout;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int topHeight = mTopView == null ? 0 : mTopView.getMeasuredHeight();
        boolean hideTop = dy > 0 && getScrollY() < topHeight;
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int scrollY = Math.max(0, Math.min(topHeight, getScrollY() + dy));
            consumed[1] = scrollY - getScrollY();
            scrollTo(0, scrollY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pager takes the height left under the tab strip, so it fills the card once the top view is gone.
        if (mViewPager != null) {
            int tabHeight = mTabLayout == null ? 0 : mTabLayout.getMeasuredHeight();
            mViewPager.getLayoutParams().height = getMeasuredHeight() - tabHeight;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
