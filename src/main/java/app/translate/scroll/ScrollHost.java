/*
 * Callbacks plus View-style posting methods through which FlingScroller reports movement and
 * schedules its steps.
 */
package app.translate.scroll;

import android.content.Context;

public interface ScrollHost {
    void onMove(int x1, int y1, int x2, int y2);

    void onDone();

    Context getContext();

    boolean post(Runnable runnable);

    boolean removeCallbacks(Runnable runnable);
}
