/*
 * Walks the ImageSpans of a piece of text by index, and after each successful step it exposes the
 * span's character range and drawable width through public fields. The spans are collected once,
 * in the order getSpans returns them. first and last jump to an end, while pre and next step from
 * the last valid position.
 */
package com.evrovan.translator.view;

import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

public class ImageSpanCursor {
    private final Spannable text;
    private ImageSpan[] spans;
    private int current = 0;
    private int spanCount = 0;
    public int start;
    public int end;
    public int length;
    public int width;

    public ImageSpanCursor(CharSequence text) {
        // Null or non-spannable text gives an empty cursor, so every move returns null and isValid
        // stays false.
        if (text == null || !(text instanceof Spannable)) {
            this.text = new SpannableString("");
            spans = new ImageSpan[0];
            spanCount = 0;
            return;
        }
        this.text = (Spannable) text;
        spans = ((Spannable) text).getSpans(0, text.length(), ImageSpan.class);
        spanCount = spans.length;
    }

    private boolean valid = false;

    private ImageSpan spanAt(int index) {
        if (index < 0 || index >= spanCount) {
            valid = false;
            return null;
        }
        // current changes only on a valid index, so after next() runs past the end (returning
        // null), pre() still lands on the second-to-last span.
        current = index;
        ImageSpan span = spans[index];
        start = text.getSpanStart(span);
        end = text.getSpanEnd(span);
        length = end - start;

        // Width comes from the drawable's bounds, not from the text layout; for example, left 4
        // and right 36 give 32.
        Rect rect = span.getDrawable().getBounds();
        width = rect.right - rect.left;
        valid = true;
        return span;
    }

    public ImageSpan first() {
        return spanAt(0);
    }

    public ImageSpan last() {
        return spanAt(spanCount - 1);
    }

    public ImageSpan pre() {
        return spanAt(current - 1);
    }

    public ImageSpan next() {
        return spanAt(current + 1);
    }

    public boolean isValid() {
        return valid;
    }

}
