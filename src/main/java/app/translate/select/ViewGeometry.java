/*
 * Static helpers for view geometry. adjustRectToView shifts a rect from a view's content
 * coordinates to its visible position on screen, and isPointInView tests a screen point against a
 * view's on-screen bounds.
 */
package app.translate.select;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class ViewGeometry {

    /**
     * Padding is added to the left and top edges, then the rect moves by the visible rect's origin
     * and back by the scroll. Example: left 10, padding 5, visible left 100 and scrollX 20 give 10
     * + 5 + 100 - 20 = 95.
     */
    public static void adjustRectToView(RectF rect, View targetView) {
        Rect mGlobalRect = new Rect();
        targetView.getGlobalVisibleRect(mGlobalRect);
        rect.left += targetView.getPaddingLeft();
        rect.top += targetView.getPaddingTop();
        rect.offset(mGlobalRect.left, mGlobalRect.top);
        rect.offset(-targetView.getScrollX(), -targetView.getScrollY());
    }

    //判断点是否在某view区域内
    public static boolean isPointInView(float x, float y, View view) {
        Rect globalVisibleRect = new Rect();
        view.getGlobalVisibleRect(globalVisibleRect);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left;
        int right;
        int top;
        int bottom;

        // The bounds come from the view's screen location and full size, and the comparisons are
        // strict. Example: left 100 and width 50 accept x = 120 but reject x = 100 and x = 150.
        left = location[0];
        right = left + view.getWidth();
        top = location[1];
        bottom = top + view.getHeight();
        return x > left && x < right
                && y > top && y < bottom;
    }


}
