/*
 * Sends fixed analytics events through the inherited dataHelper, each as a log built with group
 * "14" and an event code. The plain reportEvent methods send the code alone. reportErrorMessage,
 * reportDuration and reportCount use buildLogWithHead to attach a value under codes 514, 513 and
 * 500. One shared instance is made lazily by ReportLoggerInitializer on the first getInstance
 * call.
 */
package app.report2;

import com.evrovan.translator.report.BaseDataReporter;
import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReportLogger extends BaseDataReporter {

    public static ReportLogger getInstance() {
        return Companion.getInstance();
    }

    public static final Companion Companion = new Companion(null);

    /**
     * SYNCHRONIZED mode runs the initializer at most once, even when several threads call
     * getInstance together, and every caller receives the same object.
     */
    @NotNull
    public static final Lazy instance$delegate = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED, ReportLoggerInitializer.INSTANCE);

    public ReportLogger() {
        // empty
    }

    /**
     * The marker argument is ignored; ReportLoggerInitializer calls this constructor with null.
     */
    public ReportLogger(DefaultConstructorMarker marker) {
        this();
    }

    public final void reportEvent501() {
        dataHelper.send(buildLog("14", "501"));
    }

    public final void reportEvent509() {
        dataHelper.send(buildLog("14", "509"));
    }

    public final void reportEvent512() {
        dataHelper.send(buildLog("14", "512"));
    }

    public final void reportEvent510() {
        dataHelper.send(buildLog("14", "510"));
    }

    public final void reportEvent505() {
        dataHelper.send(buildLog("14", "505"));
    }

    public final void reportEvent504() {
        dataHelper.send(buildLog("14", "504"));
    }

    public final void reportEvent508() {
        dataHelper.send(buildLog("14", "508"));
    }

    public final void reportEvent506() {
        dataHelper.send(buildLog("14", "506"));
    }

    public final void reportEvent503() {
        dataHelper.send(buildLog("14", "503"));
    }

    public final void reportEvent502() {
        dataHelper.send(buildLog("14", "502"));
    }

    /**
     * The message is passed through unchanged, including null.
     */
    public final void reportErrorMessage(@Nullable String errorMessage) {
        dataHelper.send(buildLogWithHead("14", "514", errorMessage));
    }

    /**
     * The duration is sent as its decimal text, so 1500 becomes "1500" under code 513.
     */
    public final void reportDuration(long duration) {
        dataHelper.send(buildLogWithHead("14", "513", String.valueOf(duration)));
    }

    public final void reportEvent515() {
        dataHelper.send(buildLog("14", "515"));
    }

    public final void reportEvent511() {
        dataHelper.send(buildLog("14", "511"));
    }

    /**
     * The count is sent as decimal text under code 500, so 7 becomes "7".
     */
    public final void reportCount(int count) {
        dataHelper.send(buildLogWithHead("14", "500", String.valueOf(count)));
    }

    public final void reportEvent507() {
        dataHelper.send(buildLog("14", "507"));
    }

    /**
     * No event code is given for the OCR upload timeout, so it goes to the debug log.
     */
    public final void reportOcrTimeout() {
        Logger2.logErrorWithTag("ReportLogger", "ocr timeout");
    }

    public static final class Companion {
        public Companion() {
            // empty
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ReportLogger getInstance() {
            Lazy delegate =
                    ReportLogger.instance$delegate;
            Companion companion =
                    ReportLogger.Companion;
            // The Lazy field is untyped, so its value is cast back to ReportLogger.
            return (ReportLogger) delegate.getValue();
        }
    }
}
