/*
 * Supplies the zero-argument factory that ReportLogger's lazy delegate invokes once to build the
 * shared instance; INSTANCE is the single reusable function object.
 */
package app.report2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ReportLoggerInitializer extends
        Lambda<ReportLogger> implements Function0<ReportLogger> {
    public static final ReportLoggerInitializer INSTANCE = new ReportLoggerInitializer();

    public ReportLoggerInitializer() {
        super(0);
    }

    @NotNull
    @Override
    public final ReportLogger invoke() {
        return new ReportLogger(null);
    }
}
