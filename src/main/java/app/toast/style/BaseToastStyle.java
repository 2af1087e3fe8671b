/*
 * Gives toast styles shared defaults: centered placement with fixed offsets and no border or
 * shadow. Paddings are derived from the subclass's corner radius and icon size.
 */
package app.toast.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

public abstract class BaseToastStyle implements ToastStyle {

    public Context context;

    public BaseToastStyle(Context context) {
        this.context = context;
    }

    @Override
    public int getHorizontalPadding() {
        return getCornerRadius();
    }

    @Override
    public int getVerticalPadding() {
        return getIconSize();
    }

    /**
     * Converts dp to pixels with the display density and truncates the result, e.g. 16 dp at
     * density 2.5 gives 40.
     */
    public int dpToPx(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getXOffset() {
        // Offsets are returned as they are, without passing through dpToPx.
        return 5;
    }

    @Override
    public int getYOffset() {
        return 30;
    }

    @Override
    public int getBorderWidth() {
        return 0;
    }

    @Override
    public int getShadowRadius() {
        return 0;
    }
}
