/*
 * Sends numbered analytics events through the inherited dataHelper. Each method null-checks its
 * arguments, then passes "1", the event code and its strings to buildLogWithHead, or "1" and the
 * code alone to buildLog. Unlike the lazily created reporters, this one is an eager singleton
 * built when the class initializes and reachable as instance or INSTANCE. The named baike methods
 * map card actions onto codes, some by delegating and some by building the log directly. Two
 * methods send nothing to dataHelper and only write to Logger2.
 */
package app.translate.report2;

import com.evrovan.translator.report.BaseDataReporter;
import ocr.translate.Logger2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * dataHelper, buildLogWithHead and buildLog all come from BaseDataReporter; this class adds only
 * the two static references.
 */
public final class TranslateReporter extends BaseDataReporter {

    /**
     * Created during class initialization, before any method can run, so it needs no lock or lazy
     * holder. INSTANCE is declared after this field, so it receives the already-built object.
     */
    public static final TranslateReporter instance = new TranslateReporter();

    /** The same instance under the name Java callers use. */
    public static final TranslateReporter INSTANCE = instance;

    /**
     * Every origin, target, query method here checks all three arguments first, so a null in any
     * of them throws before buildLogWithHead runs and nothing is sent.
     */
    public final void reportEvent357(@NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "357", origin, target, query));
    }

    public final void reportEvent359(@NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "359", origin, target, query));
    }

    /**
     * Single-query events put only the query after the code; e.g. reportEvent272("cat") passes
     * "1", "272", "cat".
     */
    public final void reportEvent272(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "272", query));
    }

    public final void reportEvent271(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "271", query));
    }

    public final void reportEvent276(@NotNull String query, int pos) {
        Intrinsics.checkNotNullParameter(query, "query");
        // The position goes into the log before the query, although it is the second parameter;
        // e.g. pos 3 with query "cat" sends "3" and then "cat".
        dataHelper.report(buildLogWithHead("1", "276",
                String.valueOf(pos), query));
    }

    /**
     * There is no payload, only the head and the code.
     */
    public final void reportEvent710() {
        dataHelper.report(buildLog("1", "710"));
    }

    /**
     * All three strings are checked, then logged in parameter order.
     */
    public final void reportEvent708(@NotNull String source, @NotNull String before, @NotNull String after) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(before, "before");
        Intrinsics.checkNotNullParameter(after, "after");
        dataHelper.report(
                buildLogWithHead(
                        "1",
                        "708",
                        source,
                        before,
                        after));
    }

    public final void reportEvent707(@NotNull String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        dataHelper.report(
                buildLogWithHead(
                        "1",
                        "707",
                        source));
    }

    /**
     * Like reportEvent707, this sends only the source after its own code.
     */
    public final void reportEvent709(@NotNull String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        dataHelper.report(
                buildLogWithHead(
                        "1",
                        "709",
                        source));
    }

    public final void reportEvent354(@NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "354", origin, target, query));
    }

    public final void reportEvent355(@NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "355", origin, target, query));
    }

    /**
     * Sends two fields only, with no query.
     */
    public final void reportEvent439(@NotNull String origin, @NotNull String target) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        dataHelper.report(buildLogWithHead("1", "439", origin, target));
    }

    public final void reportEvent350(@NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "350", origin, target, query));
    }

    public final void reportEvent352(@NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "352", origin, target, query));
    }

    public final void reportEvent356(@NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "356", origin, target, query));
    }

    public final void reportEvent358(@NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "358", origin, target, query));
    }

    public final void reportEvent270(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "270", query));
    }

    public final void reportEvent275(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "275", query));
    }

    public final void reportEvent360(@NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "360", origin, target, query));
    }

    public final void reportEvent361(@NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "361", origin, target, query));
    }

    public final void reportEvent273(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "273", query));
    }

    public final void reportEvent274(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "274", query));
    }


    /**
     * reportEvent277 and reportEvent278 differ only in their code.
     */
    public final void reportEvent277(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "277", query));
    }
    public final void reportEvent278(@NotNull String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "278", query));
    }

    /**
     * The only method here with four payload strings, logged as origin, target, sentence, then
     * query.
     */
    public final void reportEvent351(@NotNull String origin, @NotNull String target,@NotNull String sentence, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(sentence, "sentence");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "351", origin, target, sentence, query));
    }

    /**
     * Same three-field shape as reportEvent350 and its neighbours, with code 353.
     */
    public final void reportEvent353(@NotNull String origin, @NotNull String target, @NotNull String query) {
        Intrinsics.checkNotNullParameter(origin, "origin");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(query, "query");
        dataHelper.report(buildLogWithHead("1", "353", origin,target,query));
    }

    /**
     * Named forms of the baike-card events (BaikeDelegate). No numbered method stood for them all: the
     * Sogou-baike search events take the unused 360 and 361 and then 369, the wiki ones the unused 275
     * and then 282 and 283 (the first codes of category "1" no reporter sends).
     */
    public final void reportBaikeSearch(@NotNull String origin, @NotNull String target, @NotNull String query) {
        // Delegating keeps the numbered method's null checks, so a null names the parameter of
        // reportEvent360.
        reportEvent360(origin, target, query);
    }

    public final void reportBaikeSearchMoreShow(@NotNull String origin, @NotNull String target, @NotNull String query) {
        // Forwards to reportEvent361 with the same three arguments in the same order.
        reportEvent361(origin, target, query);
    }

    public final void reportBaikeSearchMoreCheck(@NotNull String origin, @NotNull String target, @NotNull String query) {
        // Builds the log directly with no null check, unlike the delegating forms, so arguments
        // reach buildLogWithHead as given. reportWikiBaikeTrans and reportWikiBaikeMore below work
        // the same way.
        dataHelper.report(buildLogWithHead("1", "369", origin, target, query));
    }

    public final void reportWikiBaikeShow(@NotNull String query) {
        // Same as reportEvent275, including its null check.
        reportEvent275(query);
    }

    public final void reportWikiBaikeTrans(@NotNull String query) {
        dataHelper.report(buildLogWithHead("1", "282", query));
    }

    /**
     * The same direct build as reportWikiBaikeTrans, with code 283.
     */
    public final void reportWikiBaikeMore(@NotNull String query) {
        dataHelper.report(buildLogWithHead("1", "283", query));
    }

    /**
     * No event code is given for these, so they go to the debug log.
     */
    public final void reportYyDictShow(@NotNull String word) {
        // String concatenation turns a null word into the text "null" rather than failing.
        Logger2.logErrorWithTag("TranslateReporter", "yy dict show " + word);
    }

    /**
     * Static, unlike the other methods, so it is called on the class; the query is only logged.
     */
    public static void save(@NotNull String query) {
        Logger2.logErrorWithTag("TranslateReporter", "save " + query);
    }
}
