/*
 * Animates a scroll with a linear Scroller and feeds each step to a ScrollHost. It posts itself on
 * the host until the Scroller finishes, then calls onDone.
 */
package app.translate.scroll;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class FlingScroller implements Runnable {
    public Scroller scroller;
    public ScrollHost callback;
    public int lastX;
    public int lastY;


    public FlingScroller(ScrollHost callback) {
        this.callback = callback;
        scroller = new Scroller(callback.getContext(), new LinearInterpolator());
    }

    public boolean isRunning() {
        return !scroller.isFinished();
    }


    /**
     * The velocities are used as distances from (0, 0), covered over duration.
     */
    public void startFling(int velocityX, int velocityY, int duration) {
        beginScroll(0, 0, velocityX, velocityY, duration);
    }

    public void beginScroll(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
        // Removing before posting keeps only one run pending, so a restart does not leave two runs
        // stepping the same scroller.
        callback.removeCallbacks(this);
        callback.post(this);
        // Reset so that the first onMove reports movement from the new start point.
        lastX = startX;
        lastY = startY;
    }

    // Steps the scroll each frame, reporting the previous and current position until it finishes.
    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            callback.onMove(lastX, lastY, newX, newY);
            callback.post(this);
            lastX = newX;
            lastY = newY;
        } else {
            callback.removeCallbacks(this);
            callback.onDone();
        }
    }
}
