/*
 * Drives drag-to-reorder for a vertical list: items move only up or down, swiping is off, and a
 * drag starts only when other code calls startDrag. Each step of a drag goes to onItemMove so the
 * list can follow the finger. The overall move, from the first position to the last, is reported
 * once through onItemDrop when the item is released.
 */
package app.worddetail.tabs.reorder;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import org.jetbrains.annotations.NotNull;

/**
 * 详情Tab标题编辑列表的滑动回调
 */
public abstract class DragSortCallback extends ItemTouchHelper.Callback {
    public final int NO_POSITION = -1;

    /**
     * Where the current drag started; set only on its first move, so later steps do not overwrite
     * it.
     */
    public int fromPosition = NO_POSITION;
    /**
     * Latest target position of the current drag.
     */
    public int toPosition = NO_POSITION;

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press dragging is off, so a drag begins only through an explicit
        // ItemTouchHelper.startDrag call.
        return false;
    }

    @Override
    public boolean canDropOver(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder current, @NotNull RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public int getMovementFlags(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder) {
        // 3 is ItemTouchHelper.UP | DOWN as the drag directions, with no swipe directions.
        return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder, @NotNull RecyclerView.ViewHolder target) {
        final int fromPos = viewHolder.getAdapterPosition();
        final int toPos = target.getAdapterPosition();

        // move item in `fromPos` to `toPos` in adapter.
        if (fromPosition == NO_POSITION) {
            fromPosition = fromPos;
        }
        toPosition = toPos;
        // For a drag from 2 to 0, this is called with (2, 1) and then (1, 0), while the fields end
        // as from 2 and to 0.
        onItemMove(fromPos, toPos);
        return true;
    }

    @Override
    public void onSwiped(@NotNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public abstract void onItemMove(int fromPos, int toPos);

    public abstract void onItemDrop(int fromPos, int toPos);

    @Override
    public void clearView(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Fires only when the item ended somewhere other than where it started; dragging 2 to 0
        // and back to 2 reports nothing.
        if (fromPosition != NO_POSITION && toPosition != NO_POSITION) {
            if (fromPosition != toPosition) {
                onItemDrop(fromPosition, toPosition);
            }
        }
        // Both are reset so that the next drag records a fresh start position.
        fromPosition = toPosition = NO_POSITION;
    }

    @Override
    public void onChildDraw(@NotNull Canvas c, @NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 限制dY到合适的范围
        float deltaY = dY;
        // Keeps the dragged item at most 50 pixels past either edge: with height 1000, bottom 980
        // and dY 100, the sum 1080 exceeds 1050, so deltaY becomes 70.
        if (viewHolder.itemView.getBottom() + dY > recyclerView.getHeight() + 50) {
            deltaY = recyclerView.getHeight() + 50 - viewHolder.itemView.getBottom();
        }
        // Checked second, so if an item could cross both limits, the top limit wins.
        if (viewHolder.itemView.getTop() + dY < -50) {
            deltaY = -50 - viewHolder.itemView.getTop();
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, deltaY, actionState, isCurrentlyActive);
    }
}
