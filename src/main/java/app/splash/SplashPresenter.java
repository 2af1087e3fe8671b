/*
 * Start-page actions: show the stored image and report its exposure or skip.
 */
package app.splash;

public interface SplashPresenter {
    void show();

    void reportExposure();

    void reportSkip();
}
