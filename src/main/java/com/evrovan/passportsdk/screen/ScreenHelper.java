package com.evrovan.passportsdk.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * The navigation bar of an activity's screen: its height, and whether it currently takes screen
 * space (the un-resizing layouts of the passport screens add or take its height when it hides or
 * shows).
 */
public class ScreenHelper {

    private final Activity mActivity;

    public ScreenHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * The system's navigation bar height in pixels, or 0 when the system names none.
     */
    public int getBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the usable display is shorter or narrower than the real one, i.e. the bar is shown.
     */
    public boolean isBarShown(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }
}
