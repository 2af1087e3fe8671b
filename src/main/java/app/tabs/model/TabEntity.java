/*
 * Supplies a tab's title and its selected and unselected drawable icons.
 */
package app.tabs.model;

import androidx.annotation.DrawableRes;

public interface TabEntity {
    @DrawableRes
    int getSelectedIcon();

    String getTabTitle();

    @DrawableRes
    int getTabUnselectedIcon();
}
