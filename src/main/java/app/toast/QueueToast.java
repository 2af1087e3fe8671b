/*
 * Shows toast texts one after another on the main thread through a bounded queue whose head is the
 * message on screen. show enqueues the text and, if idle, posts step 1 after 30 ms. Step 1
 * displays the head and posts step 2 after the toast's length plus 30 ms. Step 2 drops the head
 * and either returns to step 1 or goes idle. cancel posts step 3, which empties everything.
 * setView must supply the Toast before step 1 runs.
 */
package app.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 按队列依次展示Toast
 */
public class QueueToast extends Handler implements ToastDelegate {

    public volatile Queue<ToastMessage> queue;
    public Toast toast;

    public volatile boolean showing;

    public QueueToast() {
        super(Looper.getMainLooper());
        queue = createQueue();
    }

    @Override
    public void show(CharSequence text, int duration) {
        ToastMessage message = new ToastMessage();
        message.text = text;
        message.duration = duration;
        // Duplicates are judged by ToastMessage text only, so a text already queued or on screen
        // is not added again.
        if (queue.isEmpty() || !queue.contains(message)) {
            // When the queue is full, the oldest waiting message (the one after the head, which is
            // on screen) is dropped to make room for the newest message.
            if (!queue.offer(message)) {
                // Example: with [A shown, B, C], adding D removes B and gives [A, C, D].
                queue.remove(queue.toArray()[1]);
                queue.offer(message);
            }
        }
        if (!showing) {
            showing = true;
            sendEmptyMessageDelayed(1, 30);
        }
    }

    @Override
    public void setView(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void cancel() {
        if (showing) {
            showing = false;
            sendEmptyMessage(3);
        }
    }

    public Queue<ToastMessage> createQueue() {
        return new ArrayBlockingQueue<>(3);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// showNext
                ToastMessage message = queue.peek();
                if (message != null) {
                    toast.setText(message.text);
                    toast.setDuration(message.duration);
                    toast.show();
                    sendEmptyMessageDelayed(2, 30 + durationFor(message.duration));
                } else {
                    showing = false;
                }
                break;
            case 2: // hideAndShowNext
                queue.poll();
                if (!queue.isEmpty()) {
                    sendEmptyMessage(1);
                } else {
                    showing = false;
                }
                break;
            case 3: // cancel
                showing = false;
                // The shown toast's pending hide step goes too, so it cannot end a later toast early.
                removeMessages(2);
                queue.clear();
                toast.cancel();
                break;
        }
    }

    public int durationFor(int duration) {
        // Returns 3500 ms for LENGTH_LONG and 2000 ms for any other value.
        return duration == Toast.LENGTH_LONG ? 3500 : 2000;
    }
}
