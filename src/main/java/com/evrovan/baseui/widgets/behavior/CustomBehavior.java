/*
 * Extends the app bar's drag-and-fling behavior so callers can stop a running fling and switch
 * touch dragging on or off. On each touch release it looks up, by reflection, the OverScroller
 * that a superclass keeps in a private field named mScroller, and caches it in scroller.
 * abortFling then stops that scroller's animation. Until a lookup succeeds, scroller stays null
 * and abortFling does nothing.
 */
package com.evrovan.baseui.widgets.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * {@link CoordinatorLayout.Behavior} of {@link AppBarLayout}
 */
public class CustomBehavior extends AppBarLayout.Behavior {

    /**
     * Cached superclass scroller; null until initScroller finds the field and reads a non-null
     * value from it.
     */
    public OverScroller scroller;

    public CustomBehavior() {
        super();
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent ev) {
        // Runs on every release, before the superclass handles it; initScroller returns at once
        // after a scroller is cached, and retries while it is still null.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initScroller();
        }
        return super.onTouchEvent(parent, abl, ev);
    }


    /**
     * Looks up the private "mScroller" field of a superclass via reflection.
     */
    public void initScroller() {
        if (scroller == null) {
            Field scrollerField = null;
            // Starts at the immediate superclass and climbs until some class declares mScroller,
            // so subclasses reach the field as well; scrollerField stays null if no class declares
            // it.
            Class<?> classType = getClass().getSuperclass();
            while (classType != null) {
                try {
                    scrollerField = classType.getDeclaredField("mScroller");
                } catch (NoSuchFieldException e) {
                    classType = classType.getSuperclass();
                    continue;
                }
                break;
            }
            if (scrollerField != null) {
                try {
                    scrollerField.setAccessible(true);
                    // If the field currently holds null, scroller stays null and the lookup
                    // repeats on the next release.
                    scroller = (OverScroller) scrollerField.get(this);
                } catch (IllegalAccessException e) {
                    // expected
                }
            }
        }

    }

    /**
     * Replaces any drag callback with one that answers enabled for every drag check; enabled must
     * be non-null, since canDrag unboxes it.
     */
    public void setDragEnabled(final Boolean enabled) {
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return enabled;
            }
        });
    }


    public void abortFling() {
        // Does nothing until initScroller has cached a scroller.
        if (scroller != null) {
            scroller.abortAnimation();
        }
    }


    @Override
    public void onAttachedToLayoutParams(@NonNull CoordinatorLayout.LayoutParams lp) {
        super.onAttachedToLayoutParams(lp);
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
    }

}
