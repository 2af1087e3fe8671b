/*
 * Turns user actions on the dictionary and translation screens into report records, which callers
 * reach through the singleton INSTANCE. Most methods build one record with the inherited builders
 * and pass it to the inherited dataHelper. The record starts with "1" and a fixed numeric event
 * code, then carries the method's arguments, if it has any. Long and int arguments are sent as
 * decimal strings. Tab switches first go through tabTypes, which turns a shown tab title into the
 * name sent in the record. The two page-show reporters write to Logger2 and send no record.
 */
package app.translate.report2;

import com.evrovan.translator.report.BaseDataReporter;
import ocr.translate.Logger2;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The class declares no fields besides INSTANCE and tabTypes, so calls do not depend on each
 * other; the order of calls matters only to whatever reads the collected records.
 */
public final class DictReporter extends BaseDataReporter {
    /**
     * This object is created during class initialization before the static block below runs, so
     * tabTypes is still null while it is constructed; nothing in this class reads tabTypes at that
     * point.
     */
    public static final DictReporter INSTANCE = new DictReporter();

    /** Dictionary tab titles mapped to the names sent in the report. */
    @NotNull
    public static final Map<String, String> tabTypes;

    static {
        // Kotlin's mapOf keeps these pairs in the order given. A lookup needs the exact title:
        // "短语" gives "phrase", while "短语动词" gives "verbphrase" and does not match the shorter key
        // as a prefix.
        Map<String, String> map = MapsKt.mapOf(TuplesKt.to("释义", "meaning"), TuplesKt.to("短语", "phrase"),
                TuplesKt.to("短语动词", "verbphrase"), TuplesKt.to("派生词", "derivative"),
                TuplesKt.to("词源", "wordorigin"));
        tabTypes = map;
    }

