/*
 * Strategy for laying text out again when it does not fit its box; an implementation may return
 * null when it cannot apply.
 */
package text.fit;

import android.text.Layout;
import android.text.TextPaint;

import androidx.annotation.Nullable;

public interface TextLayoutFitter {

    /**
     * 当文字无法正确填充区域时，调整排版
     * @return 调整后的排版
     */
    @Nullable Layout fitLayout(Layout pivotPattern, TextPaint pivotPaint, String pivotText, int lineWidth, float bestTextHeight);
}
