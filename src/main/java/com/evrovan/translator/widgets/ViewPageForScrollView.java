/*
 * ViewPager that sizes its height to one child's natural content height instead of the height its
 * parent offers, and falls back to normal measuring when it has no children or no matching child.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 供在 ScrollView 中使用的 ViewPager
 *
 * 在 onMeasure 中先测量当前页的子 View，再以它的高度作为 ViewPager 的确切高度
 * */

public class ViewPageForScrollView extends ViewPager {
    public ViewPageForScrollView(Context context) {
        super(context);
    }

    public ViewPageForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children there is nothing to size from, so the parent's spec is used as it is.
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 防止循环复用到空的item
        View view = getChildAt(getCurrentItem() % getChildCount());
        if (view == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // A height spec of 0 UNSPECIFIED lets the child report its full content height; the width
        // spec is passed through unchanged.
        view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Example: a child measuring 420px tall with no limit makes the pager exactly 420px tall,
        // whatever height the parent offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
