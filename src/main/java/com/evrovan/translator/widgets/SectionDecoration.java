/*
 * RecyclerView decoration that adds a gap above the first adapter item and paints a divider
 * drawable into it. getItemOffsets reserves the gap. onDrawOver then paints after the children are
 * drawn, filling from the list's top padding down to the bottom of the gap.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.evrovan.translator.R;
import app.util3.DensityUtils;

public class SectionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Static, so every instance uses the value computed by the most recently constructed
     * decoration.
     */
    private static int mTopSpacing;
    private Drawable mDivider;

    public SectionDecoration(Context context) {
        mTopSpacing = DensityUtils.dipToPx(context, 10.0F);
        mDivider = context.getResources().getDrawable(R.drawable.home_division_bg);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Only adapter position 0 gets the gap; other items keep the offsets set by the base call.
        if (pos == 0) {
            outRect.top = mTopSpacing;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int top;
            int bottom;
            int currentPos = parent.getChildAdapterPosition(view);
            // The first attached child always gets a gap-high strip at the top padding, even when
            // it is not item 0, so it is painted over whatever item sits there.
            if (i == 0) {
                top = parent.getPaddingTop();
                bottom = top + mTopSpacing;
                drawDivider(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
            } else if (currentPos == 0) {
                top = parent.getPaddingTop();
                bottom = view.getTop() + mTopSpacing;
                drawDivider(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
            }
        }
    }

    private void drawDivider(Canvas canvas, int left, int top, int right, int bottom) {
        // The one drawable is reused for every strip, so its bounds are reset before each draw.
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(canvas);
    }
}
