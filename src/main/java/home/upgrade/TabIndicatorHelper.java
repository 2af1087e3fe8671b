/*
 * Spreads a TabLayout's tabs evenly and spaces them. It reads the private mTabStrip field by
 * reflection to reach the LinearLayout that holds the tab views, then gives each child zero
 * padding, equal weight and the given side margins.
 */
package home.upgrade;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabIndicatorHelper {

    public static void setTabPadding(final TabLayout tabLayout, int leftDip, int rightDip) {
        Field tabStrip = null;

        Class<?> tabLayoutClass = tabLayout.getClass();
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses; if
            // the field is not there, the method returns and the tabs stay unchanged.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        tabStrip.setAccessible(true);

        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display metrics and truncates; for example, 5 dip
        // at density 2.5 gives 12.5, which is stored as 12.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes every tab take an equal share of the strip's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
