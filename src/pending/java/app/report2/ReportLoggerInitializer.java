package app.report2;

import i.y.c.Function0;
import i.y.d.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * The lazy holder calls this factory once to build the shared ReportLogger.
 */
public final class ReportLoggerInitializer extends
        Lambda implements Function0<ReportLogger> {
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
