package app.core.ui.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Gives a view a rounded background of one colour with a soft shadow around it. The shadow is
 * drawn inside the view's bounds (inset by the shadow radius plus the offset), so the view needs
 * that much room around its content.
 */
public final class ViewShadow {

    private ViewShadow() {
    }

    /**
     * @param view         the view whose background is replaced; nothing happens when it is null
     * @param bgColor      fill colour of the rounded shape
     * @param cornerRadius corner radius of the shape, in px
     * @param shadowColor  colour of the shadow
     * @param shadowRadius blur radius of the shadow, in px
     * @param offsetX      horizontal shadow offset, in px
     * @param offsetY      vertical shadow offset, in px
     */
    public static void apply(View view, int bgColor, int cornerRadius, int shadowColor, int shadowRadius,
                             int offsetX, int offsetY) {
        if (view == null) {
            return;
        }
        // Paint shadow layers are drawn only in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, cornerRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    private static final class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final int cornerRadius;
        private final int shadowRadius;
        private final int offsetX;
        private final int offsetY;

        ShadowDrawable(int bgColor, int cornerRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
            this.cornerRadius = cornerRadius;
            this.shadowRadius = shadowRadius;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            paint.setColor(bgColor);
            paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                    bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
