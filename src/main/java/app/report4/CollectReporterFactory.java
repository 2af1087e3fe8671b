/*
 * No-argument Kotlin function object that the lazy holder in CollectReporter invokes once to
 * create the shared reporter through its marker constructor.
 */
package app.report4;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class CollectReporterFactory extends Lambda<CollectReporter> implements Function0<CollectReporter> {
    public static final CollectReporterFactory INSTANCE = new CollectReporterFactory();

    @Override
    @NotNull
    public final CollectReporter invoke() {
        return new CollectReporter(null);
    }

    public CollectReporterFactory() {
        super(0);
    }
}