    /**
     * Events that take only a query send the text as the single field after the code. An empty
     * query is passed on as is, since nothing here checks it.
     */
    public final void logQueryStart(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "279", query));
    }

    public final void logQueryStop(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "206", query));
    }

    /**
     * Dictionary events put dictName before query, in the same order as the parameters.
     */
    public final void logDictResultOpen(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "322", dictName, query));
    }

    public final void logTabSwitch(@NotNull String tabTitle) {
        // A title that is not one of the five keys returns null, and the switch is then not
        // reported at all. A title of "词源" is sent as "wordorigin".
        String tabType = tabTypes.get(tabTitle);
        if (tabType != null) {
            // The record goes through INSTANCE's builder and dataHelper rather than this object's,
            // so tab switches land in the singleton's log even when called on another
            // DictReporter.
            DictReporter dictReporter = INSTANCE;
            dictReporter.dataHelper.addLog(dictReporter.buildLogWithHead("1", "372", tabType));
        }
    }

    public final void logDictResultShare(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "329", dictName, query));
    }

    /**
     * Only dictName is sent here, with no query field.
     */
    public final void logDictHistoryClear(@NotNull String dictName) {
        dataHelper.addLog(buildLogWithHead("1", "435", dictName));
    }

    public final void logDictResultCopy(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "328", dictName, query));
    }

    public final void logDictHistoryOpen(@NotNull String dictName) {
        dataHelper.addLog(buildLogWithHead("1", "442", dictName));
    }

    public final void logDictFavoriteAdd(@NotNull String dictName) {
        dataHelper.addLog(buildLogWithHead("1", "440", dictName));
    }

    public final void logDictFavoriteRemove(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "310", dictName, query));
    }

    public final void logDictSpeakOpen(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "326", dictName, query));
    }

    public final void logDictSpeakStop(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "446", dictName, query));
    }

    /**
     * Sends four fields in parameter order: dictName, type, query, clickWord.
     */
    public final void logDictCardClick(@NotNull String dictName, @NotNull String type, @NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "327", dictName, type, query, clickWord));
    }

    public final void logDictLinkOpen(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "445", dictName, query));
    }


    public final void logDictWordClick(@NotNull String dictName, @NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "323", dictName, query, clickWord));
    }

    public final void logDictExampleOpen(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "309", dictName, query));
    }

    /**
     * The sentence pair is sent as original, target, sentence, then query, four fields after the
     * code.
     */
    public final void logSentencePairShow(@NotNull String original, @NotNull String target, @NotNull String sentence, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "88", original, target, sentence, query));
    }

    public final void logTranslateOpen(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "368", query));
    }

    /**
     * The swap sends only the two language values, original then target, with no query.
     */
    public final void logTranslatePairSwap(@NotNull String original, @NotNull String target) {
        dataHelper.addLog(buildLogWithHead("1", "438", original, target));
    }

    public final void logTranslateRetry(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "367", query));
    }

    /**
     * Translate actions with a language pair send original, target, then query; the
     * single-argument translate events send only the query.
     */
    public final void logTranslateCopy(@NotNull String original, @NotNull String target, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "349", original, target, query));
    }

    public final void logTranslateSpeak(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "388", query));
    }

    public final void logTranslateShare(@NotNull String original, @NotNull String target, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "347", original, target, query));
    }

    public final void logTranslateFavorite(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "387", query));
    }

    public final void logTranslateFeedback(@NotNull String original, @NotNull String target, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "346", original, target, query));
    }

    public final void logTranslateHistory(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "386", query));
    }

    public final void logTranslateCorrect(@NotNull String original, @NotNull String target, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "348", original, target, query));
    }

    public final void logTranslateExpand(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "365", query));
    }

    public final void logTranslateCollapse(@NotNull String original, @NotNull String target, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "344", original, target, query));
    }

    /**
     * The tapped word follows the query, so query "run fast" with clickWord "fast" sends "run
     * fast", "fast".
     */
    public final void logWordClickTranslate(@NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "366", query, clickWord));
    }

    /**
     * This method sends the most payload fields of any here: original, target, type, isCard,
     * query. isCard is already a string, so its text form is whatever the caller passes.
     */
    public final void logTranslateCardShow(@NotNull String original, @NotNull String target, @NotNull String type, @NotNull String isCard, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "345", original, target, type, isCard, query));
    }

    /**
     * Built with buildLog instead of buildLogWithHead, so the record carries only "1" and the code
     * with no payload. logMenuOpen is the one other method built this way.
     */
    public final void logHomeOpen() {
        dataHelper.addLog(buildLog("1", "281"));
    }

    public final void logInputClear(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "290", query));
    }

    public final void logResultAltShow(@NotNull String original, @NotNull String target, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "343", original, target, query));
    }

    /**
     * Timed events put the time first as a decimal string. Time 1500 with query "hello" sends
     * "1500", "hello"; zero or negative values are sent as given.
     */
    public final void logTimedQueryEnd(long time, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "292", String.valueOf(time), query));
    }

    public final void logResultAltTap(@NotNull String original, @NotNull String target, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "342", original, target, query));
    }

    public final void logSuggestShow(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "295", query));
    }

    public final void logSuggestPick(@NotNull String original, @NotNull String target, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "417", original, target, query));
    }

    /**
     * Same layout as the other timed query events, with its own code, time before query.
     */
    public final void logTimedQueryPause(long time, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "297", String.valueOf(time), query));
    }

    public final void logSuggestDismiss(@NotNull String original, @NotNull String target, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "418", original, target, query));
    }

    public final void logTimedQuery(long time, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "265", String.valueOf(time), query));
    }

    /**
     * Despite the name, this takes no time value and sends only query and clickWord.
     */
    public final void logTimedWordTap(@NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "363", query, clickWord));
    }

    /**
     * Time comes before query here as well, as String.valueOf renders it.
     */
    public final void logTimedQueryResume(long time, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "364", String.valueOf(time), query));
    }

    /**
     * Sends no payload, only "1" and the code.
     */
    public final void logMenuOpen() {
        dataHelper.addLog(buildLog("1", "436"));
    }

    public final void logDictAudioPlay(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "321", dictName, query));
    }

    public final void logWordTapDetail(@NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "362", query, clickWord));
    }

    public final void logDictAudioStop(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "320", dictName, query));
    }

    public final void logWordTapCopy(@NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "267", query, clickWord));
    }

    /**
     * Audio seek adds the clicked word after dictName and query, three fields in all.
     */
    public final void logDictAudioSeek(@NotNull String dictName, @NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "319", dictName, query, clickWord));
    }

    public final void logDictVoiceOpen(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "269", query));
    }

    public final void logDictVoiceClose(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "318", dictName, query));
    }

    public final void logDictVoiceRetry(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "268", query));
    }

    /**
     * Opening a tab sends only dictName, while closing one below sends only a query.
     */
    public final void logDictTabOpen(@NotNull String dictName) {
        dataHelper.addLog(buildLogWithHead("1", "302", dictName));
    }

    public final void logDictTabClose(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "266", query));
    }

    public final void logDictTabSwitch(@NotNull String dictName, @NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "308", dictName, query, clickWord));
    }

    /**
     * Event codes are not all three digits; this one is four, and like every code here it is
     * passed as a string literal.
     */
    public final void logHistoryQueryOpen(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "2003", query));
    }

    public final void logDictTabPin(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "304", dictName, query));
    }

    public final void logHistoryQueryClear(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "2002", query));
    }

    public final void logDictTabUnpin(@NotNull String dictName, @NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "306", dictName, query, clickWord));
    }

    /**
     * Adding a word favorite sends query and clickWord, while the other word-favorite events send
     * only the query.
     */
    public final void logWordFavoriteAdd(@NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "93", query, clickWord));
    }

    public final void logDictTabRefresh(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "379", dictName, query));
    }

    public final void logWordFavoriteRemove(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "444", query));
    }

    /**
     * tabTitle is sent as given here; only logTabSwitch maps a title through tabTypes.
     */
    public final void logDictTabReorder(@NotNull String dictName, @NotNull String tabTitle, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "301", dictName, tabTitle, query));
    }

    public final void logWordFavoriteList(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "443", query));
    }

    public final void logDictTabHide(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "300", dictName, query));
    }

    public final void logWordFavoriteShare(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "92", query));
    }

    public final void logSentenceSave(@NotNull String original, @NotNull String target, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "415", original, target, query));
    }

    public final void logDictNoteOpen(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "316", dictName, query));
    }

    public final void logDictNoteSave(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "335", dictName, query));
    }

    public final void logDictNoteDelete(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "315", dictName, query));
    }

    public final void logDictCollectionOpen(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "334", dictName, query));
    }

    public final void logDictSettingsOpen(@NotNull String dictName) {
        dataHelper.addLog(buildLogWithHead("1", "441", dictName));
    }

    public final void logDictCollectionAdd(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "333", dictName, query));
    }

    /**
     * Removing from a collection also sends the clicked word, after dictName and query.
     */
    public final void logDictCollectionRemove(@NotNull String dictName, @NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "312", dictName, query, clickWord));
    }

    public final void logDictPronounceOpen(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "332", dictName, query));
    }

    public final void logDictPronounceStop(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "314", dictName, query));
    }

    public final void logDictDefinitionOpen(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "330", dictName, query));
    }

    public final void logDictDefinitionCopy(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "313", dictName, query));
    }

    public final void logDictExampleTap(@NotNull String dictName, @NotNull String query, @NotNull String clickWord) {
        dataHelper.addLog(buildLogWithHead("1", "331", dictName, query, clickWord));
    }

    public final void logDictExampleCopy(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "311", dictName, query));
    }

    /**
     * Related and search events mix four-digit codes that take only a query with three-digit codes
     * that add dictName before the query.
     */
    public final void logDictRelatedOpen(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "3021", dictName, query));
    }

    public final void logDictRelatedTap(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "338", dictName, query));
    }

    public final void logDictSearchStart(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "3023", query));
    }

    public final void logDictSearchResult(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "337", dictName, query));
    }

    public final void logDictSearchCancel(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "3022", query));
    }

    public final void logDictSearchHistoryTap(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "340", dictName, query));
    }

    public final void logDictSearchClear(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "3001", query));
    }

    public final void logDictSuggestTap(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "339", dictName, query));
    }

    public final void logDictSuggestOpen(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "3000", query));
    }

    public final void logDictSuggestCopy(@NotNull String dictName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "336", dictName, query));
    }

    /**
     * The tab name comes before the query, the same way dictName does in the dictionary events.
     */
    public final void logTabNameQueryOpen(@NotNull String tabName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "2001", tabName, query));
    }

    public final void logTabNameQueryClose(@NotNull String tabName, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "2005", tabName, query));
    }

    /**
     * Language events send only the query text and no language values.
     */
    public final void logLanguageSwitch(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "2000", query));
    }

    public final void logLanguageList(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "2004", query));
    }

    public final void logPageShare(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "285", query));
    }

    public final void logPageExpand(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "3030", query));
    }

    /**
     * Timed page events follow the timed query layout: the time as a decimal string, then the
     * query.
     */
    public final void logTimedPageOpen(long time, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "287", String.valueOf(time), query));
    }

    public final void logTimedPageClose(long time, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "3031", String.valueOf(time), query));
    }

    public final void logPageRefresh(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "3073", query));
    }

    public final void logPageTop(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "280", query));
    }

    public final void logTimedPageTap(long time, @NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "3074", String.valueOf(time), query));
    }

    /**
     * The two ints come first in the parameters but are sent after the name, so logTabSize(3, 7,
     * "x") sends "x", "3", "7". This is the only method whose payload order differs from its
     * parameter order.
     */
    public final void logTabSize(int firstValue, int secondValue, @NotNull String tabName) {
        dataHelper.addLog(buildLogWithHead("1", "288", tabName, String.valueOf(firstValue), String.valueOf(secondValue)));
    }

    /**
     * A page load sends just the query, the same as the other single-field page events.
     */
    public final void logPageLoad(@NotNull String query) {
        dataHelper.addLog(buildLogWithHead("1", "207", query));
    }

    /**
     * No event code is given for these page shows, so they go to the debug log.
     */
    public final void reportNewCenturyPageShow(@NotNull String word) {
        // The message is the fixed text plus the word with no trimming, so word "run" gives "new
        // century page show run", logged under the tag "DictReporter".
        Logger2.logErrorWithTag("DictReporter", "new century page show " + word);
    }

    /**
     * Works like the method above with a different prefix: word "run" gives "oxford page show
     * run", and no record reaches dataHelper.
     */
    public final void reportOxfordPageShow(@NotNull String word) {
        Logger2.logErrorWithTag("DictReporter", "oxford page show " + word);
    }
}
