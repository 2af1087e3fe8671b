/*
 * Builds a guide overlay that shows an image next to a target view. showTip wraps the image in a
 * full-screen FrameLayout and places it by gravity and margins chosen from TipPosition and from
 * the view's center in window coordinates. getCenterPoint supplies that center. It returns a
 * GuideConfig that highlights a circle of 25 dp radius around the view. The context must be an
 * Activity, because it is cast to one for the builder.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.guide.GuideConfig;
import app.shape.CircleShape;
import app.util3.DensityUtils;
import app.util2.ScreenUtils;

public class TipPopupHelper {


    public static GuideConfig showTip(Context activity, int resId, View view, TipPosition postion) {
        if (activity == null) {
            return null;
        }
        FrameLayout fl = new FrameLayout(activity);
        fl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView mask = new ImageView(activity);
        mask.setImageResource(resId);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // RIGHT_BOTTOM and LEFT_BOTTOM share top-left gravity and differ only in the margins set
        // below.
        switch (postion) {
            case RIGHT_BOTTOM:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case LEFT_BOTTOM:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case RIGHT_TOP:
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case LEFT_TOP:
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case CENTER_TOP:
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
        }
        Point point = getCenterPoint(view);
        switch (postion) {
            case RIGHT_BOTTOM:
                // Example: a screen height of 2000 and a center y of 600 give a topMargin of 1400,
                // measured down from the top edge because of the top-left gravity.
                params.topMargin = ScreenUtils.getRealScreenHeight(activity) - point.y;
                params.leftMargin = ScreenUtils.getRealScreenWidth(activity) - point.x;
                break;
            case LEFT_BOTTOM:
                // Example: a center y of 600 and a view height of 100 give 600 + 50 - 30 = 620,
                // which is 20 px above the view's bottom edge at 650. This case needs a non-null
                // view because of getHeight.
                params.topMargin = point.y + view.getHeight() / 2 - 30;
                params.leftMargin = 20;
                break;
            case RIGHT_TOP:
                params.bottomMargin = ScreenUtils.getRealScreenHeight(activity) - point.y;
                params.rightMargin = ScreenUtils.getRealScreenWidth(activity) - point.x;
                break;
            case LEFT_TOP:
                params.bottomMargin = DensityUtils.dpToPx(activity, 50.0F);
                break;
            case CENTER_TOP:
                params.topMargin = DensityUtils.dpToPx(activity, 80.0F);
                break;
        }
        mask.setLayoutParams(params);
        fl.addView(mask);
        return new GuideConfig.ConfigBuilder((Activity) activity)
                .centerOnView(view).setShape(new CircleShape(DensityUtils.dpToPx(activity, 25.0F))).setView(fl)
                .build();
    }

    /**
     * Returns the middle of view in window coordinates, halving with integer division. For
     * example, location (100, 300) and size 81 by 40 give (140, 320); a null view gives (0, 0).
     */
    public static Point getCenterPoint(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationInWindow(location);
            int centerX = location[0] + view.getWidth() / 2;
            int centerY = location[1] + view.getHeight() / 2;
            return new Point(centerX, centerY);
        }
        return new Point(0, 0);
    }

    public enum TipPosition {
        LEFT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM, RIGHT_TOP, CENTER_TOP;
    }


}
