/*
 * App bar behavior that can always be dragged by touch and otherwise keeps the nested scroll,
 * fling and layout handling of its parent class. Both constructors install a drag callback that
 * answers true. Each nested scroll, fling and layout override passes its arguments unchanged to
 * the superclass, so runtime behavior is CustomBehavior's plus that callback. Because it inherits
 * from CustomBehavior, the reflective scroller lookup and abortFling work here too, with the field
 * search climbing one extra class.
 */
package com.evrovan.baseui.widgets.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class DictAppBarBehavior extends CustomBehavior {

    public DictAppBarBehavior(){
        super();
        // Answers true for every drag check, whatever state the app bar is in; setDragEnabled can
        // later replace this callback.
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }
    
    

    public DictAppBarBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);

        // Same callback for instances inflated from layout attributes, which are built through
        // this constructor.
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }



    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX,
            float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX,
            float velocityY) {
        // Both branches forward the same arguments, so upward and downward flings are handled
        // alike.
        if(velocityY < 0) {
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        }
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
        int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed,
            int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild,
            View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target,
            int nestedScrollAxes) {

        // Whether a nested scroll is accepted is left to the superclass unchanged.
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        super.onStopNestedScroll(coordinatorLayout, abl, target);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        return super.onLayoutChild(parent, abl, layoutDirection);
    }


}
