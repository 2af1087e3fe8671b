/*
 * Sends fixed report entries through the dataHelper and buildLog inherited from BaseDataReporter.
 * One instance is created lazily under synchronization by ReporterFactory. Companion.getInstance
 * returns that instance, while the static getInstance returns the Lazy holder itself. Every report
 * method sends the same first field "6" with its own fixed code.
 */
package app.report.feed;

import com.evrovan.translator.report.BaseDataReporter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class FeedReporter extends BaseDataReporter {

    public static final Companion companion = new Companion(null);
    @NotNull
    public static final Lazy<FeedReporter> instance = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED, ReporterFactory.INSTANCE);

    public FeedReporter() {
    }

    public static final Lazy<FeedReporter> getInstance() {
        return instance;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * @desc 业务单例对象
         */
        @NotNull
        public final FeedReporter getInstance() {
            // The first call anywhere builds the instance through ReporterFactory; later calls
            // reuse it.
            return FeedReporter.getInstance().getValue();
        }
    }

    public final void report403() {
        // Each call reports at once with no deduplication, so repeated calls send repeated
        // entries.
        dataHelper.report(buildLog("6", "403"));
    }

    public final void report406() {
        dataHelper.report(buildLog("6", "406"));
    }

    public final void report404() {
        dataHelper.report(buildLog("6", "404"));
    }

    public final void report405() {
        dataHelper.report(buildLog("6", "405"));
    }

    public FeedReporter(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class ReporterFactory extends Lambda<FeedReporter> implements Function0<FeedReporter> {
        @NotNull
        public static final ReporterFactory INSTANCE = new ReporterFactory();
        @Override
        @NotNull
        public FeedReporter invoke() {
            return new FeedReporter(null);
        }

        public ReporterFactory() {
            super(0);
        }
    }

}
