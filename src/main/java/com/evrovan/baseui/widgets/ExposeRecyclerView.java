/*
 * A LoadMoreRecyclerView that collects the item positions newly scrolled into view and hands them
 * to a listener each time scrolling comes to rest. onScrolled compares the current first and last
 * visible positions with the tracked edges and appends every position revealed beyond them. At
 * SCROLL_STATE_IDLE a copy of the collected positions goes to the listener and the list is
 * cleared. Positions are recorded only while a listener is set, and the layout manager must be a
 * LinearLayoutManager.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.baseui.widgets.loadMore.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ExposeRecyclerView extends LoadMoreRecyclerView {

    /**
     * The tracked edges; a value of 0 for the last edge counts as unset, so the next scroll seeds
     * both edges from the current layout without recording anything.
     */
    private int mFirstVisible = 0;

    private int mLastVisible = 0;

    /**
     * Direction of the latest edge move; it decides which edge simply follows the layout at the
     * end of onScrolled.
     */
    private boolean mIsScrollUp = false;

    private ExposeListener mListener;

    /**
     * Created by setExposeListener and null before that. It can hold the same position more than
     * once if the list moves back and forth before it goes idle.
     */
    private List<Integer> mPosList;

    public interface ExposeListener {
        void onExpose(List<Integer> posList);
    }

    public ExposeRecyclerView(Context context) {
        super(context);
        init();
    }

    public ExposeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExposeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //停止滚动时把记录的位置复制一份回调出去
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mListener != null) {
                        // The copy lets the listener keep its list even though mPosList is cleared
                        // straight afterwards.
                        List<Integer> positions = new ArrayList<>();
                        for (Integer item : mPosList) {
                            positions.add(item);
                        }
                        mListener.onExpose(positions);
                    }
                    if (mPosList != null) {
                        mPosList.clear();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Casting to LinearLayoutManager means any other kind of layout manager throws
                // ClassCastException on the first scroll.
                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (mLastVisible == 0) {
                    mFirstVisible = firstVisible;
                    mLastVisible = lastVisible;
                }
                // Every item past the previous last visible edge is recorded. A fling that moves
                // the last visible item from 5 to 8 adds 6, 7 and 8.
                if (mLastVisible < lastVisible) {
                    mIsScrollUp = true;
                    // Without a listener nothing is recorded, and the edges move only through the
                    // follow step below.
                    if (mListener != null) {
                        for (int pos = mLastVisible + 1; pos <= lastVisible; pos++) {
                            mPosList.add(pos);
                        }
                        mLastVisible = lastVisible;
                    }
                }
                // Likewise every item before the previous first visible edge.
                if (mFirstVisible > firstVisible) {
                    mIsScrollUp = false;
                    if (mListener != null) {
                        for (int pos = mFirstVisible - 1; pos >= firstVisible; pos--) {
                            mPosList.add(pos);
                        }
                        mFirstVisible = firstVisible;
                    }
                }
                // The edge behind the direction of travel follows the layout, so a reversal counts
                // only the positions beyond the current edge.
                if (mIsScrollUp) {
                    mFirstVisible = firstVisible;
                } else {
                    mLastVisible = lastVisible;
                }
            }
        });
    }

    /**
     * Drops any pending positions. Passing null stops recording but keeps the list.
     */
    public void setExposeListener(ExposeListener listener) {
        if (mPosList == null) {
            mPosList = new ArrayList<>();
        }
        mPosList.clear();
        mListener = listener;
    }
}
