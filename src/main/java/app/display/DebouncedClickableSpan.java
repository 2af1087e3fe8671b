/*
 * Debounces clicks on a text span: onClick forwards to the subclass's onDebouncedClick only when
 * more than clickInterval milliseconds of uptime have passed since the last forwarded click.
 */
package app.display;

import android.os.SystemClock;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class DebouncedClickableSpan extends ClickableSpan {
    public long lastClickTime = 0;
    public final static int clickInterval = 1000;//ms


    @Override
    public void onClick(@NotNull View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        long time = SystemClock.uptimeMillis();
        // Example: after a click accepted at 5000, a tap at 6000 is dropped and one at 6001
        // passes.
        if (time - lastClickTime > clickInterval) {
            lastClickTime = time;
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(@NotNull View widget);

}
