/*
 * Turns user actions into analytics records. Each reportEvent method packs a group string, its own
 * event code and its arguments, converted to strings, into a log entry through the inherited
 * buildLog or buildLogWithHead. It then hands that entry to the inherited dataHelper for
 * reporting. Every event uses the group string "4" except 2054, which uses "1". Callers reach the
 * methods through the static INSTANCE. The shutter and share methods write only a tagged line
 * through Logger2 and send nothing to dataHelper.
 */
package app.dict.popup;

import com.evrovan.translator.report.BaseDataReporter;

import kotlin.jvm.internal.Intrinsics;

import ocr.translate.Logger2;

import org.jetbrains.annotations.NotNull;

public final class SearchEventReporter extends BaseDataReporter {
    /**
     * Shared instance, created once in the static initializer the first time the class is
     * initialized; the reporting methods are called on it.
     */
    public static final SearchEventReporter INSTANCE;

    static {
        INSTANCE = new SearchEventReporter();
    }

    /**
     * No event code is given for the shutter tap, so it goes to the debug log.
     */
    public final void reportShutterEvent() {
        Logger2.logErrorWithTag("SearchEventReporter", "shutter");
    }

    /**
     * No event code is given for the share tap, so it goes to the debug log.
     */
    public final void reportShare() {
        Logger2.logErrorWithTag("SearchEventReporter", "share");
    }

    /**
     * Events with no details go through buildLog with just the group and code; events that carry
     * details use buildLogWithHead, with those details passed after the code.
     */
    public final void reportEvent2001() {
        dataHelper.report(buildLog("4", "2001"));
    }

    public final void reportEvent2002() {
        dataHelper.report(buildLog("4", "2002"));
    }

    public final void reportEvent2003() {
        dataHelper.report(buildLog("4", "2003"));
    }

    public final void reportEvent2004() {
        dataHelper.report(buildLog("4", "2004"));
    }

    public final void reportEvent2005() {
        dataHelper.report(buildLog("4", "2005"));
    }

    public final void reportEvent2006() {
        dataHelper.report(buildLog("4", "2006"));
    }

    /**
     * Direction is sent as the text "up" when isUp is true and "down" otherwise; it is the only
     * detail this event carries.
     */
    public final void reportEvent2007(boolean isUp) {
        dataHelper.report(buildLogWithHead("4", "2007", isUp ? "up" : "down"));
    }

    public final void reportEvent2008(int position, @NotNull String query) {
        // Throws before any record is built if query is null, so a null query never reaches the
        // log; the same guard runs ahead of every method here that takes a string.
        Intrinsics.checkParameterIsNotNull(query, "query");
        // Details go in the order position, then query, with position in decimal: position 3 and
        // query "cat" add "3" and "cat". Position is not range-checked, so a negative value is
        // sent as is, such as "-1".
        dataHelper.report(buildLogWithHead("4", "2008", String.valueOf(position), query));
    }

    public final void reportEvent2009(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2009", String.valueOf(position), query));
    }

    public final void reportEvent2010(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2010", String.valueOf(position), query));
    }

    public final void reportEvent2012(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2012", String.valueOf(position), query));
    }

    public final void reportEvent2013(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2013", String.valueOf(position), query));
    }

    public final void reportEvent2014(boolean checked, boolean enabled, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        // The two flags use opposite encodings: checked maps true to "2" and false to "1", while
        // enabled maps true to "1" and false to "2". With both true, the details are "2", "1",
        // then the query.
        dataHelper.report(buildLogWithHead("4", "2014", checked ? "2" : "1", enabled ? "1" : "2", query));
    }

    public final void reportEvent2015(boolean checked, boolean enabled, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        // Same field layout and flag encoding as 2014; only the event code differs.
        dataHelper.report(buildLogWithHead("4", "2015", checked ? "2" : "1", enabled ? "1" : "2", query));
    }

