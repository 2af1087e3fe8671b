/*
 * After the normal RecyclerView layout, shifts every child left so the items in one row sit side
 * by side, separated only by their margins. Children are visited in index order, and a child
 * counts as being on the same row as the one before it when both have the same top.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class LeftAlignRecyclerView extends RecyclerView {

    public LeftAlignRecyclerView(Context context) {
        super(context);
    }

    public LeftAlignRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftAlignRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view == null) {
                continue;
            }
            int left = 0;
            if (i - 1 >= 0) {
                View preView = getChildAt(i - 1);
                if (preView != null) {
                    if (preView.getTop() == view.getTop()) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) preView.getLayoutParams();
                        // Both left terms are 0 here. Example: a previous right edge of 200, its
                        // right margin of 8 and this child's left margin of 8 put this child at
                        // 216.
                        left = preView.getRight() + left + layoutParams.rightMargin + left;
                    }
                }
            }

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // A row's first child starts at its own left margin from x 0, with padding ignored;
            // the width is kept, and only the bounds move, with no new measure.
            left += layoutParams.leftMargin;
            final int width = view.getWidth();
            view.setLeft(left);
            view.setRight(left + width);
        }
    }

}
