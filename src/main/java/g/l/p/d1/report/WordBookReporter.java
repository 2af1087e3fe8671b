/*
 * Turns word book screen actions into data log entries. Each report method builds an entry from
 * the main id, its own sub id and any extra values, using buildLog or buildLogWithHead, and hands
 * it to dataHelper.addLog. Many methods also write a fixed debug line through logReport. The card
 * pronounce, detail, next and previous card, and tab-switch reports also send a SogouMTA key-value
 * event. One shared reporter comes from a synchronized lazy that InstanceFactory fills, and the
 * static getInstance(), the instance field and Companion.getInstance() all read that same lazy.
 * The class declares no instance fields, so the report methods can be called in any order.
 */
package g.l.p.d1.report;

import com.evrovan.translator.report.BaseDataReporter;

import com.evrovan.translator.app.stat.SogouMTA;
import ocr.translate.Logger2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Records word book events under main id "11" with a per-event sub id. Some events also go to
 * SogouMTA.
 */
public final class WordBookReporter
extends BaseDataReporter {
    /**
     * Companion object in the Kotlin style, so Java callers can write
     * WordBookReporter.Companion.getInstance(), as the recommend adapter does.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * SYNCHRONIZED mode locks the first read, so threads racing to get the reporter still receive
     * one object built by InstanceFactory.
     */
    @NotNull
    public static final Lazy<WordBookReporter> lazyInstance;

    static {
        // Static initializers run in source order, so this block assigns lazyInstance before the
        // instance field below calls getValue(). Moving that field above this block would make it
        // read a null lazy.
        lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
    }

    /** The shared instance for callers that read it as a field (Kotlin `WordBookReporter.instance`). */
    @NotNull
    public static final WordBookReporter instance = lazyInstance.getValue();

    /** The static form of Companion.getInstance() (Kotlin cannot reach a Java class's Companion field). */
    @NotNull
    public static WordBookReporter getInstance() {
        // Returns the same object as the instance field and Companion.getInstance(), since all
        // three read this one lazy.
        return lazyInstance.getValue();
    }

    public WordBookReporter() {
    }

    /**
     * InstanceFactory calls this overload with null. The marker is ignored, and the no-argument
     * constructor does the work.
     */
    public WordBookReporter(DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy<WordBookReporter> getLazyInstance() {
        return lazyInstance;
    }

    /**
     * Writes a readable line under the tag WordBookReport through Logger2. It does not touch
     * dataHelper, so it adds nothing to the data log.
     */
    public final void logReport(String message) {
        Logger2.logErrorWithTag("WordBookReport", message);
    }

    /**
     * The book name travels as an extra field after the ids via buildLogWithHead. The delete
     * report, sub id 25, is its counterpart with the same shape.
     */
    public final void reportAddRecommendBook(@NotNull String name) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "24", name));
        this.logReport("\u6dfb\u52a0\u63a8\u8350\u8bcd\u5e93\u7684\u6b21\u6570");
    }

    /**
     * buildLog carries only the two ids, for events with no extra detail.
     */
    public final void reportAllSentencesClick() {
        this.dataHelper.addLog(this.buildLog("11", "27"));
        this.logReport("\u70b9\u51fb\u5168\u90e8\u8bcd\u53e5\u8fdb\u5165\u5217\u8868\u9875\u7684\u6b21\u6570");
    }

    /**
     * Besides the local log, this sends an SogouMTA event whose params repeat the main and sub
     * ids 11/14.
     */
    public final void reportCardPronounceClick(@NotNull String type) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "14", type));
        this.logReport("\u5355\u8bcd\u5361\u7247-\u70b9\u51fb\u53d1\u97f3\u6b21\u6570");
        // The params hold just the two id entries. What was pronounced goes only into the local
        // entry, not into the key-value event.
        HashMap<String, String> params = new HashMap<>();
        params.put("\u4e3bId", "11");
        params.put("\u5b50Id", "14");
        SogouMTA.trackCustomKVEvent("click_voc_home_card_pronounce", params);
    }

    /**
     * Records the new group's name. The delete counterpart, sub id 22, records no name, so
     * deletions cannot be tied to a group the way creations can.
     */
    public final void reportCreateCustomGroup(@NotNull String bookname) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "21", bookname));
        this.logReport("\u65b0\u5efa\u81ea\u5efa\u5206\u7ec4\u7684\u6b21\u6570");
    }

    public final void reportCustomGroupClick() {
        this.dataHelper.addLog(this.buildLog("11", "26"));
        this.logReport("\u70b9\u51fb\u81ea\u5efa\u5206\u7ec4\u8fdb\u5165\u5217\u8868\u9875\u7684\u6b21\u6570");
    }

    public final void reportDeleteCustomGroup() {
        this.dataHelper.addLog(this.buildLog("11", "22"));
        this.logReport("\u5220\u9664\u81ea\u5efa\u5206\u7ec4\u7684\u6b21\u6570");
    }

    public final void reportDeleteRecommendBook(@NotNull String name) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "25", name));
        this.logReport("\u5220\u9664\u63a8\u8350\u8bcd\u5e93\u7684\u6b21\u6570");
    }

    /**
     * The queried word goes only into the local entry. As with pronounce, the key-value event
     * carries the ids alone.
     */
    public final void reportDetailClick(@NotNull String query) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "13", query));
        this.logReport("\u5355\u8bcd\u5361\u7247-\u67e5\u770b\u8be6\u7ec6\u91ca\u4e49\u6b21\u6570");
        HashMap<String, String> params = new HashMap<>();
        params.put("\u4e3bId", "11");
        params.put("\u5b50Id", "13");
        SogouMTA.trackCustomKVEvent("click_voc_home_card_detail", params);
    }

    public final void reportEditDefaultGroup() {
        this.dataHelper.addLog(this.buildLog("11", "23"));
        this.logReport("\u4fee\u6539\u8bbe\u7f6e\u9ed8\u8ba4\u5206\u7ec4\u7684\u6b21\u6570");
    }

    public final void reportEvent102(@NotNull String type, @NotNull String name, boolean flag, int value) {
        // The flag is appended to an empty string, giving "true" or "false". String.valueOf
        // returns a String argument unchanged, or "null" if null is passed in.
        this.dataHelper.addLog(this.buildLogWithHead("11", "102", String.valueOf(type), name, "" + flag, String.valueOf(value)));
    }

    public final void reportEvent103(@NotNull String type, @NotNull String name, boolean flag) {
        // Same layout as event 102 without the trailing number. Here String.valueOf turns the flag
        // into "true" or "false".
        this.dataHelper.addLog(this.buildLogWithHead("11", "103", String.valueOf(type), name, String.valueOf(flag)));
    }

    public final void reportEvent104(@NotNull String type) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "104", String.valueOf(type)));
    }

    public final void reportEvent136() {
        // Events 136, 368, 369, 376, 383 and 384 carry only the ids and write no debug line.
        this.dataHelper.addLog(this.buildLog("11", "136"));
    }

    public final void reportEvent137(@NotNull String source) {
        // source is the single extra field; String.valueOf leaves a non-null string as it is.
        this.dataHelper.addLog(this.buildLogWithHead("11", "137", String.valueOf(source)));
    }

    /**
     * The three fields go in the order from, to, query. Events 372, 373, 375 and 510 use the same
     * order.
     */
    public final void reportEvent138(@NotNull String from, @NotNull String to, @NotNull String query) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "138", from, to, query));
    }

    public final void reportEvent144(@NotNull String url, int value, @NotNull String msg) {
        // A wall-clock timestamp in milliseconds, taken at the moment of the call, is placed
        // between the value and the message. The entry reads url, value, current millis, msg.
        this.dataHelper.addLog(this.buildLogWithHead("11", "144", url, String.valueOf(value), String.valueOf(System.currentTimeMillis()), msg));
    }

    /**
     * Same two-field shape, name then number as decimal text, as events 37 to 48 and the list-page
     * reports.
     */
    public final void reportEvent311(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "311", name, String.valueOf(value)));
        this.logReport("\u5217\u8868\u9875\u70b9\u51fb\u5355\u8bcd\u5b66\u4e60\u7684\u6b21\u6570");
    }

    public final void reportEvent321(int value) {
        this.dataHelper.addLog(this.buildLog("11", "321"));
    }

    public final void reportEvent322(int value) {
        this.dataHelper.addLog(this.buildLog("11", "322"));
    }

    public final void reportEvent323(int value) {
        this.dataHelper.addLog(this.buildLog("11", "323"));
    }

    public final void reportEvent324(int value) {
        this.dataHelper.addLog(this.buildLog("11", "324"));
    }

    public final void reportEvent364(long millis, @NotNull String bookName, int value) {
        String code = "2";
        // Maps the caller's value to a code: 0 gives "3", 2 gives "1", and anything else (1, 7 or
        // -1) keeps the default "2".
        switch (value) {
            default: {
                break;
            }
            case 0: {
                code = "3";
                break;
            }
            case 2: {
                code = "1";
                break;
            }
        }
        // Milliseconds become whole seconds by integer division, which drops the remainder: 65,999
        // ms logs as "65".
        this.dataHelper.addLog(this.buildLogWithHead("11", "364", String.valueOf(millis / 1000), bookName, code));
    }

    public final void reportEvent365(@NotNull String wordbooktitle, @NotNull String type) {
        // Sub ids 365, 379 and 380 share this title-then-type field order.
        this.dataHelper.addLog(this.buildLogWithHead("11", "365", wordbooktitle, type));
    }

    public final void reportEvent367(boolean flag) {
        // Unlike events 102 and 103, the flag is written here as "1" or "0".
        this.dataHelper.addLog(this.buildLogWithHead("11", "367", flag ? "1" : "0"));
    }

    public final void reportEvent368() {
        this.dataHelper.addLog(this.buildLog("11", "368"));
    }

    public final void reportEvent369() {
        this.dataHelper.addLog(this.buildLog("11", "369"));
    }

    public final void reportEvent372(@NotNull String fromLan, @NotNull String toLan, @NotNull String query) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "372", fromLan, toLan, query));
    }

    public final void reportEvent373(@NotNull String fromLan, @NotNull String toLan, @NotNull String query) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "373", fromLan, toLan, query));
    }

    public final void reportEvent375(@NotNull String fromLan, @NotNull String toLan, @NotNull String query) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "375", fromLan, toLan, query));
    }

    public final void reportEvent376() {
        this.dataHelper.addLog(this.buildLog("11", "376"));
    }

    public final void reportEvent379(@NotNull String wordbooktitle, @NotNull String type) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "379", wordbooktitle, type));
    }

    public final void reportEvent380(@NotNull String wordbooktitle, @NotNull String type) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "380", wordbooktitle, type));
    }

    public final void reportEvent382(int value, @NotNull String title, @NotNull String type) {
        // The numeric value comes first here, ahead of title and type, unlike the name-first
        // reports.
        this.dataHelper.addLog(this.buildLogWithHead("11", "382", String.valueOf(value), title, type));
    }

    public final void reportEvent383() {
        this.dataHelper.addLog(this.buildLog("11", "383"));
    }

    public final void reportEvent384() {
        this.dataHelper.addLog(this.buildLog("11", "384"));
    }

    /**
     * These list and study reports share the shape name then value. Each adds its own fixed
     * logReport line except 41, 47 and 48, and 42 appends a status as a third field.
     */
    public final void reportEvent37(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "37", name, String.valueOf(value)));
        this.logReport("\u641c\u7d22\u4e0b\u8f93\u5165query\u5e76\u70b9\u51fb\u8bcd\u6761\u8fdb\u5165\u6587\u672c\u7ed3\u679c\u9875");
    }

    public final void reportEvent38(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "38", name, String.valueOf(value)));
        this.logReport("\u5217\u8868\u9875\u5207\u6362\u4e3a\u9690\u85cf\u91ca\u4e49\u7684\u6b21\u6570");
    }

    public final void reportEvent39(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "39", name, String.valueOf(value)));
        this.logReport("\u5217\u8868\u9875\u5207\u6362\u4e3a\u9690\u85cf\u539f\u6587\u7684\u6b21\u6570");
    }

    public final void reportEvent4(int value) {
        // The recommend adapter passes a one-based card position here.
        this.dataHelper.addLog(this.buildLogWithHead("11", "4", String.valueOf(value)));
    }

    public final void reportEvent41(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "41", name, String.valueOf(value)));
    }

    public final void reportEvent42(@NotNull String name, int value, @NotNull String status) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "42", name, String.valueOf(value), status));
        this.logReport("\u5355\u8bcd\u5b66\u4e60\u4e2d\u70b9\u51fb\u81ea\u52a8\u53d1\u97f3\u6309\u94ae\u7684\u6b21\u6570");
    }

    public final void reportEvent43(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "43", name, String.valueOf(value)));
        this.logReport("\u5355\u8bcd\u5b66\u4e60\u5207\u6362\u4e3a\u4e71\u5e8f\u64ad\u653e\u7684\u6b21\u6570");
    }

    public final void reportEvent44(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "44", name, String.valueOf(value)));
        this.logReport("\u5355\u8bcd\u5b66\u4e60\u4e2d\u5207\u6362\u4e3a\u5b8c\u5168\u5c55\u793a\u7684\u6b21\u6570");
    }

    public final void reportEvent45(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "45", name, String.valueOf(value)));
        this.logReport("\u5355\u8bcd\u5b66\u4e60\u4e2d\u5207\u6362\u4e3a\u9690\u85cf\u91ca\u4e49\u7684\u6b21\u6570");
    }

    public final void reportEvent46(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "46", name, String.valueOf(value)));
        this.logReport("\u5355\u8bcd\u5b66\u4e60\u4e2d\u5207\u6362\u4e3a\u9690\u85cf\u539f\u6587\u7684\u6b21\u6570");
    }

    public final void reportEvent47(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "47", name, String.valueOf(value)));
    }

    public final void reportEvent48(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "48", name, String.valueOf(value)));
    }

    /**
     * List-page report. Sub ids 31 to 36, 310 and 311 follow the same name, value shape, with 31
     * adding the query last.
     */
    public final void reportListCopyToGroup(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "35", name, String.valueOf(value)));
        this.logReport("\u5217\u8868\u9875\u7f16\u8f91\u4e0b\u590d\u5236\u81f3\u5176\u5b83\u5206\u7ec4\u7684\u6b21\u6570");
    }

    public final void reportListEditClick(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "34", name, String.valueOf(value)));
        this.logReport("\u5217\u8868\u9875\u70b9\u51fb\u7f16\u8f91\u7684\u6b21\u6570");
    }

    public final void reportListPronounceClick(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "32", name, String.valueOf(value)));
        this.logReport("\u5217\u8868\u9875\u70b9\u51fb\u5355\u8bcd\u53d1\u97f3\u7684\u6b21\u6570");
    }

    public final void reportListSearchClick(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "36", name, String.valueOf(value)));
        this.logReport("\u5217\u8868\u9875\u4e0b\u70b9\u51fb\u641c\u7d22\u7684\u6b21\u6570");
    }

    public final void reportListSwipeDelete(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "33", name, String.valueOf(value)));
        this.logReport("\u5217\u8868\u9875\u5de6\u6ed1\u5220\u9664\u7684\u6b21\u6570");
    }

    public final void reportListToFullDisplay(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "310", name, String.valueOf(value)));
        this.logReport("\u5217\u8868\u9875\u5207\u6362\u4e3a\u5b8c\u5168\u5c55\u793a\u7684\u6b21\u6570");
    }

    public final void reportListWordToText(@NotNull String name, int value, @NotNull String query) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "31", name, String.valueOf(value), query));
        this.logReport("\u5217\u8868\u9875\u70b9\u51fb\u5355\u8bcd\u8fdb\u5165\u6587\u672c\u7ed3\u679c\u9875\u7684\u6b21\u6570");
    }

    public final void reportLoginFromWordBook() {
        // Sub id 2 carries no login state; the tab-switch report, sub id 1, attaches that state.
        this.dataHelper.addLog(this.buildLog("11", "2"));
        this.logReport("\u4ece\u5355\u8bcd\u672c\u70b9\u51fb\u767b\u5f55\u7684\u6b21\u6570");
    }

    public final void reportNextCard() {
        // The local entry and the SogouMTA params use different sub ids for the same tap: 11
        // here, 12 in params. A change to one does not update the other.
        this.dataHelper.addLog(this.buildLog("11", "11"));
        this.logReport("\u5355\u8bcd\u5361\u7247-\u67e5\u770b\u540e\u4e00\u5f20\u5361\u7247\u7684\u6b21\u6570");
        HashMap<String, String> params = new HashMap<>();
        params.put("\u4e3bId", "11");
        params.put("\u5b50Id", "12");
        SogouMTA.trackCustomKVEvent("slide_voc_home_card_next", params);
    }

    public final void reportPreviousCard() {
        // As with next card, the local log uses sub id 12 while the SogouMTA params carry 11.
        this.dataHelper.addLog(this.buildLog("11", "12"));
        this.logReport("\u5355\u8bcd\u5361\u7247-\u67e5\u770b\u524d\u4e00\u5f20\u5361\u7247\u7684\u6b21\u6570");
        HashMap<String, String> params = new HashMap<>();
        params.put("\u4e3bId", "11");
        params.put("\u5b50Id", "11");
        SogouMTA.trackCustomKVEvent("slide_voc_home_card_pre", params);
    }

    public final void reportRecommendBookClick(@NotNull String name) {
        // Opening a recommended book logs its name under 28, while 24 and 25 log adding and
        // deleting one.
        this.dataHelper.addLog(this.buildLogWithHead("11", "28", name));
        this.logReport("\u70b9\u51fb\u63a8\u8350\u8bcd\u5e93\u8fdb\u5165\u5217\u8868\u9875\u7684\u6b21\u6570");
    }

    public final void reportSettingsManualCloseAutoAdd() {
        // Settings sub ids 51 to 54: only the page-open report carries a value, and the three
        // switch reports carry none.
        this.dataHelper.addLog(this.buildLog("11", "54"));
        this.logReport("\u8bbe\u7f6e-\u624b\u52a8\u5173\u95ed\u67e5\u8bcd\u81ea\u52a8\u52a0\u5165\u5230\u9ed8\u8ba4\u5206\u7ec4");
    }

    public final void reportSettingsManualCloseReviewReminder() {
        this.dataHelper.addLog(this.buildLog("11", "52"));
        this.logReport("\u8bbe\u7f6e-\u624b\u52a8\u5173\u95ed\u751f\u8bcd\u672c\u590d\u4e60\u63d0\u9192\u7684\u6b21\u6570");
    }

    public final void reportSettingsManualOpenReviewReminder() {
        this.dataHelper.addLog(this.buildLog("11", "53"));
        this.logReport("\u8bbe\u7f6e-\u624b\u52a8\u6253\u5f00\u751f\u8bcd\u672c\u590d\u4e60\u63d0\u9192\u7684\u6b21\u6570");
    }

    public final void reportSettingsPageOpen(int value) {
        // The value is written as decimal text and is the only extra field.
        this.dataHelper.addLog(this.buildLogWithHead("11", "51", String.valueOf(value)));
        this.logReport("\u8fdb\u5165\u8bbe\u7f6e\u9875\u9762\u7684\u6b21\u6570");
    }

    public final void reportStudyModeEntry() {
        this.dataHelper.addLog(this.buildLog("11", "15"));
        this.logReport("\u5355\u8bcd\u5361\u7247-\u8fdb\u5165\u5355\u8bcd\u5b66\u4e60\u6a21\u5f0f\u70b9\u51fb\u6b21\u6570");
    }

    public final void reportViewAllClick(@NotNull String query) {
        // The query stays in the local log only; no key-value event is sent for view-all, unlike
        // detail and pronounce.
        this.dataHelper.addLog(this.buildLogWithHead("11", "16", query));
        this.logReport("\u5355\u8bcd\u5361\u7247-\u70b9\u51fb\u67e5\u770b\u5168\u90e8\u7684\u6b21\u6570");
    }

    /** The word card's pronounce report under the name the card screens call it by. */
    public final void reportAudioPlay(@NotNull String type) {
        // Delegates in full, so callers of this name get both the local entry and the key-value
        // event under sub id 14.
        reportCardPronounceClick(type);
    }

    /** The word card's detail-jump report under the name the card screens call it by. */
    public final void reportJumpTranslate(@NotNull String query) {
        // Delegates in full, so this sends sub id 13 both in the local entry and in the key-value
        // event.
        reportDetailClick(query);
    }

    /*
     * Word card (v2) screen. The value is the book code the screen passes: 1 all words, 2 system
     * book, 3 local book. Sub ids 501-511 are assigned here for these events.
     */
    public final void reportEnterWordCard(@Nullable String bookName, int value) {
        // A null book name becomes an empty field, so the value still lands in the same position
        // of the entry.
        this.dataHelper.addLog(this.buildLogWithHead("11", "501", bookName == null ? "" : bookName, String.valueOf(value)));
        this.logReport("\u5355\u8bcd\u5361\u7247-\u8fdb\u5165");
    }

    public final void reportAutoPlayOn(@NotNull String name, int value) {
        // Sub ids 502, 504 and 507 to 509 all log name then value, with no debug line.
        this.dataHelper.addLog(this.buildLogWithHead("11", "502", name, String.valueOf(value)));
    }

    public final void reportBackClick() {
        // The back and settings taps (503, 506) carry only the ids.
        this.dataHelper.addLog(this.buildLog("11", "503"));
    }

    public final void reportRandomOrderOn(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "504", name, String.valueOf(value)));
    }

    /** The state is "on" or "off". */
    public final void reportAutoAudioSwitch(@NotNull String name, int value, @NotNull String state) {
        // state is written as passed, after name and value; nothing here checks that it is on or
        // off.
        this.dataHelper.addLog(this.buildLogWithHead("11", "505", name, String.valueOf(value), state));
    }

    public final void reportSettingClick() {
        this.dataHelper.addLog(this.buildLog("11", "506"));
    }

    public final void reportChineseWordMode(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "507", name, String.valueOf(value)));
    }

    public final void reportWordChineseMode(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "508", name, String.valueOf(value)));
    }

    public final void reportRandomShowMode(@NotNull String name, int value) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "509", name, String.valueOf(value)));
    }

    public final void reportCardShow(@NotNull String fromLan, @NotNull String toLan, @NotNull String query) {
        // Each shown card is logged with its language pair, and the query is the last field.
        this.dataHelper.addLog(this.buildLogWithHead("11", "510", fromLan, toLan, query));
    }

    /** seconds: time spent on the card screen; type: the book code as text. */
    public final void reportStudyDuration(int seconds, @NotNull String bookName, @NotNull String type) {
        // seconds is written as given, with no unit conversion, unlike event 364, which divides
        // milliseconds by 1000.
        this.dataHelper.addLog(this.buildLogWithHead("11", "511", String.valueOf(seconds), bookName, type));
    }

    /**
     * The login state is written both as a "true"/"false" field and as the choice of SogouMTA
     * event name.
     */
    public final void reportWordBookTabSwitch(boolean loggedIn) {
        this.dataHelper.addLog(this.buildLogWithHead("11", "1", String.valueOf(loggedIn)));
        this.logReport("\u5207\u6362\u81f3\u5355\u8bcd\u672ctab\u7684\u6b21\u6570");
        String event = loggedIn ? "show_voc_home_login" : "show_voc_home_logout";
        HashMap<String, String> params = new HashMap<>();
        params.put("\u4e3bId", "11");
        // Sub id 1 matches the local entry, so both sinks agree for this event.
        params.put("\u5b50Id", "1");
        SogouMTA.trackCustomKVEvent(event, params);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final WordBookReporter getInstance() {
            // Reads the lazy through getLazyInstance(). Touching this class first runs the outer
            // static setup, so the reporter already exists by the time this returns.
            return WordBookReporter.getLazyInstance().getValue();
        }
    }

}
