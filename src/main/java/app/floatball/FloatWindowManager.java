/*
 * Keeps one floating ball overlay, a left and a right menu and a status bar view, all attached to
 * the system WindowManager. getInstance creates the single manager. A PermissionChecker must be
 * set before showFloatWindow will build the views and attach the ball and the status bar, and
 * release detaches and drops them again. showMenu opens the menu on the side the ball is on and
 * posts hideRunnable to close it after five seconds, while showBall and closeMenu close the menus
 * at once. Screen size is read at construction and on configuration changes, and is used when
 * choosing a menu side.
 */
package app.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.evrovan.translator.R;
import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.floatball.menu.FloatMenuLeft;
import com.evrovan.translator.floatball.menu.FloatMenuRight;
import com.evrovan.translator.floatball.view.FloatBall;
import com.evrovan.translator.floatball.view.StatusBarView;

import app.util3.DensityUtils;
import app.translate.overlay.OverlayItem;
import floatball.permission.FloatMenuAction;
import floatball.permission.PermissionTipLauncher;

/**
 * 浮窗管理类
 */
public class FloatWindowManager {
    /**
     * Holds the application context rather than the caller's, because the manager outlives any
     * single activity and hands this context to every view it creates.
     */
    public Context appContext;
    public WindowManager windowManager;
    public FloatBall floatBall;
    public FloatMenuLeft leftMenu;
    public FloatMenuRight rightMenu;
    /**
     * Display size in pixels, set by updateScreenSize; showMenu compares ballX with half of
     * screenWidth.
     */
    public int screenWidth, screenHeight;
    /**
     * Horizontal ball position that showMenu reads to pick a menu side; with the default 0 the
     * left menu opens.
     */
    public int ballX;

    public int ballY;

    /**
     * Set on the first getInstance call; contexts passed in later calls are ignored.
     */
    public static FloatWindowManager instance;

    public StatusBarView statusBar;
    public FloatMenuAction menuConfig;
    /**
     * Must be set through setPermissionChecker before showFloatWindow; without it showFloatWindow
     * reports false and creates nothing.
     */
    public PermissionChecker permissionChecker;
    /**
     * True once createViews has run in showFloatWindow. release clears it and returns at once when
     * it is already false, so a second release does nothing.
     */
    public boolean initialized = false;

    public static boolean enabled = true;

    /**
     * Whether the home entry screen is alive; the entry screen sets it when created and clears it
     * when destroyed. Screens opened from a screen capture reopen the entry when it is false.
     */
    public static boolean isEntryAlive = false;

    public FloatWindowManager(Context context) {
        appContext = context.getApplicationContext();
        // 能且只能通过getSystemService()来得到一个WindowManager的实例
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize();
    }

