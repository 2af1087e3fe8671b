/*
 * Spreads horizontal gaps across a three-column RecyclerView grid, with no gap on the outer edges.
 * The constructor splits the total spacing into an edge-side share and a middle share, and
 * getItemOffsets picks the left and right insets from the item's column.
 */
package app.wordbook;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount = 3;

    public final int spacing;
    public final int middleSpacing;

    public GridSpacingDecoration(int spacing) {
        // Uses integer division, so a spacing of 30 gives middleSpacing 15 and spacing 10.
        this.middleSpacing = (spacing / (spanCount - 1));
        this.spacing = (spacing / spanCount);
    }

    @Override
    public void getItemOffsets(
            @NotNull Rect outRect,
            @NotNull View view,
            @NotNull RecyclerView parent,
            @NotNull RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(outRect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(state, "state");

        // The column is the adapter position modulo 3; a view with no adapter position (-1) gives
        // -1 and takes the last branch. For a spacing of 30, column 0 gets 0 and 10, column 1 gets
        // 4 and 11, and column 2 gets 10 and 0.
        int position = parent.getChildAdapterPosition(view) % spanCount;

        if (position == 0) {
            outRect.left = 0;
            outRect.right = spacing;
        } else if (position == 1) {
            outRect.left = middleSpacing - spacing - 1;
            outRect.right = spacing + 1;
        } else {
            outRect.left = spacing;
            outRect.right = 0;
        }
    }
}
