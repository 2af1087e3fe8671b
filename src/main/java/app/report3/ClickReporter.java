/*
 * Lazily created, process-wide reporter for click events. COMPANION.getInstance() reads a
 * synchronized Kotlin Lazy, whose ReporterFactory builds one ClickReporter on first access and
 * returns that same object afterwards. reportClick builds a log line with a fixed head and hands
 * it to the inherited dataHelper.
 */
package app.report3;

import android.text.TextUtils;

import com.evrovan.translator.report.BaseDataReporter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClickReporter extends BaseDataReporter {

    public static final ReporterCompanion COMPANION = new ReporterCompanion(null);

    @NotNull
    public static final Lazy<ClickReporter> instanceLazy;

    static {
        // SYNCHRONIZED mode means that concurrent first calls still create only one instance.
        instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ReporterFactory.INSTANCE);
    }

    public final void reportClick(boolean fromAd, @Nullable String posId) {
        // A null or empty position id is sent as "0".
        String searchId = TextUtils.isEmpty(posId) ? "0" : posId;
        // Fields in order: "0", "103", the position id, and the ad flag as the text "true" or
        // "false".
        dataHelper.report(buildLogWithHead("0",
                "103",
                searchId,
                fromAd ? "true" : "false"));
    }

    public ClickReporter() {
        // empty on purpose
    }

    /**
     * The marker argument is ignored; this only delegates to the no-argument constructor.
     */
    public ClickReporter(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final Lazy<ClickReporter> getInstanceLazy() {
        return instanceLazy;
    }

    public static final class ReporterCompanion {

        public ReporterCompanion() {
            // empty on purpose
        }

        @NotNull
        public final ClickReporter getInstance() {
            // Each call returns the same ClickReporter held by instanceLazy.
            return getInstanceLazy().getValue();
        }

        public ReporterCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * The zero-argument function passed to LazyKt.lazy; invoke is called once, when the lazy value
     * is first read.
     */
    public static final class ReporterFactory extends Lambda<ClickReporter> implements Function0<ClickReporter> {

        public static final ReporterFactory INSTANCE = new ReporterFactory();

        @Override
        @NotNull
        public final ClickReporter invoke() {
            return new ClickReporter(null);
        }

        public ReporterFactory() {
            super(0);
        }
    }
}
