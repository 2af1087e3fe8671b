/*
 * Holds the display and dismissal options of one popup as public fields with chainable setters.
 * Each setter writes a field and returns the same builder, and several setters are alternate names
 * that delegate to another. The popup view reads the whole builder once, when asCustom or
 * setPopupView passes it to applyOptions, so every setter call belongs before that step.
 */
package app.core.popup.builder;

import android.content.Context;

import com.evrovan.xpopup.core.BasePopupView;

import app.core.popup.listener.PopupListener;

/**
 * Collects the options of one popup and hands them to the popup view in asCustom/setPopupView.
 * Options set after that call do not reach the view.
 */
public class PopupBuilder {

    /**
     * Final and set only by the constructor; the builder itself never reads it.
     */
    public final Context context;
    /**
     * Stays null unless setListener is called.
     */
    public PopupListener listener;
    /**
     * By default the dimmed background, closing on an outside touch or the back key, and animation
     * are on. Destroying on dismiss, opening the keyboard and blur are off.
     */
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean destroyOnDismiss = false;
    public boolean autoOpenKeyboard = false;
    public boolean animated = true;
    public boolean hasBlurBg = false;
    /**
     * By default both the status bar and the navigation bar are shown, with no status bar shadow
     * and no light status bar.
     */
    public boolean hasStatusBar = true;
    public boolean hasStatusBarShadow = false;
    public boolean hasLightStatusBar = false;
    public boolean hasNavigationBar = true;

    public PopupBuilder(Context context) {
        this.context = context;
    }

    public PopupBuilder setListener(PopupListener listener) {
        this.listener = listener;
        return this;
    }

    public PopupBuilder setHasShadowBg(boolean hasShadowBg) {
        this.hasShadowBg = hasShadowBg;
        return this;
    }

    /** Same as setHasShadowBg: the dimmed background behind the popup. */
    public PopupBuilder setHasShadow(boolean hasShadow) {
        return setHasShadowBg(hasShadow);
    }

    public PopupBuilder setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        return this;
    }

    public PopupBuilder setDismissOnBackPressed(boolean dismissOnBackPressed) {
        this.dismissOnBackPressed = dismissOnBackPressed;
        return this;
    }

    /** A cancelable popup closes on the back key. */
    public PopupBuilder setCancelable(boolean cancelable) {
        return setDismissOnBackPressed(cancelable);
    }

    public PopupBuilder setDestroyOnDismiss(boolean destroyOnDismiss) {
        this.destroyOnDismiss = destroyOnDismiss;
        return this;
    }

    public PopupBuilder setAutoOpenKeyboard(boolean autoOpenKeyboard) {
        this.autoOpenKeyboard = autoOpenKeyboard;
        return this;
    }

    public PopupBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public PopupBuilder setHasBlurBg(boolean hasBlurBg) {
        this.hasBlurBg = hasBlurBg;
        return this;
    }

    /**
     * Alias of setHasBlurBg, just as setHasShadow is for the shadow background.
     */
    public PopupBuilder setHasBlur(boolean hasBlur) {
        return setHasBlurBg(hasBlur);
    }

    public PopupBuilder setHasStatusBar(boolean hasStatusBar) {
        this.hasStatusBar = hasStatusBar;
        return this;
    }

    public PopupBuilder setHasStatusBarShadow(boolean hasStatusBarShadow) {
        this.hasStatusBarShadow = hasStatusBarShadow;
        return this;
    }

    public PopupBuilder setHasLightStatusBar(boolean hasLightStatusBar) {
        this.hasLightStatusBar = hasLightStatusBar;
        return this;
    }

    public PopupBuilder setHasNavigationBar(boolean hasNavigationBar) {
        this.hasNavigationBar = hasNavigationBar;
        return this;
    }

    /** Gives the options to the popup view and returns it, ready for show(). */
    public BasePopupView asCustom(BasePopupView popupView) {
        // applyOptions receives this builder itself, and the same view is returned so a caller can
        // chain show().
        popupView.applyOptions(this);
        return popupView;
    }

    /**
     * Another name for asCustom, with the same result.
     */
    public BasePopupView setPopupView(BasePopupView popupView) {
        return asCustom(popupView);
    }
}
