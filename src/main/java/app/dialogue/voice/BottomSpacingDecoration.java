/*
 * Gives only the last adapter item a bottom offset of bottomSpacing, and every other item a zero
 * offset, so the list ends with extra space.
 */
package app.dialogue.voice;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 为最后一项底部添加一定的空间
 */
public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * The constructor always overwrites this default of 50.
     */
    public int bottomSpacing = 50;

    public BottomSpacingDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int childAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // An item is treated as last when position plus one reaches the item count. For example,
        // with 5 items, position 4 gives 5 >= 5 and gets the spacing.
        if (childAdapterPosition + 1 >= parent.getAdapter().getItemCount()) {
            outRect.bottom = bottomSpacing;
        } else {
            // Set explicitly because RecyclerView reuses views, and an offset left from an earlier
            // last item must be cleared.
            outRect.bottom = 0;
        }
    }

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
