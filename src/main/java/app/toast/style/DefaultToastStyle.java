/*
 * Supplies a light look: a near-opaque white background, translucent black text, and sizes given
 * in dp and converted at the device density.
 */
package app.toast.style;

import android.content.Context;

/**
 * toast的默认样式
 */
public class DefaultToastStyle extends BaseToastStyle {
    public DefaultToastStyle(Context context) {
        super(context);
    }

    @Override
    public int getBackgroundColor() {
        return 0xEEFFFFFF;
    }

    @Override
    public float getTextSize() {
        // The text size is in pixels, e.g. 15 dp at density 3 gives 45.
        return dpToPx(15f);
    }

    @Override
    public int getCornerRadius() {
        return dpToPx(16f);
    }

    @Override
    public int getIconSize() {
        return dpToPx(24f);
    }

    @Override
    public int getTextColor() {
        return 0xDD000000;
    }

    @Override
    public int getIconPadding() {
        return dpToPx(8f);
    }

}
