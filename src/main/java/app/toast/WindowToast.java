/*
 * Displays a Toast's view as a window added to the current activity's WindowManager instead of
 * going through the system toast queue. show builds non-focusable, non-touchable layout params and
 * adds the view through the ActivityTracker it installs. It then posts message 0 to hide the view
 * after the toast's length. hide cancels that message and removes the view, and the tracker also
 * calls hide whenever any activity pauses.
 */
package app.toast;

import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 窗口类型的Toast
 */
public final class WindowToast extends Handler {

    public final ActivityTracker tracker;
    public final Toast toast;
    public final String packageName;
    /**
     * Guards both directions: show does nothing while this is true, and hide does nothing while it
     * is false.
     */
    public boolean showing;

    public WindowToast(Toast toast, Application application) {
        super(Looper.getMainLooper());
        this.toast = toast;
        packageName = application.getPackageName();
        tracker = ActivityTracker.install(this, application);
    }

    public void hide() {
        removeMessages(0);
        if (showing) {
            try {
                tracker.currentWindowManager().removeViewImmediate(toast.getView());
            } catch (NullPointerException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            showing = false;
        }
    }

    public void show() {
        if (showing) return;
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.windowAnimations = android.R.style.Animation_Toast;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        lp.packageName = packageName;
        // 位置与Toast自身设置的保持一致
        lp.gravity = toast.getGravity();
        lp.x = toast.getXOffset();
        lp.y = toast.getYOffset();
        try {
            tracker.currentWindowManager().addView(toast.getView(), lp);
            // Set only after addView succeeds; a failed add schedules no hide.
            showing = true;
            sendEmptyMessageDelayed(0, toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        hide();
    }
}
