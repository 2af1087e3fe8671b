/*
 * A ClickableSpan that forwards each click on its range to an optional listener, handing over the
 * span itself so one listener can tell spans apart; SpanStyler.setClickable attaches it over a
 * whole builder.
 */
package correct.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 可点击的文本块 Span，点击时回调 OnWordClickListener
 */
public final class ClickableWordSpan extends ClickableSpan {
    @Nullable
    public OnWordClickListener listener;

    public ClickableWordSpan(@Nullable final OnWordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NotNull final View widget) {
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        // The field is read once into a local, so the null check and the call see the same
        // listener; with no listener a click does nothing.
        final OnWordClickListener listener = this.listener;
        if (listener != null) {
            listener.onWordClick(this, widget);
        }
    }

    @Override
    public void updateDrawState(@NotNull final TextPaint ds) {
        Intrinsics.checkParameterIsNotNull(ds, "ds");
        // 不调用 super，保持文本原有样式
    }

    /**
     * 点击回调
     */
    public interface OnWordClickListener {
        void onWordClick(@NotNull final ClickableWordSpan span, @NotNull final View widget);
    }
}
