/*
 * Wraps a Kotlin no-argument function as a Runnable so it can be posted to a Handler; its return
 * value is dropped.
 */
package app.dialogue.voice;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
    public final Function0 function;

    @Override
    public final void run() {
        this.function.invoke();
    }

    public FunctionRunnable(Function0 function) {
        this.function = function;
    }
}
