/*
 * Times one interval at a time: start() records a start time and stop() reports the elapsed
 * milliseconds to CameraReporter.
 */
package app.ar.blur;

import app.report.photo.CameraReporter;

public class FrameTimer {

    public static FrameTimer instance = new FrameTimer();
    public long startTime = -1;

    public synchronized void start() {
        // -1 means no interval is running, so repeated start() calls keep the earliest time until
        // stop() resets it.
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }
    }

    public synchronized void stop() {
        if (startTime != -1) {
            long duration = System.currentTimeMillis() - startTime;
            String message = "duration " + duration;
            CameraReporter.getInstance().reportDuration(duration);
            startTime = -1;
        }
    }
}
