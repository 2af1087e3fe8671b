/*
 * Holds one queued toast's text and its duration, which defaults to short.
 */
package app.toast;

import android.widget.Toast;

import androidx.annotation.Nullable;

public class ToastMessage {
    public CharSequence text = null;
    public int duration = Toast.LENGTH_SHORT;

    /**
     * Equality compares text only, so the same text with another duration counts as equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ToastMessage)) {
            return false;
        }

        ToastMessage message = (ToastMessage) obj;
        return text.equals(message.text);
    }
}
