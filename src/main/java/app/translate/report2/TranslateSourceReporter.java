/*
 * Reports two source-related events through dataHelper. It uses the same synchronized Lazy
 * singleton pattern as ExtraTranslateReporter but has no static getInstance, so callers go through
 * Companion.getInstance. Each method null-checks its strings before building the log.
 */
package app.translate.report2;

import com.evrovan.translator.report.BaseDataReporter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class TranslateSourceReporter extends BaseDataReporter {

    public static final Companion Companion = new Companion(null);

    /**
     * Lazy factory: invoke makes a new reporter, and the SYNCHRONIZED Lazy calls it once.
     */
    public static final class Initializer extends Lambda<TranslateSourceReporter> implements Function0<TranslateSourceReporter> {
        public static final Initializer INSTANCE = new Initializer();

        @NotNull
        @Override
        public final TranslateSourceReporter invoke() {
            return new TranslateSourceReporter();
        }

        public Initializer() {
            super(0);
        }
    }

    public static final class Companion {
        public Companion() {}

        @NotNull
        public final TranslateSourceReporter getInstance() {
            // The first call creates the instance under the Lazy's lock; later calls return that
            // same instance.
            return (TranslateSourceReporter) TranslateSourceReporter.getLazyInstance().getValue();
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final void reportEvent402(@NotNull String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        dataHelper.report(
                buildLogWithHead(
                        "1",
                        "402",
                        source));
    }

    /**
     * owncode is a primitive, so it needs no null check, and it is logged as "true" or "false";
     * e.g. ("en", "zh-CHS", true, "en") sends "1", "401", "en", "zh-CHS", "true", "en".
     */
    public final void reportEvent401(@NotNull String source, @NotNull String aim, boolean owncode, @NotNull String lan) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(aim, "aim");
        Intrinsics.checkNotNullParameter(lan, "lan");
        dataHelper.report(
                buildLogWithHead(
                        "1",
                        "401",
                        source,
                        aim,
                        String.valueOf(owncode),
                        lan));
    }

    /**
     * Public static, so it can also be read directly besides getLazyInstance.
     */
    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, Initializer.INSTANCE);

    public TranslateSourceReporter() {
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }
}
