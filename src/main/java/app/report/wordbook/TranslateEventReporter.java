/*
 * Turns each call into a telemetry log and sends it through the inherited dataHelper, always under
 * group "1" with a fixed event code. Calls without arguments use buildLog, and calls with
 * arguments use buildLogWithHead, which adds each value as a string field after the code. Booleans
 * become the text "true" or "false", and numbers become decimal text. The named methods at the end
 * only forward to numbered ones, so both forms produce the same log. Apart from the inherited
 * members, the class keeps no state.
 */
package app.report.wordbook;

import com.evrovan.translator.report.BaseDataReporter;

import org.jetbrains.annotations.NotNull;

public final class TranslateEventReporter extends BaseDataReporter {
    /**
     * Shared instance created when the class loads, so callers can report without building their
     * own reporter.
     */
    public static final TranslateEventReporter instance = new TranslateEventReporter();

    /**
     * Word-card study time of the all-words book, in seconds, sent as given (3129, the long-value
     * event no other caller sends; 3128 is the review time in milliseconds).
     */
    public final void reportStudyTime(long seconds) {
        reportEvent3129(seconds);
    }

    public final void reportEvent3101(
            @NotNull String source, @NotNull String target, @NotNull String query) {
        // The fields follow the head in the order source, target, query.
        this.dataHelper.send(buildLogWithHead("1", "3101", source, target, query));
    }

    public final void reportEvent3113() {
        this.dataHelper.send(buildLog("1", "3113"));
    }

    public final void reportEvent3116() {
        this.dataHelper.send(buildLog("1", "3116"));
    }

    public final void reportEvent3114() {
        this.dataHelper.send(buildLog("1", "3114"));
    }

    public final void reportEvent3115() {
        this.dataHelper.send(buildLog("1", "3115"));
    }

    public final void reportEvent3050(boolean flag) {
        // The flag is sent as the literal text "true" or "false", not as a number.
        this.dataHelper.send(buildLogWithHead("1", "3050", flag ? "true" : "false"));
    }

    public final void reportEvent3057() {
        this.dataHelper.send(buildLog("1", "3057"));
    }

    public final void reportEvent3055() {
        this.dataHelper.send(buildLog("1", "3055"));
    }

    public final void reportEvent3058() {
        this.dataHelper.send(buildLog("1", "3058"));
    }

    public final void reportEvent3056() {
        this.dataHelper.send(buildLog("1", "3056"));
    }

    public final void reportEvent3054(int value) {
        // The value is sent as plain decimal text, for example -5 becomes "-5".
        this.dataHelper.send(buildLogWithHead("1", "3054", String.valueOf(value)));
    }

    public final void reportEvent3052() {
        this.dataHelper.send(buildLog("1", "3052"));
    }

    public final void reportEvent3051(int value, boolean flag) {
        // The value goes before the flag, for example (3, true) sends "3", "true".
        this.dataHelper.send(buildLogWithHead("1", "3051", String.valueOf(value), flag ? "true" : "false"));
    }

    public final void reportEvent3123() {
        this.dataHelper.send(buildLog("1", "3123"));
    }

    public final void reportEvent3105() {
        this.dataHelper.send(buildLog("1", "3105"));
    }

    public final void reportEvent3118() {
        this.dataHelper.send(buildLog("1", "3118"));
    }

    public final void reportEvent3121() {
        this.dataHelper.send(buildLog("1", "3121"));
    }

    public final void reportEvent3124() {
        this.dataHelper.send(buildLog("1", "3124"));
    }

    public final void reportEvent3122() {
        this.dataHelper.send(buildLog("1", "3122"));
    }

    public final void reportEvent3119() {
        this.dataHelper.send(buildLog("1", "3119"));
    }

    public final void reportEvent3117() {
        this.dataHelper.send(buildLog("1", "3117"));
    }

    public final void reportEvent3106() {
        this.dataHelper.send(buildLog("1", "3106"));
    }

    public final void reportEvent3107() {
        this.dataHelper.send(buildLog("1", "3107"));
    }

    public final void reportEvent3120() {
        this.dataHelper.send(buildLog("1", "3120"));
    }

    public final void reportEvent3129(long value) {
        // The long is sent unscaled, with no unit conversion.
        this.dataHelper.send(buildLogWithHead("1", "3129", String.valueOf(value)));
    }

    public final void reportEvent3125() {
        this.dataHelper.send(buildLog("1", "3125"));
    }

    public final void reportEvent3127(long value) {
        // The value is passed through unchanged, unlike reportEvent3128, which divides by 1000.
        this.dataHelper.send(buildLogWithHead("1", "3127", String.valueOf(value)));
    }

    public final void reportEvent3100() {
        this.dataHelper.send(buildLog("1", "3100"));
    }

    public final void reportEvent3126() {
        this.dataHelper.send(buildLog("1", "3126"));
    }

    // Reported in seconds
    public final void reportEvent3128(long timeMillis) {
        // Integer division drops the remainder, toward zero: 2999 ms gives "2", 999 ms gives "0",
        // and -1500 ms gives "-1".
        this.dataHelper.send(buildLogWithHead("1", "3128", String.valueOf(timeMillis / ((long) 1000))));
    }

    public final void reportEvent3102() {
        this.dataHelper.send(buildLog("1", "3102"));
    }

    public final void reportEvent3112() {
        this.dataHelper.send(buildLog("1", "3112"));
    }

    public final void reportEvent3111() {
        this.dataHelper.send(buildLog("1", "3111"));
    }

    public final void reportEvent3110() {
        this.dataHelper.send(buildLog("1", "3110"));
    }

    public final void reportEvent3053(
            @NotNull String fromLan, @NotNull String toLan, @NotNull String query) {
        // The field order is the same as in reportEvent3101 (from, to, query); only the event code
        // differs.
        this.dataHelper.send(buildLogWithHead("1", "3053", fromLan, toLan, query));
    }

    public final void reportEvent3104() {
        this.dataHelper.send(buildLog("1", "3104"));
    }

    public final void reportEvent3103() {
        this.dataHelper.send(buildLog("1", "3103"));
    }

    public final void reportEvent3108() {
        this.dataHelper.send(buildLog("1", "3108"));
    }

    public final void reportEvent3109() {
        this.dataHelper.send(buildLog("1", "3109"));
    }

    /**
     * Named forms for the word-list screens, on the no-argument events of the same series no other
     * caller sends: the filter events are 3114..3117 (3115 and 3116 are sent by WordListFilterView),
     * the word-list ones 3105..3107.
     */
    public final void reportFilterShow() {
        // Forwarding keeps a single place that builds the 3114 log.
        reportEvent3114();
    }

    public final void reportFilterLanguageClick() {
        reportEvent3117();
    }

    public final void reportMoveToAll() {
        reportEvent3107();
    }
}
