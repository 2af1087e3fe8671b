/*
 * Walks the ImageSpans of a piece of text by index and exposes the current span's character range
 * and drawable width in public fields. Null or non-Spannable text gives an empty span array, so
 * every move returns null and marks the cursor invalid.
 */
package com.evrovan.translator.widgets;

import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

public class ImageSpanCursor {
    private final Spannable text;
    private ImageSpan[] spans;
    public int start;
    public int end;
    public int length;
    public int width;
    private int index = 0;
    private int spanCount;
    private boolean valid = false;

    public ImageSpanCursor(CharSequence text) {
        if (text != null && text instanceof Spannable) {
            this.text = (Spannable) text;
            this.spans = ((Spannable) text).getSpans(0, text.length(), ImageSpan.class);
            this.spanCount = spans.length;
        } else {
            this.text = new SpannableString("");
            this.spans = new ImageSpan[0];
            this.spanCount = 0;
        }
    }

    /**
     * An out-of-range index returns null and clears valid, but leaves index, start, end, length
     * and width at their old values; for example, pre() at index 0 stays at 0.
     */
    private ImageSpan spanAt(int index) {
        ImageSpan span = null;
        if (index >= 0 && index < spanCount) {
            this.index = index;
            span = this.spans[index];
            start = text.getSpanStart(span);
            end = text.getSpanEnd(span);
            length = end - start;

            Rect bounds = span.getDrawable().getBounds();
            // Width comes from the drawable bounds, not the character length; for example, left 4
            // and right 52 give 48.
            width = bounds.right - bounds.left;

            valid = true;
        } else {
            valid = false;
        }

        return span;
    }

    public ImageSpan first() {
        return spanAt(0);
    }

    public ImageSpan last() {
        return spanAt(spanCount - 1);
    }

    public ImageSpan pre() {
        return spanAt(index - 1);
    }

    public ImageSpan next() {
        return spanAt(index + 1);
    }

    public boolean isValid() {
        return valid;
    }
}
