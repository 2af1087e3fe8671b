/*
 * Handles a RecyclerView under an AppBarLayout and re-expands the app bar when a fling carries the
 * list back to its first item. A fling sets the shared hasFlung flag and each pre-scroll step of a
 * drag clears it. A scroll listener, attached once per RecyclerView during layout, checks that
 * flag when the list moves toward its start.
 */
package com.evrovan.translator.widgets.behavior;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.evrovan.translator.R;

public class EntryViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    private int firstCompletelyVisiblePosition;
    private RecyclerView recyclerView;
    private boolean hasFlung = false;

    public EntryViewBehavior() {
        super();
    }

    public EntryViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The identity check keeps the listener from being added again on every layout pass, while
        // a new RecyclerView instance still gets one.
        if (child instanceof RecyclerView && child != recyclerView) {
            recyclerView = (RecyclerView) child;
            // Requires a view with id app_bar_layout inside the CoordinatorLayout. It is looked up
            // once and captured by the listener.
            final AppBarLayout appBarLayout = (AppBarLayout) parent.findViewById(R.id.app_bar_layout);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Positive dy means the list is moving toward later items, where the bar is
                    // never expanded.
                    if (dy > 0) {
                        return;
                    }
                    // Requires a LinearLayoutManager; any other layout manager fails this cast.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) EntryViewBehavior.this.recyclerView.getLayoutManager();
                    firstCompletelyVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // Example: a downward fling ends with item 0 fully visible and hasFlung still
                    // true, so the bar animates open. A slow drag to the same spot has cleared the
                    // flag, so the bar stays as it is.
                    if (firstCompletelyVisiblePosition == 0 && hasFlung) {
                        appBarLayout.setExpanded(true, true);
                    }
                }
            });
        }
        return super.onLayoutChild(parent, child, layoutDirection);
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
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts every nested scroll on any axis, so the fling and pre-scroll callbacks below
        // always run.
        return true;
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        hasFlung = true;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // Returning false leaves the fling to the RecyclerView, so the list still flings and the
        // scroll listener sees it.
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        hasFlung = false;
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }
}
