/*
 * SplashPresenterImpl.show calls both from a BackgroundExecutor pool thread.
 */
package app.splash;

import android.graphics.drawable.Drawable;

public interface SplashView {
    void showSplash(Drawable drawable);

    void enterHome();
}
