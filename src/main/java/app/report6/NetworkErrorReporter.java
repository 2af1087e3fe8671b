/*
 * Sends network-monitoring events through the inherited dataHelper and logs a short message for
 * each one. Every report method builds its record with buildLogWithHead, passing "16" first and a
 * per-kind code second: 1 request count, 2 timeout, 3 HTTP error, 4 server data error, 5 network
 * problem, 6 cancelled request. Null optional strings become "". One shared instance comes from a
 * synchronized lazy created in the static initializer and is reached through getInstance or either
 * companion field.
 */
package app.report6;

import com.evrovan.translator.report.BaseDataReporter;

import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @ClassName: NetworkErrorReporter
 * @Description: 上报网络状态监控相关数据，主要是网络错误信息、网络超时、网络不可用错误等。
 */
public final class NetworkErrorReporter extends BaseDataReporter {

    @NotNull
    public static final Lazy<NetworkErrorReporter> lazyInstance$delegate;

    public static final NetworkErrorReporter.ReporterCompanion companion;

    /** The form callers name (NetworkErrorReporter.Companion.getInstance()); the same object as companion. */
    public static final NetworkErrorReporter.ReporterCompanion Companion;

    static {
        // The lazy is assigned before the companion, so getInstance can read it as soon as the
        // class is initialized. SYNCHRONIZED makes concurrent first callers share one reporter.
        lazyInstance$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceInitializer.INSTANCE);
        companion = new NetworkErrorReporter.ReporterCompanion((DefaultConstructorMarker) null);
        Companion = companion;
    }

    public final void reportHttpError(@NotNull String url, int errorCode, @Nullable String tag) {
        // The error code is sent as its decimal string; for example, 404 becomes "404".
        this.dataHelper.send(this.buildLogWithHead("16", "3", url, String.valueOf(errorCode), tag == null ?
                "" : tag));
        logMessage("网络返回错误");
    }

    public final void reportNetworkProblem(@NotNull String url, @NotNull String nettype, @Nullable String tag) {
        this.dataHelper.send(this.buildLogWithHead("16", "5", url, nettype, tag == null ? "" : tag));
        logMessage("网络问题");
    }

    public final void reportTimeout(@NotNull String url, @Nullable String method) {
        this.dataHelper.send(this.buildLogWithHead("16", "2", url, method == null ? "" : method));
        logMessage("网络超时");
    }


    public final void reportRequestCount(@NotNull String url) {
        this.dataHelper.send(this.buildLogWithHead("16", "1", url));
        logMessage("请求总量");
    }

    public final void reportServerDataError(@NotNull String url, @Nullable String type, @NotNull String query,
                                            @NotNull String from, @NotNull String to) {
        // Unlike type, the query, from and to values are passed as given, with no null
        // substitution.
        this.dataHelper.send(this.buildLogWithHead("16", "4", url, type == null ? "" : type, query, from,
                to));
        logMessage("服务端数据问题");
    }

    public final void logMessage(String msg) {
        Logger2.logErrorWithTag("NetworkReporter", msg);
    }

    public final void reportRequestCancelled(@NotNull String url) {
        this.dataHelper.send(this.buildLogWithHead("16", "6", url));
        logMessage("用户取消请求");
    }

    public NetworkErrorReporter() {
    }

    public NetworkErrorReporter(DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy<NetworkErrorReporter> getLazyInstance() {
        return lazyInstance$delegate;
    }

    public static NetworkErrorReporter getInstance() {
        return companion.getInstance();
    }

    public static final class ReporterCompanion {

        public ReporterCompanion() {
        }

        public ReporterCompanion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final NetworkErrorReporter getInstance() {
            Lazy<NetworkErrorReporter> lazy = NetworkErrorReporter.getLazyInstance();
            ReporterCompanion companionRef = NetworkErrorReporter.companion;
            // The first call runs InstanceInitializer to build the reporter, and each later call
            // returns that same object.
            return lazy.getValue();
        }
    }
}
