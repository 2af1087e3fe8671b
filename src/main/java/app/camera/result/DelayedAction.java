package app.camera.result;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Run action with timeout. The action can run only if it hasn't canceled. */
public abstract class DelayedAction {

    /**
     * One shared id is enough because each instance owns its own Handler, so cancel() never
     * touches other actions.
     */
    public final int messageId = 1;

    /**
     * Default delay is 12 seconds. It is read when schedule() runs, so changing it later leaves a
     * pending timeout unchanged.
     */
    public long delayMillis = 12 * 1000L;

    public final Handler handler;

    public DelayedAction() {
        // Bound to the main looper, so onTimeout always runs on the main thread.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == messageId) {
                    onTimeout();

                    return true;
                }

                // Any other message id is left for default handling.
                return false;
            }
        });
    }

    /** Cancel the action. */
    public final void cancel() {
        // Removes every pending timeout, including ones queued by repeated schedule() calls.
        handler.removeMessages(messageId);
    }

    /** Schedule the action to run after the delay. */
    public final void schedule() {
        // Each call queues one more message. Call cancel() first to keep a single pending timeout.
        handler.sendEmptyMessageDelayed(messageId, delayMillis);
    }

    /** Called on the main thread when the delay has elapsed. */
    public abstract void onTimeout();
}
