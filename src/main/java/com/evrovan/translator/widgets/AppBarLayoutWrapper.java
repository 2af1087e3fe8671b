/*
 * AppBarLayout that records the value passed to the one-argument setExpanded so callers can read
 * it back through isExpand. The flag starts false and is set only in that override.
 */
package com.evrovan.translator.widgets;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;
import android.util.AttributeSet;

public class AppBarLayoutWrapper extends AppBarLayout {
    public AppBarLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppBarLayoutWrapper(Context context) {
        super(context);
    }

    private boolean mIsExpand;

    @Override
    public void setExpanded(boolean expanded) {
        mIsExpand = expanded;
        super.setExpanded(expanded);
    }

    public boolean isExpand() {
        return mIsExpand;
    }

}
