/*
 * Turns OrientationEventListener angles into screen orientation numbers 1 to 4, calling the
 * listener only when the angle's nearest quarter turn changes; start and stop enable and disable
 * the underlying listener.
 */
package app.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 屏幕方向监听，通过 Android 的 OrientationEventListener 来监听屏幕方向的变化
 */
public class ScreenOrientationListener extends OrientationEventListener implements OrientationSensor {
    public ScreenChangeListener listener;
    /**
     * lastRotation starts at -1, which no quarter turn produces, so the first reading handled
     * always reports, even as (1, 1).
     */
    public int lastRotation = -1, screenRotation = 1;

    public ScreenOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void setListener(ScreenChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEnable() {
        return canDetectOrientation();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (listener == null || orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }

        final int lastScreenRotation = lastRotation;
        // Rounds to the nearest quarter turn: 100 degrees gives 145 / 90 = 1, and 350 gives 395 /
        // 90 = 4, which % 4 wraps to 0.
        lastRotation = (orientation + 45) / 90 % 4;
        if (lastScreenRotation == lastRotation) {
            return;
        }
        // 将 0~3 的角度区间映射为 1~4 的屏幕方向编号
        switch (lastRotation) {
            case 0:
                listener.onScreenChange(screenRotation, 1);
                screenRotation = 1;
                break;
            case 2:
                listener.onScreenChange(screenRotation, 3);
                screenRotation = 3;
                break;
            case 3:
                listener.onScreenChange(screenRotation, 2);
                screenRotation = 2;
                break;
            // Quarter turn 1 reports orientation 4, and 3 reports 2.
            case 1:
                listener.onScreenChange(screenRotation, 4);
                screenRotation = 4;
                break;
            default:
                break;
        }
    }

    @Override
    public void start() {
        enable();
    }

    @Override
    public void stop() {
        disable();
    }
}
