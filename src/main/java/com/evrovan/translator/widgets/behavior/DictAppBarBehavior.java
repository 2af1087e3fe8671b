/*
 * Lets the user drag the AppBarLayout directly in every case, because the installed drag
 * callback's canDrag always returns true.
 */
package com.evrovan.translator.widgets.behavior;

import android.content.Context;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import android.util.AttributeSet;

public class DictAppBarBehavior extends AppBarLayout.Behavior {

    public DictAppBarBehavior() {
        super();
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    /**
     * CoordinatorLayout calls this two-argument form when the behavior is named in a
     * layout_behavior attribute, so it installs the same callback.
     */
    public DictAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

}
