/*
 * Tells whether fetchSplash or downloadSplash produced a usable start-page image.
 */
package app.splash;

public interface SplashLoadCallback {
    void onSuccess(SplashInfo splashInfo);

    void onFail();
}
