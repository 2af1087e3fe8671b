/*
 * Adapts an existing WebSettings instance behind the WebSettings type: nearly every getter and
 * setter forwards straight to the held delegate and returns its answer unchanged, so reads and
 * writes land on the delegate's own state and the wrapper keeps none of its own. The delegate is
 * fixed at construction and can be swapped later with setDelegate, and both paths reject null
 * through checkWrapper before storing it. Some methods are synchronized on the wrapper and others
 * are not. Four methods, the safe-browsing and disabled-action-mode pairs, answer fixed values or
 * do nothing instead of forwarding.
 */
package app.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

/**
 * Because the class is not abstract, every abstract WebSettings method must be overridden here.
 * Two wrappers around the same delegate therefore read and write the same values, since neither
 * copies anything.
 */
public class WebSettingsWrapper extends WebSettings
{
    /**
     * Target of every forwarding call. The field is public, so code that assigns it directly
     * bypasses the null check done by the constructor and setDelegate. If it holds null, every
     * forwarding method throws NullPointerException, except setJavaScriptEnabled, which swallows
     * it.
     */
    @NonNull
    public WebSettings delegate;

    /**
     * Throws IllegalArgumentException for null and otherwise returns without effect. Being final,
     * a subclass cannot override it, so the constructor's call always runs this exact check.
     */
    public final void checkWrapper(WebSettings wrapper)
    {
        if (wrapper == null) {
            throw new IllegalArgumentException(
                    "wrapper WebSettings cannot be null");
        }
    }

    public WebSettingsWrapper(@NonNull WebSettings delegate)
    {
        // The check runs before the assignment, so a null argument aborts construction and no
        // wrapper is ever returned with a null delegate.
        checkWrapper(delegate);
        this.delegate = delegate;
    }

    @NonNull
    public WebSettings getDelegate()
    {
        return delegate;
    }

