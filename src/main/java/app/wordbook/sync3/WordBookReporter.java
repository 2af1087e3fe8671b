/*
 * Sends word book analytics events through the inherited dataHelper, each under category "11" with
 * its own sub id. Events without extra fields go through buildLog; events carrying a title, type,
 * grade, flag or duration go through buildLogWithHead, which receives the values in the order they
 * are passed. The class keeps no state of its own, so its methods can be called in any order.
 */
package app.wordbook.sync3;

import com.evrovan.translator.report.BaseDataReporter;

import org.jetbrains.annotations.NotNull;

/**
 * 单词本
 */
public final class WordBookReporter extends BaseDataReporter {

    /**
     * Shared reporter instance that callers use without creating their own.
     */
    public static final WordBookReporter INSTANCE = new WordBookReporter();

    /**
     * Tap uses the same field order as the view and type-change events, title then type; only the
     * sub id tells the three apart.
     */
    public final void reportWordBookTypeTap(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead(
                "11", "106", wordbookTitle, type
        ));
    }

    public final void reportWordBookTypeView(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead(
                "11", "105", wordbookTitle, type
        ));
    }

    public final void reportWordBookTitleView(@NotNull String wordbookTitle) {
        dataHelper.send(buildLogWithHead(
                "11", "28", wordbookTitle
        ));
    }

    /**
     * Page open, search open, add, import, page show, edit, delete, login and sync events carry
     * nothing beyond their sub id.
     */
    public final void reportWordBookPageOpen() {
        dataHelper.send(buildLog(
                "11", "26"
        ));
    }

    public final void reportWordBookSearchOpen() {
        dataHelper.send(buildLog(
                "11", "361"
        ));
    }

    public final void reportWordBookEnter(@NotNull String titleName, @NotNull String from) {
        dataHelper.send(buildLogWithHead(
                "11", "21", titleName, from
        ));
    }

    public final void reportWordBookSelect(@NotNull String wordbookTitle) {
        dataHelper.send(buildLogWithHead(
                "11", "25", wordbookTitle
        ));
    }

    public final void reportWordBookAddClick() {
        dataHelper.send(buildLog(
                "11", "22"
        ));
    }

    public final void reportWordBookImportClick() {
        dataHelper.send(buildLog(
                "11", "320"
        ));
    }

    public final void reportWordBookPageShow() {
        dataHelper.send(buildLog(
                "11", "2"
        ));
    }

    public final void reportWordBookShareClick(@NotNull String wordbookTitle) {
        dataHelper.send(buildLogWithHead(
                "11", "363", wordbookTitle
        ));
    }

    /**
     * The boolean is sent first as the text "true" or "false", ahead of the grade and the title.
     */
    public final void reportWordBookGradeSwitch(boolean flag, @NotNull String grade, @NotNull String wordbookTitle) {
        dataHelper.send(buildLogWithHead(
                "11", "354", String.valueOf(flag), grade, wordbookTitle
        ));
    }

    /**
     * Uses the same field layout as the grade switch event; joining the boolean to an empty string
     * gives the same text as String.valueOf.
     */
    public final void reportWordBookToggle(boolean flag, @NotNull String gradle, @NotNull String wordbookTitle) {
        dataHelper.send(buildLogWithHead(
                "11", "356", "" + flag, gradle, wordbookTitle
        ));
    }

    public final void reportWordBookGradeChange(@NotNull String gradle, @NotNull String wordbookTitle) {
        dataHelper.send(buildLogWithHead(
              "11", "357", "" + gradle, wordbookTitle
        ));
    }

    public final void reportWordBookExportClick(@NotNull String wordbookTitle) {
        dataHelper.send(buildLogWithHead(
                "11", "362", wordbookTitle
        ));
    }

    public final void reportWordBookEditClick() {
        dataHelper.send(buildLog(
                "11", "23"
        ));
    }

    /**
     * Delete click and delete confirm have separate sub ids, so the two steps can be counted
     * apart.
     */
    public final void reportWordBookDeleteClick() {
        dataHelper.send(buildLog(
                "11", "352"
        ));
    }

    public final void reportWordBookDeleteConfirmClick() {
        dataHelper.send(buildLog(
                "11", "353"
        ));
    }

    /** Login finished from the word book page. Sub id 525 is assigned here. */
    public final void reportWordBookLoginSuccess() {
        dataHelper.send(buildLog(
                "11", "525"
        ));
    }

    public final void reportWordBookSyncClick() {
        dataHelper.send(buildLog(
                "11", "350"
        ));
    }

    /**
     * The duration is sent as the decimal string of the raw long, with no unit conversion,
     * followed by the early-exit flag as "true" or "false".
     */
    public final void reportWordBookStudyDuration(long duration, boolean earlyExit) {
        dataHelper.send(buildLogWithHead(
                "11", "377", String.valueOf(duration), String.valueOf(earlyExit)
        ));
    }

    public final void reportWordBookDetailClick(@NotNull String wordbookTitle) {
        dataHelper.send(buildLogWithHead(
                "11", "24", wordbookTitle
        ));
    }

    public final void reportWordBookTypeChange(@NotNull String wordbookTitle, @NotNull String type) {
        dataHelper.send(buildLogWithHead(
                "11", "107", wordbookTitle, type
        ));
    }

}
