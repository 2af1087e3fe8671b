/*
 * Answers two questions about an activity's screen from system resources and window flags; neither
 * method changes anything.
 */
package com.evrovan.passportsdk.immersion;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;

/**
 * Whether a page's screen shows a navigation bar or hides its status bar.
 */
public class NavBarHelper {

    public static boolean hasNavBar(Activity activity) {
        Resources res = activity.getResources();
        // Framework boolean resource; if the platform does not define it, getIdentifier returns 0
        // and the answer is false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static boolean isStatusBarHidden(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Either the window-level full-screen flag or the decor view's system UI flag counts as
        // hidden.
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            return true;
        }
        View decor = activity.getWindow().getDecorView();
        return (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
    }
}
