/*
 * Callback for tab clicks, split into selecting a new tab and reselecting the current one.
 */
package app.tabs.model;

public interface OnTabSelectListener {
    void onTabReselect(int position);

    void onTabSelect(int position);
}
