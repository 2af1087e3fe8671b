package com.evrovan.passportsdk.immersion;

/**
 * Which system bars a page shows (ImmersionBarConfig.hideBar).
 */
public enum BarFlag {
    FLAG_SHOW_BAR,
    FLAG_HIDE_STATUS_BAR
}