    public final void reportEvent2016(int position, @NotNull String query, int count) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        // Adds a third detail after the query, count in decimal, so position 0, query "a" and
        // count 5 send "0", "a", "5".
        dataHelper.report(buildLogWithHead("4", "2016", String.valueOf(position), query, String.valueOf(count)));
    }

    /**
     * Events 2017 through 2033 all share the position-then-query layout of 2008 and differ only in
     * their code, so a new event of this shape follows the same pattern.
     */
    public final void reportEvent2017(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2017", String.valueOf(position), query));
    }

    public final void reportEvent2018(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2018", String.valueOf(position), query));
    }

    public final void reportEvent2019(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2019", String.valueOf(position), query));
    }

    public final void reportEvent2020(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2020", String.valueOf(position), query));
    }

    public final void reportEvent2021(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2021", String.valueOf(position), query));
    }

    public final void reportEvent2022(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2022", String.valueOf(position), query));
    }

    public final void reportEvent2023(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2023", String.valueOf(position), query));
    }

    public final void reportEvent2024(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2024", String.valueOf(position), query));
    }

    public final void reportEvent2025(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2025", String.valueOf(position), query));
    }

    public final void reportEvent2026(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2026", String.valueOf(position), query));
    }

    public final void reportEvent2027(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2027", String.valueOf(position), query));
    }

    public final void reportEvent2028(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2028", String.valueOf(position), query));
    }

    public final void reportEvent2029(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2029", String.valueOf(position), query));
    }

    public final void reportEvent2030(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2030", String.valueOf(position), query));
    }

    public final void reportEvent2031(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2031", String.valueOf(position), query));
    }

    public final void reportEvent2032(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2032", String.valueOf(position), query));
    }

    public final void reportEvent2033(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2033", String.valueOf(position), query));
    }

    /**
     * These are no-detail events again, sent with only the group and code, like 2001 to 2006.
     */
    public final void reportEvent2034() {
        dataHelper.report(buildLog("4", "2034"));
    }

    public final void reportEvent2035() {
        dataHelper.report(buildLog("4", "2035"));
    }

    public final void reportEvent2036() {
        dataHelper.report(buildLog("4", "2036"));
    }

    public final void reportEvent2037(@NotNull String requestId, int position, int total, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(requestId, "requestId");
        Intrinsics.checkParameterIsNotNull(query, "query");
        // Sends four details in the order request id, position, total, query, with both numbers in
        // decimal. For example, id "r1", position 2, total 10 and query "x" send "r1", "2", "10",
        // "x".
        dataHelper.report(buildLogWithHead("4", "2037", requestId, String.valueOf(position), String.valueOf(total), query));
    }

    public final void reportEvent2038(@NotNull String requestId, int position, int total, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(requestId, "requestId");
        Intrinsics.checkParameterIsNotNull(query, "query");
        // Same layout as 2037 with a different code; requestId and query are both checked for null
        // before the record is built.
        dataHelper.report(buildLogWithHead("4", "2038", requestId, String.valueOf(position), String.valueOf(total), query));
    }

    public final void reportEvent2039() {
        dataHelper.report(buildLog("4", "2039"));
    }

    public final void reportEvent2040() {
        dataHelper.report(buildLog("4", "2040"));
    }

    public final void reportEvent2041(@NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        // The query is the only detail here, with no position before it.
        dataHelper.report(buildLogWithHead("4", "2041", query));
    }

    /**
     * Events 2042 to 2044 and 2050 to 2052 reuse the position-then-query layout of 2008.
     */
    public final void reportEvent2042(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2042", String.valueOf(position), query));
    }

    public final void reportEvent2043(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2043", String.valueOf(position), query));
    }

    public final void reportEvent2044(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2044", String.valueOf(position), query));
    }

    public final void reportEvent2050(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2050", String.valueOf(position), query));
    }

    public final void reportEvent2051(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2051", String.valueOf(position), query));
    }

    public final void reportEvent2052(int position, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        dataHelper.report(buildLogWithHead("4", "2052", String.valueOf(position), query));
    }

    public final void reportEvent2053(@NotNull String dictName, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(dictName, "dictName");
        Intrinsics.checkParameterIsNotNull(query, "query");
        // Sends the dictionary name ahead of the query, both passed as given with no conversion.
        dataHelper.report(buildLogWithHead("4", "2053", dictName, query));
    }

    public final void reportEvent2054(@NotNull String dictName, @NotNull String tabTitle, @NotNull String query) {
        Intrinsics.checkParameterIsNotNull(dictName, "dictName");
        Intrinsics.checkParameterIsNotNull(tabTitle, "tabTitle");
        Intrinsics.checkParameterIsNotNull(query, "query");
        // Unlike every other event here, this one passes "1" rather than "4" as the first argument
        // to buildLogWithHead, followed by the dictionary name, tab title and query.
        dataHelper.report(buildLogWithHead("1", "2054", dictName, tabTitle, query));
    }
}
