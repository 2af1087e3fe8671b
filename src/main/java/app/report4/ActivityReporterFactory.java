/*
 * No-argument Kotlin function object that the lazy holder in ActivityReporter invokes once to
 * create the shared reporter through its marker constructor.
 */
package app.report4;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ActivityReporterFactory extends Lambda<ActivityReporter> implements Function0<ActivityReporter> {
    public static final ActivityReporterFactory INSTANCE = new ActivityReporterFactory();

    @Override
    @NotNull
    public final ActivityReporter invoke() {
        return new ActivityReporter(null);
    }

    public ActivityReporterFactory() {
        super(0);
    }
}