    public static FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager(context);
        }
        return instance;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Does nothing unless all three views exist, so it has no effect before showFloatWindow or
     * after release. It also cancels a pending auto-hide.
     */
    public void closeMenu() {
        if (floatBall != null && leftMenu != null && rightMenu != null) {
            if (leftMenu.isAdded())
                leftMenu.detachFromWindow(windowManager);
            if (rightMenu.isAdded())
                rightMenu.detachFromWindow(windowManager);
            floatBall.removeCallbacks(hideRunnable);
        }
    }

    public void updateScreenSize() {
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    /**
     * Needs the views: floatBall is null before showFloatWindow and after release, and this call
     * then throws NullPointerException.
     */
    public int getBallSize() {
        return floatBall.getSize();
    }

    public PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    public int getStatusBarHeight() {
        if (statusBar != null) {
            return statusBar.getStatusBarHeight();
        }
        return 0;
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }

    public interface PermissionChecker {

        boolean hasPermission(Context context);

        boolean requestPermission(Activity activity);
    }

    public void setPermissionChecker(PermissionChecker checker) {
        permissionChecker = checker;
    }

    /**
     * Views are detached before their references are dropped. hideRunnable is cancelled while
     * floatBall still exists, so no pending hide runs against the nulled menus.
     */
    public void release() {
        if (!initialized) return;
        initialized = false;
        floatBall.detachFromWindow(windowManager);
        leftMenu.detachFromWindow(windowManager);
        rightMenu.detachFromWindow(windowManager);
        statusBar.detachFromWindow(windowManager);

        floatBall.removeCallbacks(hideRunnable);

        floatBall = null;
        menuConfig = null;
        leftMenu = null;
        rightMenu = null;
        statusBar = null;
    }

    /**
     * The callback gets false when no checker is set or permission is missing. A permission
     * request is made only with a non-null activity. If the ball is already shown, it returns
     * without invoking the callback. Exceptions while creating or attaching are logged and the
     * callback gets false.
     */
    public void showFloatWindow(Activity activity, ResultCallback callback) {
        if (permissionChecker == null) {
            if (callback != null)
                callback.onResult(false);
            return;
        }
        if (!permissionChecker.hasPermission(appContext)) {
            if (callback != null)
                callback.onResult(false);
            if (activity != null)
                permissionChecker.requestPermission(activity);
            return;
        }
        // All three conditions must hold. After a release, initialized is false, so a new set of
        // views is built.
        if (initialized && floatBall != null && floatBall.isAdded()) {
            return;
        }
        try {
            createViews();
            // Set before the attach calls, so if one of them throws, initialized stays true and
            // release can still detach the views just built.
            initialized = true;
            floatBall.setVisibility(View.VISIBLE);
            statusBar.attachToWindow(windowManager);
            floatBall.attachToWindow(windowManager);
            // The menus start closed; only the status bar and the ball are shown.
            leftMenu.detachFromWindow(windowManager);
            rightMenu.detachFromWindow(windowManager);

            if (rightMenu.getMenuWidth() == 0) {
                rightMenu.attachToWindowNotShow(windowManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onResult(false);
            return;
        }

        if (callback != null)
            callback.onResult(true);

        // Drops any auto-hide still pending from an earlier menu.
        floatBall.removeCallbacks(hideRunnable);
    }

    public final void createViews() {
        // Size of the overlay item handed to FloatBall, given as 66 dp.
        int ARC = DensityUtils.dpToPx(SogouApplication.application, 66.0F);
        OverlayItem item = new OverlayItem(ARC
                , ContextCompat.getDrawable(SogouApplication.application, R.drawable.float_ball_sector),
                OverlayItem.Anchor.LEFT_CENTER);
        item.setVisible(false);
        // Both menus share one menu configuration object.
        menuConfig = new PermissionTipLauncher();
        floatBall = new FloatBall(appContext, this, item);
        leftMenu = new FloatMenuLeft(appContext, this, menuConfig);
        rightMenu = new FloatMenuRight(appContext, this, menuConfig);
        statusBar = new StatusBarView(appContext, this);
    }

    /**
     * The size is refreshed first so that the next showMenu uses the new width; showBall then
     * closes both menus.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        updateScreenSize();
        showBall();
    }

    /**
     * Has no effect until createViews has run, or after release.
     */
    public void showMenu() {
        if (floatBall == null || leftMenu == null || rightMenu == null) return;
        if (floatBall.isSleep()) floatBall.wakeUp();
        // The menu opens on the side nearer the touch, e.g. with a width of 1080 a ballX of 500
        // opens the left menu.
        if (ballX < screenWidth / 2)
            leftMenu.attachToWindow(windowManager);
        else
            rightMenu.attachToWindow(windowManager);

        // Removing before posting keeps a single pending hide, so each showMenu call restarts the
        // 5000 ms timer.
        floatBall.removeCallbacks(hideRunnable);
        floatBall.postDelayed(hideRunnable, 5000L);
    }

    /**
     * Requires floatBall and throws NullPointerException before showFloatWindow or after release.
     */
    public void relayout() {
        floatBall.onLayoutChange();
    }

    /**
     * Each step is skipped when its view is null, so this also runs before showFloatWindow, as
     * onConfigurationChanged may call it.
     */
    public void showBall() {

        if (floatBall != null) {
            floatBall.setVisibility(View.VISIBLE);
            floatBall.postSleepRunnable();
        }
        if (leftMenu != null) {
            leftMenu.detachFromWindow(windowManager);
        }
        if (rightMenu != null) {
            rightMenu.detachFromWindow(windowManager);
        }
    }

    // Hides whichever menu is currently shown
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // The menus are read when the runnable fires. Left is checked first and at most one
            // menu closes per run, matching showMenu, which opens only one.
            if (leftMenu.isAdded())
                leftMenu.detachFromWindow(windowManager);
            else if (rightMenu.isAdded())
                rightMenu.detachFromWindow(windowManager);
        }
    };
}
