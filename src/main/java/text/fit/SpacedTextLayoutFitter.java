/*
 * For single-line text with no Chinese characters, spreads the text across the line by inserting
 * spaces. It then shrinks the paint by 2 per step until the layout fits on one line. Any other
 * text gets null. pivotPaint's text size is changed in place.
 */
package text.fit;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.Nullable;

import app.graphics.util.ChineseTextDetector;

public class SpacedTextLayoutFitter implements TextLayoutFitter {

    @Override
    @Nullable
    public Layout fitLayout(Layout pivotPattern, TextPaint pivotPaint, String newTextViewText, int lineWidth, float bestTextHeight) {
        // 缩小后超出边界, 考虑增加字间距
        // 但需要注意的是, 如果换行了, 则不能应用这个优化
        boolean chinese = ChineseTextDetector.containsChinese(newTextViewText);

        Layout newTextViewPattern;
        if (pivotPattern.getLineCount() == 1 && !chinese) {
            float textHeight;
            {
                // This is the width of a layout sized to the measured text, and textHeight ends up
                // holding the horizontal space left on the line.
                StaticLayout staticLayout = new StaticLayout(newTextViewText, pivotPaint, (int) pivotPaint.measureText(newTextViewText), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
                textHeight = staticLayout.getWidth();
                textHeight = lineWidth - textHeight;
            }

            if (textHeight > 0) {
                // 增加字间距
                // 设计: 根据剩余的宽度计算出需要追加的 ' ' 的个数, 为了避免字符串太长，限制最多增加30个空格
                float blankCount = 0;
                {
                    float fontWidth = pivotPaint.measureText(" ");
                    // This is the number of spaces needed to fill the gap, capped at 30. For
                    // example, 25px left with a 10px space gives 2.5.
                    blankCount = textHeight / fontWidth;
                    blankCount = blankCount > 30 ? 30 : blankCount;
                }

                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < newTextViewText.length(); ++i) {
                    stringBuilder.append(newTextViewText.charAt(i));
                    // The float comparison rounds up: with 2.5, spaces follow characters 0, 1 and
                    // 2.
                    if (i < blankCount) {
                        stringBuilder.append(' ');
                    }
                }

                newTextViewText = stringBuilder.toString();
            }

            newTextViewPattern = new StaticLayout(newTextViewText, pivotPaint, (int) lineWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            // The extra spaces or a large size can wrap the text, so the size drops by 2 until the
            // layout has exactly one line.
            while (newTextViewPattern.getLineCount() != 1) {
                pivotPaint.setTextSize(pivotPaint.getTextSize() - 2f);
                newTextViewPattern = new StaticLayout(newTextViewText, pivotPaint, (int) lineWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            }

            return newTextViewPattern;
        } else {
            return null;
        }
    }
}
