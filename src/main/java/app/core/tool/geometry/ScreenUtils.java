package app.core.tool.geometry;

import android.graphics.Rect;

/**
 * Screen-coordinate checks for touch handling.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * True when the raw screen point lies inside rect (left and top inclusive, right and bottom
     * exclusive, as Rect.contains). A null rect contains nothing.
     */
    public static boolean isPointInRect(float x, float y, Rect rect) {
        if (rect == null) {
            return false;
        }
        return rect.contains((int) x, (int) y);
    }
}
