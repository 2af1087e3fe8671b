/*
 * Sends numbered analytics events through the inherited dataHelper. Each event is built by
 * buildLogWithHead from "1", the event code and the caller's strings, or by buildLog when there is
 * no payload. A single shared instance is created on first use through a synchronized Kotlin Lazy
 * whose factory is Initializer, and both the static getInstance and Companion.getInstance return
 * it. Each numbered method null-checks its strings first, so a null fails before anything is
 * reported.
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

public final class ExtraTranslateReporter extends BaseDataReporter {

    /**
     * Companion holds no state. It reads lazyInstance only when getInstance is called, and by then
     * class initialization has assigned it.
     */
    public static final Companion Companion = new Companion(null);

    public static ExtraTranslateReporter getInstance() {
        return Companion.getInstance();
    }

    /**
     * Factory for the Lazy: invoke builds a new reporter, and SYNCHRONIZED mode runs it once even
     * when threads race on first access.
     */
    public static final class Initializer extends Lambda<ExtraTranslateReporter> implements Function0<ExtraTranslateReporter> {
        public static final Initializer INSTANCE = new Initializer();

        @NotNull
        @Override
        public final ExtraTranslateReporter invoke() {
            return new ExtraTranslateReporter();
        }

        public Initializer() {
            super(0);
        }
    }

    public static final class Companion {
        public Companion() {}

        @NotNull
        public final ExtraTranslateReporter getInstance() {
            // The first getValue from any thread creates the instance; later calls, and any
            // threads that waited on the lock, get the same object.
            return (ExtraTranslateReporter) getLazyInstance().getValue();
        }

        /**
         * Marker overload used by the static field initializer; it only delegates to the
         * no-argument constructor.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final void reportEvent3009(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "3009", query));
    }

    public final void reportEvent3007(@NotNull String clickquery) {
        Intrinsics.checkNotNullParameter(clickquery, "clickquery");
        dataHelper.report(buildLogWithHead("1", "3007", clickquery));
    }

    public final void reportEvent3006(@NotNull String clickquery) {
        Intrinsics.checkNotNullParameter(clickquery, "clickquery");
        dataHelper.report(buildLogWithHead("1", "3006", clickquery));
    }

    /**
     * There is no payload, so buildLog gets only the head and the code.
     */
    public final void reportEvent3003() {
        dataHelper.report(buildLog("1", "3003"));
    }

    public final void reportEvent3004(boolean flip, @NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");

        // One method covers two codes: flip true sends 3004 and false sends 3005, each followed by
        // origin, target and query in that order.
        if (flip) {
            dataHelper.report(buildLogWithHead("1", "3004", origin, target, query));
        } else {
            dataHelper.report(buildLogWithHead("1", "3005", origin, target, query));
        }
    }

    public final void reportEvent3010(@NotNull String lang) {
        Intrinsics.checkNotNullParameter(lang, "lang");
        dataHelper.report(buildLogWithHead("1", "3010", lang));
    }

    public final void reportEvent3014(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "3014", query));
    }

    public final void reportEvent3015(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "3015", query));
    }

    public final void reportEvent3012(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "3012", query));
    }

    public final void reportEvent3011(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "3011", query));
    }

    public final void reportEvent3013(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "3013", query));
    }

    public final void reportEvent3019(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(
                buildLogWithHead(
                        "1",
                        "3019",
                        query));
    }

    public final void reportEvent3020(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(
                buildLogWithHead(
                        "1",
                        "3020",
                        query));
    }

    public final void reportEvent3017(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(
                buildLogWithHead(
                        "1",
                        "3017",
                        query));
    }

    public final void reportEvent3016(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(
                buildLogWithHead(
                        "1",
                        "3016",
                        query));
    }

    public final void reportEvent3018(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(
                buildLogWithHead(
                        "1",
                        "3018",
                        query));
    }

    /**
     * Named forms of the Japanese/Korean events: the zh-CHS→ja baike events are 3011..3015 and the
     * zh-CHS→ko ones 3016..3020 in the same order; the Japanese-name event is 3008 (as AllDictsParser
     * sends it under the same NEED_JA_NAME switch).
     */
    public final void reportJaName(@NotNull String query) {
        // The named forms do no null check themselves. The numbered method's check runs instead,
        // so a null is reported under the parameter name "query".
        reportEvent3008(query);
    }

    public final void reportJaBaikeShow(@NotNull String query) {
        reportEvent3013(query);
    }

    public final void reportJaBaikeClick(@NotNull String query) {
        reportEvent3015(query);
    }

    public final void reportKoBaikeShow(@NotNull String query) {
        reportEvent3018(query);
    }

    public final void reportKoBaikeClick(@NotNull String query) {
        reportEvent3020(query);
    }

    public final void reportEvent3008(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(
                buildLogWithHead(
                        "1",
                        "3008",
                        query));
    }

    /**
     * Declared public, so callers can read the Lazy directly as well as through getLazyInstance or
     * getInstance.
     */
    @NotNull
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, Initializer.INSTANCE);

    /**
     * Public, so code can still create separate reporters besides the shared instance.
     */
    public ExtraTranslateReporter() {}

    /**
     * Companion.getInstance uses this; it returns the same Lazy on every call.
     */
    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }
}
