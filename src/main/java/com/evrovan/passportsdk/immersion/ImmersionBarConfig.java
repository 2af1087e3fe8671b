/*
 * Collects a page's system-bar style through chained setters that each return this, and writes it
 * to the activity's window only when init (or apply) runs; changing a field has no effect on
 * screen until then. Several setters are aliases that call a shared one, and setPortraitMode sets
 * three settings at once. init starts from the decor view's current system UI flags and sets or
 * clears single bits, so any flags it does not handle are kept.
 */
package com.evrovan.passportsdk.immersion;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar style of a passport page, set fluently and applied by init.
 */
public class ImmersionBarConfig {

    /**
     * May be null; init then does nothing.
     */
    private final Activity activity;
    /**
     * ARGB colours. init scales the status bar colour's alpha byte by barAlpha and uses the
     * navigation bar colour as is.
     */
    private int statusBarColor = 0xFFFFFFFF;
    private int navigationBarColor = 0xFF000000;
    private boolean immersive;
    private int navigationBarForegroundColor = 0xFFFFFFFF;
    private boolean statusBarDarkFont;
    private float barAlpha = 1.0f;
    private boolean fitsSystemWindows = true;
    /**
     * -1 means the window's soft input mode is left alone.
     */
    private int softInputMode = -1;
    private boolean navigationBarEnabled = true;
    private BarFlag barFlag = BarFlag.FLAG_SHOW_BAR;
    private boolean fullScreen;
    private boolean keyboardEnable;
    private boolean navBarDarkFont;
    /**
     * -1 until setBarHeight runs; it is only stored and read back, and init does not use it.
     */
    private int barHeight = -1;

    public ImmersionBarConfig(Activity activity) {
        this.activity = activity;
    }

    public ImmersionBarConfig statusBarColor(int color) {
        statusBarColor = color;
        return this;
    }

    public ImmersionBarConfig navigationBarColor(int color) {
        navigationBarColor = color;
        return this;
    }

    public ImmersionBarConfig immersive(boolean immersive) {
        this.immersive = immersive;
        return this;
    }

    public ImmersionBarConfig navigationBarForegroundColor(int color) {
        navigationBarForegroundColor = color;
        return this;
    }

    /**
     * alpha is a factor from 0 to 1, unlike setBarAlpha, which takes percent.
     */
    public ImmersionBarConfig statusBarDarkFont(boolean darkFont, float alpha) {
        statusBarDarkFont = darkFont;
        barAlpha = alpha;
        return this;
    }

    public ImmersionBarConfig fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBarConfig softInputMode(int mode) {
        softInputMode = mode;
        return this;
    }

    public ImmersionBarConfig navigationBarEnabled(boolean enabled) {
        navigationBarEnabled = enabled;
        return this;
    }

    /**
     * FLAG_HIDE_STATUS_BAR hides the status bar when applied.
     */
    public ImmersionBarConfig hideBar(BarFlag flag) {
        barFlag = flag;
        return this;
    }

    public ImmersionBarConfig setBarFlag(BarFlag flag) {
        return hideBar(flag);
    }

    public ImmersionBarConfig setFlag(BarFlag flag) {
        return hideBar(flag);
    }

    /**
     * Status bar shown (FLAG_SHOW_BAR) or hidden (FLAG_HIDE_STATUS_BAR).
     */
    public ImmersionBarConfig setShowStatusBar(boolean show) {
        return hideBar(show ? BarFlag.FLAG_SHOW_BAR : BarFlag.FLAG_HIDE_STATUS_BAR);
    }

    /**
     * Opacity of the status bar colour, in percent (0 to 100).
     */
    public ImmersionBarConfig setBarAlpha(int alphaPercent) {
        // Clamps to 0..100 first, then scales: 150 gives 1.0, -5 gives 0.0, 50 gives 0.5.
        barAlpha = Math.max(0, Math.min(100, alphaPercent)) / 100f;
        return this;
    }

    /**
     * Portrait keeps the bars and lays the content out beside them; landscape hides the status
     * bar and lays the content out full screen.
     */
    public ImmersionBarConfig setPortraitMode(boolean portrait) {
        // portrait true shows the status bar, makes the content fit the system windows and keeps
        // the layout out from under the bars; false flips all three.
        setShowStatusBar(portrait);
        fitsSystemWindows(portrait);
        return fullScreen(!portrait);
    }

    public ImmersionBarConfig setFitsSystemWindows(boolean fits) {
        return fitsSystemWindows(fits);
    }

    /**
     * The content is laid out under the system bars.
     */
    public ImmersionBarConfig fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public ImmersionBarConfig setFullScreen(boolean fullScreen) {
        return fullScreen(fullScreen);
    }

    /**
     * The window resizes for the soft keyboard when applied.
     */
    public ImmersionBarConfig setKeyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBarConfig setKeyboardEnabled(boolean enable) {
        return setKeyboardEnable(enable);
    }

    /**
     * Sets only the font flag; barAlpha keeps its value, unlike statusBarDarkFont(boolean, float).
     */
    public ImmersionBarConfig setStatusBarDarkFont(boolean darkFont) {
        statusBarDarkFont = darkFont;
        return this;
    }

    public ImmersionBarConfig setNavBarDarkFont(boolean darkFont) {
        navBarDarkFont = darkFont;
        return this;
    }

    /**
     * Height in dp of the page's own title bar (kept for the pages that measure around it).
     */
    public ImmersionBarConfig setBarHeight(int height) {
        barHeight = height;
        return this;
    }

    public int getBarHeight() {
        return barHeight;
    }

    /**
     * Applies the style again after a change.
     */
    public void apply() {
        init();
    }

    /**
     * Applies the style to the activity's window.
     */
    public void init() {
        // Returns early when there is no activity, and below Lollipop, where Window has no
        // setStatusBarColor.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Without this flag the window does not draw the bar backgrounds, so the colours set next
        // would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(withAlpha(statusBarColor, barAlpha));
        if (navigationBarEnabled) {
            window.setNavigationBarColor(navigationBarColor);
        }
        // Starts from the current flags, so bits this method does not touch survive repeated
        // calls.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (immersive) {
            // This bit is only ever added: immersive false leaves whatever LAYOUT_STABLE the decor
            // view already has.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // Light status bar icons exist from Marshmallow on; there the bit is set or cleared to
        // match statusBarDarkFont, and below it the bit is left as is.
        if (statusBarDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Same pattern for the navigation bar, whose light icons exist from Oreo on.
        if (navBarDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // FLAG_HIDE_STATUS_BAR hides the bar itself, while fullScreen above only lets the content
        // draw under it.
        if (barFlag == BarFlag.FLAG_HIDE_STATUS_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        View content = activity.findViewById(android.R.id.content);
        // Sets fitsSystemWindows on the root of the activity's layout, the first child of the
        // content frame; if no layout is set yet, nothing changes.
        if (content instanceof android.view.ViewGroup && ((android.view.ViewGroup) content).getChildCount() > 0) {
            ((android.view.ViewGroup) content).getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        if (softInputMode != -1) {
            window.setSoftInputMode(softInputMode);
        }
        // Runs after softInputMode is applied, so keyboardEnable true replaces any mode set there
        // with adjust-resize.
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private static int withAlpha(int color, float alpha) {
        // Scales the colour's own alpha byte: 0xFFFFFFFF with alpha 0.5 gives round(127.5) = 128,
        // so 0x80FFFFFF; alpha 1 leaves the colour unchanged.
        int a = Math.round(((color >>> 24) & 0xFF) * alpha);
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
