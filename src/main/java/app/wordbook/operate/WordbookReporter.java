/*
 * Turns wordbook and translation actions into analytics log records and hands each one to the
 * inherited dataHelper for sending. Every method pairs the shared category with its own fixed sub
 * id and converts any numbers or booleans to strings with String.valueOf before building the
 * record. Methods with no payload use buildLog with just the two ids. The rest use
 * buildLogWithHead and pass their fields in parameter order, so the argument order in each call is
 * the field order the record carries. The methods share no state besides the inherited helpers and
 * can be called in any order.
 */
package app.wordbook.operate;

import com.evrovan.translator.report.BaseDataReporter;

import org.jetbrains.annotations.NotNull;

// Reports wordbook events; every event is logged under category "11".
public final class WordbookReporter extends BaseDataReporter {

    /**
     * Single shared reporter that the static methods go through. It is created during class
     * initialization, so those methods work without any caller constructing one.
     */
    public static final WordbookReporter instance = new WordbookReporter();

    /**
     * Title first, then type; many per-wordbook methods below use this same two-field layout and
     * differ only in sub id.
     */
    public final void reportWordbookOpen(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "112", wordbookTitle, type));
    }

    public final void reportFlag(boolean isSelected) {
        // String.valueOf turns the flag into "true" or "false".
        dataHelper.send(buildLogWithHead("11", "359", String.valueOf(isSelected)));
    }

    public final void reportWordbookRestore(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "38", wordbookTitle, type));
    }

    public final void reportWordbookSelect(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "39", wordbookTitle, type));
    }

    public final void reportGradeChoose(@NotNull String grade, @NotNull String wordbookTitle) {
        // Grade is sent before the title, the reverse of the title-first order used elsewhere.
        dataHelper.send(buildLogWithHead("11", "132", grade, wordbookTitle));
    }

    public final void reportWordbookMove(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "393", wordbookTitle, type));
    }

    public final void reportWordbookDelete(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "108", wordbookTitle, type));
    }

    public final void reportWordbookRemove(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "111", wordbookTitle, type));
    }

    public final void reportWordbookShare(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "110", wordbookTitle, type));
    }

    public final void reportWordbookExport(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "36", wordbookTitle, type));
    }

    /*
     * Word list (v2) events the list screens report. Sub ids 521-524 are assigned here.
     */
    public final void reportListPosition(int count) {
        // The count is sent as its decimal text, so 12 becomes "12".
        dataHelper.send(buildLogWithHead("11", "521", String.valueOf(count)));
    }

    public final void reportWordbookPlay(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "522", wordbookTitle, type));
    }

    /** Static, as the filter and show-style views call it. */
    public static void reportWordbookFilterReset() {
        // Uses buildLog, so the record carries only the two ids and no fields.
        instance.dataHelper.send(instance.buildLog("11", "523"));
    }

    /** Static, as the filter and show-style views call it. */
    public static void reportWordbookBackup(@NotNull String wordbookTitle, @NotNull String type) {
        // Same shape as the instance methods, but reached through the static instance field.
        instance.dataHelper.send(instance.buildLogWithHead("11", "524", wordbookTitle, type));
    }

    public final void reportWordbookClear() {
        dataHelper.send(buildLog("11", "125"));
    }

    public final void reportWordbookRename(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "34", wordbookTitle, type));
    }

    public final void reportWordbookOperate(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "35", wordbookTitle, type));
    }

    public final void reportVoicePlay(@NotNull String wordbookTitle, @NotNull String type, @NotNull String voiceType, @NotNull String lang, @NotNull String tabName, @NotNull String query) {
        // Six fields in this exact order: title, type, voice type, language, tab name, query.
        dataHelper.send(buildLogWithHead("11", "32",wordbookTitle, type, voiceType, lang, tabName, query));
    }

    public final void reportRankView(@NotNull String rankType, @NotNull String grade, @NotNull String wordbookTitle) {
        // Rank type comes before grade and title here; the switch event below uses the same order
        // with a different sub id.
        dataHelper.send(buildLogWithHead("11", "130", rankType, grade, wordbookTitle));
    }

    public final void reportRankSwitch(@NotNull String rankType, @NotNull String grade, @NotNull String wordbookTitle) {
        dataHelper.send(buildLogWithHead("11", "131", rankType, grade, wordbookTitle));
    }

    public final void reportPageIndex(int index) {
        // Integers are sent as decimal strings; reportPageCount and reportPageSize below do the
        // same under their own sub ids.
        dataHelper.send(buildLogWithHead("11", "126", String.valueOf(index)));
    }

    public final void reportPageCount(int count) {
        dataHelper.send(buildLogWithHead("11", "127", String.valueOf(count)));
    }

    public final void reportWordbookReload() {
        // Reload, reset, clear and refresh take no arguments and send only the category and their
        // sub id.
        dataHelper.send(buildLog("11", "134"));
    }

    public final void reportWordbookSort(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "33", wordbookTitle, type));
    }

    public final void reportWordbookReset() {
        dataHelper.send(buildLog("11", "135"));
    }

    public final void reportTimedEvent(long time, @NotNull String wordbookTitle, @NotNull String type) {
        // The time value leads, ahead of title and type, and is sent unscaled, unlike
        // reportDuration.
        dataHelper.send(buildLogWithHead("11", "381", String.valueOf(time), wordbookTitle, type));
    }

    public final void reportWordbookImport(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "37", wordbookTitle, type));
    }

    public final void reportLangChoose(@NotNull String lang) {
        // A single field holding the language text the filter list passes, which is empty when
        // that language has no name.
        dataHelper.send(buildLogWithHead("11", "133", lang));
    }

    public final void reportWordbookEdit(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "109", wordbookTitle, type));
    }

    public final void reportWordbookRefresh() {
        dataHelper.send(buildLog("11", "371"));
    }

    public final void reportWordbookUnpin(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "370", wordbookTitle, type));
    }

    public final void reportWordbookLink(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "310", wordbookTitle, type));
    }

    public final void reportWordbookPin(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "400", wordbookTitle, type));
    }

    // The duration is given in milliseconds and reported in seconds.
    public final void reportDuration(long duration, @NotNull String bookname) {
        // Long division truncates toward zero: 2500 gives "2", 999 gives "0" and -1500 gives "-1".
        dataHelper.send(buildLogWithHead("11", "401", String.valueOf(duration / 1000), bookname));
    }

    public final void reportWordbookMark(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "396", wordbookTitle, type));
    }

    public final void reportWordbookNote(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "399", wordbookTitle, type));
    }

    public final void reportWordbookFavorite(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "398", wordbookTitle, type));
    }

    public final void reportWordbookTag(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "397", wordbookTitle, type));
    }

    public final void reportTranslateStart() {
        // Start, stop and reset of translation each send a bare record under sub ids 390, 391 and
        // 392.
        dataHelper.send(buildLog("11", "390"));
    }

    public final void reportWordbookCopy(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "395", wordbookTitle, type));
    }

    public final void reportTranslateStop() {
        dataHelper.send(buildLog("11", "391"));
    }

    public final void reportWordbookHide(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead("11", "394", wordbookTitle, type));
    }

    public final void reportPageSize(int size) {
        dataHelper.send(buildLogWithHead("11", "128", String.valueOf(size)));
    }

    public final void reportTranslate(@NotNull String source, @NotNull String target, @NotNull String query, @NotNull String wordbookTitle, @NotNull String type) {
        // Five fields: source, target, query, then wordbook title and type. reportTranslateQuery
        // below drops the last two under a different sub id.
        dataHelper.send(buildLogWithHead("11", "141", source, target, query, wordbookTitle, type));
    }

    public final void reportTranslateQuery(@NotNull String source, @NotNull String target, @NotNull String query) {
        dataHelper.send(buildLogWithHead("11", "142", source, target, query));
    }

    public final void reportTranslateReset() {
        dataHelper.send(buildLog("11", "392"));
    }

    public final void reportSearchResult(@NotNull String grade, @NotNull String wordbookTitle, boolean isSelected, int pageIndex, @NotNull String query) {
        // Mixed fields are stringified in place: grade, title, the selected flag as "true" or
        // "false", the page index as a number string, then the query.
        dataHelper.send(buildLogWithHead("11", "358", grade, wordbookTitle, String.valueOf(isSelected), String.valueOf(pageIndex), query));
    }

    public final void reportTabSwitch(@NotNull String wordbookTitle, @NotNull String type, @NotNull String query, @NotNull String tabName) {
        // Query precedes tab name here, the reverse of reportVoicePlay's tab-then-query order.
        dataHelper.send(buildLogWithHead("11", "31", wordbookTitle, type, query, tabName));
    }
}
