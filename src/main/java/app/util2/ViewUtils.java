/*
 * Checks that a view is VISIBLE and has some area on screen, reusing one shared Rect that every
 * call overwrites.
 */
package app.util2;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
    public static volatile Rect visibleRect = new Rect();

    public static boolean isViewVisible(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        return view.getGlobalVisibleRect(visibleRect);
    }
}
