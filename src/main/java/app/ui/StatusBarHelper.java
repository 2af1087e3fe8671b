package app.ui;

import android.app.Activity;
import android.view.Window;

/**
 * The status bar's icon colour: dark icons on a light bar, light icons on a dark one.
 */
public class StatusBarHelper {
    public static void setLightMode(Activity activity, boolean light) {
        if (activity != null) {
            setDarkIcons(activity.getWindow(), light);
        }
    }

    public static void setDarkIcons(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public static void setDarkIcons(Window window, boolean dark) {
        StatusBarUtils.setLightIcons(window, dark);
    }
}
