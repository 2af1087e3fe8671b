/*
 * Draws a short text as a pill-shaped badge in place of the spanned characters. The span takes the
 * badge text's measured width, fills a rounded rectangle from the font's ascent to its descent in
 * the background colour, and writes the text over it in white. The background is the given colour,
 * or the selected or normal colour when none is given.
 */
package correct.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 角标 Span：把修改序号画在圆角底色上，选中时用强调色
 */
public final class CornerSpan extends ReplacementSpan {
    public static final int SELECTED_COLOR = Color.parseColor("#FF3D7CF5");
    public static final int NORMAL_COLOR = Color.parseColor("#FFB4B9C2");

    public final boolean selected;
    @NotNull
    public final String text;
    /** Background of the badge; null picks the selected or normal colour. */
    @Nullable
    public final Integer color;

    public CornerSpan(boolean selected, @NotNull String text, @Nullable Integer color) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.selected = selected;
        this.text = text;
        this.color = color;
    }

    // mask bit 4 uses the default (null) colour
    public CornerSpan(boolean selected, String text, Integer color, int mask, DefaultConstructorMarker marker) {
        this(selected, text, (mask & 4) != 0 ? null : color);
    }

    public final int getBackgroundColor() {
        if (color != null) {
            return color;
        }
        return selected ? SELECTED_COLOR : NORMAL_COLOR;
    }

    @Override
    public int getSize(@NotNull Paint paint, CharSequence source, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The width is that of the badge text, not of the spanned characters, rounded to the
        // nearest pixel; fm is left unchanged, so the line keeps the height the paint gives it.
        return Math.round(paint.measureText(text));
    }

    @Override
    public void draw(@NotNull Canvas canvas, CharSequence source, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
        float width = paint.measureText(text);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        RectF rect = new RectF(x, y + metrics.ascent, x + width, y + metrics.descent);
        // The paint passed in gets its colour back at the end, so later drawing with it is
        // unaffected.
        int oldColor = paint.getColor();
        paint.setColor(getBackgroundColor());
        // A radius of half the height makes both ends semicircles.
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, x, y, paint);
        paint.setColor(oldColor);
    }
}
