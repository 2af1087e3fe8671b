/*
 * Tracks touch velocity for fling detection. addMotion feeds events, computeVelocity must run
 * before the velocity getters, and release returns the tracker so the next addMotion obtains a new
 * one.
 */
package app.translate.velocity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class VelocityHelper {
    public int maxVelocity;
    public int minVelocity;
    public VelocityTracker tracker;

    public VelocityHelper(Context context) {
        maxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void addMotion(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
    }

    // Velocity in pixels per second, capped at the maximum fling velocity.
    public void computeVelocity() {
        // Throws if no motion was added since creation or release, because tracker is then null.
        tracker.computeCurrentVelocity(1000, maxVelocity);
    }

    public int getMinFlingVelocity() {
        // Raises the system minimum to at least 1000; e.g. 150 gives 1000, while 1200 stays 1200.
        return (minVelocity < 1000) ? 1000 : minVelocity;
    }

    public float getHorizontalVelocity() {
        return tracker.getXVelocity();
    }

    public float getVerticalVelocity() {
        return tracker.getYVelocity();
    }

    public void release() {
        if (tracker != null) {
            tracker.clear();
            tracker.recycle();
            tracker = null;
        }
    }
}
