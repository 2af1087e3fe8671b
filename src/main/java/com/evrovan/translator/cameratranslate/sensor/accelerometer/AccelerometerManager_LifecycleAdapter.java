/*
 * Forwards lifecycle events to an AccelerometerManager: ON_START calls startDetect, ON_STOP calls
 * stopDetect, and every other event does nothing. When a MethodCallsLogger is supplied, a call
 * runs only if the logger approves that method name with call type 1.
 */
package com.evrovan.translator.cameratranslate.sensor.accelerometer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AccelerometerManager_LifecycleAdapter implements GeneratedAdapter {
    public final AccelerometerManager accelerometerManager;

    public AccelerometerManager_LifecycleAdapter(AccelerometerManager accelerometerManager) {
        this.accelerometerManager = accelerometerManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Passes flagged onAny are returned from before any event is checked, so only the specific
        // ON_START and ON_STOP passes can start or stop detection.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("startDetect", 1)) {
                this.accelerometerManager.startDetect();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("stopDetect", 1)) {
                this.accelerometerManager.stopDetect();
            }
        }
    }
}
