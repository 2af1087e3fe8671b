/*
 * Scrolls a TextView so its last line meets the bottom edge. For example, 600px of text in a 200px
 * view scrolls to 400; shorter text clamps to 0, and nothing happens before a layout exists.
 */
package app.dialogue.voice;

import android.widget.TextView;

public final class ScrollToEndRunnable implements Runnable {
    public final TextView textView;

    @Override
    public final void run() {
        if (this.textView.getLayout() != null) {
            int offset = this.textView.getLayout().getLineTop(this.textView.getLineCount()) - this.textView.getHeight();
            if (offset < 0) {
                offset = 0;
            }

            this.textView.scrollTo(0, offset);
        }

    }

    public ScrollToEndRunnable(TextView textView) {
        this.textView = textView;
    }
}
