/*
 * An AppBarLayout that remembers the last value passed to setExpanded(boolean), so callers can
 * read it back through isExpand.
 */
package com.evrovan.baseui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutWrapper extends AppBarLayout {

    /**
     * False until the first setExpanded(boolean) call; the two-argument overload does not pass
     * through here.
     */
    private boolean mIsExpand;

    public AppBarLayoutWrapper(Context context) {
        super(context);
    }

    public AppBarLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mIsExpand = expanded;
        super.setExpanded(expanded);
    }
}
