/*
 * Supplies the no-argument factory that the lazy holder in TextTranslateReporter runs to build its
 * shared instance; each invoke call returns a new TextTranslateReporter.
 */
package app.translate.report2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class InstanceFactory extends Lambda<TextTranslateReporter> implements Function0<TextTranslateReporter> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    public InstanceFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final TextTranslateReporter invoke() {
        return new TextTranslateReporter(null);
    }
}
