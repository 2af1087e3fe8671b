/*
 * Sizes item gaps so that the first and last items of a RecyclerView can sit in its center.
 * getItemOffsets puts spacing/2 on each inner side of every item and, on the outer side of the
 * first and last item, the padding from getCenteredOffset; a lone item gets that padding on both
 * sides. The axis comes from whichever way the layout manager scrolls.
 */
package ui.list.decor;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CenteredSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Total gap between neighbours, split in half on each side by integer division, so an odd
     * value such as 5 gives 2 + 2 pixels.
     */
    public int spacing;

    public CenteredSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    // Offset that places the first or last item in the center of the parent.
    public static int getCenteredOffset(RecyclerView parent, View view) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean vertical = layoutManager.canScrollVertically();
        final int position = parent.getChildAdapterPosition(view);
        int parentWidth = parent.getMeasuredWidth();
        int parentHeight = parent.getMeasuredHeight();

        // Before the parent's first measure pass its measured size is 0, so the current layout
        // size is used instead.
        if (parentWidth == 0) {
            parentWidth = parent.getWidth();
        }
        if (parentHeight == 0) {
            parentHeight = parent.getHeight();
        }

        int parentSize = vertical ? parentHeight : parentWidth;
        int parentCenter = parentSize / 2;
        int viewSize = vertical ? view.getMeasuredHeight() : view.getMeasuredWidth();
        // A child that has not been measured yet is measured here with the layout manager's own
        // spec rules and the parent's padding, so its size along the scroll axis is known.
        if (viewSize == 0) {
            int wSpec;
            int hSpec;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            wSpec = RecyclerView.LayoutManager.getChildMeasureSpec(parentWidth,
                    layoutManager.getWidthMode(),
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    lp.width,
                    layoutManager.canScrollHorizontally());
            hSpec = RecyclerView.LayoutManager.getChildMeasureSpec(parentHeight,
                    layoutManager.getHeightMode(),
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    lp.height,
                    layoutManager.canScrollVertically());
            view.measure(wSpec, hSpec);
            viewSize = vertical ? view.getMeasuredHeight() : view.getMeasuredWidth();
        }
        int viewCenter = viewSize / 2;
        // Example: a parent 1000 wide and a view 300 wide give 500 - 150 = 350, so the view spans
        // 350 to 650.
        int result = parentCenter - viewCenter;
        // Any position other than 0 is treated as the end; there the gap after the view is
        // parentSize - viewSize - result, which is also 350 in the example above.
        if (position == 0) {
            // first
            return result;
        } else {
            // last
            return parentSize - (viewSize + result);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 0-based position of view.
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        final int position;
        // When the holder has no adapter position, for example after its item was removed, its
        // previous position decides whether it counts as first, last or middle.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            position = holder.getOldPosition();
        } else {
            position = holder.getAdapterPosition();
        }

        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        final int count = manager.getItemCount();
        int centeredOffset = getCenteredOffset(parent, view);
        boolean vertical = manager.canScrollVertically();
        if (count == 1) {
            if (vertical) {
                outRect.set(0, centeredOffset, 0, centeredOffset);
            } else {
                outRect.set(centeredOffset, 0, centeredOffset, 0);
            }
        } else {
            if (vertical) {
                // vertical
                if (position == 0) {
                    // first
                    outRect.set(0, centeredOffset, 0, spacing / 2);
                } else if (position == count - 1) {
                    // last
                    outRect.set(0, spacing / 2, 0, centeredOffset);
                } else {
                    // middle
                    outRect.set(0, spacing / 2, 0, spacing / 2);
                }
            } else {
                // horizontal
                if (position == 0) {
                    // first
                    outRect.set(centeredOffset, 0, spacing / 2, 0);
                } else if (position == count - 1) {
                    // last
                    outRect.set(spacing / 2, 0, centeredOffset, 0);
                } else {
                    // middle
                    outRect.set(spacing / 2, 0, spacing / 2, 0);
                }
            }
        }



    }
}
