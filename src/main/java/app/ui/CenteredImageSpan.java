/*
 * Draws an ImageSpan drawable, optionally centered on the text's font box and optionally sized
 * relative to the width of one measured character.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public float widthScale = -1f;
    public int width;
    public boolean useDrawableWidth = false;

    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    /**
     * 如果原图宽度不满足需求,传入自定义的widthScale，图片占用的宽度为一个汉字的宽度乘以widthScale。
     *
     * @param widthScale        相对一个汉字宽度的缩放比例
     */
    public CenteredImageSpan(Drawable drawable, int verticalAlignment, float widthScale) {
        this(drawable, verticalAlignment);
        // Negative scales are ignored, leaving -1, which getSize treats as no scaling. Zero is
        // stored but also has no effect.
        if (widthScale >= 0) {
            this.widthScale = widthScale;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {

        // -100 表示相对文字垂直居中
        if (mVerticalAlignment == -100) {
            Drawable mDrawable = getDrawable();
            canvas.save();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;

            int drHeight = mDrawable.getBounds().bottom - mDrawable.getBounds().top;
            // Places the drawable's top so its middle meets the middle of the font box. Example:
            // baseline 100, top -40 and bottom 10 give a font height of 50; a 30 px drawable then
            // starts at 70, and both centers sit at 85.
            int centerY = y + fmPaint.top + (fontHeight - drHeight) / 2;
            canvas.translate(x, centerY);
            mDrawable.draw(canvas);
            canvas.restore();

        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width comes from the drawable's right bound or from the superclass size. A positive
        // scale overrides either with the measured character width times the scale.
        if (useDrawableWidth) {
            width = getDrawable().getBounds().right;
        } else {
            width = super.getSize(paint, text, start, end, fm);
        }
        if (widthScale > 0) {
            width = (int) (paint.measureText("子") * widthScale);
        }

        return width;
    }
}
