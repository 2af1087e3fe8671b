/*
 * Scrolling-view behavior for a RecyclerView below an app bar; it re-expands the app bar when a
 * fling toward the start of the list leaves the first item fully visible. It accepts every nested
 * scroll and never consumes a fling before the child. The flinging flag is set by onNestedFling
 * and cleared by the next onNestedPreScroll. On layout it attaches one scroll listener per new
 * RecyclerView child. That listener checks the first completely visible position on each scroll
 * step toward the start.
 */
package com.evrovan.baseui.widgets.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.evrovan.tts.R;

public class EntryViewBehavior extends AppBarLayout.ScrollingViewBehavior{

    /**
     * Written by the scroll listener; holds -1 when no item is completely visible.
     */
    public int firstVisibleItem;
    public RecyclerView recyclerView;

    public boolean flinging  =false;

    public EntryViewBehavior() {}

    public EntryViewBehavior(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
            View target, int nestedScrollAxes) {

        // Accepts nested scrolls on any axis, so the pre-scroll and fling callbacks below reach
        // this behavior for every gesture.
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX,
            float velocityY) {

        // Returning false lets the child list run its own fling; onNestedFling is still called
        // afterwards.
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy,
            int[] consumed) {
        // Clears the fling flag on the next pre-scroll, so reaching the first item by dragging
        // does not expand the app bar.
        flinging = false;
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX,
            float velocityY, boolean consumed) {
        // Marks the gesture as a fling before the superclass handles it; the scroll listener reads
        // this flag.
        flinging = true;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The identity check attaches the listener only once per RecyclerView instance, however
        // often layout runs.
        if(child instanceof RecyclerView && child != recyclerView){
            recyclerView = (RecyclerView) child;
            // The parent must contain an AppBarLayout with this id, because the listener calls it
            // without a null check.
            final AppBarLayout appBarLayout = parent.findViewById(R.id.action_bar);

            final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView scrolledView, int dx, int dy) {
                    // Positive dy scrolls toward later items; only steps toward the start of the
                    // list are checked.
                    if(dy > 0){
                        return;
                    }
                    // Requires a LinearLayoutManager or a subclass of it, since the cast is
                    // unchecked.
                    firstVisibleItem = ((LinearLayoutManager) EntryViewBehavior.this.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                    // Example: a fling toward the top that leaves item 0 fully visible gives
                    // firstVisibleItem 0 with flinging true, so the app bar animates open; the
                    // same position reached by dragging leaves flinging false and the app bar
                    // unchanged.
                    if(firstVisibleItem==0 && flinging){
                        appBarLayout.setExpanded(true,true);
                    }
                }
            };

            ((RecyclerView) child).addOnScrollListener(scrollListener);
        }


        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
