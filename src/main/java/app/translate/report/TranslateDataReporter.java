/*
 * Builds usage report entries and passes them to the inherited dataHelper, through one lazily
 * created shared instance. Every method passes "13" as the first argument and a fixed second
 * value. Methods with no values call buildLog; methods that carry values call buildLogWithHead,
 * with the values following in parameter order. InstanceFactory creates the instance on the first
 * getInstance call, and every later call returns that same object.
 */
package app.translate.report;

import com.evrovan.translator.report.BaseDataReporter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

public final class TranslateDataReporter extends BaseDataReporter {
    /**
     * SYNCHRONIZED mode locks around creation, so concurrent first calls still build a single
     * reporter.
     */
    @NotNull
    public static final Lazy<TranslateDataReporter> lazyInstance
            = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);

    public static final Companion companion = new Companion();
    /** The same companion under the name Java callers use. */
    public static final Companion Companion = companion;

    /**
     * Static shortcut to the companion's getInstance, returning the same shared reporter.
     */
    @NotNull
    public static TranslateDataReporter getInstance() {
        return companion.getInstance();
    }
    /**
     * Public, so constructing directly creates an object apart from the lazy shared one.
     */
    public TranslateDataReporter() {

    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final TranslateDataReporter getInstance() {
            // The first call runs InstanceFactory.invoke; later calls return the stored result.
            return lazyInstance.getValue();
        }
    }

    /**
     * The language string goes through unchanged as the only head value.
     */
    public final void reportSpeakLanguage(@NotNull String lan) {
        dataHelper.report(buildLogWithHead("13", "34", lan));
    }

    public final void reportRecognizeLanguage(@NotNull String lan) {
        dataHelper.report(buildLogWithHead("13", "33", lan));
    }

    /**
     * Parameterless events use buildLog and send only the two fixed values.
     */
    public final void reportVoiceInput() {
        dataHelper.report(buildLog("13", "39"));
    }

    public final void reportCopyText() {
        dataHelper.report(buildLog("13", "310"));
    }

    public final void reportShare() {
        dataHelper.report(buildLog("13", "41"));
    }

    /**
     * The int is turned into decimal text before sending; e.g. 4 becomes "4".
     */
    public final void reportRating(int rate) {
        dataHelper.report(buildLogWithHead("13", "311", String.valueOf(rate)));
    }

    public final void reportPlayAudio() {
        dataHelper.report(buildLog("13", "25"));
    }

    public final void reportFavorite() {
        dataHelper.report(buildLog("13", "36"));
    }

    public final void reportCancelFavorite() {
        dataHelper.report(buildLog("13", "37"));
    }

    public final void reportHistoryOpen() {
        dataHelper.report(buildLog("13", "10"));
    }

    public final void reportSwapLanguage() {
        dataHelper.report(buildLog("13", "13"));
    }

    public final void reportClearInput() {
        dataHelper.report(buildLog("13", "12"));
    }

    public final void reportSettings() {
        dataHelper.report(buildLog("13", "11"));
    }

    public final void reportTranslateStart() {
        dataHelper.report(buildLog("13", "15"));
    }

    public final void reportTranslateStop() {
        dataHelper.report(buildLog("13", "14"));
    }

    public final void reportDictionaryOpen() {
        dataHelper.report(buildLog("13", "26"));
    }

    public final void reportSearchWeb() {
        dataHelper.report(buildLog("13", "46"));
    }

    public final void reportEvent47() {
        dataHelper.report(buildLog("13", "47"));
    }

    public final void reportFeedbackOpen() {
        dataHelper.report(buildLog("13", "48"));
    }

    public final void reportLoginOpen() {
        dataHelper.report(buildLog("13", "45"));
    }

    /**
     * The three strings are sent in the order origin, target, query. The related query methods use
     * the same order and differ only in their second argument.
     */
    public final void reportQueryDetail(@NotNull String origin
            , @NotNull String target, @NotNull String query) {
        dataHelper.report(buildLogWithHead("13", "53", origin, target, query));
    }

    public final void reportQueryShare(@NotNull String origin
            , @NotNull String target,@NotNull String query) {
        dataHelper.report(buildLogWithHead("13", "54", origin, target, query));
    }

    public final void reportQueryCopy(@NotNull String origin
            , @NotNull String target,@NotNull String query) {
        dataHelper.report(buildLogWithHead("13", "50", origin, target, query));
    }

    public final void reportQueryPlay(@NotNull String origin
            , @NotNull String target,@NotNull String query) {
        dataHelper.report(buildLogWithHead("13", "51", origin, target, query));
    }

    public final void reportQueryCollect(@NotNull String origin
            , @NotNull String target, @NotNull String query) {
        dataHelper.report(buildLogWithHead("13", "52", origin, target, query));
    }

    public final void reportImageTranslate() {
        dataHelper.report(buildLog("13", "24"));
    }

    public final void reportCameraTranslate() {
        dataHelper.report(buildLog("13", "311"));
    }

    /**
     * Sends source language, target language and text, in that order, as head values.
     */
    public final void reportTextTranslate(@NotNull String fromLan
            , @NotNull String toLan, @NotNull String text) {
        dataHelper.report(buildLogWithHead("13", "20", fromLan, toLan, text));
    }

    public final void reportInputType(@NotNull String type) {
        dataHelper.report(buildLogWithHead("13", "21", type));
    }

    public final void reportVoiceStart() {
        dataHelper.report(buildLog("13", "23"));
    }

    public final void reportVoiceCancel() {
        dataHelper.report(buildLog("13", "22"));
    }

    /**
     * The query text is sent unchanged; reportSuggestQuery does the same under a different second
     * value.
     */
    public final void reportSearchQuery(@NotNull String query) {
        dataHelper.report(buildLogWithHead("13", "42", query));
    }

    public final void reportSuggestQuery(@NotNull String query) {
        dataHelper.report(buildLogWithHead("13", "43", query));
    }

    /**
     * Sends the level as decimal text, like reportRating and reportZoomLevel.
     */
    public final void reportFontSize(int level) {
        dataHelper.report(buildLogWithHead("13", "29", String.valueOf(level)));
    }

    public final void reportPhrasebookOpen() {
        dataHelper.report(buildLog("13", "28"));
    }

    public final void reportOfflineOpen() {
        dataHelper.report(buildLog("13", "210"));
    }

    /**
     * Sends the two languages as head values, source first.
     */
    public final void reportLanguagePair(@NotNull String fromLan, @NotNull String toLan) {
        dataHelper.report(buildLogWithHead("13", "27", fromLan, toLan));
    }

    public final void reportHistoryClear() {
        dataHelper.report(buildLog("13", "31"));
    }

    public final void reportHistoryDelete() {
        dataHelper.report(buildLog("13", "32"));
    }

    public final void reportSortMode() {
        dataHelper.report(buildLog("13", "30"));
    }

    public final void reportAutoPlay() {
        dataHelper.report(buildLog("13", "38"));
    }

    public final void reportNightMode() {
        dataHelper.report(buildLog("13", "35"));
    }

    public final void reportFullscreen() {
        dataHelper.report(buildLog("13", "49"));
    }

    /**
     * The level is converted with String.valueOf, so negative values keep their sign; e.g. -1
     * becomes "-1".
     */
    public final void reportZoomLevel(int level) {
        dataHelper.report(buildLogWithHead("13", "44", String.valueOf(level)));
    }

    public final void reportExit() {
        dataHelper.report(buildLog("13", "40"));
    }
}
