/*
 * Resizes the activity's content view to match the visible part of the window whenever a layout
 * pass changes where that visible area ends, so content can shrink above an on-screen keyboard and
 * grow back afterwards. The constructor takes the first child of the content frame and registers a
 * global layout listener on it. It also caches that child's layout params. Each layout pass calls
 * adjustContentHeight, which compares the visible bottom edge with the last one handled and
 * rewrites the cached height only when it differs.
 */
package com.evrovan.passportsdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public View contentView;
    public FrameLayout.LayoutParams contentLayoutParams;
    public int lastVisibleBottom;

    public AndroidBug5497Workaround(Activity activity) {
        // The content view must already be set, otherwise there is no first child to take.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });

        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private int getVisibleBottom() {
        Rect visibleDisplayFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        return visibleDisplayFrame.bottom;
    }

    private void adjustContentHeight() {
        int visibleBottom = getVisibleBottom();
        // lastVisibleBottom starts at 0, so the first layout pass with a nonzero visible bottom
        // always applies a height.
        if (visibleBottom != lastVisibleBottom) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int bottomHeight = rootViewHeight - visibleBottom;
            // If more than a quarter of the root height is hidden, the space is treated as a
            // keyboard, e.g. root 2000 and visible bottom 1200 give 800 > 500, so the height
            // becomes 1200.
            if (bottomHeight > (rootViewHeight / 4)) {
                // keyboard probably just became visible
                contentLayoutParams.height = rootViewHeight - bottomHeight;
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = getVisibleBottom();
            }
            contentView.requestLayout();
            // Storing the handled value stops the layout pass started by requestLayout from
            // adjusting again.
            lastVisibleBottom = visibleBottom;
        }
    }
}