    /**
     * Switches the target without copying any settings. Values set earlier stay on the old
     * delegate, and later reads come from the new one. This method is not synchronized, so a swap
     * can interleave with a synchronized call running on another thread.
     */
    public void setDelegate(@NonNull WebSettings webSettings)
    {
        checkWrapper(webSettings);
        this.delegate = webSettings;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean enableSmoothTransition()
    {
        return delegate.enableSmoothTransition();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean getAllowContentAccess()
    {
        return delegate.getAllowContentAccess();
    }

    @Override
    public boolean getAllowFileAccess()
    {
        return delegate.getAllowFileAccess();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean getAllowFileAccessFromFileURLs()
    {
        return delegate.getAllowFileAccessFromFileURLs();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean getAllowUniversalAccessFromFileURLs()
    {
        return delegate.getAllowUniversalAccessFromFileURLs();
    }

    /**
     * synchronized locks this wrapper object, not the delegate. It orders calls made through this
     * wrapper only, and it does not exclude code that uses the delegate directly or through
     * another wrapper. The same applies to every synchronized method in the class.
     */
    @Override
    public synchronized boolean getBlockNetworkImage()
    {
        return delegate.getBlockNetworkImage();
    }

    @Override
    public synchronized boolean getBlockNetworkLoads()
    {
        return delegate.getBlockNetworkLoads();
    }

    @Override
    public boolean getBuiltInZoomControls()
    {
        return delegate.getBuiltInZoomControls();
    }

    /**
     * The int mode is returned as the delegate gives it. Neither this getter nor setCacheMode maps
     * or range-checks the value.
     */
    @Override
    public int getCacheMode()
    {
        return delegate.getCacheMode();
    }

    @Override
    public synchronized String getCursiveFontFamily()
    {
        return delegate.getCursiveFontFamily();
    }

    @Override
    public synchronized boolean getDatabaseEnabled()
    {
        return delegate.getDatabaseEnabled();
    }

    @Override
    public synchronized String getDatabasePath()
    {
        return delegate.getDatabasePath();
    }

    /**
     * Font sizes pass through in both directions without clamping, and the same holds for the
     * default, fixed and minimum size setters. Range handling is whatever the delegate does.
     */
    @Override
    public synchronized int getDefaultFixedFontSize()
    {
        return delegate.getDefaultFixedFontSize();
    }

    @Override
    public synchronized int getDefaultFontSize()
    {
        return delegate.getDefaultFontSize();
    }

    @Override
    public synchronized String getDefaultTextEncodingName()
    {
        return delegate.getDefaultTextEncodingName();
    }

    /**
     * ZoomDensity, LayoutAlgorithm, PluginState, TextSize and RenderPriority resolve unqualified
     * because they are types nested in the WebSettings superclass.
     */
    @Override
    public ZoomDensity getDefaultZoom()
    {
        return delegate.getDefaultZoom();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean getDisplayZoomControls()
    {
        return delegate.getDisplayZoomControls();
    }

    @Override
    public synchronized boolean getDomStorageEnabled()
    {
        return delegate.getDomStorageEnabled();
    }

    @Override
    public synchronized String getFantasyFontFamily()
    {
        return delegate.getFantasyFontFamily();
    }

    @Override
    public synchronized String getFixedFontFamily()
    {
        return delegate.getFixedFontFamily();
    }

    @Override
    public synchronized boolean getJavaScriptCanOpenWindowsAutomatically()
    {
        return delegate.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public synchronized boolean getJavaScriptEnabled()
    {
        return delegate.getJavaScriptEnabled();
    }

    @Override
    public synchronized LayoutAlgorithm getLayoutAlgorithm()
    {
        return delegate.getLayoutAlgorithm();
    }

    @Override
    public boolean getLightTouchEnabled()
    {
        return delegate.getLightTouchEnabled();
    }

    @Override
    public boolean getLoadWithOverviewMode()
    {
        return delegate.getLoadWithOverviewMode();
    }

    @Override
    public synchronized boolean getLoadsImagesAutomatically()
    {
        return delegate.getLoadsImagesAutomatically();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean getMediaPlaybackRequiresUserGesture()
    {
        return delegate.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public synchronized int getMinimumFontSize()
    {
        return delegate.getMinimumFontSize();
    }

    @Override
    public synchronized int getMinimumLogicalFontSize()
    {
        return delegate.getMinimumLogicalFontSize();
    }

    /**
     * The mixed-content mode is an int that the wrapper neither interprets nor checks, both here
     * and in setMixedContentMode.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public int getMixedContentMode()
    {
        return delegate.getMixedContentMode();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public boolean getOffscreenPreRaster()
    {
        return delegate.getOffscreenPreRaster();
    }

    @Override
    public synchronized PluginState getPluginState()
    {
        return delegate.getPluginState();
    }

    @Override
    public synchronized String getSansSerifFontFamily()
    {
        return delegate.getSansSerifFontFamily();
    }

    @Override
    public boolean getSaveFormData()
    {
        return delegate.getSaveFormData();
    }

    @Override
    public boolean getSavePassword()
    {
        return delegate.getSavePassword();
    }

    @Override
    public synchronized String getSerifFontFamily()
    {
        return delegate.getSerifFontFamily();
    }

    @Override
    public synchronized String getStandardFontFamily()
    {
        return delegate.getStandardFontFamily();
    }

    @Override
    public synchronized TextSize getTextSize()
    {
        return delegate.getTextSize();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public synchronized int getTextZoom()
    {
        return delegate.getTextZoom();
    }

    @Override
    public synchronized boolean getUseWideViewPort()
    {
        return delegate.getUseWideViewPort();
    }

    @Override
    public synchronized String getUserAgentString()
    {
        return delegate.getUserAgentString();
    }

    /**
     * Setters return nothing and report no failure. Whether a value was accepted can only be seen
     * by reading it back from the delegate.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setAllowContentAccess(boolean allow)
    {
        delegate.setAllowContentAccess(allow);
    }

    @Override
    public void setAllowFileAccess(boolean allow)
    {
        delegate.setAllowFileAccess(allow);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setAllowFileAccessFromFileURLs(boolean flag)
    {
        delegate.setAllowFileAccessFromFileURLs(flag);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setAllowUniversalAccessFromFileURLs(boolean flag)
    {
        delegate.setAllowUniversalAccessFromFileURLs(flag);
    }

    /**
     * The app-cache setters are synchronized and forward all three values unchanged, including a
     * maximum size of zero or a negative number.
     */
    @Override
    public synchronized void setAppCacheEnabled(boolean flag)
    {
        delegate.setAppCacheEnabled(flag);
    }

    @Override
    public synchronized void setAppCacheMaxSize(long appCacheMaxSize)
    {
        delegate.setAppCacheMaxSize(appCacheMaxSize);
    }

    @Override
    public synchronized void setAppCachePath(String appCachePath)
    {
        delegate.setAppCachePath(appCachePath);
    }

    @Override
    public synchronized void setBlockNetworkImage(boolean flag)
    {
        delegate.setBlockNetworkImage(flag);
    }

    @Override
    public synchronized void setBlockNetworkLoads(boolean flag)
    {
        delegate.setBlockNetworkLoads(flag);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled)
    {
        delegate.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setCacheMode(int mode)
    {
        delegate.setCacheMode(mode);
    }

    @Override
    public synchronized void setCursiveFontFamily(String font)
    {
        delegate.setCursiveFontFamily(font);
    }

    @Override
    public synchronized void setDatabaseEnabled(boolean flag)
    {
        delegate.setDatabaseEnabled(flag);
    }

    @Override
    public synchronized void setDatabasePath(String databasePath)
    {
        delegate.setDatabasePath(databasePath);
    }

    @Override
    public synchronized void setDefaultFixedFontSize(int size)
    {
        delegate.setDefaultFixedFontSize(size);
    }

    @Override
    public synchronized void setDefaultFontSize(int size)
    {
        delegate.setDefaultFontSize(size);
    }

    @Override
    public synchronized void setDefaultTextEncodingName(String encoding)
    {
        delegate.setDefaultTextEncodingName(encoding);
    }

    /**
     * The zoom setters here, including setBuiltInZoomControls, setDisplayZoomControls and
     * setSupportZoom, are not synchronized, while setLayoutAlgorithm and setTextZoom are.
     */
    @Override
    public void setDefaultZoom(ZoomDensity zoom)
    {
        delegate.setDefaultZoom(zoom);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setDisplayZoomControls(boolean enabled)
    {
        delegate.setDisplayZoomControls(enabled);
    }

    @Override
    public synchronized void setDomStorageEnabled(boolean flag)
    {
        delegate.setDomStorageEnabled(flag);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setEnableSmoothTransition(boolean enable)
    {
        delegate.setEnableSmoothTransition(enable);
    }

    @Override
    public synchronized void setFantasyFontFamily(String font)
    {
        delegate.setFantasyFontFamily(font);
    }

    @Override
    public synchronized void setFixedFontFamily(String font)
    {
        delegate.setFixedFontFamily(font);
    }

    @Override
    public synchronized void setGeolocationDatabasePath(String databasePath)
    {
        delegate.setGeolocationDatabasePath(databasePath);
    }

    @Override
    public synchronized void setGeolocationEnabled(boolean flag)
    {
        delegate.setGeolocationEnabled(flag);
    }

    @Override
    public synchronized void setJavaScriptCanOpenWindowsAutomatically(
            boolean flag)
    {
        delegate.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    /**
     * This is the only forwarding method that catches an exception. A NullPointerException,
     * whether from a null delegate field or from inside the delegate, is dropped and the call
     * returns normally, possibly with the setting unchanged. Any other exception still propagates.
     */
    @Override
    public synchronized void setJavaScriptEnabled(boolean flag)
    {
        try{
            delegate.setJavaScriptEnabled(flag);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public synchronized void setLayoutAlgorithm(LayoutAlgorithm l)
    {
        delegate.setLayoutAlgorithm(l);
    }

    @Override
    public void setLightTouchEnabled(boolean enabled)
    {
        delegate.setLightTouchEnabled(enabled);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview)
    {
        delegate.setLoadWithOverviewMode(overview);
    }

    @Override
    public synchronized void setLoadsImagesAutomatically(boolean flag)
    {
        delegate.setLoadsImagesAutomatically(flag);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setMediaPlaybackRequiresUserGesture(boolean require)
    {
        delegate.setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    public synchronized void setMinimumFontSize(int size)
    {
        delegate.setMinimumFontSize(size);
    }

    @Override
    public synchronized void setMinimumLogicalFontSize(int size)
    {
        delegate.setMinimumLogicalFontSize(size);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setMixedContentMode(int mode)
    {
        delegate.setMixedContentMode(mode);
    }

    @Override
    public void setNeedInitialFocus(boolean flag)
    {
        delegate.setNeedInitialFocus(flag);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void setOffscreenPreRaster(boolean enabled)
    {
        delegate.setOffscreenPreRaster(enabled);
    }

    /**
     * PluginState and RenderPriority values are forwarded as given, including null.
     */
    @Override
    public synchronized void setPluginState(PluginState state)
    {
        delegate.setPluginState(state);
    }

    @Override
    public synchronized void setRenderPriority(RenderPriority priority)
    {
        delegate.setRenderPriority(priority);
    }

    @Override
    public synchronized void setSansSerifFontFamily(String font)
    {
        delegate.setSansSerifFontFamily(font);
    }

    @Override
    public void setSaveFormData(boolean save)
    {
        delegate.setSaveFormData(save);
    }

    @Override
    public void setSavePassword(boolean save)
    {
        delegate.setSavePassword(save);
    }

    @Override
    public synchronized void setSerifFontFamily(String font)
    {
        delegate.setSerifFontFamily(font);
    }

    @Override
    public synchronized void setStandardFontFamily(String font)
    {
        delegate.setStandardFontFamily(font);
    }

    @Override
    public synchronized void setSupportMultipleWindows(boolean support)
    {
        delegate.setSupportMultipleWindows(support);
    }

    @Override
    public void setSupportZoom(boolean support)
    {
        delegate.setSupportZoom(support);
    }

    @Override
    public synchronized void setTextSize(TextSize t)
    {
        delegate.setTextSize(t);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public synchronized void setTextZoom(int textZoom)
    {
        delegate.setTextZoom(textZoom);
    }

    @Override
    public synchronized void setUseWideViewPort(boolean use)
    {
        delegate.setUseWideViewPort(use);
    }

    /**
     * String form of the user agent. The int-taking setUserAgent further down is a separate
     * forwarded method, and neither translates into the other.
     */
    @Override
    public synchronized void setUserAgentString(String ua)
    {
        delegate.setUserAgentString(ua);
    }


    /**
     * Pairs with setSupportMultipleWindows. Both are synchronized, unlike the supportZoom pair
     * just below.
     */
    @Override
    public synchronized boolean supportMultipleWindows()
    {
        return delegate.supportMultipleWindows();
    }

    @Override
    public boolean supportZoom()
    {
        return delegate.supportZoom();
    }

    /**
     * Does nothing and leaves the delegate untouched. getSafeBrowsingEnabled reports false
     * whatever was passed here.
     */
    @Override
    public void setSafeBrowsingEnabled(boolean b) {

    }

    /**
     * Answers false without asking the delegate, even if safe browsing was enabled on the delegate
     * directly.
     */
    @Override
    public boolean getSafeBrowsingEnabled() {
        return false;
    }

    /**
     * Ignored like the safe-browsing setter. The delegate never receives the value.
     */
    @Override
    public void setDisabledActionModeMenuItems(int i) {

    }

    /**
     * Always answers 0 without consulting the delegate.
     */
    @Override
    public int getDisabledActionModeMenuItems() {
        return 0;
    }
    @Override
    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean flag)
    {
        delegate.setVideoOverlayForEmbeddedEncryptedVideoEnabled(flag);
    }

    @Override
    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled()
    {
        return delegate.getVideoOverlayForEmbeddedEncryptedVideoEnabled();
    }

    @Override
    public void setNavDump(boolean enabled)
    {
        delegate.setNavDump(enabled);
    }

    @Override
    public boolean getNavDump()
    {
        return delegate.getNavDump();
    }

    @Override
    public void setUseWebViewBackgroundForOverscrollBackground(boolean view)
    {
        delegate.setUseWebViewBackgroundForOverscrollBackground(view);
    }

    @Override
    public boolean getUseWebViewBackgroundForOverscrollBackground()
    {
        return delegate.getUseWebViewBackgroundForOverscrollBackground();
    }

    @Override
    public void setAcceptThirdPartyCookies(boolean accept)
    {
        delegate.setAcceptThirdPartyCookies(accept);
    }

    @Override
    public boolean getAcceptThirdPartyCookies()
    {
        return delegate.getAcceptThirdPartyCookies();
    }

    /**
     * The int is forwarded unchanged, and getUserAgent returns whatever the delegate holds.
     */
    @Override
    public void setUserAgent(int ua)
    {
        delegate.setUserAgent(ua);
    }

    @Override
    public int getUserAgent()
    {
        return delegate.getUserAgent();
    }

    /**
     * Forwarded without checking the plugin state, so this flag and setPluginState both reach the
     * delegate independently.
     */
    @Override
    public void setPluginsEnabled(boolean flag)
    {
        delegate.setPluginsEnabled(flag);
    }

    @Override
    public boolean getPluginsEnabled()
    {
        return delegate.getPluginsEnabled();
    }
}
