/*
 * Resizes the paint's text so that a fresh StaticLayout at the given width fits just under the
 * wanted height, using a coarse shrink, then a grow, then a fine shrink. The text size of
 * pivotPaint is changed in place.
 */
package text.fit;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class ShrinkTextLayoutFitter implements TextLayoutFitter {

    @Override
    public Layout fitLayout(Layout pivotPattern, TextPaint pivotPaint, String newTextViewText, int lineWidth, float bestTextHeight) {
        // 设置文字高度
        Layout newTextViewPattern = pivotPattern;
        // A one-line pivot counts as two lines, so the divisor is always at least 2. For example,
        // size 40 on a one-line pivot drops to 20 at each step.
        int lineCount = pivotPattern.getLineCount() == 1 ? 2 : pivotPattern.getLineCount();
        while (newTextViewPattern.getHeight() > bestTextHeight) {
            pivotPaint.setTextSize(pivotPaint.getTextSize() / lineCount);
            newTextViewPattern = new StaticLayout(newTextViewText, pivotPaint, (int) lineWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            lineCount = lineCount == 1 ? 2 : lineCount;
        }
        float deltaHeight = bestTextHeight - newTextViewPattern.getHeight();
        while (newTextViewPattern.getHeight() < bestTextHeight) {
            lineCount = lineCount == 1 ? 2 : lineCount;
            // Each growth step adds the remaining height divided by the line count.
            pivotPaint.setTextSize(pivotPaint.getTextSize() + (deltaHeight / lineCount));
            newTextViewPattern = new StaticLayout(newTextViewText, pivotPaint, (int) lineWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            deltaHeight = bestTextHeight - newTextViewPattern.getHeight();
        }
        // Steps of 0.1 undo any overshoot from growing, so the returned layout is no taller than
        // bestTextHeight.
        while (newTextViewPattern.getHeight() > bestTextHeight) {
            pivotPaint.setTextSize(pivotPaint.getTextSize() - 0.1f);
            newTextViewPattern = new StaticLayout(newTextViewText, pivotPaint, (int) lineWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        }

        return newTextViewPattern;
    }
}
