package floatball.permission;

import android.content.Context;

/**
 * Actions behind the three items of the float ball menu, first to third: cross-app translation
 * settings, opening the app, screen capture translation.
 */
public interface FloatMenuAction {

    void launchCrossingSetting(Context context);

    void launchTransparentEntry(Context context);

    void launchScreenCapture(Context context);

    default void onFirstItemSelected(Context context) {
        launchCrossingSetting(context);
    }

    default void onSecondItemSelected(Context context) {
        launchTransparentEntry(context);
    }

    default void onThirdItemSelected(Context context) {
        launchScreenCapture(context);
    }
}
