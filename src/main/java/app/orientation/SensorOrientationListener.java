/*
 * Derives a rotation angle from gravity readings, posts it to the main thread, and there maps it
 * to orientation numbers 1 to 4, calling the listener only when the number changes. start
 * registers for gravity events at UI rate and stop unregisters; readings with the device nearly
 * flat carry -1 and change nothing.
 */
package app.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 传感器屏幕方向监听，通过 Android 的 TYPE_GRAVITY 传感器来监听屏幕方向变换
 */
public class SensorOrientationListener implements SensorEventListener, OrientationSensor {
    public final SensorManager sensorManager;
    public final Sensor sensor;

    public ScreenChangeListener listener;
    public int screenRotation = 1;

    /**
     * Bound to the main looper, so the listener is called on the main thread whatever thread
     * delivers sensor events; message 888 carries the angle in arg1.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 888) {
                int orientation = msg.arg1;
                // Bounds are exclusive: exactly 0, 45, 135, 225, 315 and -1 match no range and
                // leave screenRotation unchanged; 100, for example, reports 2.
                if (orientation > 45 && orientation < 135) {
                    if (listener != null && screenRotation != 2) {
                        listener.onScreenChange(screenRotation, 2);
                        screenRotation = 2;
                    }
                } else if (orientation > 135 && orientation < 225) {
                    if (listener != null && screenRotation != 3) {
                        listener.onScreenChange(screenRotation, 3);
                        screenRotation = 3;
                    }
                } else if (orientation > 225 && orientation < 315) {
                    if (listener != null && screenRotation != 4) {
                        listener.onScreenChange(screenRotation, 4);
                        screenRotation = 4;
                    }
                } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                    if (listener != null && screenRotation != 1) {
                        listener.onScreenChange(screenRotation, 1);
                        screenRotation = 1;
                    }
                }
            }
        }
    };

    public SensorOrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    }

    @Override
    public void setListener(ScreenChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEnable() {
        // True only when a gravity sensor exists; without one, start registers nothing and no
        // orientation change is reported.
        return sensor != null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        float magnitude = x * x + y * y;
        int orientation = -1;
        // Requires x² + y² to be at least z² / 4, so in-plane gravity must be at least half of z,
        // about 27 degrees or more of tilt from flat.
        if (magnitude * 4 >= z * z) {
            // 57.29578 converts radians to degrees: x = 9.8, y = 0 gives atan2 of 0 and an angle
            // of 90; the loops then wrap the result into 0 to 359.
            orientation = 90 - Math.round(((float) Math.atan2(-y, x)) * 57.29578f);
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        }
        handler.obtainMessage(888, orientation, 0).sendToTarget();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // ignore
    }

    @Override
    public void start() {
        try {
            // A failed registration is printed and swallowed, so the caller is not told and no
            // events arrive.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        try {
            sensorManager.unregisterListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
