/*
 * append() first commits the previous piece through apply(). apply() adds that piece's text to the
 * builder, spans its range with whichever of click, colour, bold and size were set, and clears
 * those settings, so the setters that follow wait for the next commit. create() commits the last
 * piece, so it must come last, and it writes the builder to the TextView. Because apply() does
 * nothing before the first append, setters called before it style the first piece.
 */
package com.evrovan.translator.texttranslate.format;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds styled text for a TextView piece by piece: each append starts a new piece, and the
 * setters that follow style that piece. create() puts the result into the TextView.
 */
public final class SpanUtils {
    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start = -1;
    private CharSequence text;
    private int foregroundColor;
    private boolean hasForegroundColor;
    private boolean bold;
    /**
     * -1 means no size is set; apply() spans any value from 0 up.
     */
    private int fontSize = -1;
    private ClickableSpan clickSpan;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence piece) {
        apply();
        // A null piece becomes empty text, so its styles are still consumed and spanned over an
        // empty range rather than carried on to the next piece.
        text = piece == null ? "" : piece;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        hasForegroundColor = true;
        return this;
    }

    // Size of the current piece in pixels
    public SpanUtils setFontSize(int px) {
        fontSize = px;
        return this;
    }

    public SpanUtils setBold() {
        bold = true;
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan span) {
        clickSpan = span;
        return this;
    }

    // Makes the current piece clickable in the given colour; underline decides the underline
    public SpanUtils appendClickable(final int color, final boolean underline, final View.OnClickListener listener) {
        // Drops any colour set earlier for this piece and adds no text; the colour comes from
        // updateDrawState instead.
        hasForegroundColor = false;
        return setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        });
    }

    public SpannableStringBuilder create() {
        apply();
        if (textView != null) {
            if (hasClickSpan()) {
                // Without this movement method the TextView does not pass taps to
                // ClickableSpan.onClick. Highlight colour 0 is transparent, so a tapped piece
                // shows no highlight.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setHighlightColor(0);
            }
            textView.setText(builder);
        }
        return builder;
    }

    private boolean hasClickSpan() {
        return builder.getSpans(0, builder.length(), ClickableSpan.class).length > 0;
    }

    private void apply() {
        if (text == null) {
            return;
        }
        start = builder.length();
        builder.append(text);
        int end = builder.length();
        // Exclusive ends keep a piece's spans from growing over text appended after it. Example:
        // append("a").setBold().append("bc").create() gives "abc" with bold only over 0..1.
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (clickSpan != null) {
            builder.setSpan(clickSpan, start, end, flag);
        }
        if (hasForegroundColor) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
        }
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        }
        if (fontSize >= 0) {
            builder.setSpan(new AbsoluteSizeSpan(fontSize), start, end, flag);
        }
        text = null;
        hasForegroundColor = false;
        bold = false;
        fontSize = -1;
        clickSpan = null;
    }
}
