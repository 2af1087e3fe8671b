/*
 * Shared do-nothing click listener; loadImage sets it on the placeholder to drop a retry listener
 * while a load is running.
 */
package doc.preview.bottom;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE;

    @Override
    public final void onClick(View it) {
    }

    static {
        NoOpClickListener listener = new NoOpClickListener();
        INSTANCE = listener;
    }
}
