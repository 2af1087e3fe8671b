/*
 * Runs doWork once after a delay on a view's message queue; the scheduled flag keeps at most one
 * post pending.
 */
package app.translate.scroll;

import android.view.View;

public abstract class DelayedTask implements Runnable {
    public boolean scheduled;

    public void schedule(View view, int delay) {
        if (!scheduled) {
            view.postDelayed(this, delay);
            scheduled = true;
        }
    }

    public void cancel(View view) {
        scheduled = false;
        view.removeCallbacks(this);
    }

    @Override
    public final void run() {
        // The flag is cleared only after doWork returns, so a schedule call made inside doWork is
        // ignored.
        doWork();
        scheduled = false;
    }

    public abstract void doWork();
}
