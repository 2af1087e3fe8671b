/*
 * A ReplacementSpan that draws the covered text at its own size and, optionally, in its own
 * colour, centred vertically within the line. getSize and draw build the same paint through
 * createPaint, so the reserved width matches what is drawn. The font metrics argument is left
 * untouched, so line height still comes from the surrounding text.
 */
package text.sentence.upgrade;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextSizeSpan extends ReplacementSpan {
    public final float textSize;
    @Nullable
    public Integer textColor;

    public final TextPaint createPaint(Paint paint) {
        // The paint is copied so the size and colour changes stay off the shared paint used for
        // the rest of the line.
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(this.textSize);
        Integer textColorTemp = this.textColor;
        if (textColorTemp != null) {
            textPaint.setColor(textColorTemp.intValue());
        }
        return textPaint;
    }

    @Override
    public void draw(@NotNull Canvas canvas, @NotNull CharSequence text, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        CharSequence subText = text.subSequence(start, end);
            TextPaint textPaint = this.createPaint(paint);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // baseline that centres the text vertically between top and bottom
            float baseline = y - ((fontMetrics.descent + y + y + fontMetrics.ascent) / 2 - (bottom + top) / 2);
            canvas.drawText(subText.toString(), x, baseline, textPaint);
    }

    @Override
    public int getSize(@NotNull Paint paint, @NotNull CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        Intrinsics.checkParameterIsNotNull(text, "text");
        CharSequence subText = text.subSequence(start, end);
        // The width is measured with the resized paint and truncated to an int, dropping any
        // fraction.
        return (int) this.createPaint(paint).measureText(subText.toString());
    }

    public TextSizeSpan(float textSize) {
        this.textSize = textSize;
    }

    public TextSizeSpan(float textSize, int textColor) {
        this(textSize);
        // The colour is boxed so that null can mean "keep the incoming paint's colour", which is
        // what the one-argument constructor leaves.
        this.textColor = textColor;
    }


}
