/*
 * Stand-in for the youth Banner library's click listener (com.youth.banner:banner, not served by
 * any registry).
 */
package com.youth.banner.listener;

/**
 * Told the index of the banner page that was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
