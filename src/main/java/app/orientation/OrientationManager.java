/*
 * Chooses an orientation source, preferring OrientationEventListener and falling back to the
 * gravity sensor when it cannot detect orientation, and passes its changes to one replaceable
 * listener; start, stop and isEnable delegate to that source.
 */
package app.orientation;

import android.content.Context;

/**
 * 屏幕方向监听实现
 *
 */
public class OrientationManager implements OrientationSensor {
    public OrientationSensor orientationSensor;
    public ScreenChangeListener listener;

    public OrientationManager(Context context) {
        orientationSensor = new ScreenOrientationListener(context);
        if (!orientationSensor.isEnable()) {
            // 如果 OrientationEventListener 不可用则使用重力传感器
            orientationSensor = new SensorOrientationListener(context);
        }
        // Going through dispatchScreenChange reads the listener field per event, so setListener
        // works at any time and a null listener drops events.
        orientationSensor.setListener(this::dispatchScreenChange);
    }

    private void dispatchScreenChange(int lastRotation, int screenRotation) {
        if (listener != null) {
            listener.onScreenChange(lastRotation, screenRotation);
        }
    }

    @Override
    public void setListener(ScreenChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEnable() {
        return orientationSensor.isEnable();
    }

    @Override
    public void start() {
        orientationSensor.start();
    }

    @Override
    public void stop() {
        orientationSensor.stop();
    }
}
